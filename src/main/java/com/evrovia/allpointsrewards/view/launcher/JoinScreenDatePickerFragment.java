package com.evrovia.allpointsrewards.view.launcher;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.evrovia.allpointsrewards.core.presenters.UiHelper;

import java.lang.reflect.Field;

/**
 * This is the birth date dialog for the join screen. It writes the chosen date back into the
 * screen's birth fields.
 */
public final class JoinScreenDatePickerFragment
  extends DialogFragment
  implements DatePickerDialog.OnDateSetListener
{
  DatePicker datePicker;
  MyRewardsJoinScreen screen;

  /** The system recreates the shown dialog with this one after a rotation. */
  public JoinScreenDatePickerFragment()
  {
    super();
  }
  
  public JoinScreenDatePickerFragment(MyRewardsJoinScreen paramMyRewardsJoinScreen)
  {
    super();
    this.screen = paramMyRewardsJoinScreen;
  }
  
  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    new UiHelper();
    // After a rotation the date goes to the join screen that now hosts the dialog.
    this.screen = (MyRewardsJoinScreen) getActivity();
    // This is cleared on every build because onDateSet updates the field only while it is false.
    this.screen.birthDateSet = false;
    DatePickerDialog localObject = UiHelper.createBirthDatePicker(getActivity(), this.screen.formattedBirthDate);
    try
    {
      // the dialog's own picker is read so the custom buttons can report its date
      Field localField = DatePickerDialog.class.getDeclaredField("mDatePicker");
      localField.setAccessible(true);
      this.datePicker = ((DatePicker)localField.get(localObject));
      UiHelper.configureDatePicker(localObject, new JoinScreenDatePickerOkListener(this), new JoinScreenDatePickerCancelListener(this));
    }
    catch (Exception localException)
    {
      // A failure is only logged and the plain dialog is still returned. datePicker may stay null
      // and the custom buttons may not be attached.
      localException.printStackTrace();
    }
    return localObject;
  }
  
  @Override
  public final void onDateSet(DatePicker paramDatePicker, int year, int month, int dayOfMonth)
  {
    this.screen.birthYear = year;
    this.screen.birthMonth = (month + 1);
    this.screen.birthDayNum = dayOfMonth;
    if (!this.screen.birthDateSet) {
      MyRewardsJoinScreen.onBirthDateSelected(this.screen);
    }
  }
}
