/*
 * Stores a received CountryList on the second profile form.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.CountryList;

final class ProfileForm2CountryListListener
  implements Response.Listener
{
  final MyRewardsProfileForm2 form;
  
  ProfileForm2CountryListListener(MyRewardsProfileForm2 paramMyRewardsProfileForm2)
  {
    this.form = paramMyRewardsProfileForm2;
  }
  
  @Override
  public final void onResponse(Object paramObject)
  {
    // A null reply is ignored, so an earlier list is kept rather than cleared.
    if (paramObject != null) {
      this.form.countryList = (CountryList)paramObject;
    }
  }
}
