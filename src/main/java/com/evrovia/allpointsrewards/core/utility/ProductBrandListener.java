package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ProductBrandResponse;

/**
 * The {@link #onResponse(Object)} method receives the product brand response from the server and
 * posts it, substituting an error response when it is null.
 */
final class ProductBrandListener implements Response.Listener {

    @Override
    public void onResponse(Object response) {
        ProductBrandResponse listResponse = (ProductBrandResponse) response;
        // A null body becomes a response with error code "NULL", so receivers never get null.
        // Non-null responses pass through unchanged.
        if (listResponse == null) {
            listResponse = new ProductBrandResponse();
            listResponse.setErrorCode("NULL");
        }
        de.greenrobot.event.EventBus.getDefault().post(listResponse);
    }
}
