/*
 * Forwards a successfully parsed PlacesResponse from the Volley favorite-places request to
 * FavoritePlacesFragment.handlePlacesResponse, which fills the list or shows the error panel.
 */
package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.PlacesResponse;

/**
 * to handle the success responses from the FavoritePlacesFragment class
 * */
final class FavoritePlacesSuccessListener implements Response.Listener<PlacesResponse> {

    final FavoritePlacesFragment fragment;

    FavoritePlacesSuccessListener(FavoritePlacesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(PlacesResponse placesResponse) {
        this.fragment.handlePlacesResponse(placesResponse);
    }
}
