/*
 * Map click listener for PlacesDetailScreen's small map. The tapped coordinates are ignored, and
 * any tap opens the map screen.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Opens the map screen on this place when the small map of the detail screen is tapped.
 */
final class PlaceMapClickListener implements GoogleMap.OnMapClickListener {
    final PlacesDetailScreen detailScreen;

    /**
     * Constructor
     *
     * @param detailScreen
     */
    PlaceMapClickListener(PlacesDetailScreen detailScreen) {
        this.detailScreen = detailScreen;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        // openMapScreen opens DealsMapScreen with this place, the way the Google place screen's
        // PlaceDetailMapClickListener does.
        detailScreen.openMapScreen();
    }
}
