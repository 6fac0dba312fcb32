package com.evrovia.allpointsrewards.view.launcher;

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
      // A visibility of 0 is VISIBLE. Checked shows the address table with the separator drawable.
      this.form.findViewById(R.id.addressTableLayout).setVisibility(0);
      this.form.findViewById(R.id.bottomLine).setBackgroundResource(R.drawable.img_alert_seperator);
      return;
    }
    // A visibility of 8 is GONE. Unchecked hides the table and colours the bottom line instead.
    this.form.findViewById(R.id.addressTableLayout).setVisibility(8);
    this.form.findViewById(R.id.bottomLine).setBackgroundColor(this.form.getResources().getColor(R.color.sidebar_locationtext_color));
  }
}
