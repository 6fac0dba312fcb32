/*
 * Turns single taps on RecyclerView rows into ItemTapListener callbacks carrying the row's adapter
 * position. Each intercepted event is hit-tested against the visible children, then fed to a
 * GestureDetector driven by TapGestureListener, and a tap is reported only when a row was hit and
 * the detector confirms a single tap-up.
 */
package com.evrovia.allpointsrewards.view.touch;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
  private ItemTapListener tapListener;
  GestureDetector gestureDetector;

  public RecyclerTouchListener(Context context, ItemTapListener tapListener) {
    this.tapListener = tapListener;

    gestureDetector = new GestureDetector(context, new TapGestureListener(this));
  }

  @Override
  public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    View tappedView = null;
    float x = e.getX();
    float y = e.getY();
    // Find the topmost child under the touch point, taking translation into account.
    for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
      View child = recyclerView.getChildAt(i);
      float translationX = ViewCompat.getTranslationX(child);
      float translationY = ViewCompat.getTranslationY(child);
      // Translation is added to the bounds, so a row with left 0, right 100 and translationX 40 is
      // hit for x from 40 to 140.
      if ((x >= child.getLeft() + translationX) && (x <= child.getRight() + translationX) && (y >= child.getTop() + translationY) && (y <= child.getBottom() + translationY)) {
        tappedView = child;
        break;
      }
    }
    boolean result = false;
    // Short-circuiting means the detector only sees events that land on a row while a listener is
    // set; returning true claims the gesture.
    if (tappedView != null && tapListener != null && gestureDetector.onTouchEvent(e)) {
      // A row being removed can yield RecyclerView.NO_POSITION (-1), which is passed on unchanged.
      tapListener.onItemTapped(recyclerView.getChildAdapterPosition(tappedView));
      result = true;
    }
    return result;
  }

  @Override
  public final void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
  }

  @Override
  public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
  }

}
