package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.ContextHolder;
import com.evrovia.allpointsrewards.model.ProductBrandResponse;

/**
 * The {@link #onResponse(Object)} method receives the product brand response from the server and
 * posts it wrapped in a {@link ContextHolder}.
 */
public final class ProductBrandEventListener implements Response.Listener {

    @Override
    public void onResponse(Object response) {
        // Unlike ProductBrandListener, a null response is wrapped unchanged rather than replaced.
        // The cast fails for any other response type.
        ProductBrandResponse listResponse = (ProductBrandResponse) response;
        ContextHolder contextHolder = new ContextHolder(listResponse);
        de.greenrobot.event.EventBus.getDefault().post(contextHolder);
    }
}
