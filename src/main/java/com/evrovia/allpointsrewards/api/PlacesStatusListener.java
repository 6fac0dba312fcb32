/*
 * Success callback that sets ResponseTypes.STATUS on the PlacesResponse, then passes it to
 * PlacesApi.handlePlacesResponse. The response must be non-null, since the setter is called
 * without a check.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.ResponseTypes;
import com.evrovia.allpointsrewards.model.PlacesResponse;

final class PlacesStatusListener implements Response.Listener<PlacesResponse> {
    final PlacesApi owner;

    PlacesStatusListener(PlacesApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(PlacesResponse response) {
        response.setResponse(ResponseTypes.STATUS);
        PlacesApi.handlePlacesResponse(response);
    }
}
