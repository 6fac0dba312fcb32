/*
 * Click handler for the username header in the side list: it closes the left drawer, then opens
 * registration with MyDashboardScreen as the origin only when the header still shows the
 * signed-out placeholder.
 */
package com.evrovia.allpointsrewards.core.baseclasses;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evrovia.allpointsrewards.view.launcher.MyDashboardScreen;
import com.evrovia.circlekarizona.R;

final class SidebarProfileClickListener implements View.OnClickListener {

    final NavDrawerBaseActivity activity;

    SidebarProfileClickListener(NavDrawerBaseActivity navDrawerActivity) {
        activity = navDrawerActivity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.drawerLayout != null) {
            activity.drawerLayout.closeDrawer(Gravity.LEFT);
        }
        // Compared without case against the fallback text set when no login name is stored; a real
        // name only closes the drawer.
        if (((TextView) activity.findViewById(R.id.username)).getText().toString().equalsIgnoreCase("Sign Up or " +
                "Log In")) {
            activity.openRegistration(MyDashboardScreen.class.getName());
        }
    }
}
