/*
 * Cancel-button handler for the profile form's birth-date dialog: it dismisses the dialog without
 * calling onDateSet, so the form's birth date fields stay as they were.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.DialogInterface;

final class ProfileForm1DatePickerCancelListener
  implements DialogInterface.OnClickListener
{
  final ProfileForm1DatePickerFragment fragment;
  
  ProfileForm1DatePickerCancelListener(ProfileForm1DatePickerFragment paramProfileForm1DatePickerFragment)
  {
    this.fragment = paramProfileForm1DatePickerFragment;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
