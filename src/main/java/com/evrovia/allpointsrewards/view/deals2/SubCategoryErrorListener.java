package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.ae;
import com.android.volley.y;

/**
 * Error callback for the subcategory request of ProductSubCategoryFragment.
 */
final class SubCategoryErrorListener implements y {
    final ProductSubCategoryFragment fragment;

    SubCategoryErrorListener(ProductSubCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(final ae error) {
        // Hides the progress and shows the list layout only. No error text or retry button is
        // shown.
        ProductSubCategoryFragment.showContent();
    }
}
