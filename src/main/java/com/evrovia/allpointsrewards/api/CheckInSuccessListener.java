/*
 * Posts a check-in response to EventBus subscribers, first tagging it with
 * ResponseTypes.CHECK_IN_PLACE so handlers can tell which call produced it.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.ResponseTypes;
import com.evrovia.allpointsrewards.model.CheckInPlaceResponse;

public final class CheckInSuccessListener implements Response.Listener<CheckInPlaceResponse> {
    final SplashService splashService;

    public CheckInSuccessListener(final SplashService service) {
        this.splashService = service;
    }

    @Override
    public final void onResponse(CheckInPlaceResponse checkInPlaceResponse) {
        // The tag can only be set on a real object, so a null response skips tagging and is posted
        // as is.
        if (checkInPlaceResponse != null) {
            checkInPlaceResponse.setResponse(ResponseTypes.CHECK_IN_PLACE);
        }
        EventBus.getDefault().post(checkInPlaceResponse);
    }
}
