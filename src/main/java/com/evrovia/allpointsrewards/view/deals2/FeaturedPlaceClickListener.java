/*
 * Passes a selection from the featured places list to PlacesFragment2 through its static members,
 * along with the shared place list held by the application.
 */
package com.evrovia.allpointsrewards.view.deals2;

import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;

/**
 * Records the tapped position for onResume, then opens details. Taps do nothing while
 * featuredPlaces is null or empty.
 */
final class FeaturedPlaceClickListener implements ItemPositionListener {
    final PlacesFragment2 fragment;

    FeaturedPlaceClickListener(PlacesFragment2 placesFragment2) {
        this.fragment = placesFragment2;
    }

    @Override
    public final void onIndexSelected(int i) {
        // The position is stored before the list check, so it changes even when the tap opens
        // nothing.
        PlacesFragment2.selectedPosition = i;
        if (AllPointRewardsApplication.featuredPlaces != null && !AllPointRewardsApplication.featuredPlaces.isEmpty()) {
            // The index goes on unchecked against the list size.
            PlacesFragment2.openPlaceDetails(AllPointRewardsApplication.featuredPlaces, i);
        }
    }
}
