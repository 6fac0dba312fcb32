/*
 * Success callback that always posts a SubCategoryResponse to the default EventBus. When the reply
 * is null, a new SubCategoryResponse with error code "NULL" is created and posted instead, so
 * subscribers to that type still receive an event.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.SubCategoryResponse;

final class SubCategoryListener implements Response.Listener<SubCategoryResponse> {
    final PlacesApi owner;

    SubCategoryListener(PlacesApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(SubCategoryResponse response) {
        if (response == null) {
            response = new SubCategoryResponse();
            response.setErrorCode("NULL");
        }
        de.greenrobot.event.EventBus.getDefault().post(response);
    }
}
