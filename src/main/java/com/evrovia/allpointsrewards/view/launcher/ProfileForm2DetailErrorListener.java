package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

final class ProfileForm2DetailErrorListener
  implements Response.ErrorListener
{
  final MyRewardsProfileForm2 form;
  
  ProfileForm2DetailErrorListener(MyRewardsProfileForm2 paramMyRewardsProfileForm2)
  {
    this.form = paramMyRewardsProfileForm2;
  }
  
  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    // The failure sets the same pendingRequestCode 1 as a bad reply, before showing the network
    // message.
    this.form.pendingRequestCode = 1;
    this.form.showErrorMessage(this.form.context.getString(R.string.problemConnectingNetworkText));
    // The progress dialog is closed after the message is shown.
    this.form.hideProgress();
  }
}
