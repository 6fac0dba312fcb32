/*
 * Success callback for a settings save that only logs the response at debug level; string
 * concatenation prints "null" for a null response.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.util.Log;

import com.evrovia.allpointsrewards.model.SettingsSaveResponse;

final class SettingsSaveListener implements com.android.volley.Response.Listener {
    final SettingsScreen screen;

    SettingsSaveListener(SettingsScreen settingsScreen) {
        this.screen = settingsScreen;
    }

    @Override
    public final void onResponse(Object o) {
        SettingsSaveResponse settingsSaveResponse = (SettingsSaveResponse) o;
        Log.d("SettingsSaveResponse: ", "" + settingsSaveResponse);
    }
}
