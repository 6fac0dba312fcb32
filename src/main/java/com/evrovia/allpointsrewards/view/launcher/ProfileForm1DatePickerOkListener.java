/*
 * OK-button handler for the profile form's birth-date dialog: it reads the year, month and day
 * from the fragment's datePicker and passes them to the fragment's onDateSet.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.DialogInterface;

final class ProfileForm1DatePickerOkListener
  implements DialogInterface.OnClickListener
{
  final ProfileForm1DatePickerFragment fragment;
  
  ProfileForm1DatePickerOkListener(ProfileForm1DatePickerFragment paramProfileForm1DatePickerFragment)
  {
    this.fragment = paramProfileForm1DatePickerFragment;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // datePicker is filled by reflection in onCreateDialog and must be set before this runs.
    this.fragment.datePicker.clearFocus();
    this.fragment.onDateSet(this.fragment.datePicker, this.fragment.datePicker.getYear(), this.fragment.datePicker.getMonth(), this.fragment.datePicker.getDayOfMonth());
  }
}
