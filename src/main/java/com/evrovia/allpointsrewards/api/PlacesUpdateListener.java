/*
 * Success callback that wraps the PlacesResponse, unchanged and unchecked, in a UserHolder and
 * posts that holder to the default EventBus, so subscribers must listen for UserHolder rather than
 * PlacesResponse.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.UserHolder;
import com.evrovia.allpointsrewards.model.PlacesResponse;

final class PlacesUpdateListener implements Response.Listener<PlacesResponse> {
    final PlacesApi owner;

    PlacesUpdateListener(PlacesApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(PlacesResponse response) {
        UserHolder userHolder = new UserHolder(response);
        de.greenrobot.event.EventBus.getDefault().post(userHolder);
    }
}
