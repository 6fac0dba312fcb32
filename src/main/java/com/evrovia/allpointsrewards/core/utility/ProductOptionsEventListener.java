package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.z;
import com.evrovia.allpointsrewards.core.endpoints.ScreenHolder;
import com.evrovia.allpointsrewards.model.ProductResponse;

import a.a.a.c_2;

/**
 * A null response is wrapped as null inside the ScreenHolder.
 */
public final class ProductOptionsEventListener implements z {

    @Override
    public final void a(final Object response) {
        final ProductResponse productResponse = (ProductResponse) response;
        final ScreenHolder screenHolder = new ScreenHolder(productResponse);
        c_2.a().d(screenHolder);
    }
}
