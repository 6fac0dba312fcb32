/*
 * Receives errors from requests on the place detail screen and does nothing with them, so a
 * failure causes no dialog, log entry or state change.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener that ignores API errors
 */
final class EmptyErrorListener2 implements Response.ErrorListener {
    final PlacesDetailScreen detailScreen;

    /**
     * Constructor
     *
     * @param detailScreen
     */
    EmptyErrorListener2(PlacesDetailScreen detailScreen) {
        this.detailScreen = detailScreen;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }

}
