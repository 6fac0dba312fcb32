/*
 * Click handler that opens the deal's places list for the "GetPlacesByDealId" category after
 * checking location state; any other category is ignored.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.ProductDetailCategories;

final class DealPlacesClickListener implements View.OnClickListener {
    final DealDetailScreen screen;
    final ProductDetailCategories categories;

    DealPlacesClickListener(DealDetailScreen dealDetailScreen, ProductDetailCategories productDetailCategories) {
        this.screen = dealDetailScreen;
        this.categories = productDetailCategories;
    }

    @Override
    public final void onClick(View v) {
        if (this.categories.getInformation().equalsIgnoreCase("GetPlacesByDealId")) {
            // Checked in order: a known location opens the list; otherwise disabled location shows
            // the location error; otherwise an enabled network provider still opens the list;
            // otherwise the accuracy error appears.
            if (LocationUtils.getCurrentLocation() != null) {
                this.screen.openPlacesList();
            } else if (!LocationUtils.isLocationEnabled(this.screen.activityContext)) {
                this.screen.openLocationError();
            } else if (LocationUtils.isNetworkProviderEnabled(this.screen.activityContext)) {
                this.screen.openPlacesList();
            } else {
                this.screen.openDetailAccuracyError();
            }
        }
    }
}
