/*
 * Forwards a parsed DealsResponse straight to EventBus without setting a response type, unlike the
 * sync listener, so subscribers receive it exactly as Volley parsed it.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.DealsResponse;

final class DealsSuccessListener implements Response.Listener<DealsResponse> {
    final DealsRequests dealService;

    DealsSuccessListener(final DealsRequests service) {
        this.dealService = service;
    }

    @Override
    public final void onResponse(DealsResponse response) {
        EventBus.getDefault().post(response);
    }
}
