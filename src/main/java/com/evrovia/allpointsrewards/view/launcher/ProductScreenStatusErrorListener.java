/*
 * Volley error callback with the same steps as ProductScreenNetworkErrorListener: it hides
 * progress, sets errorState to 1, then shows the no-data state, without calling finishLoading.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ProductScreenStatusErrorListener
  implements Response.ErrorListener
{
  final ProductScreen screen;
  
  ProductScreenStatusErrorListener(ProductScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onErrorResponse(VolleyError error)
  {
    this.screen.hideProgress();
    this.screen.errorState = 1;
    this.screen.showNoData();
  }
}
