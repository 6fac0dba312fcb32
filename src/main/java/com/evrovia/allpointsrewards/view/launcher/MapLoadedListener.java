/*
 * Once the Google map has finished loading and rendering, asks the place detail screen to update
 * the map, so the update runs only on a ready map.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.google.android.gms.maps.GoogleMap;

/**
 * Listener for handling map loaded event
 */
final class MapLoadedListener implements
        GoogleMap.OnMapLoadedCallback {
    final PlacesDetailScreen detailScreen;

    /**
     * Constructor
     *
     * @param detailScreen
     */
    MapLoadedListener(PlacesDetailScreen detailScreen) {
        this.detailScreen = detailScreen;
    }


    @Override
    public final void onMapLoaded() {
        detailScreen.updateMap();
    }
}
