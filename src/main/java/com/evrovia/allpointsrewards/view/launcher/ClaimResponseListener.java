/*
 * Passes a non-null claim reply to the claim screen's own handler. A null reply instead hides the
 * progress indicator and shows the data-not-available text in an error dialog.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ClaimResponse;
import com.evrovia.circlekarizona.R;

/**
 * Listener for handling claim response
 */
final class ClaimResponseListener implements Response.Listener {
    final ClaimItScreen claimScreen;

    /**
     * Constructor
     *
     * @param claimScreen
     */
    ClaimResponseListener(ClaimItScreen claimScreen) {
        this.claimScreen = claimScreen;
    }

    @Override
    public final void onResponse(Object response) {
        ClaimResponse claimResponse = (ClaimResponse) response;
        if (claimResponse != null) {
            claimScreen.handleClaimResponse(claimResponse);
        } else {
            claimScreen.hideProgress();
            claimScreen.showErrorDialog(claimScreen.activityContext.getString(
                    R.string.dataNotAvailableText));
        }

    }

}
