/*
 * Handles a failed brand request sent by ProductSubCategoryFragment2. It leaves the no-data text
 * and the try-again button showing and hides both the progress and content panels. It works
 * through the fragment's static views, not through the stored reference.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.view.View;

final class ProductBrandErrorListener implements com.android.volley.Response.ErrorListener {

    final ProductSubCategoryFragment2 fragment;

    ProductBrandErrorListener(ProductSubCategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(final com.android.volley.VolleyError volleyError) {
        // showContent first makes the content visible; the last two lines then hide it again, so
        // they decide the final state.
        ProductSubCategoryFragment2.showContent();
        ProductSubCategoryFragment2.noDataText.setVisibility(View.VISIBLE);
        ProductSubCategoryFragment2.tryAgainButton.setVisibility(View.VISIBLE);
        ProductSubCategoryFragment2.progressLayout.setVisibility(View.GONE);
        ProductSubCategoryFragment2.contentLayout.setVisibility(View.GONE);
    }
}
