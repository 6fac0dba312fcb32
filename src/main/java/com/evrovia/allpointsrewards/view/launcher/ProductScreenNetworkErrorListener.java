/*
 * Volley error callback that hides progress and sets errorState to 1 before calling showNoData on
 * ProductScreen; it does not call finishLoading.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ProductScreenNetworkErrorListener
  implements Response.ErrorListener
{
  final ProductScreen screen;
  
  ProductScreenNetworkErrorListener(ProductScreen screen)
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
