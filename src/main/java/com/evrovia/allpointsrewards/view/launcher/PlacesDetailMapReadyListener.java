/*
 * Receives the ready Google map for the place detail screen, stores it in that screen's map field,
 * and then calls setUpMap, so the field is already set when setup runs.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Stores the ready map on the detail screen and sets it up.
 */
final class PlacesDetailMapReadyListener implements OnMapReadyCallback {
    final PlacesDetailScreen detailScreen;

    PlacesDetailMapReadyListener(PlacesDetailScreen detailScreen) {
        this.detailScreen = detailScreen;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        detailScreen.map = googleMap;
        detailScreen.setUpMap();
    }
}
