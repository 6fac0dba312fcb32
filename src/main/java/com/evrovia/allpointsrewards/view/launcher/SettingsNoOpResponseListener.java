/*
 * Success callback for a settings request that ignores the response, so a successful reply changes
 * nothing on screen.
 */
package com.evrovia.allpointsrewards.view.launcher;

final class SettingsNoOpResponseListener implements com.android.volley.Response.Listener {
    final SettingsScreen screen;

    SettingsNoOpResponseListener(SettingsScreen settingsScreen) {
        this.screen = settingsScreen;
    }

    @Override
    public final void onResponse(Object response) {
    }
}
