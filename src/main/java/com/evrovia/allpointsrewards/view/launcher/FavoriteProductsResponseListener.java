package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ProductResponse;

import org.apache.commons.lang3.StringUtils;

final class FavoriteProductsResponseListener implements Response.Listener<ProductResponse> {
    private final MyFavoriteProductActivity activity;

    FavoriteProductsResponseListener(MyFavoriteProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ProductResponse response) {
        // The products path hides progress itself (handlerHelper message 2) and returns; only a
        // null or error response reaches showErrorState (progress off plus the no-data view).
        if (response != null) {
            if (StringUtils.isEmpty(response.getErrorMessage()) &&
                    StringUtils.isEmpty(response.getErrorCode())) {
                activity.favoriteProducts = response.getProductList();
                activity.showProducts(activity.favoriteProducts);
                activity.handlerHelper.sendMessage(2);
                return;
            } else {
                // Appending "" turns a null message into the text "null" instead of throwing.
                activity.noDataText.setText(response.getErrorMessage() + "");
            }
        }
        activity.showErrorState();
    }
}
