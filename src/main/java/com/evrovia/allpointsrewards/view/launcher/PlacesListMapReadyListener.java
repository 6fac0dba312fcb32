/*
 * Receives the ready Google map for the places list screen, stores it in the screen's googleMap
 * field, and then calls setUpMap, so the field is set before setup runs.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Stores the ready map on the places list screen and sets it up.
 */
final class PlacesListMapReadyListener implements OnMapReadyCallback {
    final PlacesListScreen screen;

    PlacesListMapReadyListener(PlacesListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        screen.googleMap = googleMap;
        screen.setUpMap();
    }
}
