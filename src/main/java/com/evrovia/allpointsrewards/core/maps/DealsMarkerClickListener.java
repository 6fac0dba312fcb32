/*
 * Opens the detail screen for the place whose info window was tapped, choosing between the map
 * screen's fuelPlaces and plainPlaces by the index and name in the marker title.
 */
package com.evrovia.allpointsrewards.core.maps;

import com.google.android.gms.maps.model.Marker;
import com.evrovia.allpointsrewards.core.presenters.AppActions;

final class DealsMarkerClickListener implements com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener {

        final DealsMapScreen screen;

        DealsMarkerClickListener(DealsMapScreen activity) {
            screen = activity;
        }

        @Override
        public final void onInfoWindowClick(
                final Marker marker) {
            // marker titles are stored as "index|placeName"
            String[] results = null;
            if (marker.getTitle() != null) {
                results = marker.getTitle().split("[|]");
            }
            // The size check runs before get, so an out-of-range index falls to plainPlaces.
            // Example: "1|Depot" with fuelPlaces [A, Depot] opens from fuelPlaces, while "1|Depot"
            // with [A, B] opens from plainPlaces. A null title passes null results on to
            // plainPlaces.
            if (screen.fuelPlaces != null && !screen.fuelPlaces.isEmpty() && results != null &&
                    screen.fuelPlaces.size()
                    > Integer.parseInt(results[0])
                    && results[1].equals(screen.fuelPlaces.get(Integer.parseInt(results[0])).
                    getPlaceName
                    ())) {
                AppActions.openPlaceDetails(results, screen.fuelPlaces, screen.activityContext);
            } else {
                AppActions.openPlaceDetails(results, screen.plainPlaces, screen.activityContext);
            }

        }

    }
