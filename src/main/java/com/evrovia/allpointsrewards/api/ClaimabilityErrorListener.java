/*
 * Reports a failed claimability request by posting a new, empty Throwable on the default EventBus,
 * so the VolleyError's status and message never reach subscribers.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ClaimabilityErrorListener implements Response.ErrorListener {
    final DealsRequests dealService;

    public ClaimabilityErrorListener(final DealsRequests service) {
        this.dealService = service;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        EventBus.getDefault().post(new Throwable());
    }
}
