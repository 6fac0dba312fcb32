/*
 * Logs the arrival of a check-in place response, hands it to the screen's handleCheckInResponse
 * without a null check, and then dismisses the progress dialog.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.util.Log;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.CheckInPlaceResponse;

final class CheckInResponseListener implements Response.Listener<CheckInPlaceResponse> {

    private final CheckInScreen screen;

    CheckInResponseListener(CheckInScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(CheckInPlaceResponse response) {
        Log.d(CheckInScreen.TAG, "Received CheckInPlaceResponse event");
        screen.handleCheckInResponse(response);
        // The dialog is dismissed only after handling, so it stays up while the response is
        // processed.
        screen.dismissProgressDialog();
    }
}
