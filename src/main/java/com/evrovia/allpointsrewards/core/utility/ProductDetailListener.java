package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.z;
import com.evrovia.allpointsrewards.model.ProductDetail;

import a.a.a.c_2;

/**
 * Never passes null on: a missing detail is replaced by one whose error code is "NULL".
 */
public final class ProductDetailListener implements z {

    @Override
    public final void a(final Object obj) {
        ProductDetail productDetail = (ProductDetail) obj;
        if (productDetail == null) {
            productDetail = new ProductDetail();
            productDetail.setErrorCode("NULL");
        }
        c_2.a().d(productDetail);
    }
}
