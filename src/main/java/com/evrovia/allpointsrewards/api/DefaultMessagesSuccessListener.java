/*
 * Relays the DefaultMessagesResponse parsed by Volley to EventBus subscribers as is, with no null
 * handling and no tagging, so subscribers receive exactly what Volley delivered.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;

public final class DefaultMessagesSuccessListener implements Response.Listener<DefaultMessagesResponse> {
    final DealsRequests dealService;

    public DefaultMessagesSuccessListener(final DealsRequests service) {
        this.dealService = service;
    }

    @Override
    public final void onResponse(DefaultMessagesResponse response) {
        EventBus.getDefault().post(response);
    }
}
