/*
 * Opens the profile form's birth-date picker when a touch on its field ends with ACTION_UP.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.MotionEvent;
import android.view.View;

final class ProfileForm1TouchListener
  implements View.OnTouchListener
{
  final MyRewardsProfileForm1 form;
  
  ProfileForm1TouchListener(MyRewardsProfileForm1 paramMyRewardsProfileForm1)
  {
    this.form = paramMyRewardsProfileForm1;
  }
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Unlike the join screen, no touch flag is set here.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
      MyRewardsProfileForm1.showDatePicker(this.form);
    }
    // Returning false lets the view handle the same touch as well.
    return false;
  }
}
