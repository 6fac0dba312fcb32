/*
 * Success callback that, for a non-null PlacesResponse, marks it with ResponseTypes.FALLBACK
 * before passing it to PlacesApi.handlePlacesResponse. A null reply is ignored entirely, so
 * nothing is handled or posted in that case.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.ResponseTypes;
import com.evrovia.allpointsrewards.model.PlacesResponse;

final class PlacesFallbackListener implements Response.Listener<PlacesResponse> {
    final PlacesApi owner;

    PlacesFallbackListener(PlacesApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(PlacesResponse response) {
        if (response != null) {
            response.setResponse(ResponseTypes.FALLBACK);
            PlacesApi.handlePlacesResponse(response);
        }
    }
}
