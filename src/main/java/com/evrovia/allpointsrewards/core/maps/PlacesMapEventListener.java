/*
 * Camera-change callback for PlacesMapScreen that can reveal the search-in-location button. It
 * reads screen.googleMap on every call, so that field must be non-null whenever the camera can
 * move.
 */
package com.evrovia.allpointsrewards.core.maps;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

final class PlacesMapEventListener implements GoogleMap.OnCameraChangeListener {

        final PlacesMapScreen screen;

        PlacesMapEventListener(PlacesMapScreen activity) {
            screen = activity;
        }

        @Override
        public final void onCameraChange(CameraPosition cameraPosition) {
            // Shows the search-area button when the compared camera values differ, unless the
            // "isshowsearchButton" extra is true. It is never hidden here.
            if (screen.googleMap.getCameraPosition().target != cameraPosition.target && !screen.getIntent().getBooleanExtra
                    ("isshowsearchButton", false)) {
                // getIntent() returns the intent the screen was started with, so the extra keeps
                // the same value for the screen's life unless setIntent replaces it.
                screen.searchInLocationButton.setVisibility(View.VISIBLE);
            }

        }
    }
