/*
 * Sends a Google Analytics screen view off the main thread through the application's global
 * tracker, naming the screen with the first String argument.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.os.AsyncTask;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.TrackerType;

/**
 * AsyncTask used to send Google analytics screen data.
 */
final class AnalyticsScreenTask extends AsyncTask {

    AnalyticsScreenTask() {
    }

    AnalyticsScreenTask(byte unused) {
        this();
    }

    @Override
    protected final Object doInBackground(Object... params) {

        String[] uniqueNameArray = (String[]) params;

        Tracker tracker = AllPointRewardsApplication.getInstance().getTracker(
                TrackerType.GLOBAL_TRACKER);

        // &cd is the screen name field. Setting it on the tracker rather than on the hit keeps it
        // for every later hit that tracker sends.
        tracker.set("&cd", uniqueNameArray[0]);

        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        return null;
    }

}
