/*
 * Volley success listener for a PlacesApi call: it wraps the MasterCategoriesResponse in a
 * TokenHolder and posts the holder, not the bare response, on the default EventBus.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.TokenHolder;
import com.evrovia.allpointsrewards.model.MasterCategoriesResponse;
import de.greenrobot.event.EventBus;

public final class PlacesCategoriesListener implements Response.Listener {
    final PlacesApi owner;

    public PlacesCategoriesListener(final PlacesApi owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void onResponse(final Object object) {

        MasterCategoriesResponse response;
        response = (MasterCategoriesResponse) object;
        TokenHolder holder;
        // The cast response is handed to TokenHolder even when it is null, so subscribers must
        // listen for TokenHolder.
        holder = new TokenHolder(response);

        EventBus.getDefault().post(holder);
    }
}
