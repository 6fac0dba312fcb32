/*
 * Gesture listener whose only override returns true on a single tap's finger-up, making the
 * owner's detector confirm taps.
 */
package com.evrovia.allpointsrewards.view.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
  final RecyclerTouchListener owner;

  TapGestureListener(RecyclerTouchListener owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent e) {
    return true;
  }

}
