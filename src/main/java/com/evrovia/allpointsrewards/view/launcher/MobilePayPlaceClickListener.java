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
        if (screen.places != null && screen.places.get(i) != null && screen.places.get(i).getPaymentLocations() != null) {
            if (screen.places.get(i).getPaymentLocations().size() > 1) {
                MobilePayPlacesScreen.showPaymentLocations(screen, i);
                return;
            }
            // With one or no payment location, or a null list, place or location list, the place
            // opens with location index 0.
            screen.openPlace(i, 0);
            return;
        } else {
            screen.openPlace(i, 0);
        }
    }
}
