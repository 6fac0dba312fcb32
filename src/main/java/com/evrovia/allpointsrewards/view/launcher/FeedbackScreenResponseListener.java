/*
 * Volley success callback that fills ProductFeedbackFormScreen from a FeedBackScreenResponse. When
 * the response is null, it shows the data-not-available text from the screen's own getString
 * instead.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.FeedBackScreenResponse;
import com.evrovia.circlekarizona.R;

final class FeedbackScreenResponseListener
  implements Response.Listener
{
  final ProductFeedbackFormScreen screen;
  
  FeedbackScreenResponseListener(ProductFeedbackFormScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onResponse(Object object)
  {
    FeedBackScreenResponse response = (FeedBackScreenResponse)object;
    if (response != null) {
      this.screen.populateScreen(response);
    } else {
      this.screen.showDialog(this.screen.getString(R.string.dataNotAvailableText));
    }
    // On both paths the form is shown, then the option overrides are collected from its labels.
    this.screen.hideProgress();
    // On success this runs after populateScreen, so the overrides are read once the labels are
    // filled; on the null path it still runs.
    this.screen.collectOverrides();
  }
}
