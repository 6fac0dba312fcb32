/*
 * Google Maps calls this once the DealsMapScreen map is ready. From then on the screen's map field
 * holds that map, and control passes to the screen's setUpMap.
 */
package com.evrovia.allpointsrewards.core.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

final class DealsMapReadyListener implements OnMapReadyCallback {

        final DealsMapScreen screen;

        DealsMapReadyListener(DealsMapScreen activity) {
            screen = activity;
        }

        @Override
        public final void onMapReady(GoogleMap googleMap) {
            // The ready map is stored on the screen before setUpMap runs.
            screen.map = googleMap;
            screen.setUpMap();
        }
    }
