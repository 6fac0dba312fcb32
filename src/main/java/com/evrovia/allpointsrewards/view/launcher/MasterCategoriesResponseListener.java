package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.MasterCategoriesResponse;
import com.evrovia.circlekarizona.R;

final class MasterCategoriesResponseListener
  implements Response.Listener
{
  final ProductNewHomeScreen screen;
  
  MasterCategoriesResponseListener(ProductNewHomeScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onResponse(Object object)
  {
    MasterCategoriesResponse response = (MasterCategoriesResponse)object;
    if (response != null) {
      // Categories are populated only when StringUtils.isEmpty holds for both the error code and the
      // error message. Otherwise the response's own message is shown.
      if ((org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorCode())) && (org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorMessage()))) {
        this.screen.populateCategories(response);
      } else {
        this.screen.pendingRequestCode = 1;
        this.screen.showErrorDialog(response.getErrorMessage());
      }
    } else {
      this.screen.pendingRequestCode = 1;
      this.screen.showErrorDialog(ProductNewHomeScreen.activeContext.getString(R.string.dataNotAvailableText));
    }
    // forceSidebarRefresh is cleared on every path, whether or not the response was usable.
    if (this.screen.forceSidebarRefresh) {
      this.screen.forceSidebarRefresh = false;
    }
    this.screen.hideCategoryProgress();
  }
}
