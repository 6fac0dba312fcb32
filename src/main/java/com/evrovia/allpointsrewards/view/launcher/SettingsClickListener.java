/*
 * Click handler for the settings screen: the home icon either opens the dashboard once or goes
 * back, and any other view is handled as an about row or a settings row, depending on the
 * isForAbout extra.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.circlekarizona.R;

final class SettingsClickListener implements View.OnClickListener {
    final SettingsScreen screen;

    SettingsClickListener(SettingsScreen settingsScreen) {
        this.screen = settingsScreen;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.homeImageIcon:
                if (AppState.openDashboardOnHome) {
                    // The flag is cleared before the dashboard starts, so only the first home tap
                    // after it is set opens the dashboard.
                    AppState.openDashboardOnHome = false;
                    this.screen.startActivity(new Intent(this.screen.context, MyDashboardScreen.class));
                    return;
                }
                this.screen.onBackPressed();
                return;
            default:
                if (this.screen.getIntent().getBooleanExtra("isForAbout", false)) {
                    SettingsScreen.handleAboutItemClick(this.screen, v);
                    return;
                }
                CheckBox cb = (CheckBox) v.findViewById(R.id.settingsCheckbox);
                // Tapping a row flips its checkbox before the row handler runs.
                cb.setChecked(!cb.isChecked());
                SettingsScreen.handleSettingsItemClick(this.screen, v);
                return;
        }
    }
}
