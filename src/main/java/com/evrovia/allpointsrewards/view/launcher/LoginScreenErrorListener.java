/*
 * Volley error callback for the login screen: it shows the network-problem text, read through the
 * screen's static currentContext, and then hands the follow-up to the screen's loadingHelper.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

final class LoginScreenErrorListener
  implements Response.ErrorListener
{
  final MyRewardsLoginScreen screen;
  
  LoginScreenErrorListener(MyRewardsLoginScreen paramMyRewardsLoginScreen)
  {
    this.screen = paramMyRewardsLoginScreen;
  }
  
  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    // The alert is shown first, then loadingHelper is sent 2.
    this.screen.showAlert(MyRewardsLoginScreen.currentContext.getString(R.string.problemConnectingNetworkText));
    // The error object is not inspected, so every kind of failure takes this same path.
    this.screen.loadingHelper.sendMessage(2);
  }
}
