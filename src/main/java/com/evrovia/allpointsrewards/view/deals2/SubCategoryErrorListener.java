/*
 * Volley error callback for the featured sub-category request. It only calls
 * ProductSubCategoryFragment.showContent, which hides the progress layout and shows the list
 * layout.
 */
package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.VolleyError;
import com.android.volley.Response;

final class SubCategoryErrorListener implements Response.ErrorListener {
    final ProductSubCategoryFragment fragment;

    SubCategoryErrorListener(ProductSubCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        ProductSubCategoryFragment.showContent();
    }
}
