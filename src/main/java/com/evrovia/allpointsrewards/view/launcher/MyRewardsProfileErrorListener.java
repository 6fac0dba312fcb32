/*
 * Reports a failed profile-update request. Any Volley error shows the network-problem message in
 * an OK dialog and then hides the form's progress indicator.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.circlekarizona.R;

final class MyRewardsProfileErrorListener implements com.android.volley.Response.ErrorListener {
    final MyRewardsProfileForm3 form;

    MyRewardsProfileErrorListener(MyRewardsProfileForm3 profileForm) {
        this.form = profileForm;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        // A new dialog helper replaces whatever form.dialog held before.
        this.form.dialog = new AlertDialogHelper(this.form, this.form.context);
        this.form.dialog.showOkDialog(this.form.getString(R.string.problemConnectingNetworkText), "OK");
        this.form.hideProgress();
    }
}
