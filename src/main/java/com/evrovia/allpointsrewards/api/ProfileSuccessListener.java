/*
 * Posts the parsed ProfileDetailResponse to EventBus as delivered by Volley, with no null handling
 * or tagging, so subscribers receive exactly the object Volley parsed.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ProfileDetailResponse;

public final class ProfileSuccessListener implements Response.Listener<ProfileDetailResponse> {
    final RewardService service;

    public ProfileSuccessListener(final RewardService service) {
        this.service = service;
    }

    @Override
    public final void onResponse(ProfileDetailResponse response) {
        EventBus.getDefault().post(response);
    }
}
