/*
 * Volley success callback that casts the response to SplashScreenResponse and hands it to the
 * dashboard's onSplashLoaded; a response of another type throws ClassCastException.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.model.SplashScreenResponse;

import com.android.volley.Response;

final class SplashResponseListener implements Response.Listener {

    private final MyDashboardScreen screen;

    SplashResponseListener(MyDashboardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(Object response) {
        screen.onSplashLoaded((SplashScreenResponse) response);
    }
}
