/*
 * Broadcast receiver that NavDrawerBaseActivity registers for "updateSideBarUI" and unregisters in
 * onDestroy; each broadcast triggers refreshSidebar on that activity, whatever the intent
 * contains.
 */
package com.evrovia.allpointsrewards.core.baseclasses;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class SidebarUpdateReceiver extends BroadcastReceiver {
    final NavDrawerBaseActivity activity;

    public SidebarUpdateReceiver(NavDrawerBaseActivity navDrawerActivity) {
        super();
        activity = navDrawerActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.refreshSidebar();
    }
}
