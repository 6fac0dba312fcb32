/*
 * Handles messages for PlacesFragment's handler: message 200 shows an ErrorDialogLauncher with
 * PlacesFragment.activityContext and sets AppState.connectionErrorShown.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.os.Handler;
import android.os.Message;

import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.utility.dialog.ErrorDialogLauncher;

/**
 * Callback method for handler.
 * 
 */
final class PlacesHandlerCallback implements Handler.Callback {

  final PlacesFragment fragment;

  /***
   * Parameterized constructor.
   * 
   * @param fragment {@link #fragment}.
   */
  PlacesHandlerCallback(PlacesFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean handleMessage(Message message) {
    switch (message.what) {
      case 200:
        ErrorDialogLauncher controller = new ErrorDialogLauncher(PlacesFragment.activityContext);
        controller.show();
        AppState.connectionErrorShown = true;
        break;

      default:
        break;
    }
    // Returning false for every message lets the Handler's own handleMessage run after this
    // callback.
    return false;
  }

}
