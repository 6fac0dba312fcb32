/*
 * When the place list request this listener is attached to fails, the list screen hides its
 * progress indicator, records pending action 1 and then shows the network problem text in an error
 * dialog.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

/**
 * Listener for handling place list API errors
 */
final class PlaceListRetryErrorListener implements Response.ErrorListener {
    final PMPlaceListScreen placeListScreen;

    /**
     * Constructor
     *
     * @param placeListScreen
     */
    PlaceListRetryErrorListener(PMPlaceListScreen placeListScreen) {
        this.placeListScreen = placeListScreen;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        placeListScreen.hideProgress();
        placeListScreen.pendingAction = 1;
        placeListScreen.showErrorDialog(placeListScreen.activityContext
                .getString(R.string.problemConnectingNetworkText));

    }
}
