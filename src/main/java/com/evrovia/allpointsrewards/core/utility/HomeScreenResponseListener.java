/*
 * Posts each Volley home-screen response to the default EventBus; a null response is replaced by a
 * new HomeScreenResponse with error code "NULL", so subscribers get an object they can test
 * instead of null.
 */
package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.HomeScreenResponse;

import de.greenrobot.event.EventBus;

public final class HomeScreenResponseListener implements Response.Listener {

    @Override
    public final void onResponse(final Object obj) {
        HomeScreenResponse homeScreenResponse = (HomeScreenResponse) obj;
        if (homeScreenResponse == null) {
            homeScreenResponse = new HomeScreenResponse();
            homeScreenResponse.setErrorCode("NULL");
        }
        EventBus.getDefault().post(homeScreenResponse);
    }
}
