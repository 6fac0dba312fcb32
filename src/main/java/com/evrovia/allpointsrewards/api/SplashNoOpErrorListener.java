/*
 * Swallows splash request failures: onErrorResponse does nothing, so no event reaches subscribers
 * when the request fails.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SplashNoOpErrorListener implements Response.ErrorListener {
    final SplashService splashService;

    public SplashNoOpErrorListener(final SplashService service) {
        splashService = service;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
