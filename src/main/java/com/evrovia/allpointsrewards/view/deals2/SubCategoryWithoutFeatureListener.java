/*
 * Volley success callback for the non-featured sub-category request. It casts the raw result to
 * SubCategoryResponse and sets dataObtained. The bound fragment then fills the list or the error
 * views, and showContent ends loading by showing the list layout.
 */
package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.SubCategoryResponse;

final class SubCategoryWithoutFeatureListener implements Response.Listener {
    final ProductSubCategoryWithoutFeatureFragment fragment;

    SubCategoryWithoutFeatureListener(ProductSubCategoryWithoutFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object result) {
        SubCategoryResponse response = (SubCategoryResponse) result;
        ProductSubCategoryWithoutFeatureFragment.dataObtained = true;
        fragment.handleResponse(response);
        ProductSubCategoryWithoutFeatureFragment.showContent();
    }
}
