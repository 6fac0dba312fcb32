/*
 * Bridges Volley failures of the favorite-places request onto the default EventBus, where
 * FavoritePlacesFragment.onEvent(Throwable) shows the data-not-available error.
 */
package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

/**
 * to handle the error responses from the FavoritePlacesFragment class
 * */
final class FavoritePlacesErrorListener implements Response.ErrorListener {

    final FavoritePlacesFragment fragment;

    FavoritePlacesErrorListener(FavoritePlacesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The VolleyError is dropped, so subscribers receive only a fresh Throwable with no cause.
        EventBus.getDefault().post(new Throwable());
    }
}
