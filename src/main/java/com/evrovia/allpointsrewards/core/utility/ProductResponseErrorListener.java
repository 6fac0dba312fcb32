/*
 * Volley error callback with the same behaviour as ProductErrorListener: any failure posts a fresh
 * Throwable on the default EventBus, so subscribers cannot tell which listener fired.
 */
package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import de.greenrobot.event.EventBus;

/**
 * The error argument is ignored, and a new Throwable is passed to EventBus.getDefault().post instead.
 */
public final class ProductResponseErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(final VolleyError error) {
        EventBus.getDefault().post(new Throwable());
    }
}
