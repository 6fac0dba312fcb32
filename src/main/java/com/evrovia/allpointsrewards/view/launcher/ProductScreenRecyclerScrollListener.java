/*
 * RecyclerView scroll listener for ProductScreen whose onScrolled only calls the base
 * implementation, so scrolling causes no change on the screen.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.support.v7.widget.RecyclerView;

final class ProductScreenRecyclerScrollListener
  extends RecyclerView.OnScrollListener
{
  final ProductScreen screen;
  
  ProductScreenRecyclerScrollListener(ProductScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onScrolled(RecyclerView recyclerView, int dx, int dy)
  {
    super.onScrolled(recyclerView, dx, dy);
  }
}
