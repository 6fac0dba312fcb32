/*
 * Reports a failed claimability request on PlacesDetailScreen as a network problem, in the same
 * way the response listener reports a null answer.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

/**
 * Listener for handling DealClaimability API errors
 */
final class ClaimabilityErrorListener implements Response.ErrorListener {
    final PlacesDetailScreen detailScreen;

    /**
     * Constructor
     *
     * @param detailScreen
     */
    ClaimabilityErrorListener(PlacesDetailScreen detailScreen) {
        this.detailScreen = detailScreen;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Mirrors the null-response path of ClaimabilityResponseListener: hide progress, set
        // pendingRequestCode to 1, then show the fixed network-problem text.
        detailScreen.hideLoading();
        detailScreen.pendingRequestCode = 1;
        // Only hideLoading runs here, not hideLoadingIndicator, unlike the non-null path of the
        // response listener.
        detailScreen.showErrorDialog(detailScreen.activityContext.getString(
                R.string.problemConnectingNetworkText));
    }

}
