/*
 * Error listener for a PlacesDetailScreen request that drops every failure. A failed call
 * therefore leaves the screen exactly as it was.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener that ignores API errors
 */
final class DefaultMessagesErrorListener implements Response.ErrorListener {
    final PlacesDetailScreen detailScreen;

    /**
     * Constructor
     *
     * @param detailScreen
     */
    DefaultMessagesErrorListener(PlacesDetailScreen detailScreen) {
        this.detailScreen = detailScreen;
    }

    /**
     * Failures are dropped: no progress, indicator or message changes on the screen.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
    }

}
