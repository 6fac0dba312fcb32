/*
 * Passes each focus change on a join-screen field to formatPhoneNumber, with true when the field
 * gains focus and false when it loses it.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

final class JoinScreenFocusListener
  implements View.OnFocusChangeListener
{
  final MyRewardsJoinScreen screen;
  
  JoinScreenFocusListener(MyRewardsJoinScreen paramMyRewardsJoinScreen)
  {
    this.screen = paramMyRewardsJoinScreen;
  }
  
  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    this.screen.formatPhoneNumber(paramBoolean);
  }
}
