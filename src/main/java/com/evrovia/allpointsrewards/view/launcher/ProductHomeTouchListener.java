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
    // 2 is ACTION_MOVE. While dragging, the pager is told not to let its parents intercept the
    // gesture.
    if ((event.getAction() == 2) && (this.screen.productPager != null)) {
      this.screen.productPager.requestDisallowInterceptTouchEvent(true);
    }
    // 0, 2 and 8 are ACTION_DOWN, ACTION_MOVE and ACTION_SCROLL. Each of them cancels the pending
    // auto-scroll.
    if ((event.getAction() == 0) || (event.getAction() == 2) || (event.getAction() == 8)) {
      this.screen.slideshowController.cancelCallbacks(this.screen.scrollRunnable);
    } else {
      // 1 is ACTION_UP, which also cancels the auto-scroll. Every action outside the first set
      // restarts it.
      if (event.getAction() == 1) {
        this.screen.slideshowController.cancelCallbacks(this.screen.scrollRunnable);
      }
      this.screen.startAutoScroll();
    }
    return false;
  }
}
