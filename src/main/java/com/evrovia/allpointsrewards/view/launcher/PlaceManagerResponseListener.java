/*
 * Success listener for PlaceManagerFragmentActivity's splash request. It hands the parsed response
 * to onDashboardResponse, which decides between success and error.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.SplashScreenResponse;

/**
 * Listener for handling splash API response case
 */
final class PlaceManagerResponseListener implements Response.Listener {
    final PlaceManagerFragmentActivity activity;

    /**
     * Constructor
     *
     * @param activity
     */
    PlaceManagerResponseListener(PlaceManagerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        // The cast assumes SplashScreenResponse. Null is passed on unchecked; all success and
        // error handling lives in onDashboardResponse.
        SplashScreenResponse splashResponse = (SplashScreenResponse) response;
        activity.onDashboardResponse(splashResponse);
    }

}
