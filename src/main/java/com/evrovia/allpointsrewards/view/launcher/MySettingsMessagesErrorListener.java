package com.evrovia.allpointsrewards.view.launcher;

final class MySettingsMessagesErrorListener implements com.android.volley.y {
    final MySettingScreen screen;

    MySettingsMessagesErrorListener(MySettingScreen parent) {
        this.screen = parent;
    }

    /**
     * Failures are ignored: no message, no progress change.
     */
    @Override
    public final void onErrorResponse(com.android.volley.ae error) {
    }
}
