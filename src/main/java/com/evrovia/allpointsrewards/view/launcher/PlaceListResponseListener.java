/*
 * Casts the reply to a places response and passes it straight to the list screen's showScanPlaces
 * method. This listener does no checking itself, so a null reply is passed on as null.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.PMPlacesResponse;

/**
 * Listener for handling place list response for scan places
 */
final class PlaceListResponseListener implements Response.Listener {
    final PMPlaceListScreen placeListScreen;

    /**
     * Constructor
     *
     * @param placeListScreen
     */
    PlaceListResponseListener(PMPlaceListScreen placeListScreen) {
        this.placeListScreen = placeListScreen;
    }

    @Override
    public final void onResponse(Object response) {
        PMPlacesResponse placesResponse = (PMPlacesResponse) response;
        placeListScreen.showScanPlaces(placesResponse);
    }

}
