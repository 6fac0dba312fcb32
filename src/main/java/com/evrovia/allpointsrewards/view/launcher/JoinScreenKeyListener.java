package com.evrovia.allpointsrewards.view.launcher;

import android.view.KeyEvent;
import android.view.View;

final class JoinScreenKeyListener
  implements View.OnKeyListener
{
  final MyRewardsJoinScreen screen;
  
  JoinScreenKeyListener(MyRewardsJoinScreen paramMyRewardsJoinScreen)
  {
    this.screen = paramMyRewardsJoinScreen;
  }
  
  @Override
  public final boolean onKey(View paramView, int keyCode, KeyEvent paramKeyEvent)
  {
    // There is no check on the action, so one
    // press may open the picker on both down and up.
    if ((keyCode == KeyEvent.KEYCODE_CALL) || (keyCode == KeyEvent.KEYCODE_ENDCALL) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
      MyRewardsJoinScreen.showDatePicker(this.screen);
    }
    // Returns false so the key is not consumed and the view still handles it.
    return false;
  }
}
