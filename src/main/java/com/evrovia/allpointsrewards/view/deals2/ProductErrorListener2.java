package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.ae;
import com.android.volley.y;

/**
 * Any error shows the no-data state with the retry button. The error itself is never read.
 */
final class ProductErrorListener2 implements y {
  final ProductSubcategoryFragment fragment;

  ProductErrorListener2(ProductSubcategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onErrorResponse(ae volleyError) {
    ProductSubcategoryFragment.hideLoadingState();
    ProductSubcategoryFragment.showNoDataState();
  }
}
