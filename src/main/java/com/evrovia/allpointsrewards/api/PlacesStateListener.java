/*
 * Success callback that wraps the PlacesResponse, unchanged and without a null check, in a
 * SettingsHolder and posts that holder to the default EventBus, so subscribers receive it through
 * the SettingsHolder type rather than PlacesResponse.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.SettingsHolder;
import com.evrovia.allpointsrewards.model.PlacesResponse;

final class PlacesStateListener implements Response.Listener<PlacesResponse> {
    final PlacesApi owner;

    PlacesStateListener(PlacesApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(PlacesResponse response) {
        SettingsHolder settingsHolder = new SettingsHolder(response);

        de.greenrobot.event.EventBus.getDefault().post(settingsHolder);
    }
}
