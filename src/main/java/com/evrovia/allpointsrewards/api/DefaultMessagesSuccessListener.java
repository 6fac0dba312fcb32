package com.evrovia.allpointsrewards.api;

import a.a.a.c_2;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;

public final class DefaultMessagesSuccessListener implements Response.Listener<DefaultMessagesResponse> {
    final DealsRequests dealService;

    public DefaultMessagesSuccessListener(final DealsRequests service) {
        this.dealService = service;
    }

    @Override
    public final void onResponse(DefaultMessagesResponse response) {
        // Posts the response exactly as received, including null; no placeholder or response type
        // is set.
        c_2.a().d(response);
    }
}
