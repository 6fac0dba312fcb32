/*
 * On a failed deals request, posts a fresh Throwable to the default EventBus and drops the
 * VolleyError, so subscribers learn only that the call failed.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DealsErrorListener2 implements Response.ErrorListener {
    final DealsRequests dealService;

    DealsErrorListener2(final DealsRequests dealService) {
        this.dealService = dealService;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        EventBus.getDefault().post(new Throwable());
    }
}
