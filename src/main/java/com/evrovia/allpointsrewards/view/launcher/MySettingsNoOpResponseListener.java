/*
 * Response listener for the settings screen that discards every reply its request receives without
 * reading it.
 */
package com.evrovia.allpointsrewards.view.launcher;

final class MySettingsNoOpResponseListener implements com.android.volley.Response.Listener {
    final MySettingScreen screen;

    MySettingsNoOpResponseListener(MySettingScreen parent) {
        this.screen = parent;
    }

    @Override
    public final void onResponse(Object obj) {
    }
}
