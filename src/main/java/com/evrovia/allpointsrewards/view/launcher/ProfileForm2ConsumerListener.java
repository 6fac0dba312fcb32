package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ConsumerResponse;
import com.evrovia.circlekarizona.R;

final class ProfileForm2ConsumerListener
  implements Response.Listener
{
  final MyRewardsProfileForm2 form;
  
  ProfileForm2ConsumerListener(MyRewardsProfileForm2 paramMyRewardsProfileForm2)
  {
    this.form = paramMyRewardsProfileForm2;
  }
  
  @Override
  public final void onResponse(Object paramObject)
  {
    if (paramObject != null)
    {
      this.form.consumerResponse = ((ConsumerResponse)paramObject);
      // When StringUtils.isNotEmpty holds for both the error code and the error message, the server message
      // is shown in an OK alert rather than the success text.
      if ((org.apache.commons.lang3.StringUtils.isNotEmpty(this.form.consumerResponse.getErrorCode())) && (org.apache.commons.lang3.StringUtils.isNotEmpty(this.form.consumerResponse.getErrorMessage())))
      {
        // dialogShown is set before each error alert on this form. The success path leaves it
        // unchanged.
        this.form.dialogShown = true;
        this.form.showDialog(this.form.consumerResponse.getErrorMessage(), "OK");
      }
      else
      {
        String success = this.form.consumerResponse.getSuccess();
        this.form.onProfileUpdated(success);
      }
    }
    else
    {
      this.form.dialogShown = true;
      this.form.showDialog(this.form.getString(R.string.dataNotAvailableText), "OK");
    }
    // This runs on every branch.
    this.form.hideProgress();
  }
}
