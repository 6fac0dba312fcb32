/*
 * One auto-scroll tick for the home pager: it schedules scrollRunnable again, then moves to the
 * next page without animation, wrapping to the first.
 */
package com.evrovia.allpointsrewards.view.launcher;

final class ProductHomeAutoScrollTask
  implements Runnable
{
  final ProductNewHomeScreen screen;
  
  ProductHomeAutoScrollTask(ProductNewHomeScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void run()
  {
    this.screen.slideshowController.postDelayed(this.screen.scrollRunnable);
    int i = this.screen.pagerAdapter.getCount();
    int j = 1 + this.screen.productPager.getCurrentItem();
    // With three pages and page 2 showing, j is 3, which equals the count, so the pager jumps back
    // to page 0.
    if (j == i)
    {
      this.screen.productPager.setCurrentItem(0, false);
      return;
    }
    this.screen.productPager.setCurrentItem(j, false);
  }
}
