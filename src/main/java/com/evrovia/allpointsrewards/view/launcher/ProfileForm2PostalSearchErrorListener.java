/*
 * Volley error callback for the postal-code search on the second profile form: it hides the
 * progress indicator, sets dialogShown and shows the network-problem message in an OK dialog, the
 * same steps as the consumer request's error path.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

final class ProfileForm2PostalSearchErrorListener
  implements Response.ErrorListener
{
  final MyRewardsProfileForm2 form;
  
  ProfileForm2PostalSearchErrorListener(MyRewardsProfileForm2 paramMyRewardsProfileForm2)
  {
    this.form = paramMyRewardsProfileForm2;
  }
  
  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    this.form.hideProgress();
    this.form.dialogShown = true;
    this.form.showDialog(this.form.getString(R.string.problemConnectingNetworkText), "OK");
  }
}
