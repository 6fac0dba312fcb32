/*
 * Success callback for the first profile form's save request. A non-null ConsumerResponse is
 * stored on the form. If it carries an error, that error is shown in an OK dialog. Otherwise the
 * user is marked logged in, the first name is saved to preferences, and the success value goes to
 * handleUpdateResult. A null reply shows the data-not-available dialog.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.model.ConsumerResponse;
import com.evrovia.circlekarizona.R;

final class ProfileForm1ConsumerListener
  implements Response.Listener
{
  final MyRewardsProfileForm1 form;
  
  ProfileForm1ConsumerListener(MyRewardsProfileForm1 paramMyRewardsProfileForm1)
  {
    this.form = paramMyRewardsProfileForm1;
  }
  
  @Override
  public final void onResponse(Object paramObject)
  {
    if (paramObject != null)
    {
      this.form.consumerResponse = ((ConsumerResponse)paramObject);
      // When StringUtils.isNotEmpty holds for both the error code and the error message, the server's
      // message is shown and the login state is left unchanged.
      if ((org.apache.commons.lang3.StringUtils.isNotEmpty(((ConsumerResponse)paramObject).getErrorCode())) && (org.apache.commons.lang3.StringUtils.isNotEmpty(((ConsumerResponse)paramObject).getErrorMessage())))
      {
        this.form.alertDialog = new AlertDialogHelper(this.form, this.form.context);
        this.form.alertDialog.showOkDialog(((ConsumerResponse)paramObject).getErrorMessage(), "OK");
      }
      else
      {
        // This is set before the name is saved, so if saveValue or handleUpdateResult later
        // throws, AppState.loggedIn is still true.
        AppState.loggedIn = true;
        AppPreferences.saveValue(this.form.context, this.form.firstNameValue, "login_user_name");
        String success = ((ConsumerResponse)paramObject).getSuccess();
        this.form.handleUpdateResult(success);
      }
    }
    else
    {
      this.form.alertDialog = new AlertDialogHelper(this.form, this.form.context);
      this.form.alertDialog.showOkDialog(this.form.getString(R.string.dataNotAvailableText), "OK");
    }
    // This is reached on all three branches, so loading is always hidden once a reply arrives.
    this.form.hideLoading();
  }
}
