package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

final class ProfileForm3DetailErrorListener
  implements Response.ErrorListener
{
  final MyRewardsProfileForm3 form;
  
  ProfileForm3DetailErrorListener(MyRewardsProfileForm3 paramMyRewardsProfileForm3)
  {
    this.form = paramMyRewardsProfileForm3;
  }
  
  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    // The failure sets nextAction 1 before the network message is shown. The progress dialog is
    // closed last.
    this.form.nextAction = 1;
    this.form.showError(this.form.context.getString(R.string.problemConnectingNetworkText));
    this.form.hideProgress();
  }
}
