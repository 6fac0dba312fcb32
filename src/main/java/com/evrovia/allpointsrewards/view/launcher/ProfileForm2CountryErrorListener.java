/*
 * Error callback for the country-list request on the second profile form; it ignores every
 * failure, so the form's countryList keeps whatever value it had.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ProfileForm2CountryErrorListener
  implements Response.ErrorListener
{
  final MyRewardsProfileForm2 form;
  
  ProfileForm2CountryErrorListener(MyRewardsProfileForm2 paramMyRewardsProfileForm2)
  {
    this.form = paramMyRewardsProfileForm2;
  }
  
  @Override
  public final void onErrorResponse(VolleyError paramVolleyError) {}
}
