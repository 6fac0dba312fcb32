/*
 * Passes the parsed CountryList from Volley directly to EventBus subscribers without inspecting or
 * changing it, so subscribers receive exactly the object Volley delivered.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.CountryList;

public final class CountryListSuccessListener implements Response.Listener<CountryList> {
    final RewardService service;

    public CountryListSuccessListener(final RewardService service) {
        this.service = service;
    }

    @Override
    public final void onResponse(CountryList response) {
        EventBus.getDefault().post(response);
    }
}
