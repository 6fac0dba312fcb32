/*
 * Volley success callback that casts the result to ProductResponse and hands it, null or not, to
 * handleProductDisplayResponse on ProductScreen.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ProductResponse;

final class ProductScreenDisplayListener
  implements Response.Listener
{
  final ProductScreen screen;
  
  ProductScreenDisplayListener(ProductScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onResponse(Object object)
  {
    ProductResponse response = (ProductResponse)object;
    // Passes the response on without finishing loading.
    this.screen.handleProductDisplayResponse(response);
  }
}
