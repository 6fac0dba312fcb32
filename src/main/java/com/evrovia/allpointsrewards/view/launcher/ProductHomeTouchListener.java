package com.evrovia.allpointsrewards.view.launcher;

import android.view.MotionEvent;
import android.view.View;

final class ProductHomeTouchListener
  implements View.OnTouchListener
{
  final ProductNewHomeScreen screen;
  
  ProductHomeTouchListener(ProductNewHomeScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // While dragging, the pager is told not to let its parents intercept the
    // gesture.
    if ((event.getAction() == MotionEvent.ACTION_MOVE) && (this.screen.productPager != null)) {
      this.screen.productPager.requestDisallowInterceptTouchEvent(true);
    }
    // ACTION_DOWN, ACTION_MOVE and ACTION_SCROLL each cancel the pending
    // auto-scroll.
    if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE) || (event.getAction() == MotionEvent.ACTION_SCROLL)) {
      this.screen.slideshowController.cancelCallbacks(this.screen.scrollRunnable);
    } else {
      // ACTION_UP also cancels the auto-scroll. Every action outside the first set
      // restarts it.
      if (event.getAction() == MotionEvent.ACTION_UP) {
        this.screen.slideshowController.cancelCallbacks(this.screen.scrollRunnable);
      }
      this.screen.startAutoScroll();
    }
    return false;
  }
}
