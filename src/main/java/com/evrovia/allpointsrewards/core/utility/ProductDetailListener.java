/*
 * Posts each Volley product-detail response to the default EventBus, substituting a new
 * ProductDetail with error code "NULL" when the response is null, so subscribers test the code
 * instead of null.
 */
package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ProductDetail;

import de.greenrobot.event.EventBus;

public final class ProductDetailListener implements Response.Listener {

    @Override
    public final void onResponse(final Object obj) {
        ProductDetail productDetail = (ProductDetail) obj;
        if (productDetail == null) {
            productDetail = new ProductDetail();
            productDetail.setErrorCode("NULL");
        }
        EventBus.getDefault().post(productDetail);
    }
}
