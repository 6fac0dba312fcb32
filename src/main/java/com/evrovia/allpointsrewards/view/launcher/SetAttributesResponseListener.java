/*
 * Reports the result of a set-attributes request on the place list screen, using its error dialog
 * in every case. A reply with no error code and no error message shows the server's message and
 * sets pending action 1. An error reply shows its error message, and a null reply shows the
 * data-not-available text. The screen is then marked as having unsaved changes, whichever branch
 * ran.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.SetAttributesResponse;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

/**
 * Listener for handling set attributes response
 */
final class SetAttributesResponseListener implements Response.Listener {
    final PMPlaceListScreen placeListScreen;

    /**
     * Constructor
     *
     * @param placeListScreen
     */
    SetAttributesResponseListener(PMPlaceListScreen placeListScreen) {
        this.placeListScreen = placeListScreen;
    }

    @Override
    public final void onResponse(Object response) {
        SetAttributesResponse setAttributeRes = (SetAttributesResponse) response;

        if (setAttributeRes != null) {
            if (StringUtils.isEmpty(setAttributeRes.getErrorCode())
                    && StringUtils.isEmpty(setAttributeRes.getErrorMessage())) {
                placeListScreen.pendingAction = 1;
                placeListScreen.showErrorDialog(setAttributeRes.getMessage());
                placeListScreen.hideProgress();
            } else {
                placeListScreen.hideProgress();
                placeListScreen.showErrorDialog(setAttributeRes.getErrorMessage());
            }
        } else {
            placeListScreen.hideProgress();
            placeListScreen.showErrorDialog(placeListScreen.activityContext.getString(R.string.dataNotAvailableText));
        }
        placeListScreen.hasUnsavedChanges = true;

    }

}
