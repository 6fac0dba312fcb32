/*
 * Forwards the DealClaimabilityResponse that Volley parsed straight to EventBus subscribers, with
 * no null check or tagging, so subscribers receive exactly the object Volley delivered.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.DealClaimabilityResponse;

public final class ClaimabilitySuccessListener implements Response.Listener<DealClaimabilityResponse> {
    final DealsRequests dealService;

    public ClaimabilitySuccessListener(final DealsRequests service) {
        this.dealService = service;
    }

    @Override
    public final void onResponse(DealClaimabilityResponse response) {
        EventBus.getDefault().post(response);
    }
}
