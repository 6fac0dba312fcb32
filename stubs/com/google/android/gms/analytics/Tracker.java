// Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics): keeps its parameters
// (set) and every hit it is sent, each merged with those parameters as the library would send it.
// It sends nothing; getSentHits (stand-in only) lets a run read them.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final Map<String, String> params = new HashMap<String, String>();
    private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();

    Tracker() {
    }

    /** Sets a parameter (e.g. "&cd", the screen name) sent with every later hit. */
    public synchronized void set(String key, String value) {
        if (key == null) {
            throw new NullPointerException("Key should be non-null");
        }
        params.put(key, value);
    }

    public synchronized void send(Map<String, String> hit) {
        // Only the set parameters and the hit are merged; the library also adds ids such as the
        // client id, which are absent here.
        Map<String, String> sent = new HashMap<String, String>(params);
        if (hit != null) {
            sent.putAll(hit);
        }
        sentHits.add(Collections.unmodifiableMap(sent));
    }

    /** Stand-in only: the hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<Map<String, String>>(sentHits);
    }
}
