package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.z;
import com.evrovia.allpointsrewards.model.ProductResponse;

/**
 * Forwards each response to handleProductResponse.
 */
final class ProductResponseListener2 implements z {
  final ProductSubcategoryFragment fragment;

  ProductResponseListener2(ProductSubcategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void a(Object response) {
    // Anything other than a ProductResponse throws ClassCastException here.
    ProductResponse productResponse = (ProductResponse)response;
    fragment.handleProductResponse(productResponse);
  }
}
