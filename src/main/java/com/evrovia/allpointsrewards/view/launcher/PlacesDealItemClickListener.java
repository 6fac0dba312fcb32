/*
 * Opens the detail screen for the deal tapped on PlacesDealScreen when its deals were loaded by
 * place or by product. The tap position indexes dealScreen.deals directly, so that list must match
 * the rows shown.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.model.DealDetails;
import com.evrovia.allpointsrewards.view.touch.ItemTapListener;

/**
 * Listener for handling deal item click event
 */
final class PlacesDealItemClickListener implements ItemTapListener {
    final PlacesDealScreen dealScreen;

    /**
     * Constructor
     *
     * @param dealScreen
     */
    PlacesDealItemClickListener(PlacesDealScreen dealScreen) {
        this.dealScreen = dealScreen;
    }

    @Override
    public void onItemTapped(int position) {
        // Stored before the type check, so the position is kept even when requestType matches
        // neither value.
        dealScreen.selectedIndex = position;

        // requestType is static and must be non-null here. Both known types lead to the same
        // details call, and any other type ignores the tap.
        if (PlacesDealScreen.requestType
                .equalsIgnoreCase("GetDealsByPlaceID")) {
            // The cast assumes the deals list holds DealDetails entries.
            DealDetails details = (DealDetails) dealScreen.deals
                    .get(position);
            dealScreen.openDealDetail(details.getDealId());
        } else if (PlacesDealScreen.requestType
                .equalsIgnoreCase("GetDealsByProductId")) {
            DealDetails details = (DealDetails) dealScreen.deals
                    .get(position);
            dealScreen.openDealDetail(details.getDealId());
        }
    }

}
