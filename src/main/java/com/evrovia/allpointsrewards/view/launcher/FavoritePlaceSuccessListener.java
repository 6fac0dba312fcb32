/*
 * Handles a successful favorite-place request by updating the favorite-place dashboard counter.
 * The response body is not read.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;

// favorite place 

final class FavoritePlaceSuccessListener
        implements Response.Listener {
    final GooglePlacesDetailScreen screen;

    FavoritePlaceSuccessListener(GooglePlacesDetailScreen googleplacesdetailscreen) {
        screen = googleplacesdetailscreen;
    }

    @Override
    public final void onResponse(Object obj) {
        // The screen's isFavorite flag is passed along, and it decides how the counter changes.
        // The response object is ignored.
        AllPointsUtils.incrementDashboardCount("DS_FavoritePlace", screen.activityContext, screen.isFavorite);
    }
}
