/*
 * Handles a failed submission of the feedback form by hiding the progress indicator and showing
 * the connection-problem dialog.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

final class FeedbackFormErrorListener
        implements Response.ErrorListener {
    final FeedBackFormScreen screen;

    FeedbackFormErrorListener(FeedBackFormScreen feedbackformscreen) {
        screen = feedbackformscreen;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        // The spinner from the submit request is cleared first on this path too, so it is never
        // left running behind the dialog.
        screen.hideProgress();
        // Handled the same as a failed data request: dialogAction 1 and the connection-problem
        // text.
        screen.dialogAction = 1;
        screen.showMessageDialog(FeedBackFormScreen.currentContext.getString(R.string.problemConnectingNetworkText), -1);
    }
}
