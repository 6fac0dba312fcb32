/*
 * Volley success callback that passes the ProductResponse to handleProductResponse first and only
 * then calls finishLoading, so finishLoading runs only if the handler returns without throwing.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ProductResponse;

final class ProductScreenResponseListener
  implements Response.Listener
{
  final ProductScreen screen;
  
  ProductScreenResponseListener(ProductScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onResponse(Object object)
  {
    ProductResponse response = (ProductResponse)object;
    this.screen.handleProductResponse(response);
    ProductScreen.finishLoading(this.screen);
  }
}
