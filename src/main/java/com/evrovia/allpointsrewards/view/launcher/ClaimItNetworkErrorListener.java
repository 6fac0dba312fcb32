package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.circlekarizona.R;

/**
 * On a network failure the progress indicator stops first, then a dialog tells the user the
 * connection failed.
 */
final class ClaimItNetworkErrorListener implements com.android.volley.y {
    final ClaimItScreen screen;

    ClaimItNetworkErrorListener(ClaimItScreen claimItScreen) {
        this.screen = claimItScreen;
    }

    @Override
    public final void onErrorResponse(com.android.volley.ae error) {
        this.screen.dismissProgress();
        this.screen.showOkDialog(this.screen.activityContext.getString(R.string.problemConnectingNetworkText));
    }
}
