/*
 * Success side of RewardService.fetchJoinProgramme: posts the parsed JoinProgrammResponse to
 * EventBus unchanged, with no null check, so subscribers receive exactly what Volley delivered.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.JoinProgrammResponse;

final class JoinProgrammeSuccessListener implements Response.Listener<JoinProgrammResponse> {
    final RewardService service;

    JoinProgrammeSuccessListener(final RewardService service) {
        this.service = service;
    }

    @Override
    public final void onResponse(JoinProgrammResponse response) {
        EventBus.getDefault().post(response);
    }
}
