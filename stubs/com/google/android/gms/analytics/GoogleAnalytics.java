// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics): makes the
// Trackers and takes the activity start/stop reports. It sends nothing; the members marked
// "stand-in only" let a run read what it was given.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final List<Tracker> trackers = new ArrayList<Tracker>();
    private final List<String> activityReports = new ArrayList<String>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker configured from an XML resource; the stand-in reads no configuration. */
    public synchronized Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker();
        trackers.add(tracker);
        return tracker;
    }

    public synchronized void reportActivityStart(Activity activity) {
        activityReports.add("start " + activity.getClass().getName());
    }

    public synchronized void reportActivityStop(Activity activity) {
        activityReports.add("stop " + activity.getClass().getName());
    }

    /** Stand-in only: the trackers made so far. */
    public synchronized List<Tracker> getTrackers() {
        return new ArrayList<Tracker>(trackers);
    }

    /** Stand-in only: "start &lt;activity class&gt;" / "stop &lt;activity class&gt;", in order. */
    public synchronized List<String> getActivityReports() {
        return new ArrayList<String>(activityReports);
    }
}
