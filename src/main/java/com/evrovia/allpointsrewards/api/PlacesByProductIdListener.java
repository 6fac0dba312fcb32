/*
 * Volley success callback for the places-by-product request. It stamps the reply with tag
 * PLACES_BY_PRODUCT_ID (12) and then passes it to PlacesApi's static handlePlacesResponse, which
 * receives all three places replies and can tell them apart only by that tag.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.ResponseTypes;
import com.evrovia.allpointsrewards.model.PlacesResponse;

public final class PlacesByProductIdListener implements Response.Listener<PlacesResponse> {
    final PlacesApi owner;

    public PlacesByProductIdListener(PlacesApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(PlacesResponse response) {
        // Tags the reply PLACES_BY_PRODUCT_ID before handing it on; with no null guard, a null
        // response throws here.
        response.setResponse(ResponseTypes.PLACES_BY_PRODUCT_ID);
        PlacesApi.handlePlacesResponse(response);
    }
}
