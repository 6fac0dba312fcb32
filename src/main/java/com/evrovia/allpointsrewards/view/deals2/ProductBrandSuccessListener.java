/*
 * Handles a successful brand request from ProductSubCategoryFragment2. It casts the raw response
 * to ProductBrandResponse, passes it to the fragment's handleResponse, then calls showContent so
 * the progress panel is hidden.
 */
package com.evrovia.allpointsrewards.view.deals2;

import com.evrovia.allpointsrewards.model.ProductBrandResponse;

final class ProductBrandSuccessListener implements com.android.volley.Response.Listener {

    final ProductSubCategoryFragment2 fragment;

    ProductBrandSuccessListener(ProductSubCategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(final Object object) {
        ProductBrandResponse productBrandResponse = (ProductBrandResponse) object;
        fragment.handleResponse(productBrandResponse);
        ProductSubCategoryFragment2.showContent();
    }
}
