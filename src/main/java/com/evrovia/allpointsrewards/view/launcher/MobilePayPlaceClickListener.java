/*
 * Decides what tapping a mobile-pay place does. It opens a location chooser for places with more
 * than one payment location and otherwise opens payment location 0 directly.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.view.touch.ItemTapListener;

final class MobilePayPlaceClickListener
        implements ItemTapListener {
    final MobilePayPlacesScreen screen;

    MobilePayPlaceClickListener(MobilePayPlacesScreen mobilepayplacesscreen) {
        screen = mobilepayplacesscreen;
    }

    @Override
    public final void onItemTapped(int i) {
        // places with several payment locations let the user pick one first
        if (screen.placeDetails != null && screen.placeDetails.get(i) != null && screen.placeDetails.get(i).getPaymentLocations() != null) {
            // For example, 3 payment locations open the chooser. A list with 1 location, or an
            // empty one, falls through to index 0.
            if (screen.placeDetails.get(i).getPaymentLocations().size() > 1) {
                screen.showLocationChooser(i);
                return;
            }
            screen.openPaymentLocation(i, 0);
            return;
        } else {
            // A null details list, null item or null location list also opens index 0.
            screen.openPaymentLocation(i, 0);
        }
    }
}
