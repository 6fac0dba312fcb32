/*
 * Volley success callback for the places-by-deal request. It stamps the reply with tag
 * PLACES_BY_DEAL_ID (11) and passes it to PlacesApi's static handlePlacesResponse, where the
 * replies of all three places requests meet and the tag tells them apart.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.ResponseTypes;
import com.evrovia.allpointsrewards.model.PlacesResponse;

public final class PlacesByDealIdListener implements Response.Listener<PlacesResponse> {
    final PlacesApi owner;

    public PlacesByDealIdListener(PlacesApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(PlacesResponse response) {
        // Tags the reply PLACES_BY_DEAL_ID before handing it on; with no null guard, a null
        // response throws here.
        response.setResponse(ResponseTypes.PLACES_BY_DEAL_ID);
        PlacesApi.handlePlacesResponse(response);
    }
}
