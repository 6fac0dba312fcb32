package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.FeedBackFormResponse;
import com.evrovia.circlekarizona.R;

final class FeedbackFormSuccessListener
        implements Response.Listener {
    final FeedBackFormScreen screen;

    FeedbackFormSuccessListener(FeedBackFormScreen feedbackformscreen) {
        screen = feedbackformscreen;
    }

    @Override
    public final void onResponse(Object obj) {
        obj = (FeedBackFormResponse) obj;
        screen.hideProgress();
        // A null body counts as a failure. dialogAction becomes 1 and the data-not-available text
        // is shown, not the network text.
        if (obj != null)
            screen.onFeedbackSubmitted(((FeedBackFormResponse) (obj)));
        else {
            screen.dialogAction = 1;
            screen.showMessageDialog(FeedBackFormScreen.currentContext.getString(R.string.dataNotAvailableText), -1);
        }
    }
}
