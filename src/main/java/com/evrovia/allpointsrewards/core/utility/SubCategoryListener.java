package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.SubCategoryResponse;

/**
 * The {@link #onResponse(Object)} method receives the sub category response from the server and
 * posts it, substituting an error response when it is null.
 */
public final class SubCategoryListener implements Response.Listener {

    @Override
    public void onResponse(Object response) {
        SubCategoryResponse subCategoryResponse = (SubCategoryResponse) response;
        // A null body becomes a response with error code "NULL", so receivers never get null.
        // Non-null responses pass through unchanged.
        if (subCategoryResponse == null) {
            subCategoryResponse = new SubCategoryResponse();
            subCategoryResponse.setErrorCode("NULL");
        }
        de.greenrobot.event.EventBus.getDefault().post(subCategoryResponse);
    }
}
