/*
 * Casts each Volley response to ProductResponse, wraps it in a new ScreenHolder and posts that
 * holder to the default EventBus; a null response is wrapped unchanged, since nothing here checks
 * for null.
 */
package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.ScreenHolder;
import com.evrovia.allpointsrewards.model.ProductResponse;

import de.greenrobot.event.EventBus;

public final class ProductOptionsEventListener implements Response.Listener {

    @Override
    public final void onResponse(final Object response) {
        final ProductResponse productResponse = (ProductResponse) response;
        final ScreenHolder screenHolder = new ScreenHolder(productResponse);
        EventBus.getDefault().post(screenHolder);
    }
}
