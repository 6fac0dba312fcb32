/*
 * Decides what the reward details screen does after a claimability check. A response with empty
 * error code and message, and with the device inside the store radius, leads to one of two
 * outcomes. A push-to-print or discountable deal that is already printed finishes with the print
 * message; any other deal asks for claim confirmation. Every other non-null case shows the
 * response's error message, and a null response shows the data-not-available text.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.DealClaimabilityResponse;
import com.evrovia.circlekarizona.R;

import org.apache.commons.lang3.StringUtils;

final class DealClaimabilityListener implements Response.Listener<DealClaimabilityResponse> {
    private final MyRewardsDetailsScreen screen;

    DealClaimabilityListener(MyRewardsDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(DealClaimabilityResponse response) {
        if (response != null) {
            screen.hideLoading();
            if (StringUtils.isEmpty(response.getErrorCode()) &&
                    StringUtils.isEmpty(response.getErrorMessage())) {

                if (response.isDeviceWithinStoreRadius()) {
                    // Example: pushToPrint "true", isDiscountable "false" and dealPrinted true
                    // lead to showDialogAndFinish, while dealPrinted false leads to
                    // showClaimConfirmation. Boolean.parseBoolean gives false for null or for any
                    // text other than "true", ignoring case.
                    if ((Boolean.parseBoolean(screen.rewardDetails.getPushToPrint())
                            || Boolean.parseBoolean(screen.rewardDetails.getIsDiscountable()))
                            && screen.rewardDetails.isDealPrinted()) {
                        screen.showDialogAndFinish(screen.rewardDetails.getPrintMessage());
                    } else {
                        screen.showClaimConfirmation();
                    }
                } else {
                    screen.showMessageDialog(response.getErrorMessage());
                }
            } else {
                screen.showMessageDialog(response.getErrorMessage());
            }
        } else {
            screen.hideLoading();
            // dialogState is set only here and on a network failure, not for error responses.
            screen.dialogState = 1;
            screen.showMessageDialog(screen.activityContext.getString(R.string.dataNotAvailableText));
        }
    }
}
