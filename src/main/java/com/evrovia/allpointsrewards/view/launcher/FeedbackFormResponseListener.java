package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.FeedBackFormResponse;
import com.evrovia.circlekarizona.R;

/**
 * The sidebar is hidden first on both paths. Only a null response sets feedbackStatus to 1 and shows
 * the data-not-available message.
 */
final class FeedbackFormResponseListener
  implements Response.Listener
{
  final ProductFeedbackFormScreen screen;
  
  FeedbackFormResponseListener(ProductFeedbackFormScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onResponse(Object object)
  {
    FeedBackFormResponse response = (FeedBackFormResponse)object;
    this.screen.hideProgress();
    if (response != null)
    {
      this.screen.onSubmitResponse(response);
      return;
    }
    this.screen.feedbackStatus = 1;
    this.screen.showDialog(this.screen.activityContext.getString(R.string.dataNotAvailableText));
  }
}
