/*
 * Error callback for a claim-screen request that only dismisses the progress indicator; the error
 * itself is dropped and no message is shown.
 */
package com.evrovia.allpointsrewards.view.launcher;

final class ClaimItErrorListener2 implements com.android.volley.Response.ErrorListener {
    final ClaimItScreen screen;

    ClaimItErrorListener2(ClaimItScreen claimItScreen) {
        this.screen = claimItScreen;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        this.screen.hideProgress();
    }
}
