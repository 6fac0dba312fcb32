package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the context, base URL and headers for requests; the main request queue is created on first
 * use.
 */
public final class VolleyRequestManager {
    com.android.volley.toolbox.k imageLoader;
    Context context;
    com.android.volley.u requestQueue;
    com.android.volley.u secondaryRequestQueue;
    com.android.volley.u tertiaryRequestQueue;

    String baseUrl;
    Map<String, String> headers;


    VolleyRequestManager(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.headers = new HashMap<>();
    }

    public final com.android.volley.u getRequestQueue() {
        // The queue is built once and reused after that. The check has no locking, so call this
        // from a single thread.
        if (this.requestQueue == null) {
            this.requestQueue = com.android.volley.toolbox.w.a(this.context, new com.android.volley.toolbox.i());
        }
        return this.requestQueue;
    }
}
