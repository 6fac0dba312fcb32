/*
 * Reacts to the server reply for deleting a beacon on the beacon list screen, reading and changing
 * that screen's fields directly. A reply with no error code and no error message counts as
 * success: the selected beacon is dropped from the local list and the list is redrawn. Any other
 * reply sets the screen's pending action to 1 and shows the error text in an OK dialog.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.BeaconTypesResponse;
import org.apache.commons.lang3.StringUtils;

/**
 * Listener for handling delete beacon response
 */
final class BeaconDeleteResponseListener implements
        Response.Listener {
    final PMBeaconListScreen beaconListScreen;

    /**
     * Constructor
     *
     * @param beaconListScreen
     */
    BeaconDeleteResponseListener(PMBeaconListScreen beaconListScreen) {
        this.beaconListScreen = beaconListScreen;
    }

    @Override
    public final void onResponse(Object response) {
        BeaconTypesResponse beaconTypeResponse = (BeaconTypesResponse) response;
        // A null reply changes nothing on the screen.
        if (beaconTypeResponse != null) {
            if (StringUtils.isEmpty(beaconTypeResponse.getErrorCode()) && StringUtils
                    .isEmpty(beaconTypeResponse.getErrorMessage())) {
                // The contains check means a beacon already missing from the list is not removed
                // again.
                if (beaconListScreen.beacons
                        .contains(beaconListScreen.selectedBeacon)) {
                    beaconListScreen.beacons.remove(beaconListScreen.selectedBeacon);
                }
                beaconListScreen.showBeaconList();
            } else {
                beaconListScreen.showList();
                beaconListScreen.pendingAction = 1;
                beaconListScreen.showOkDialog(beaconTypeResponse.getErrorMessage());
            }
            beaconListScreen.showList();
        }

    }
}
