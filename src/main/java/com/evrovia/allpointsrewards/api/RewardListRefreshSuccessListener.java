/*
 * Success side of RewardService.fetchRewards: routes the body through publishRewardList, so
 * subscribers get the same RewardListResponse event as from fetchRewardList.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.RewardListResponse;

final class RewardListRefreshSuccessListener implements Response.Listener<RewardListResponse> {
    final RewardService service;

    RewardListRefreshSuccessListener(final RewardService service) {
        this.service = service;
    }

    @Override
    public final void onResponse(RewardListResponse response) {
        RewardService.publishRewardList(response);
    }
}
