/*
 * Error listener for the settings screen that does nothing, so any failure of its request goes
 * unreported and unhandled.
 */
package com.evrovia.allpointsrewards.view.launcher;

final class MySettingsNoOpErrorListener implements com.android.volley.Response.ErrorListener {
    final MySettingScreen screen;

    MySettingsNoOpErrorListener(MySettingScreen parent) {
        this.screen = parent;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
