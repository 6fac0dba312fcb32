/*
 * Dialog fragment that shows a birth-date picker for the first profile form and writes the chosen
 * date back into the form. onCreateDialog builds the dialog through UiHelper, pulls out its
 * DatePicker by reflection, and gives it OK and cancel listeners. The OK listener then calls
 * onDateSet, which stores the year, the one-based month and the day. While birthDateSelected is
 * false, onDateSet also calls the form's onBirthDateSelected.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.evrovia.allpointsrewards.core.presenters.UiHelper;

import java.lang.reflect.Field;

public final class ProfileForm1DatePickerFragment
  extends DialogFragment
  implements DatePickerDialog.OnDateSetListener
{
  DatePicker datePicker;
  final MyRewardsProfileForm1 form;
  
  public ProfileForm1DatePickerFragment(MyRewardsProfileForm1 paramMyRewardsProfileForm1)
  {
    super();
    this.form = paramMyRewardsProfileForm1;
  }
  
  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    new UiHelper();
    // This is cleared each time the dialog is built, so the first date set after that reaches
    // onBirthDateSelected.
    this.form.birthDateSelected = false;
    DatePickerDialog dialog = UiHelper.createBirthDatePicker(getActivity(), this.form.formattedBirthDate);
    try
    {
      // the dialog's own picker is read so the custom buttons can report its date
      Field pickerField = DatePickerDialog.class.getDeclaredField("mDatePicker");
      pickerField.setAccessible(true);
      this.datePicker = ((DatePicker)pickerField.get(dialog));
      UiHelper.configureDatePicker(dialog, new ProfileForm1DatePickerOkListener(this), new ProfileForm1DatePickerCancelListener(this));
    }
    catch (Exception e)
    {
      // If reflection fails, the dialog is still returned, but without the custom listeners and
      // with datePicker left unset.
      e.printStackTrace();
    }
    return dialog;
  }
  
  @Override
  public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
  {
    this.form.birthYear = year;
    // DatePicker months run from 0 to 11, so adding one stores December as 12.
    this.form.birthMonth = (month + 1);
    this.form.birthDay = dayOfMonth;
    if (!this.form.birthDateSelected) {
      this.form.onBirthDateSelected();
    }
  }
}
