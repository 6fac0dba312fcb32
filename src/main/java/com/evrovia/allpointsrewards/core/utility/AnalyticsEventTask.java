/*
 * Sends one Google Analytics event hit off the main thread through the application's global
 * tracker. Category, action and unique name come from the first tracking-data argument.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.os.AsyncTask;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.evrovia.allpointsrewards.model.AnalyticsEventsTrackingData;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.TrackerType;

/**
 * AsyncTask to send Google analytics events.
 */
public final class AnalyticsEventTask extends AsyncTask<AnalyticsEventsTrackingData, Void, Object> {

    @Override
    protected final Object doInBackground(AnalyticsEventsTrackingData... trackingData) {
        // Only element 0 is sent, and any others are ignored.
        Tracker tracker = AllPointRewardsApplication.getInstance().getTracker(
                TrackerType.GLOBAL_TRACKER);

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        // The &ec, &ea and &el keys are the event category, action and label fields. Executing the
        // task with no argument makes trackingData[0] throw.
        builder.set("&ec", trackingData[0].getCategory());
        builder.set("&ea", trackingData[0].getAction());
        builder.set("&el", trackingData[0].getUniqueName());
        tracker.send(builder.build());
        return null;
    }

}
