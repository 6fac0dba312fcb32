/*
 * Handles the loaded feedback-form data. It stores the response on the screen, hides the progress
 * indicator and builds the form.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.FeedBackScreenResponse;

final class FeedbackDataSuccessListener
        implements Response.Listener {
    final FeedBackFormScreen screen;

    FeedbackDataSuccessListener(FeedBackFormScreen feedbackformscreen) {
        screen = feedbackformscreen;
    }

    @Override
    public final void onResponse(Object obj) {
        obj = (FeedBackScreenResponse) obj;
        // The response is stored on the screen first, so it is already in place when
        // populateFeedbackForm runs two lines later.
        screen.screenResponse = ((FeedBackScreenResponse) (obj));
        screen.hideProgress();
        screen.populateFeedbackForm();
    }
}
