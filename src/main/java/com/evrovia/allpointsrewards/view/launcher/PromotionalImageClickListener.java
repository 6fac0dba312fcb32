/*
 * Click handler for a promotional image that opens ProductDetailScreen for the product at the
 * pager's current item, passing its id under the "productId" extra.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.view.View;

final class PromotionalImageClickListener
  implements View.OnClickListener
{
  final ProductHomePagerAdapter adapter;
  
  PromotionalImageClickListener(ProductHomePagerAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The null and empty checks keep get from failing when the list has no entries at click time.
    if ((this.adapter.screen.productImageList != null) && (!this.adapter.screen.productImageList.isEmpty()))
    {
      Intent intent = new Intent(ProductNewHomeScreen.activeContext, ProductDetailScreen.class);
      intent.putExtra("productId", this.adapter.screen.productImageList.get(this.adapter.screen.productPager.getCurrentItem()).getProductId());
      this.adapter.screen.startActivity(intent);
    }
  }
}
