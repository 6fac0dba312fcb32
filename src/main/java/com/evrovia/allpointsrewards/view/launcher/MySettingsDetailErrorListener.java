/*
 * On a failed consumer-detail request, the settings screen's progress indicator is hidden and no
 * message is shown to the user.
 */
package com.evrovia.allpointsrewards.view.launcher;

final class MySettingsDetailErrorListener implements com.android.volley.Response.ErrorListener {
    final MySettingScreen screen;

    MySettingsDetailErrorListener(MySettingScreen parent) {
        this.screen = parent;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        this.screen.hideProgress();
    }
}
