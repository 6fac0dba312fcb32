/*
 * Posts the RewardSummaryResponse that Volley parsed to EventBus unchanged, without a null check,
 * so subscribers receive exactly the object Volley delivered.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.RewardSummaryResponse;

public final class RewardSummarySuccessListener implements Response.Listener<RewardSummaryResponse> {
    final RewardService service;

    public RewardSummarySuccessListener(final RewardService service) {
        this.service = service;
    }

    @Override
    public final void onResponse(RewardSummaryResponse response) {
        EventBus.getDefault().post(response);
    }
}
