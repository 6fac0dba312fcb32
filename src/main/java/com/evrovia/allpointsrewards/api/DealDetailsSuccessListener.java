/*
 * Posts the DealDetails object Volley parsed to EventBus unchanged, with no null check, so
 * whatever Volley hands over is what subscribers receive.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.DealDetails;

public final class DealDetailsSuccessListener implements Response.Listener<DealDetails> {
    final DealsRequests dealService;

    public DealDetailsSuccessListener(final DealsRequests service) {
        this.dealService = service;
    }

    @Override
    public final void onResponse(DealDetails response) {
        EventBus.getDefault().post(response);
    }
}
