/*
 * Public Volley error listener for a DealsRequests call; it drops the VolleyError and posts a new
 * Throwable with no message on the default EventBus.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import de.greenrobot.event.EventBus;

public final class ErrorRelayOne implements Response.ErrorListener {

    final DealsRequests owner;

    public ErrorRelayOne(final DealsRequests owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {

        EventBus.getDefault().post(new Throwable());
    }
}
