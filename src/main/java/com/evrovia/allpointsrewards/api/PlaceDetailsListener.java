/*
 * Success callback that hands the parsed PlaceDetails directly to the static
 * PlacesApi.handlePlaceDetails, with no null check or change to the object.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.PlaceDetails;

final class PlaceDetailsListener implements Response.Listener<PlaceDetails> {
    final PlacesApi owner;

    PlaceDetailsListener(PlacesApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(PlaceDetails response) {
        PlacesApi.handlePlaceDetails(response);
    }
}
