/*
 * Volley error callback for a MyRewardsJoinScreen request: any failure ends the screen's progress
 * dialog and raises one alert, with its text looked up through the screen's static activeContext
 * rather than the held screen.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

final class RestrictedCategoryErrorListener
  implements Response.ErrorListener
{
  /**
   * Screen acted on by the callback; the listener keeps a strong reference to it until Volley
   * drops the listener.
   */
  final MyRewardsJoinScreen screen;
  
  RestrictedCategoryErrorListener(MyRewardsJoinScreen paramMyRewardsJoinScreen)
  {
    this.screen = paramMyRewardsJoinScreen;
  }
  
  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    // The progress dialog is closed before the network alert is shown.
    this.screen.dismissProgressDialog();
    // Failures of every kind share the one connection message.
    this.screen.showAlertMessage(MyRewardsJoinScreen.activeContext.getString(R.string.problemConnectingNetworkText));
  }
}
