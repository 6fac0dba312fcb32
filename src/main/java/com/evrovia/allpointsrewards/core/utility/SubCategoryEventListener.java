package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.SessionHolder;
import com.evrovia.allpointsrewards.model.SubCategoryResponse;

/**
 * The {@link #onResponse(Object)} method receives the sub category response from the server and
 * posts it wrapped in a {@link SessionHolder}.
 */
final class SubCategoryEventListener implements Response.Listener {

    @Override
    public void onResponse(Object response) {
        // Unlike SubCategoryListener, a null response is wrapped unchanged rather than replaced.
        // The cast fails for other response types.
        SubCategoryResponse listResponse = (SubCategoryResponse) response;
        SessionHolder sessionHolder = new SessionHolder(listResponse);
        de.greenrobot.event.EventBus.getDefault().post(sessionHolder);
    }
}
