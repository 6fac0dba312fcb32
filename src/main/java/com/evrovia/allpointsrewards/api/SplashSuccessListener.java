/*
 * Forwards the parsed SplashScreenResponse from Volley to EventBus subscribers unchanged, with no
 * null check or tagging, so subscribers receive exactly what Volley delivered.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.SplashScreenResponse;

public final class SplashSuccessListener implements Response.Listener<SplashScreenResponse> {
    final SplashService splashService;

    public SplashSuccessListener(final SplashService service) {
        this.splashService = service;
    }

    @Override
    public final void onResponse(SplashScreenResponse response) {
        EventBus.getDefault().post(response);
    }
}
