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
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Key codes 5, 6 and 66 are CALL, ENDCALL and ENTER. There is no check on the action, so one
    // press may open the picker on both down and up.
    if ((paramInt == 5) || (paramInt == 6) || (paramInt == 66)) {
      MyRewardsJoinScreen.showDatePicker(this.screen);
    }
    // Returns false so the key is not consumed and the view still handles it.
    return false;
  }
}
