/*
 * Volley success callback that casts the raw response to ProductResponse and hands it to the
 * fragment given at construction.
 */
package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ProductResponse;

final class ProductResponseListener2 implements Response.Listener {
  final ProductListFragment fragment;

  ProductResponseListener2(ProductListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onResponse(Object response) {
    // The listener is raw-typed, so this cast throws ClassCastException if the request delivers
    // any other type.
    ProductResponse productResponse = (ProductResponse)response;
    fragment.handleProductResponse(productResponse);
  }
}
