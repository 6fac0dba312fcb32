/*
 * Sends the PostalCodeSearch result from Volley to EventBus subscribers exactly as received, with
 * no null check, so subscribers get whatever Volley handed over.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.PostalCodeSearch;

public final class PostalCodeSuccessListener implements Response.Listener<PostalCodeSearch> {
    final RewardService service;

    public PostalCodeSuccessListener(final RewardService service) {
        this.service = service;
    }

    @Override
    public final void onResponse(PostalCodeSearch response) {
        EventBus.getDefault().post(response);
    }
}
