/*
 * Volley success callback that gives MyRewardsJoinScreen the restricted-category response to
 * display, or the no-data alert when the body is null. The progress dialog is closed last, after
 * either outcome.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.RestrictedCategoryResponse;
import com.evrovia.circlekarizona.R;

final class RestrictedCategoryListener
  implements Response.Listener
{
  /**
   * Screen that both displays the result and owns the progress dialog; its alert text comes from
   * the static activeContext.
   */
  final MyRewardsJoinScreen screen;
  
  RestrictedCategoryListener(MyRewardsJoinScreen paramMyRewardsJoinScreen)
  {
    this.screen = paramMyRewardsJoinScreen;
  }
  
  @Override
  public final void onResponse(Object paramObject)
  {
    // The response is cast without a type check; a null body shows the no-data alert instead of
    // the categories.
    if (paramObject != null) {
      this.screen.showRestrictedCategories((RestrictedCategoryResponse)paramObject);
    } else {
      this.screen.showAlertMessage(MyRewardsJoinScreen.activeContext.getString(R.string.dataNotAvailableText));
    }
    // This runs on both branches, so the progress dialog closes whether or not categories were
    // shown.
    this.screen.dismissProgressDialog();
  }
}
