package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The Product error listener
 */
final class ProductErrorListener implements Response.ErrorListener {
    final ProductPresenter presenter;

    /**
     * Instantiates a new Product error listener.
     *
     * @param product_presenter the presenter
     */
    ProductErrorListener(ProductPresenter product_presenter) {
        presenter = product_presenter;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // The VolleyError is not inspected, so every failure gets the same treatment: loading
        // hidden and the generic error message shown.
        ProductPresenter.hideLoading();
        ProductPresenter.showErrorMessage();
    }
}
