package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.z;
import com.evrovia.allpointsrewards.core.endpoints.VersionHolder;
import com.evrovia.allpointsrewards.model.ProductResponse;

import a.a.a.c_2;

/**
 * There is no null check here, so a null response is wrapped as null inside the VersionHolder.
 */
public final class ProductResponseEventListener implements z {

    @Override
    public final void a(final Object response) {
        final ProductResponse productResponse = (ProductResponse) response;
        final VersionHolder holder = new VersionHolder(productResponse);
        c_2.a().d(holder);
    }
}
