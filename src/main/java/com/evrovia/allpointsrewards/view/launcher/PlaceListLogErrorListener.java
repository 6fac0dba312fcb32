/*
 * On a failed request, writes the error's text to the debug log under the "PM" tag and hides the
 * list screen's progress indicator, without showing the user any message.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Listener that logs API errors and hides the progress
 */
final class PlaceListLogErrorListener implements Response.ErrorListener {
    final PMPlaceListScreen placeListScreen;

    /**
     * Constructor
     *
     * @param placeListScreen
     */
    PlaceListLogErrorListener(PMPlaceListScreen placeListScreen) {
        this.placeListScreen = placeListScreen;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("PM", error.toString());
        placeListScreen.hideProgress();
    }

}
