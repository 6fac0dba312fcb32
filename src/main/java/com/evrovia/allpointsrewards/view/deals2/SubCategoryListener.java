/*
 * Volley success callback for the featured sub-category request. It casts the raw result to
 * SubCategoryResponse, marks data as obtained, passes the response to the bound fragment and then
 * ends loading with showContent.
 */
package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.SubCategoryResponse;

final class SubCategoryListener implements Response.Listener {
    final ProductSubCategoryFragment fragment;

    SubCategoryListener(ProductSubCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object result) {
        SubCategoryResponse response = (SubCategoryResponse) result;
        ProductSubCategoryFragment.dataObtained = true;
        fragment.handleResponse(response);
        ProductSubCategoryFragment.showContent();
    }
}
