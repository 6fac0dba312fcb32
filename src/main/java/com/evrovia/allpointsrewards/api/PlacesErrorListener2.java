/*
 * Volley error listener for a PlacesApi call; it drops the VolleyError and posts a new Throwable
 * with no message on the default EventBus.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import de.greenrobot.event.EventBus;

public final class PlacesErrorListener2 implements Response.ErrorListener {

    final PlacesApi owner;


    public PlacesErrorListener2(final PlacesApi owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {

        EventBus.getDefault().post(new Throwable());
    }
}
