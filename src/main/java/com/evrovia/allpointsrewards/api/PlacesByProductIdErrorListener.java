/*
 * Volley error callback for the places-by-product request: every failure posts a new Throwable on
 * the default EventBus, which is the same event the deal and list error listeners post.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PlacesByProductIdErrorListener implements Response.ErrorListener {
    final PlacesApi owner;

    public PlacesByProductIdErrorListener(PlacesApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        de.greenrobot.event.EventBus.getDefault().post(new Throwable());
    }
}
