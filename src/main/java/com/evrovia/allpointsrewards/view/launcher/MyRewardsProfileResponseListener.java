package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.model.ConsumerResponse;
import com.evrovia.circlekarizona.R;

/**
 * Handles the profile request's reply and always hides the progress indicator at the end.
 */
final class MyRewardsProfileResponseListener implements com.android.volley.z {
    final MyRewardsProfileForm3 form;

    MyRewardsProfileResponseListener(MyRewardsProfileForm3 profileForm) {
        this.form = profileForm;
    }

    @Override
    public final void a(Object obj) {
        ConsumerResponse consumerResponse = (ConsumerResponse) obj;
        // A new dialog helper is created on every reply, so both branches below have one to show.
        this.form.alertDialog = new AlertDialogHelper(this.form.context, this.form);
        if (consumerResponse != null) {
            this.form.consumerResponse = consumerResponse;
            // The server message is shown only when both code and message pass this check;
            // otherwise success is applied.
            if (d.a.a.a.b_2.b(this.form.consumerResponse.getErrorCode()) && d.a.a.a.b_2.b(this.form.consumerResponse.getErrorMessage())) {
                this.form.alertDialog.show(this.form.consumerResponse.getErrorMessage(), "OK");
            } else {
                this.form.success = this.form.consumerResponse.getSuccess();
                this.form.updateProfile(this.form.success);
            }
        } else {
            // A null reply is shown as the reward ID being unavailable.
            this.form.alertDialog.show(this.form.getString(R.string.rewardIDNotAvailableText), "OK");
        }
        this.form.hideProgress();
    }
}
