/*
 * Success callback for the third profile form's consumer-detail request. A non-null reply is kept
 * in the static MyRewardsProfileForm3.consumerDetail. With no error code and no error message, it
 * marks dataObtained and passes the reply to populateLoyaltyIds. Otherwise nextAction becomes 1
 * and an error is shown. The progress indicator is hidden on every path.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ConsumerDetailResponse;
import com.evrovia.circlekarizona.R;

final class ProfileForm3DetailListener
  implements Response.Listener
{
  final MyRewardsProfileForm3 form;
  
  ProfileForm3DetailListener(MyRewardsProfileForm3 paramMyRewardsProfileForm3)
  {
    this.form = paramMyRewardsProfileForm3;
  }
  
  @Override
  public final void onResponse(Object paramObject)
  {
    if (paramObject != null)
    {
      // The field is static, so this reply is shared by every MyRewardsProfileForm3 instance and
      // stays after this form is gone.
      MyRewardsProfileForm3.consumerDetail = (ConsumerDetailResponse)paramObject;
      // The details are shown only when StringUtils.isEmpty holds for both the error code and the error
      // message.
      if ((org.apache.commons.lang3.StringUtils.isEmpty(((ConsumerDetailResponse)paramObject).getErrorCode())) && (org.apache.commons.lang3.StringUtils.isEmpty(MyRewardsProfileForm3.consumerDetail.getErrorMessage())))
      {
        this.form.dataObtained = true;
        this.form.populateLoyaltyIds(MyRewardsProfileForm3.consumerDetail);
      }
      else
      {
        // nextAction 1 marks both the server-error and null paths.
        this.form.nextAction = 1;
        this.form.showError(MyRewardsProfileForm3.consumerDetail.getErrorMessage());
      }
    }
    else
    {
      this.form.nextAction = 1;
      this.form.showError(this.form.context.getString(R.string.dataNotAvailableText));
    }
    this.form.hideProgress();
  }
}
