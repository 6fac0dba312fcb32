/*
 * Receives the result of a change-password request. A non-null ConsumerResponse goes to the
 * screen's onChangePasswordResponse, a null one shows the ChangeRequestErrorMsg text, and either
 * way the loading dialog is hidden afterward.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ConsumerResponse;
import com.evrovia.circlekarizona.R;

final class ChangePasswordResponseListener implements Response.Listener<ConsumerResponse> {

    private final MyRewardsChangePasswordScreen screen;

    ChangePasswordResponseListener(MyRewardsChangePasswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(ConsumerResponse response) {
        if (response != null) {
            screen.onChangePasswordResponse(response);
        } else {
            screen.showMessage(
                    screen.getString(R.string.ChangeRequestErrorMsg));
        }
        // This runs on both branches, so the dialog closes even when the response is null.
        screen.hideLoadingDialog();
    }
}
