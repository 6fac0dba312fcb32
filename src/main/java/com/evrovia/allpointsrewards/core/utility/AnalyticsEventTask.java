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
public final class AnalyticsEventTask extends AsyncTask {

    @Override
    protected final Object doInBackground(Object... params) {
        // execute takes AnalyticsEventsTrackingData values, as an array or one by one (the raw
        // varargs then arrive as an Object[]). Only element 0 is sent, and any others are ignored.
        AnalyticsEventsTrackingData[] trackingDataArrayu = java.util.Arrays.copyOf(params, params.length, AnalyticsEventsTrackingData[].class);
        Tracker tracker = AllPointRewardsApplication.getInstance().getTracker(
                TrackerType.GLOBAL_TRACKER);

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        // Category, action and label go in as the Google Analytics event parameters ec, ea and el.
        builder.set("&ec", trackingDataArrayu[0].getCategory());
        builder.set("&ea", trackingDataArrayu[0].getAction());
        builder.set("&el", trackingDataArrayu[0].getUniqueName());
        tracker.send(builder.build());
        return null;
    }

}
