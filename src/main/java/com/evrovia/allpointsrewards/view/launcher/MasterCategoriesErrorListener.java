package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

/**
 * Leaves the same state as a failed response: pendingRequestCode 1 and forceSidebarRefresh cleared. The
 * sidebar is hidden before the dialog.
 */
final class MasterCategoriesErrorListener
  implements Response.ErrorListener
{
  final ProductNewHomeScreen screen;
  
  MasterCategoriesErrorListener(ProductNewHomeScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onErrorResponse(VolleyError error)
  {
    this.screen.hideCategoryProgress();
    this.screen.pendingRequestCode = 1;
    this.screen.showErrorDialog(ProductNewHomeScreen.activeContext.getString(R.string.problemConnectingNetworkText));
    if (this.screen.forceSidebarRefresh) {
      this.screen.forceSidebarRefresh = false;
    }
  }
}
