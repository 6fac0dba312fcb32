/*
 * Passes every forgot-password response unchanged to the screen's onForgotPasswordResponse. There
 * is no null check here, so that method also receives null responses and owns any loading or error
 * handling.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ForgotPasswordResponse;

final class ForgotPasswordResponseListener implements Response.Listener<ForgotPasswordResponse> {
    private final MyRewardsForgotPasswordScreen screen;

    ForgotPasswordResponseListener(MyRewardsForgotPasswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(ForgotPasswordResponse response) {
        screen.onForgotPasswordResponse(response);
    }
}
