/*
 * Posts the RewardListResponseWrapper parsed by Volley straight to EventBus, with no null check
 * and without going through publishRewardList, so subscribers receive it exactly as delivered.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.RewardListResponseWrapper;

public final class RewardListWrapperSuccessListener implements Response.Listener<RewardListResponseWrapper> {
    final RewardService service;

    public RewardListWrapperSuccessListener(final RewardService service) {
        this.service = service;
    }

    @Override
    public final void onResponse(RewardListResponseWrapper response) {
        EventBus.getDefault().post(response);
    }
}
