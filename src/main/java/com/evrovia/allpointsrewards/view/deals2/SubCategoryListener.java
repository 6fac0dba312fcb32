package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.z;
import com.evrovia.allpointsrewards.model.SubCategoryResponse;

/**
 * Success callback for the subcategory request of ProductSubCategoryFragment.
 */
final class SubCategoryListener implements z {
    final ProductSubCategoryFragment fragment;

    SubCategoryListener(ProductSubCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object result) {
        // The cast throws if the result is of any other type.
        SubCategoryResponse response = (SubCategoryResponse) result;
        // Marks data as obtained before handling, matching onEvent.
        ProductSubCategoryFragment.dataObtained = true;
        fragment.handleResponse(response);
        ProductSubCategoryFragment.showContent();
    }
}
