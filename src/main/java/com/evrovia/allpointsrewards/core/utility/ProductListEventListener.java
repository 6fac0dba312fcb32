/*
 * Casts each Volley response to ProductResponse, wraps it in a new ItemHolder and posts that
 * holder to the default EventBus, so subscribers pick this result out by the holder type.
 */
package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.ItemHolder;
import com.evrovia.allpointsrewards.model.ProductResponse;

import de.greenrobot.event.EventBus;

final class ProductListEventListener implements Response.Listener {

    @Override
    public final void onResponse(final Object response) {
        final ProductResponse productResponse = (ProductResponse) response;
        final ItemHolder holder = new ItemHolder(productResponse);
        EventBus.getDefault().post(holder);
    }
}
