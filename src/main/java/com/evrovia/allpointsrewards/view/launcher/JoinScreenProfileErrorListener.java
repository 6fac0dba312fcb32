/*
 * Volley error callback for the join screen's profile request: it brings back the main content and
 * then shows the network-problem alert, with the text read through the screen's static
 * activeContext.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

final class JoinScreenProfileErrorListener
  implements Response.ErrorListener
{
  final MyRewardsJoinScreen screen;
  
  JoinScreenProfileErrorListener(MyRewardsJoinScreen paramMyRewardsJoinScreen)
  {
    this.screen = paramMyRewardsJoinScreen;
  }
  
  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    this.screen.showMainContent();
    this.screen.showAlertMessage(MyRewardsJoinScreen.activeContext.getString(R.string.problemConnectingNetworkText));
  }
}
