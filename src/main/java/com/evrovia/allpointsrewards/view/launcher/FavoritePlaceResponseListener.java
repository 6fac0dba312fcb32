package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;

/**
 * Listener for handling mark favorite place response
 */
final class FavoritePlaceResponseListener implements Response.Listener {
    final PlacesDetailScreen detailScreen;

    /**
     * Constructor
     *
     * @param detailScreen
     */
    FavoritePlaceResponseListener(PlacesDetailScreen detailScreen) {
        this.detailScreen = detailScreen;
    }

    @Override
    public final void onResponse(Object response) {
        // The response body is ignored. Any successful reply increments the "DS_FavoritePlace"
        // dashboard count when the screen's isFavorite flag is set.
        AllPointsUtils.incrementDashboardCount(
                "DS_FavoritePlace", detailScreen.activityContext,
                detailScreen.isFavorite);
    }

}
