/*
 * Volley success listener for a DealsRequests call: it casts the parsed reply to
 * MasterCategoriesResponse and posts it as is on the default EventBus, so subscribers receive that
 * type.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.MasterCategoriesResponse;
import de.greenrobot.event.EventBus;

final class MasterCategoriesListener implements Response.Listener {
    final DealsRequests owner;

    MasterCategoriesListener(final DealsRequests owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void onResponse(final Object object) {
        MasterCategoriesResponse response;

        response = (MasterCategoriesResponse) object;

        EventBus.getDefault().post(response);
    }
}
