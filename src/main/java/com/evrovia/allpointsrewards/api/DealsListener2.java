/*
 * Volley success listener for a deals request: it casts the parsed reply to DealsResponse and
 * posts it unchanged on the default EventBus.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.DealsResponse;
import de.greenrobot.event.EventBus;

final class DealsListener2 implements Response.Listener {
    final DealsRequests owner;

    DealsListener2(final DealsRequests owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void onResponse(final Object object) {
        DealsResponse response;

        response = (DealsResponse) object;

        EventBus.getDefault().post(response);
    }
}
