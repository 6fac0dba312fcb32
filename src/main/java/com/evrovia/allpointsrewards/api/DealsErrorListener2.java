package com.evrovia.allpointsrewards.api;

import a.a.a.c_2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DealsErrorListener2 implements Response.ErrorListener {
    final DealsRequests dealService;

    DealsErrorListener2(final DealsRequests dealService) {
        this.dealService = dealService;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Discards the VolleyError, so subscribers receive a new, empty Throwable with no status
        // or message.
        c_2.a().d(new Throwable());
    }
}
