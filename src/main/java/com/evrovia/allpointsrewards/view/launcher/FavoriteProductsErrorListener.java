package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class FavoriteProductsErrorListener implements Response.ErrorListener {
    private final MyFavoriteProductActivity activity;

    FavoriteProductsErrorListener(MyFavoriteProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed request closes the progress and shows the no-data view. No error text is set.
        activity.showErrorState();
    }
}
