/*
 * Volley error callback that turns every failed request into one new Throwable posted on the
 * default greenrobot EventBus, for any subscriber to Throwable events.
 */
package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * When a request fails a {@link Throwable} is posted.
 */
public final class ProductErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        // The VolleyError is dropped, so receivers get a bare Throwable with no message or cause.
        de.greenrobot.event.EventBus.getDefault().post(new Throwable());
    }

}
