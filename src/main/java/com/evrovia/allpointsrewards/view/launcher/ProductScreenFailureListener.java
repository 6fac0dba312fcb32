package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ProductScreenFailureListener
  implements Response.ErrorListener
{
  final ProductScreen screen;
  
  ProductScreenFailureListener(ProductScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onErrorResponse(VolleyError error)
  {
    // Finishes loading and sets errorState to 1, between hiding progress and showing no data.
    this.screen.hideProgress();
    ProductScreen.finishLoading(this.screen);
    this.screen.errorState = 1;
    this.screen.showNoData();
  }
}
