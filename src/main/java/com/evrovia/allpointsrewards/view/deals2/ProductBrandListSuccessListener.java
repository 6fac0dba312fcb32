/*
 * Handles a successful brand request from ProductBrandListFragment. It casts the raw response to
 * ProductBrandResponse, hands it to the fragment's handleResponse, then calls showContent to hide
 * the progress panel.
 */
package com.evrovia.allpointsrewards.view.deals2;

import com.evrovia.allpointsrewards.model.ProductBrandResponse;

final class ProductBrandListSuccessListener implements com.android.volley.Response.Listener {

    final ProductBrandListFragment fragment;

    ProductBrandListSuccessListener(ProductBrandListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(final Object object) {
        ProductBrandResponse productBrandResponse = (ProductBrandResponse) object;
        fragment.handleResponse(productBrandResponse);
        ProductBrandListFragment.showContent();
    }
}
