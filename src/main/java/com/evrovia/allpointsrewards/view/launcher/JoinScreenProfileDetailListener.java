/*
 * Success callback for the join screen's profile-detail request: a non-null ProfileDetailResponse
 * fills the screen, and a null one shows the data-not-available alert instead.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ProfileDetailResponse;
import com.evrovia.circlekarizona.R;

final class JoinScreenProfileDetailListener
  implements Response.Listener
{
  final MyRewardsJoinScreen screen;
  
  JoinScreenProfileDetailListener(MyRewardsJoinScreen paramMyRewardsJoinScreen)
  {
    this.screen = paramMyRewardsJoinScreen;
  }
  
  @Override
  public final void onResponse(Object paramObject)
  {
    paramObject = (ProfileDetailResponse)paramObject;
    if (paramObject != null) {
      this.screen.showProfileDetails((ProfileDetailResponse)paramObject);
    } else {
      this.screen.showAlertMessage(MyRewardsJoinScreen.activeContext.getString(R.string.dataNotAvailableText));
    }
    // Runs after both branches, so the main content comes back even when no data arrived.
    this.screen.showMainContent();
  }
}
