/*
 * When a deals sync request fails, posts a fresh Throwable on EventBus and discards the
 * VolleyError, so subscribers learn only that the sync failed.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DealsSyncErrorListener implements Response.ErrorListener {
    final DealsRequests dealService;

    DealsSyncErrorListener(final DealsRequests dealService) {
        this.dealService = dealService;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        EventBus.getDefault().post(new Throwable());
    }
}
