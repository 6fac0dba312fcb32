/*
 * Mirrors each category checkbox into the first profile form's restrictedCategories: a checked box
 * marks that category restricted, and an unchecked one clears it.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.widget.CompoundButton;

import com.evrovia.allpointsrewards.model.RestrictedCategories;

final class ProfileForm1CategoryCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MyRewardsProfileForm1 form;
  
  ProfileForm1CategoryCheckListener(MyRewardsProfileForm1 paramMyRewardsProfileForm1)
  {
    this.form = paramMyRewardsProfileForm1;
  }
  
  /**
   * The box's tag must hold the Integer that restrictedCategories.get uses to find its entry, or
   * the cast or lookup fails.
   */
  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    ((RestrictedCategories)this.form.restrictedCategories.get((Integer)paramCompoundButton.getTag())).setCategoryRestricted(paramBoolean);
  }
}
