/*
 * On a failed deal claimability request, hides the loading indicator, sets the screen's
 * dialogState to 1, and shows the network-problem text in a message dialog.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

final class DealClaimabilityErrorListener implements Response.ErrorListener {
    private final MyRewardsDetailsScreen screen;

    DealClaimabilityErrorListener(MyRewardsDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        screen.hideLoading();
        // dialogState is set before showMessageDialog runs, so the dialog opens with the state
        // already at 1.
        screen.dialogState = 1;
        screen.showMessageDialog(screen.activityContext.getString(R.string.problemConnectingNetworkText));
    }
}
