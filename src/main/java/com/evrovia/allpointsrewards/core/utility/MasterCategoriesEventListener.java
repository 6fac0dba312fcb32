package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.z;
import com.evrovia.allpointsrewards.core.endpoints.QueryHolder;
import com.evrovia.allpointsrewards.model.MasterCategoriesResponse;

import a.a.a.c_2;

/**
 * A null response is wrapped as null inside the QueryHolder, because casting null succeeds.
 */
final class MasterCategoriesEventListener implements z {

    @Override
    public final void a(final Object response) {
        final MasterCategoriesResponse categoriesResponse = (MasterCategoriesResponse) response;
        final QueryHolder top = new QueryHolder(categoriesResponse);
        c_2.a().d(top);
    }
}
