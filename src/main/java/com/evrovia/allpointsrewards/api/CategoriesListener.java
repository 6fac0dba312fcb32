/*
 * Volley success callback for the master-category request: posts the parsed
 * MasterCategoriesResponse as-is to the default EventBus, where subscribers registered for that
 * type receive it.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.MasterCategoriesResponse;

public final class CategoriesListener implements Response.Listener<MasterCategoriesResponse> {
    final PlacesApi owner;

    public CategoriesListener(PlacesApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(MasterCategoriesResponse response) {
        de.greenrobot.event.EventBus.getDefault().post(response);
    }
}
