/*
 * Success callback that marks the PlacesResponse with ResponseTypes.FALLBACK, then hands it to
 * PlacesApi.handlePlacesResponse. The mark is written before the hand-off, so the handler receives
 * an object already carrying it; the response must be non-null because the setter runs unchecked.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.ResponseTypes;
import com.evrovia.allpointsrewards.model.PlacesResponse;

final class PlacesCodeListener implements Response.Listener<PlacesResponse> {
    final PlacesApi owner;

    PlacesCodeListener(PlacesApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(PlacesResponse response) {
        response.setResponse(ResponseTypes.FALLBACK);
        PlacesApi.handlePlacesResponse(response);
    }
}
