/*
 * Hands the reward-list response to RewardService.publishRewardList, which swaps null for an empty
 * list marked with error code "NULL" before posting it.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.RewardListResponse;

public final class RewardListCacheSuccessListener implements Response.Listener<RewardListResponse> {
    final RewardService service;

    public RewardListCacheSuccessListener(final RewardService service) {
        this.service = service;
    }

    @Override
    public final void onResponse(RewardListResponse response) {
        RewardService.publishRewardList(response);
    }
}
