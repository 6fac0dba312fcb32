/*
 * Forwards the RestrictedCategoryResponse that Volley parsed to EventBus subscribers unchanged,
 * performing no null check or tagging, so subscribers receive exactly what Volley delivered.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.RestrictedCategoryResponse;

public final class RestrictedCategorySuccessListener implements Response.Listener<RestrictedCategoryResponse> {
    final RewardService service;

    public RestrictedCategorySuccessListener(final RewardService service) {
        this.service = service;
    }

    @Override
    public final void onResponse(RestrictedCategoryResponse response) {
        EventBus.getDefault().post(response);
    }
}
