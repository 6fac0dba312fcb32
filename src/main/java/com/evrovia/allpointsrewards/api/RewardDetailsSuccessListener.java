package com.evrovia.allpointsrewards.api;

import a.a.a.c_2;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.RewardDetails;

final class RewardDetailsSuccessListener implements Response.Listener<RewardDetails> {
    final RewardService service;

    RewardDetailsSuccessListener(final RewardService service) {
        this.service = service;
    }

    @Override
    public final void onResponse(RewardDetails responseObject) {
        RewardDetails rewardDetailsResponse = responseObject;
        // Subscribers never receive null here: a missing body becomes an empty RewardDetails with
        // error code "NULL", matching publishRewardList.
        if (rewardDetailsResponse == null) {
            rewardDetailsResponse = new RewardDetails();
            rewardDetailsResponse.setErrorCode("NULL");
        }
        c_2.a().d(rewardDetailsResponse);
    }
}
