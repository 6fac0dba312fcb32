/*
 * Volley error listener that discards each failure, so a failed log upload from sendLog has no
 * effect.
 */
package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * No-op error listener.
 */
final class NoOpErrorListener2 implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        //  No-op.
    }

}
