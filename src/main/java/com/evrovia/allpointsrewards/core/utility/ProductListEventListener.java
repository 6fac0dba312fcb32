package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.z;
import com.evrovia.allpointsrewards.core.endpoints.ItemHolder;
import com.evrovia.allpointsrewards.model.ProductResponse;

import a.a.a.c_2;

/**
 * A null response is wrapped as null inside the ItemHolder.
 */
final class ProductListEventListener implements z {

    @Override
    public final void a(final Object response) {
        final ProductResponse productResponse = (ProductResponse) response;
        final ItemHolder holder = new ItemHolder(productResponse);
        c_2.a().d(holder);
    }
}
