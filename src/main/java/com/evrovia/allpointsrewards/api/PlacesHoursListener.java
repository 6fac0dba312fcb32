package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.ResponseTypes;
import com.evrovia.allpointsrewards.model.PlacesResponse;

public final class PlacesHoursListener implements Response.Listener<PlacesResponse> {
    final PlacesApi owner;

    public PlacesHoursListener(PlacesApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(PlacesResponse response) {
        // Tags the reply HOURS before handing it on; with no null guard, a null response throws
        // here.
        response.setResponse(ResponseTypes.HOURS);
        PlacesApi.handlePlacesResponse(response);
    }
}
