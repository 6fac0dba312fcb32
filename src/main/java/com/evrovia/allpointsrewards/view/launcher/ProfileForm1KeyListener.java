package com.evrovia.allpointsrewards.view.launcher;

import android.view.KeyEvent;
import android.view.View;

final class ProfileForm1KeyListener
  implements View.OnKeyListener
{
  final MyRewardsProfileForm1 form;
  
  ProfileForm1KeyListener(MyRewardsProfileForm1 paramMyRewardsProfileForm1)
  {
    this.form = paramMyRewardsProfileForm1;
  }
  
  @Override
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    // The action is not checked, so both down
    // and up may open the picker.
    if ((paramInt == KeyEvent.KEYCODE_CALL) || (paramInt == KeyEvent.KEYCODE_ENDCALL) || (paramInt == KeyEvent.KEYCODE_ENTER)) {
      MyRewardsProfileForm1.showDatePicker(this.form);
    }
    // Returns false so the key still reaches the view.
    return false;
  }
}
