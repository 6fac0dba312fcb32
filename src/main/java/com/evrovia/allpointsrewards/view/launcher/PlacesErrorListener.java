/*
 * Volley error callback for the places request: hides the progress indicator, then switches the
 * places screen to its error state.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class PlacesErrorListener implements Response.ErrorListener {

    private final MobilePayPlacesScreen screen;

    PlacesErrorListener(MobilePayPlacesScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        screen.hideProgress();
        screen.showErrorState();
    }
}
