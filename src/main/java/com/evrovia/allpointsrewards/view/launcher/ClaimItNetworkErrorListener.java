/*
 * On a failed claim-screen request, dismisses progress first and then shows an error dialog with
 * the localized problem-connecting text, so the dialog does not appear over a running spinner.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.circlekarizona.R;

final class ClaimItNetworkErrorListener implements com.android.volley.Response.ErrorListener {
    final ClaimItScreen screen;

    ClaimItNetworkErrorListener(ClaimItScreen claimItScreen) {
        this.screen = claimItScreen;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        this.screen.hideProgress();
        this.screen.showErrorDialog(this.screen.activityContext.getString(R.string.problemConnectingNetworkText));
    }
}
