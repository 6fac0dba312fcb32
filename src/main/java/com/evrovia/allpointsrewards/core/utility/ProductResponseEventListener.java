/*
 * Casts each Volley response to ProductResponse, wraps it in a new VersionHolder and posts that
 * holder to the default EventBus; there is no null check, so a null response is wrapped as is.
 */
package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.VersionHolder;
import com.evrovia.allpointsrewards.model.ProductResponse;

import de.greenrobot.event.EventBus;

public final class ProductResponseEventListener implements Response.Listener {

    @Override
    public final void onResponse(final Object response) {
        final ProductResponse productResponse = (ProductResponse) response;
        final VersionHolder holder = new VersionHolder(productResponse);
        EventBus.getDefault().post(holder);
    }
}
