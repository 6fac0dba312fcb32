/*
 * Volley error callback for the first profile form's save request: it shows the network-problem
 * message in an OK dialog and then hides the loading indicator.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.circlekarizona.R;

final class ProfileForm1ErrorListener
  implements Response.ErrorListener
{
  final MyRewardsProfileForm1 form;
  
  ProfileForm1ErrorListener(MyRewardsProfileForm1 paramMyRewardsProfileForm1)
  {
    this.form = paramMyRewardsProfileForm1;
  }
  
  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    // A new dialog helper is created for each failure, with the form as its listener.
    this.form.alertDialog = new AlertDialogHelper(this.form, this.form.context);
    this.form.alertDialog.showOkDialog(this.form.getString(R.string.problemConnectingNetworkText), "OK");
    // Loading is hidden after the dialog is created, in the same order as the form's success
    // callback, which also ends with hideLoading.
    this.form.hideLoading();
  }
}
