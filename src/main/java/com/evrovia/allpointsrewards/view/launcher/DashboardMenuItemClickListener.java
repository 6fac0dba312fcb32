/*
 * Handles the dashboard's popup menu. Settings opens SettingsScreen for a logged-in user and
 * registration otherwise, about opens SettingsScreen with isForAbout set, and help opens the
 * how-to content.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.circlekarizona.R;

final class DashboardMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    private final MyDashboardScreen screen;

    DashboardMenuItemClickListener(MyDashboardScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.home_setting:
                if (AppPreferences.isLoggedIn(screen.activityContext)) {
                    intent = new Intent(screen, SettingsScreen.class);
                    screen.startActivity(intent);
                } else {
                    // The dashboard's own class name is passed to openRegistration.
                    screen.openRegistration(MyDashboardScreen.class.getName());
                }
                return true;

            case R.id.home_about:
                intent = new Intent(screen.activityContext, SettingsScreen.class);
                intent.putExtra("isForAbout", true);
                screen.startActivity(intent);
                return true;

            case R.id.home_help:
                screen.openHowToContent();
                return true;

            // Every item, including unknown ids, returns true, so the click is always reported as
            // handled.
            default:
                return true;
        }
    }
}
