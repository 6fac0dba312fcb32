/*
 * Hands each focus change of a profile-form field to setPhoneFormatting, with true on gaining
 * focus and false on losing it.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

final class ProfileForm1FocusListener
  implements View.OnFocusChangeListener
{
  final MyRewardsProfileForm1 form;
  
  ProfileForm1FocusListener(MyRewardsProfileForm1 paramMyRewardsProfileForm1)
  {
    this.form = paramMyRewardsProfileForm1;
  }
  
  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    this.form.setPhoneFormatting(paramBoolean);
  }
}
