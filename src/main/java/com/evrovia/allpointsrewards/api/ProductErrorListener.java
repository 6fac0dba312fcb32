/*
 * Error callback for product requests that discards the VolleyError and posts a new empty
 * Throwable to the default EventBus, carrying no cause.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ProductErrorListener implements Response.ErrorListener {
    final ProductRequests owner;

    public ProductErrorListener(ProductRequests owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        de.greenrobot.event.EventBus.getDefault().post(new Throwable());
    }
}
