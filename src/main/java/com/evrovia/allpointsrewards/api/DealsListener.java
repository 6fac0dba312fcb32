/*
 * Success callback for deal requests built by DealsRequests: posts the DealsResponse unchanged to
 * the default EventBus, with no null check or tagging.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.DealsResponse;

final class DealsListener implements Response.Listener<DealsResponse> {

    private final DealsRequests owner;

    DealsListener(DealsRequests owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(DealsResponse response) {
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

}
