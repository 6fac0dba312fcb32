/*
 * Passes the map from the asynchronous ready callback to GooglePlacesDetailScreen.setUpMap, so map
 * setup runs only once the map exists.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Hands the ready map to the Google place detail screen.
 */
final class GooglePlacesMapReadyListener implements OnMapReadyCallback {
    final GooglePlacesDetailScreen screen;

    GooglePlacesMapReadyListener(GooglePlacesDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        screen.setUpMap(googleMap);
    }
}
