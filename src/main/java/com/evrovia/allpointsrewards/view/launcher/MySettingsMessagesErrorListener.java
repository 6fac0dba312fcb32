/*
 * Ignores failures of the settings screen's default-messages request: no progress is hidden here
 * and no message is shown.
 */
package com.evrovia.allpointsrewards.view.launcher;

final class MySettingsMessagesErrorListener implements com.android.volley.Response.ErrorListener {
    final MySettingScreen screen;

    MySettingsMessagesErrorListener(MySettingScreen parent) {
        this.screen = parent;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
