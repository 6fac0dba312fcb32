/*
 * On a failed join request, sends message 2 through the screen's handlerHelper, sets joinState to
 * 1, and shows the network-problem alert by string resource id.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

final class JoinErrorListener implements Response.ErrorListener {
    private final MyRewardsJoinScreen screen;

    JoinErrorListener(MyRewardsJoinScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        screen.handlerHelper.sendMessage(2);
        // joinState is set before the alert is shown.
        screen.joinState = 1;
        screen.showAlertById(R.string.problemConnectingNetworkText);
    }
}
