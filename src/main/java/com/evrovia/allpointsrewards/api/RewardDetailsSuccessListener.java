/*
 * Success side of RewardService.fetchRewardDetails, posting the parsed RewardDetails to EventBus.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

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
        // A null body is swapped for an empty RewardDetails with error code "NULL", so subscribers
        // always receive a RewardDetails event and test its code rather than null.
        if (rewardDetailsResponse == null) {
            rewardDetailsResponse = new RewardDetails();
            rewardDetailsResponse.setErrorCode("NULL");
        }
        EventBus.getDefault().post(rewardDetailsResponse);
    }
}
