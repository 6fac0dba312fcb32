/*
 * Posts a deals sync result to EventBus after setting its response type to one less than
 * ResponseTypes.DEALS_SYNC.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.ResponseTypes;
import com.evrovia.allpointsrewards.model.DealsResponse;

final class DealsSyncSuccessListener implements Response.Listener<DealsResponse> {
    final DealsRequests dealService;

    DealsSyncSuccessListener(final DealsRequests service) {
        this.dealService = service;
    }

    @Override
    public final void onResponse(DealsResponse response) {
        // The type is set on the response object itself, so a null response skips that step and is
        // posted unchanged.
        if (response != null) {
            response.setResponseType(ResponseTypes.DEALS_SYNC - 1);
        }
        EventBus.getDefault().post(response);
    }
}
