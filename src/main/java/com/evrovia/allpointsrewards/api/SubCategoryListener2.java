/*
 * Volley success listener for a DealsRequests call: it casts the parsed reply to
 * SubCategoryResponse and posts it unchanged on the default EventBus.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.SubCategoryResponse;
import de.greenrobot.event.EventBus;

final class SubCategoryListener2 implements Response.Listener {
    final DealsRequests owner;

    SubCategoryListener2(final DealsRequests owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void onResponse(final Object object) {
        SubCategoryResponse response;

        response = (SubCategoryResponse) object;

        EventBus.getDefault().post(response);
    }
}
