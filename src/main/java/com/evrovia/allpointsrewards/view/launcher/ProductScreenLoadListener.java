/*
 * Volley success callback for ProductScreen that calls finishLoading before handing the
 * ProductResponse to handleProductLoadResponse, the reverse of the order in
 * ProductScreenResponseListener.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ProductResponse;

final class ProductScreenLoadListener
  implements Response.Listener
{
  final ProductScreen screen;
  
  ProductScreenLoadListener(ProductScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onResponse(Object object)
  {
    ProductResponse response = (ProductResponse)object;
    ProductScreen.finishLoading(this.screen);
    this.screen.handleProductLoadResponse(response);
  }
}
