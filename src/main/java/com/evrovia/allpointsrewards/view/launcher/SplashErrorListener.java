/*
 * Volley error callback for the splash request: sets the screen's pendingRequestCode and
 * dialogState to 1, then shows the network-problem message from resources.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

final class SplashErrorListener implements Response.ErrorListener {

    private final MyDashboardScreen screen;

    SplashErrorListener(MyDashboardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        /*updating pending request code*/
        screen.pendingRequestCode = 1;
        screen.dialogState = 1;
        screen.showError(screen.getString(R.string.problemConnectingNetworkText));
    }
}
