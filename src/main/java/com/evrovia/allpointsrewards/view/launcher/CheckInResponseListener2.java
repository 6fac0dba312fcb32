/*
 * Applies a check-in reply to the place detail screen. It shows either the server's error message
 * or the check-in message, and raises reward notifications when points were earned. It then sets
 * the check-in button's enabled state and style from the seconds left until the next check-in. A
 * positive wait is stored in the screen's static checkinWaitSeconds before the countdown is
 * started. The loading indicator is hidden at the end, whatever the reply held.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.util.Log;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.ResponseTypes;
import com.evrovia.allpointsrewards.model.CheckInPlaceResponse;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

/**
 * Listener for handling CheckIn API response
 */
final class CheckInResponseListener2 implements Response.Listener {
    final PlacesDetailScreen detailScreen;

    /**
     * Constructor
     *
     * @param detailScreen
     */
    CheckInResponseListener2(PlacesDetailScreen detailScreen) {
        this.detailScreen = detailScreen;
    }

    @Override
    public final void onResponse(Object response) {
        CheckInPlaceResponse checkInResponse = (CheckInPlaceResponse) response;
        Log.d(PlacesDetailScreen.TAG,
                "Received CheckInPlaceResponse event");

        // A null reply, or one typed FAILED, skips all updates but still reaches the
        // hideLoadingIndicator call at the end.
        if (checkInResponse != null
                && checkInResponse.getResponseType() != ResponseTypes.FAILED) {

            // An error is shown only when the error code is "True" in any letter case and an error
            // message exists; any other reply is treated as a check-in result.
            if (StringUtils.isNotEmpty(checkInResponse.getErrorCode())
                    && checkInResponse.getErrorCode()
                    .equalsIgnoreCase("True")
                    && StringUtils.isNotEmpty(checkInResponse.getErrorMessage()
            )
                    ) {
                detailScreen.showMessageDialog(checkInResponse.getErrorMessage());
            } else {
                if (checkInResponse.getCheckInMessage() != null) {
                    // pendingRequestCode 20 is set before showMessageDialog, so the message dialog opens with
                    // that action already in place whenever points were earned.
                    if (checkInResponse.getRewardPoints() > 0)
                        detailScreen.pendingRequestCode = 20;

                    detailScreen.showMessageDialog(
                            checkInResponse.getCheckInMessage());

                    if (checkInResponse.getRewardPoints() > 0) {
                        checkInResponse.getRewardPoints();

                        // The rewards and info id go to the screen's notification method only when
                        // the reply carries more than zero points.
                        detailScreen.showRewardNotifications(
                                checkInResponse.getRewards(),
                                checkInResponse.getInfoId());
                    }
                }

                // Zero seconds enables the button. A positive value, for example 120, is stored,
                // the button is disabled and the countdown is started. A negative value leaves the
                // button disabled with no countdown.
                if (checkInResponse.getSecondsToNextCheckIn() == 0) {
                    detailScreen.checkinButton.setEnabled(true);
                    detailScreen.checkinButton
                            .setTextAppearance(detailScreen,
                                    R.style.placedetail_check_in);
                } else if (checkInResponse.getSecondsToNextCheckIn() > 0) {
                    PlacesDetailScreen.checkinWaitSeconds = checkInResponse.getSecondsToNextCheckIn();
                    detailScreen.checkinButton.setEnabled(false);
                    detailScreen.checkinButton.setTextAppearance(detailScreen,
                            R.style.placedetail_check_in_disable_style);
                    detailScreen.checkinButton
                            .setBackgroundColor(detailScreen.getResources()
                                    .getColor(R.color.checkin_btn_disable_bg));
                    detailScreen.startCheckInCountdown();
                } else {
                    detailScreen.checkinButton.setEnabled(false);
                    detailScreen.checkinButton.setTextAppearance(detailScreen,
                            R.style.placedetail_check_in_disable_style);
                    detailScreen.checkinButton
                            .setBackgroundColor(detailScreen.getResources()
                                    .getColor(R.color.checkin_btn_disable_bg));
                }

            }
        }
        this.detailScreen.hideLoadingIndicator();
    }

}
