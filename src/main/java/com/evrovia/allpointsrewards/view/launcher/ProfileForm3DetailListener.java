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
    paramObject = (ConsumerDetailResponse)paramObject;
    if (paramObject != null)
    {
      // The reply is stored in a static field, so it is shared across form instances and kept even
      // when it carries an error.
      MyRewardsProfileForm3.consumerDetailResponse = (ConsumerDetailResponse)paramObject;
      // The details are shown only when d.a.a.a.b_2.a holds for both the error code and the error
      // message.
      if ((d.a.a.a.b_2.a(((ConsumerDetailResponse)paramObject).getErrorCode())) && (d.a.a.a.b_2.a(MyRewardsProfileForm3.consumerDetailResponse.getErrorMessage())))
      {
        this.form.detailsLoaded = true;
        this.form.showConsumerDetails(MyRewardsProfileForm3.consumerDetailResponse);
      }
      else
      {
        // errorState 1 marks both the server-error and null paths.
        this.form.errorState = 1;
        this.form.showErrorMessage(MyRewardsProfileForm3.consumerDetailResponse.getErrorMessage());
      }
    }
    else
    {
      this.form.errorState = 1;
      this.form.showErrorMessage(this.form.activeContext.getString(R.string.dataNotAvailableText));
    }
    // This runs on every branch.
    this.form.dismissProgressDialog();
  }
}
