/*
 * Handles a failed load of the feedback-form data. It hides the progress indicator and shows the
 * connection-problem dialog.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

final class FeedbackDataErrorListener
        implements Response.ErrorListener {
    final FeedBackFormScreen screen;

    FeedbackDataErrorListener(FeedBackFormScreen feedbackformscreen) {
        screen = feedbackformscreen;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        // The progress indicator is hidden before the dialog is shown, so the spinner never sits
        // behind the message.
        screen.hideProgress();
        // Any network error, whatever its type, sets dialogAction to 1 and shows the
        // connection-problem text.
        screen.dialogAction = 1;
        // The -1 argument is passed through to showMessageDialog unchanged.
        screen.showMessageDialog(FeedBackFormScreen.currentContext.getString(R.string.problemConnectingNetworkText), -1);
    }
}
