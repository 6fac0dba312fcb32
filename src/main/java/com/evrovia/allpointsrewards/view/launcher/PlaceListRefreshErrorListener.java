/*
 * When a refresh of the place list fails, the list screen's progress indicator is hidden, pending
 * action 1 is recorded and an error dialog shows the network problem text. The pending action is
 * set before the dialog opens.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

/**
 * Listener for handling place list API errors
 */
final class PlaceListRefreshErrorListener implements Response.ErrorListener {
    final PMPlaceListScreen placeListScreen;

    /**
     * Constructor
     *
     * @param placeListScreen
     */
    PlaceListRefreshErrorListener(PMPlaceListScreen placeListScreen) {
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
