/*
 * Receives the store-radius answer for PlacesDetailScreen. When the device is inside the radius
 * and no error is set, it chains straight into the check-in POST. The reply to that POST goes to
 * CheckInResponseListener2 and CheckInErrorListener2, both bound to the same screen. An error or
 * an out-of-radius answer ends in an error alert, and a null answer is reported as missing data.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Request;
import com.android.volley.Response;
import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.core.endpoints.PlacesEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.model.CheckInPlaceResponse;
import com.evrovia.allpointsrewards.model.DealClaimabilityResponse;
import com.evrovia.allpointsrewards.model.PlacesRequest;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

/**
 * Listener for handling DealClaimable response
 */
final class ClaimabilityResponseListener implements Response.Listener {
    final PlacesDetailScreen detailScreen;

    /**
     * Constructor
     *
     * @param detailScreen
     */
    ClaimabilityResponseListener(PlacesDetailScreen detailScreen) {
        this.detailScreen = detailScreen;
    }

    @Override
    public final void onResponse(Object response) {
        DealClaimabilityResponse checkInDealResponse = (DealClaimabilityResponse) response;
        if (checkInDealResponse != null) {

            // Both indicators are hidden before either outcome, including the case where a
            // check-in request is sent next.
            detailScreen.hideLoading();
            detailScreen.hideLoadingIndicator();

            // Check-in is sent only when there is no error code, no error message, and the device
            // is within the store radius. If only the radius check fails, the alert shows the
            // empty error message.
            if (StringUtils.isEmpty(checkInDealResponse.getErrorCode()) && StringUtils.isEmpty(checkInDealResponse.getErrorMessage()) &&
                    checkInDealResponse.isDeviceWithinStoreRadius()
                    ) {
                // Device is within the store radius: send the check-in request
                PlacesDetailScreen screen = detailScreen;
                // placeDetails must already be set on the screen, because its place id is the only
                // place field sent.
                String placeId = detailScreen.placeDetails.getPlaceID();
                String url = PlacesEndpoints.CHECK_IN_PLACE;
                new PlacesApi();
                // The base request from PlacesApi gets only the place id added before it is turned
                // into JSON.
                PlacesRequest request = PlacesApi.buildBaseRequest();
                request.setPlaceId(placeId);
                String body = AllPointsUtils.toJson(request);
                Class responseClass = CheckInPlaceResponse.class;
                CheckInResponseListener2 listener = new CheckInResponseListener2(screen);
                CheckInErrorListener2 errorListener = new CheckInErrorListener2(screen);
                // The body is the JSON of a places request carrying only this place id.
                GsonRequest checkInRequest = new GsonRequest<>(Request.Method.POST,
                        url, body, responseClass, listener, errorListener);
                // The reply goes to the check-in listeners bound to this same screen, which end by
                // hiding the loading indicator.
                AllPointRewardsApplication.getInstance().addToRequestQueue(checkInRequest);
            } else {
                detailScreen.showErrorDialog(checkInDealResponse.getErrorMessage());
            }

        } else {
            // With no response only the progress is hidden here. pendingRequestCode is set to 1 before
            // the alert so the alert opens with that action in place.
            detailScreen.hideLoading();
            detailScreen.pendingRequestCode = 1;
            detailScreen.showErrorDialog(detailScreen.activityContext.getString(
                    R.string.dataNotAvailableText));
        }
    }

}
