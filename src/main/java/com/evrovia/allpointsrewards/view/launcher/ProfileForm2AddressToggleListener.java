/*
 * Shows or hides the address table on the second profile form as its toggle changes, and restyles
 * the bottom line to match: a separator drawable when the table is shown, a plain colour when it
 * is hidden.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;
import android.widget.CompoundButton;

import com.evrovia.circlekarizona.R;

final class ProfileForm2AddressToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MyRewardsProfileForm2 form;
  
  ProfileForm2AddressToggleListener(MyRewardsProfileForm2 paramMyRewardsProfileForm2)
  {
    this.form = paramMyRewardsProfileForm2;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      // Checked shows the address table with the separator drawable.
      this.form.findViewById(R.id.addressTableLayout).setVisibility(View.VISIBLE);
      this.form.findViewById(R.id.bottomLine).setBackgroundResource(R.drawable.img_alert_seperator);
      // The early return keeps the hide branch from running after a check.
      return;
    }
    // Unchecked hides the table and colours the bottom line instead.
    this.form.findViewById(R.id.addressTableLayout).setVisibility(View.GONE);
    // View.GONE also removes the table's space from the layout, not just its drawing.
    this.form.findViewById(R.id.bottomLine).setBackgroundColor(this.form.getResources().getColor(R.color.sidebar_locationtext_color));
  }
}
