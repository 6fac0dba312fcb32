package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.QueryHolder;
import com.evrovia.allpointsrewards.model.MasterCategoriesResponse;

import de.greenrobot.event.EventBus;

/**
 * Casts each Volley response to MasterCategoriesResponse, wraps it in a new QueryHolder and posts
 * the holder to the default EventBus; there is no null check, so a null response is wrapped as is.
 */
final class MasterCategoriesEventListener implements Response.Listener {

    @Override
    public final void onResponse(final Object response) {
        final MasterCategoriesResponse categoriesResponse = (MasterCategoriesResponse) response;
        final QueryHolder top = new QueryHolder(categoriesResponse);
        EventBus.getDefault().post(top);
    }
}
