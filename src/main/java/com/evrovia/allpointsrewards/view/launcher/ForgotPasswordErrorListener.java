/*
 * On a failed forgot-password request, sends message 2 through the screen's loadingHelper and then
 * shows the network-problem text in an alert.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

final class ForgotPasswordErrorListener implements Response.ErrorListener {
    private final MyRewardsForgotPasswordScreen screen;

    ForgotPasswordErrorListener(MyRewardsForgotPasswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only loadingHelper and an alert change here. No join-style state is reset.
        screen.loadingHelper.sendMessage(2);
        screen.showAlert(screen.getString(R.string.problemConnectingNetworkText));
    }
}
