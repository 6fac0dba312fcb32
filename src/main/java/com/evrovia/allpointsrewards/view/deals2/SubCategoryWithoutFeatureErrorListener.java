/*
 * Volley error callback for the non-featured sub-category request. It calls showContent before
 * showError, because in the reverse order showContent would make the list layout visible again
 * over the error views.
 */
package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.VolleyError;
import com.android.volley.Response;

final class SubCategoryWithoutFeatureErrorListener implements Response.ErrorListener {
    final ProductSubCategoryWithoutFeatureFragment fragment;

    SubCategoryWithoutFeatureErrorListener(ProductSubCategoryWithoutFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ProductSubCategoryWithoutFeatureFragment.showContent();
        ProductSubCategoryWithoutFeatureFragment.showError();
    }
}
