/*
 * On any network or server failure of a beacon request, the beacon list screen is told to show its
 * list again; the error itself is not inspected.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Listener for handling beacon API response errors
 */
final class BeaconErrorListener implements Response.ErrorListener {
    final PMBeaconListScreen beaconListScreen;

    /**
     * Constructor
     *
     * @param beaconListScreen
     */
    BeaconErrorListener(PMBeaconListScreen beaconListScreen) {
        this.beaconListScreen = beaconListScreen;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        beaconListScreen.showList();
    }

}
