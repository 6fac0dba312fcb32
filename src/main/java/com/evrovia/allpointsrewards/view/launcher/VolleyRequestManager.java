package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the context, the default request tag and the cache keys of tagged requests; the main
 * request queue is created on first use.
 */
public final class VolleyRequestManager {
    com.android.volley.toolbox.ImageLoader imageLoader;
    Context context;
    com.android.volley.RequestQueue requestQueue;
    com.android.volley.RequestQueue imageRequestQueue;
    com.android.volley.RequestQueue tertiaryRequestQueue;

    String defaultTag;
    Map<String, String> requestKeys;


    VolleyRequestManager(Context context, String defaultTag) {
        this.context = context;
        this.defaultTag = defaultTag;
        // A tag never used gives the empty key, which names no cached answer, rather than null,
        // which the cache and the queue refuse.
        this.requestKeys = new HashMap<String, String>() {
            @Override
            public String get(Object tag) {
                return containsKey(tag) ? super.get(tag) : "";
            }
        };
    }

    public final com.android.volley.RequestQueue getRequestQueue() {
        // The queue is built once and reused after that. The check has no locking, so call this
        // from a single thread.
        if (this.requestQueue == null) {
            this.requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this.context, new com.android.volley.toolbox.HurlStack());
        }
        return this.requestQueue;
    }
}
