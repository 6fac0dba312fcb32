/*
 * Posts the MyRewardResponse parsed by Volley to EventBus subscribers without any check or change,
 * so subscribers receive exactly the object Volley delivered.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.MyRewardResponse;

public final class MyRewardSuccessListener implements Response.Listener<MyRewardResponse> {
    final RewardService service;

    public MyRewardSuccessListener(final RewardService service) {
        this.service = service;
    }

    @Override
    public final void onResponse(MyRewardResponse response) {
        EventBus.getDefault().post(response);
    }
}
