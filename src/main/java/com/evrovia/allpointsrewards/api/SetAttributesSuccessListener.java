/*
 * Relays the SetAttributesResponse parsed by Volley to EventBus subscribers exactly as received,
 * with no null handling or tagging, so subscribers get whatever Volley delivered.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.SetAttributesResponse;

public final class SetAttributesSuccessListener implements Response.Listener<SetAttributesResponse> {
    final DealsRequests dealService;

    public SetAttributesSuccessListener(final DealsRequests service) {
        this.dealService = service;
    }

    @Override
    public final void onResponse(SetAttributesResponse response) {
        EventBus.getDefault().post(response);
    }
}
