package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.z;
import com.evrovia.allpointsrewards.model.ProductResponse;

import a.a.a.c_2;

/**
 * Never passes null on: a missing response is replaced by one whose error code is "NULL".
 */
public final class ProductResponseListener implements z {

    @Override
    public final void a(final Object obj) {
        ProductResponse productResponse = (ProductResponse) obj;
        if (productResponse == null) {
            productResponse = new ProductResponse();
            productResponse.setErrorCode("NULL");
        }
        c_2.a().d(productResponse);
    }
}
