/*
 * Opens the join screen's birth-date picker when a touch on its field ends, and marks
 * datePickerOpen first.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.MotionEvent;
import android.view.View;

final class JoinScreenTouchListener
  implements View.OnTouchListener
{
  final MyRewardsJoinScreen screen;
  
  JoinScreenTouchListener(MyRewardsJoinScreen paramMyRewardsJoinScreen)
  {
    this.screen = paramMyRewardsJoinScreen;
  }
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // The picker opens once the finger lifts.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
    {
      this.screen.datePickerOpen = true;
      MyRewardsJoinScreen.showDatePicker(this.screen);
    }
    // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
    return false;
  }
}
