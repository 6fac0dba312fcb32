/*
 * Casts a place list reply and passes it to the list screen's showPlaces method, while the scan
 * listeners use showScanPlaces instead. A null reply is passed on without any check here.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.PMPlacesResponse;

/**
 * Listener for handling place list response
 */
final class PlaceListSuccessListener implements Response.Listener {
    final PMPlaceListScreen placeListScreen;

    /**
     * Constructor
     *
     * @param placeListScreen
     */
    PlaceListSuccessListener(PMPlaceListScreen placeListScreen) {
        this.placeListScreen = placeListScreen;
    }

    @Override
    public final void onResponse(Object response) {
        PMPlacesResponse placesResponse = (PMPlacesResponse) response;
        placeListScreen.showPlaces(placesResponse);
    }

}
