/*
 * OK-button handler for the join screen's birth-date dialog: it reads the date from the picker
 * that the fragment pulled out of the dialog and passes it through the fragment's onDateSet.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.DialogInterface;

final class JoinScreenDatePickerOkListener
  implements DialogInterface.OnClickListener
{
  final JoinScreenDatePickerFragment fragment;
  
  JoinScreenDatePickerOkListener(JoinScreenDatePickerFragment paramJoinScreenDatePickerFragment)
  {
    this.fragment = paramJoinScreenDatePickerFragment;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.fragment.datePicker.clearFocus();
    // getMonth is zero-based and onDateSet adds one, so picking March passes 2 and stores 3;
    // fragment.datePicker must have been set in onCreateDialog before this runs.
    this.fragment.onDateSet(this.fragment.datePicker, this.fragment.datePicker.getYear(), this.fragment.datePicker.getMonth(), this.fragment.datePicker.getDayOfMonth());
  }
}
