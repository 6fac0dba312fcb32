/*
 * Handles a failed brand request sent by ProductBrandListFragment. It shows the no-data text, then
 * calls showContent, so the progress panel is hidden and the content layout ends visible.
 */
package com.evrovia.allpointsrewards.view.deals2;

final class ProductBrandListErrorListener implements com.android.volley.Response.ErrorListener {

    final ProductBrandListFragment fragment;

    ProductBrandListErrorListener(ProductBrandListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(final com.android.volley.VolleyError volleyError) {
        ProductBrandListFragment.showNoData();
        ProductBrandListFragment.showContent();
    }
}
