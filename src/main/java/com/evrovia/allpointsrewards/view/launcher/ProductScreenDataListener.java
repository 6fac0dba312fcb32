/*
 * Volley success callback that casts the result to ProductResponse and passes it to
 * handleProductDataResponse. No null check is made, so a null result reaches the handler.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ProductResponse;

final class ProductScreenDataListener
  implements Response.Listener
{
  final ProductScreen screen;
  
  ProductScreenDataListener(ProductScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onResponse(Object object)
  {
    ProductResponse response = (ProductResponse)object;
    // Does not finish loading.
    this.screen.handleProductDataResponse(response);
  }
}
