/*
 * Volley success callback for the places-list request. It stamps the reply with tag PLACES_LIST
 * (13) and then hands it to PlacesApi's static handlePlacesResponse, the point where the deal,
 * product and list replies converge and are separated by tag.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.ResponseTypes;
import com.evrovia.allpointsrewards.model.PlacesResponse;

public final class PlacesListListener implements Response.Listener<PlacesResponse> {
    final PlacesApi owner;

    public PlacesListListener(PlacesApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(PlacesResponse response) {
        // Tags the reply PLACES_LIST before handing it on; with no null guard, a null
        // response throws here.
        response.setResponse(ResponseTypes.PLACES_LIST);
        PlacesApi.handlePlacesResponse(response);
    }
}
