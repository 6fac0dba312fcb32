package com.evrovia.allpointsrewards.view.launcher;

/**
 * After a failed messages request only the sidebar is shown; the error is otherwise dropped.
 */
final class SettingsMessagesErrorListener implements com.android.volley.Response.ErrorListener {
    final SettingsScreen screen;

    SettingsMessagesErrorListener(SettingsScreen settingsScreen) {
        this.screen = settingsScreen;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        this.screen.showSidebar();
    }
}
