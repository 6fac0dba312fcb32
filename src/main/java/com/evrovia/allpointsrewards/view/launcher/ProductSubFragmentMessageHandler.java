/*
 * Handler callback for ProductSubFragmentActivity that reacts only to message code 200. It opens
 * an ErrorDialogLauncher on the activity's context and sets the shared AppState.dialogShown flag.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.os.Handler;
import android.os.Message;

import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.utility.dialog.ErrorDialogLauncher;

final class ProductSubFragmentMessageHandler
  implements Handler.Callback
{
  final ProductSubFragmentActivity activity;
  
  ProductSubFragmentMessageHandler(ProductSubFragmentActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final boolean handleMessage(Message message)
  {
    switch (message.what)
    {
    // Message 200 shows the dialog and records that it was shown.
    case 200: 
      new ErrorDialogLauncher(this.activity.activityContext).show();
      AppState.dialogShown = true;
      break;
    default: 
      break;
    }
    // Returning false tells the Handler the message is not fully handled, so the Handler's own
    // handleMessage still runs for every message.
    return false;
  }
}
