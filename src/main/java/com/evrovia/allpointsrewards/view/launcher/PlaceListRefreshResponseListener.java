/*
 * Hands a refreshed place list reply to the list screen's showScanPlaces method unchanged. The
 * cast lets null through, so a null reply reaches showScanPlaces as null.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.PMPlacesResponse;

/**
 * Listener for handling place list response for scan places
 */
final class PlaceListRefreshResponseListener implements Response.Listener {
    final PMPlaceListScreen placeListScreen;

    /**
     * Constructor
     *
     * @param placeListScreen
     */
    PlaceListRefreshResponseListener(PMPlaceListScreen placeListScreen) {
        this.placeListScreen = placeListScreen;
    }

    @Override
    public final void onResponse(Object response) {
        PMPlacesResponse placesResponse = (PMPlacesResponse) response;
        placeListScreen.showScanPlaces(placesResponse);
    }

}
