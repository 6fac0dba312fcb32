/*
 * Success callback that, for a non-null PlacesResponse, sets its type to ResponseTypes.STATUS,
 * wraps it in an ActivityHolder and posts the holder to the default EventBus. Subscribers must
 * listen for ActivityHolder rather than PlacesResponse to receive it, and a null reply posts
 * nothing.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.ActivityHolder;
import com.evrovia.allpointsrewards.core.endpoints.ResponseTypes;
import com.evrovia.allpointsrewards.model.PlacesResponse;

public final class PlacesNotifyListener implements Response.Listener<PlacesResponse> {
    final PlacesApi owner;

    public PlacesNotifyListener(PlacesApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(PlacesResponse response) {
        if (response != null) {
            response.setResponse(ResponseTypes.STATUS);
            ActivityHolder activityHolder = new ActivityHolder(response);
            de.greenrobot.event.EventBus.getDefault().post(activityHolder);
        }
    }
}
