/*
 * Volley error callback for ProductScreen that hides progress, shows the no-data state, then calls
 * finishLoading. Unlike ProductScreenNetworkErrorListener, it leaves errorState unchanged.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ProductScreenErrorListener
  implements Response.ErrorListener
{
  final ProductScreen screen;
  
  ProductScreenErrorListener(ProductScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onErrorResponse(VolleyError error)
  {
    this.screen.hideProgress();
    this.screen.showNoData();
    ProductScreen.finishLoading(this.screen);
  }
}
