package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import a.a.a.c_2;

final class NpcErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        // The VolleyError is dropped, and only an empty Throwable with no message or cause is
        // passed on.
        c_2.a().d(new Throwable());
    }
}
