package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ProductResponse;

/**
 * Response listener for Product fetch request
 */
final class ProductResponseListener implements Response.Listener {
    /**
     * The Product presenter.
     */
    final ProductPresenter presenter;

    /**
     * Instantiates a new Product response listener.
     *
     * @param product_presenter the presenter
     */
    ProductResponseListener(ProductPresenter product_presenter) {
        presenter = product_presenter;
    }

    @Override
    public final void onResponse(Object response) {
        // The cast assumes the request delivers a ProductResponse; any other response type throws
        // ClassCastException before the presenter is called.
        ProductResponse data = (ProductResponse) response;
        presenter.onProductResponse(data);
    }
}
