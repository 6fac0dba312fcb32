/*
 * Posts each Volley response as a ProductResponse to the default EventBus; a null response is
 * replaced by a new ProductResponse with error code "NULL", so subscribers always receive an
 * object.
 */
package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ProductResponse;

import de.greenrobot.event.EventBus;

public final class ProductResponseListener implements Response.Listener {

    @Override
    public final void onResponse(final Object obj) {
        ProductResponse productResponse = (ProductResponse) obj;
        if (productResponse == null) {
            productResponse = new ProductResponse();
            productResponse.setErrorCode("NULL");
        }
        EventBus.getDefault().post(productResponse);
    }
}
