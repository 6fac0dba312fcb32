/*
 * Toolbar navigation click handler that sends a back-arrow tap to the activity's onBackPressed,
 * which first closes an open left drawer.
 */
package com.evrovia.allpointsrewards.core.baseclasses;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {
    final NavDrawerBaseActivity activity;

    BackClickListener2(NavDrawerBaseActivity navDrawerActivity) {
        activity = navDrawerActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
