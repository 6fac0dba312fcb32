package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

final class ChangePasswordErrorListener implements Response.ErrorListener {

    private final MyRewardsChangePasswordScreen screen;

    ChangePasswordErrorListener(MyRewardsChangePasswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The text comes from the static context, not from the screen, so that field must be
        // set when this runs.
        screen.showMessage(MyRewardsChangePasswordScreen.context.getString(
                R.string.problemConnectingNetworkText));
        screen.hideLoadingDialog();
    }
}
