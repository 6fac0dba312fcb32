/*
 * Volley response listener that ignores its reply; sendLog passes it because the log response is
 * not read.
 */
package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.Response;

/**
 * No-op response listener.
 */
final class NoOpResponseListener2 implements Response.Listener {

    @Override
    public void onResponse(Object response) {
        //  No-op.
    }

}
