package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ProductResponse;

import d.a.a.a.b_2;

final class FavoriteProductsResponseListener implements Response.Listener<ProductResponse> {
    private final MyFavoriteProductActivity activity;

    FavoriteProductsResponseListener(MyFavoriteProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ProductResponse response) {
        // The products path returns early, so the progress dialog is dismissed only for a null
        // response or an error response.
        if (response != null) {
            if (b_2.a(response.getErrorMessage()) &&
                    b_2.a(response.getErrorCode())) {
                activity.products = response.getProductList();
                activity.showProducts(activity.products);
                activity.stateView.setState(2);
                return;
            } else {
                // Appending "" turns a null message into the text "null" instead of throwing.
                activity.errorText.setText(response.getErrorMessage() + "");
            }
        }
        activity.dismissProgressDialog();
    }
}
