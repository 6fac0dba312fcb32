/*
 * Handles the settings load response: on success it stores the account, notification and logout
 * lists and the other-communications data, seeds the selected alert ids, and fills the screen; an
 * error response shows its message in a dialog.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.model.Settings;
import com.evrovia.allpointsrewards.model.SettingsResponse;

final class SettingsLoadListener implements com.android.volley.Response.Listener {
    final SettingsScreen screen;

    SettingsLoadListener(SettingsScreen settingsScreen) {
        this.screen = settingsScreen;
    }

    @Override
    public final void onResponse(Object o) {
        SettingsResponse response = (SettingsResponse) o;
        // The progress view is hidden first, so that happens for null and error responses too.
        this.screen.hideProgress();
        if (response != null) {
            // Success means both the error code and the error message are empty (null or
            // zero-length); otherwise the message is shown.
            if (org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorCode()) && org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorMessage())) {
                this.screen.accountSettings = response.getMyAccount().getSettingsList();
                this.screen.notificationSettings = response.getNotifications().getSettingsList();
                this.screen.logoutSettings = response.getLogOut().getSettingsList();
                SettingsScreen.otherCommunications = response.getOtherCommunications();
                // Seeding runs only while AppState.alertSelectionsLoaded is false, which this
                // method does not change; it adds the ids of items marked selected in other alerts
                // and in notifications.
                if (!AppState.alertSelectionsLoaded) {
                    for (Settings settings : SettingsScreen.otherCommunications.getOtherCommunication().getOtherAlerts()) {
                        if (settings.isSelected()) {
                            SettingsScreen.selectedAlertTypeIds.add("" + settings.getAlertTypeId());
                        }
                    }
                    for (Settings settings : this.screen.notificationSettings) {
                        if (settings.isSelected()) {
                            SettingsScreen.selectedAlertTypeIds.add("" + settings.getAlertTypeId());
                        }
                    }
                }
                // The three lists are populated in account, notification, logout order, each with
                // the same response.
                this.screen.populateSettings(this.screen.accountSettings, response);
                this.screen.populateSettings(this.screen.notificationSettings, response);
                this.screen.populateSettings(this.screen.logoutSettings, response);
                return;
            }
            this.screen.showOkDialog(response.getErrorMessage());
        }
    }
}
