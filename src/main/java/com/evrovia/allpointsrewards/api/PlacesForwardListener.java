/*
 * Success callback that forwards the parsed PlacesResponse unchanged to the static
 * PlacesApi.handlePlacesResponse, with no null check and no response type set.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.PlacesResponse;

final class PlacesForwardListener implements Response.Listener<PlacesResponse> {
    final PlacesApi owner;

    PlacesForwardListener(PlacesApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(PlacesResponse response) {
        PlacesApi.handlePlacesResponse(response);
    }
}
