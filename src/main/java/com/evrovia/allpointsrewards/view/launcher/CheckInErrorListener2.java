/*
 * When a check-in request fails, the place detail screen's loading indicator is hidden so the
 * screen no longer looks busy; no message is shown.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Listener for handling CheckIn API errors
 */
final class CheckInErrorListener2 implements Response.ErrorListener {
    final PlacesDetailScreen detailScreen;

    /**
     * Constructor
     *
     * @param detailScreen
     */
    CheckInErrorListener2(PlacesDetailScreen detailScreen) {
        this.detailScreen = detailScreen;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        detailScreen.hideLoadingIndicator();
    }

}
