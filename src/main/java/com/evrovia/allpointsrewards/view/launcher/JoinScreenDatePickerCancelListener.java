/*
 * Cancel-button handler that the join screen's date picker fragment puts on its dialog; a press
 * dismisses the dialog and sets no birth date.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.DialogInterface;

final class JoinScreenDatePickerCancelListener
  implements DialogInterface.OnClickListener
{
  final JoinScreenDatePickerFragment fragment;
  
  JoinScreenDatePickerCancelListener(JoinScreenDatePickerFragment paramJoinScreenDatePickerFragment)
  {
    this.fragment = paramJoinScreenDatePickerFragment;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
