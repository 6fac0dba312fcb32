/*
 * Success callback that sets the ProductResponse's type to one less than ResponseTypes.PRODUCT,
 * then posts the response itself to the default EventBus. The response must be non-null, since the
 * setter runs unchecked.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.ResponseTypes;
import com.evrovia.allpointsrewards.model.ProductResponse;

public final class ProductListener implements Response.Listener<ProductResponse> {
    final ProductRequests owner;

    public ProductListener(ProductRequests owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(ProductResponse response) {
        response.setResponseType(ResponseTypes.PRODUCT - 1);
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

}
