/*
 * Reports a failed reward-summary request by posting the VolleyError itself to EventBus, keeping
 * its network response and message available to subscribers.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class RewardSummaryErrorListener implements Response.ErrorListener {
    final RewardService service;

    public RewardSummaryErrorListener(final RewardService service) {
        this.service = service;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        EventBus.getDefault().post(error);
    }
}
