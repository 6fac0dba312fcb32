/*
 * Callback through which RecyclerTouchListener reports a tapped row's adapter position.
 */
package com.evrovia.allpointsrewards.view.touch;

public interface ItemTapListener {
  void onItemTapped(int itemIndex);
}
