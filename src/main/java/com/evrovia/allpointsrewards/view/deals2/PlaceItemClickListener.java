/*
 * Handles taps on favorite-place rows: it records the index in
 * FavoritePlacesFragment.selectedPosition, which the next onResume uses to patch or remove that
 * cached entry, then opens the details screen.
 */
package com.evrovia.allpointsrewards.view.deals2;

import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;

final class PlaceItemClickListener implements ItemPositionListener {

    final FavoritePlacesFragment fragment;

    PlaceItemClickListener(FavoritePlacesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIndexSelected(int position) {
        FavoritePlacesFragment.selectedPosition = position;
        // With the last response's list null or empty nothing opens, though the position stays
        // recorded.
        if (FavoritePlacesFragment.placesResponse.getPlaceList() != null && !FavoritePlacesFragment.placesResponse.getPlaceList().isEmpty()) {
            FavoritePlacesFragment.openPlaceDetails(AllPointRewardsApplication.favoritePlaces, position);
        }
    }
}
