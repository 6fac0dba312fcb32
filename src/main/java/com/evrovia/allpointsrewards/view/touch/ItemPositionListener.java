/*
 * Callback contract for reporting a selected item index.
 */
package com.evrovia.allpointsrewards.view.touch;

public interface ItemPositionListener {
  void onIndexSelected(int itemIndex);
}
