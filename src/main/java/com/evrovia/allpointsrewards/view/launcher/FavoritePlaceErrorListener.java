/*
 * Handles Volley failures of the favorite-place request by doing nothing, so only a successful
 * response changes the dashboard count.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class FavoritePlaceErrorListener
        implements Response.ErrorListener {
    final GooglePlacesDetailScreen screen;

    FavoritePlaceErrorListener(GooglePlacesDetailScreen googleplacesdetailscreen) {
        screen = googleplacesdetailscreen;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
    }
}
