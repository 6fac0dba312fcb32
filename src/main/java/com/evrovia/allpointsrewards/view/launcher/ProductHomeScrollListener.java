/*
 * Scroll-change callback for the home screen's view tree; it keeps a screen reference, but its
 * handler has an empty body.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.ViewTreeObserver;

final class ProductHomeScrollListener
  implements ViewTreeObserver.OnScrollChangedListener
{
  final ProductNewHomeScreen screen;
  
  ProductHomeScrollListener(ProductNewHomeScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onScrollChanged()
  {
    // Nothing is done on a scroll change.
  }
}
