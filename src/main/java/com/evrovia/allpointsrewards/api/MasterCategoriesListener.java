package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.MasterCategoriesResponse;
import a.a.a.c_2;

/**
 * Posts the master-category response for DealsRequests unchanged.
 */
final class MasterCategoriesListener implements Response.Listener {
    final DealsRequests owner;

    MasterCategoriesListener(final DealsRequests owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void onResponse(final Object object) {
        MasterCategoriesResponse response;

        // The cast requires the request to have been built with MasterCategoriesResponse.class.
        // Null is posted as null.
        response = (MasterCategoriesResponse) object;

        c_2.a().d(response);
    }
}
