package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.PostalCodeSearch;

final class ProfileForm2PostalSearchListener
  implements Response.Listener
{
  final MyRewardsProfileForm2 form;
  
  ProfileForm2PostalSearchListener(MyRewardsProfileForm2 paramMyRewardsProfileForm2)
  {
    this.form = paramMyRewardsProfileForm2;
  }
  
  @Override
  public final void onResponse(Object paramObject)
  {
    // The response is handed on even when null; onPostalCodeSearched must accept a null
    // response.
    this.form.onPostalCodeSearched((PostalCodeSearch)paramObject);
  }
}
