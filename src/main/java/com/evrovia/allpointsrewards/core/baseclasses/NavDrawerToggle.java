package com.evrovia.allpointsrewards.core.baseclasses;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

/**
 * Holds the activity separately so the home handler can reach its drawerLayout.
 */
final class NavDrawerToggle extends android.support.v7.app.d_2 {
    final NavDrawerBaseActivity activity;

    NavDrawerToggle(NavDrawerBaseActivity navDrawerActivity, Activity activity, DrawerLayout drawerLayout, Toolbar
            toolbar) {
        super(activity, drawerLayout, toolbar);
        this.activity = navDrawerActivity;
    }

    @Override
    public final void b(View view) {
        super.b(view);
    }

    @Override
    public final void a(View view) {
        super.a(view);
    }

    /**
     * Home toggles the right-gravity drawer. Returning false lets onOptionsItemSelected pass the
     * item to the superclass as well.
     */
    @Override
    public final boolean a(MenuItem menuItem) {
        if (menuItem != null && menuItem.getItemId() == android.R.id.home) {
            if (activity.drawerLayout.d(Gravity.RIGHT)) {
                activity.drawerLayout.c(Gravity.RIGHT);
            }
            else {
                activity.drawerLayout.b(Gravity.RIGHT); // Opening
            }
        }
        return false;
    }
}
