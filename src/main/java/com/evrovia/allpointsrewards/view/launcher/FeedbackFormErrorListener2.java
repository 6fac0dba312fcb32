/*
 * Volley error callback for the feedback form: it hides progress, sets feedbackStatus to 1 and
 * shows the network-problem text, without collecting the option overrides.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

final class FeedbackFormErrorListener2
  implements Response.ErrorListener
{
  final ProductFeedbackFormScreen screen;
  
  FeedbackFormErrorListener2(ProductFeedbackFormScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onErrorResponse(VolleyError error)
  {
    this.screen.hideProgress();
    this.screen.feedbackStatus = 1;
    this.screen.showDialog(this.screen.activityContext.getString(R.string.problemConnectingNetworkText));
  }
}
