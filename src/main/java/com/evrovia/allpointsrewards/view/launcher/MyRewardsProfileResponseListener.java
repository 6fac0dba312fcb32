/*
 * Handles the reply to a profile update. A null reply shows a reward-ID-not-available message. A
 * reply carrying both an error code and an error message shows that message. Any other reply has
 * its success value stored on the form and passed to handleUpdateResult. Progress is hidden in
 * every case, after the chosen branch runs.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.model.ConsumerResponse;
import com.evrovia.circlekarizona.R;

final class MyRewardsProfileResponseListener implements com.android.volley.Response.Listener {
    final MyRewardsProfileForm3 form;

    MyRewardsProfileResponseListener(MyRewardsProfileForm3 profileForm) {
        this.form = profileForm;
    }

    @Override
    public final void onResponse(Object obj) {
        ConsumerResponse consumerResponse = (ConsumerResponse) obj;
        // A fresh dialog helper is stored on the form on every response, whichever branch runs.
        this.form.dialog = new AlertDialogHelper(this.form, this.form.context);
        if (consumerResponse != null) {
            this.form.consumerResponse = consumerResponse;
            // Both fields must be non-empty for the reply to count as an error. A reply with a
            // code but an empty message falls through to the success branch.
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(this.form.consumerResponse.getErrorCode()) && org.apache.commons.lang3.StringUtils.isNotEmpty(this.form.consumerResponse.getErrorMessage())) {
                this.form.dialog.showOkDialog(this.form.consumerResponse.getErrorMessage(), "OK");
            } else {
                this.form.updateSuccess = this.form.consumerResponse.getSuccess();
                this.form.handleUpdateResult(this.form.updateSuccess);
            }
        } else {
            this.form.dialog.showOkDialog(this.form.getString(R.string.rewardIDNotAvailableText), "OK");
        }
        this.form.hideProgress();
    }
}
