/*
 * On a failed place list request, hides the list screen's progress indicator, sets its pending
 * action to 1 and shows the network problem text in an error dialog. The pending action is set
 * first, so it is already in place when the dialog appears.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

/**
 * Listener for handling place list API errors
 */
final class PlaceListErrorListener implements Response.ErrorListener {
    final PMPlaceListScreen placeListScreen;

    /**
     * Constructor
     *
     * @param placeListScreen
     */
    PlaceListErrorListener(PMPlaceListScreen placeListScreen) {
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
