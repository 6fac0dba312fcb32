/*
 * Checkbox listener that keeps the static collection of selected alert type ids in line with each
 * settings checkbox, reading the Settings item from the checkbox tag.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.widget.CompoundButton;

import com.evrovia.allpointsrewards.model.Settings;

final class SettingsCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsScreen screen;

    SettingsCheckChangeListener(SettingsScreen settingsScreen) {
        this.screen = settingsScreen;
    }

    @Override
    public final void onCheckedChanged(CompoundButton cb, boolean isChecked) {
        Settings settings = (Settings) cb.getTag();
        // Pending settings requests are cancelled on every toggle, before the selection changes.
        AllPointRewardsApplication.getInstance().cancelSettingsRequests();
        if (isChecked) {
            // Ids are stored as strings; the contains checks keep an id from being added twice or
            // removed when absent.
            if (!SettingsScreen.selectedAlertTypeIds.contains("" + settings.getAlertTypeId())) {
                SettingsScreen.selectedAlertTypeIds.add("" + settings.getAlertTypeId());
            }
        } else if (SettingsScreen.selectedAlertTypeIds.contains("" + settings.getAlertTypeId())) {
            SettingsScreen.selectedAlertTypeIds.remove("" + settings.getAlertTypeId());
        }
    }
}
