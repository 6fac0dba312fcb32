/*
 * Makes the share screen's back control act like the system Back key.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

//// onbackkey 

final class ShareBackClickListener
        implements android.view.View.OnClickListener {
    final FacebookShareActivity activity;

    ShareBackClickListener(FacebookShareActivity facebookshareactivity) {
        activity = facebookshareactivity;
    }

    @Override
    public final void onClick(View view) {
        // Goes through onBackPressed, so any back handling the activity defines runs.
        activity.onBackPressed();
    }
}
