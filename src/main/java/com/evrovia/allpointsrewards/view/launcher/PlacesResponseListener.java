/*
 * Volley success callback that casts the response to PlacesResponse and passes it to the places
 * screen for display; a response of another type throws ClassCastException.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.model.PlacesResponse;

import com.android.volley.Response;

final class PlacesResponseListener implements Response.Listener {

    private final MobilePayPlacesScreen screen;

    PlacesResponseListener(MobilePayPlacesScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(Object response) {
        screen.showPlaces((PlacesResponse) response);
    }
}
