package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

/**
 * Sets feedbackStatus to 1, as a null form response does. Unlike FeedbackFormErrorListener2, it
 * collects the option overrides afterwards.
 */
final class FeedbackFormErrorWithStatusListener
  implements Response.ErrorListener
{
  final ProductFeedbackFormScreen screen;
  
  FeedbackFormErrorWithStatusListener(ProductFeedbackFormScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onErrorResponse(VolleyError error)
  {
    this.screen.hideProgress();
    // feedbackStatus is set before the dialog is shown.
    this.screen.feedbackStatus = 1;
    this.screen.showDialog(this.screen.activityContext.getString(R.string.problemConnectingNetworkText));
    this.screen.collectOverrides();
  }
}
