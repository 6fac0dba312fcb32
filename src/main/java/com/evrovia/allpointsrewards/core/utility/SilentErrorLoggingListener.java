package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.ae;
import com.android.volley.y;

import a.a.a.c_2;

/**
 * The error argument is ignored, and a new Throwable is passed to c_2.a().d instead.
 */
final class SilentErrorLoggingListener implements y {

    @Override
    public final void onErrorResponse(final ae error) {
        c_2.a().d(new Throwable());
    }
}
