/*
 * Drawer toggle tied to the toolbar that keeps the owning activity so the home item can open or
 * close that activity's right-edge drawer. It passes the open and close strings to its superclass
 * for accessibility, and its drawer callbacks only defer to the superclass.
 */
package com.evrovia.allpointsrewards.core.baseclasses;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.evrovia.circlekarizona.R;

final class NavDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {
    final NavDrawerBaseActivity activity;

    NavDrawerToggle(NavDrawerBaseActivity navDrawerActivity, Activity activity, DrawerLayout drawerLayout, Toolbar
            toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.activity = navDrawerActivity;
    }

    @Override
    public final void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }

    @Override
    public final void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem != null && menuItem.getItemId() == android.R.id.home) {
            if (activity.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                activity.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
            else {
                activity.drawerLayout.openDrawer(Gravity.RIGHT); // Opening
            }
        }
        // Returning false for every item makes the activity also run its superclass menu handling.
        return false;
    }
}
