/*
 * Volley failure callback for a product request that, on any error, hides the loading state and
 * shows the no-data state through static calls on ProductListFragment.
 */
package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.VolleyError;
import com.android.volley.Response;

final class ProductErrorListener2 implements Response.ErrorListener {
  final ProductListFragment fragment;

  ProductErrorListener2(ProductListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onErrorResponse(VolleyError volleyError) {
    ProductListFragment.hideLoadingState();
    ProductListFragment.showNoDataState();
  }
}
