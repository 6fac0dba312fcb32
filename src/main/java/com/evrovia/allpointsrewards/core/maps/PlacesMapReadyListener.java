/*
 * Hands the ready Google map to the places map screen and starts its setup through the static
 * setUpMap, which takes the screen as its argument.
 */
package com.evrovia.allpointsrewards.core.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

final class PlacesMapReadyListener implements OnMapReadyCallback {

        final PlacesMapScreen screen;

        PlacesMapReadyListener(PlacesMapScreen activity) {
            screen = activity;
        }

        @Override
        public final void onMapReady(GoogleMap googleMap) {
            // The ready map is stored on the screen before setUpMap runs.
            screen.googleMap = googleMap;
            PlacesMapScreen.setUpMap(screen);
        }
    }
