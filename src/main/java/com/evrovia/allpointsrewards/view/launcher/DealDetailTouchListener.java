/*
 * Touch handler for the deal detail screen that, during a drag, keeps the image pager and its
 * parents from intercepting the gesture.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.MotionEvent;
import android.view.View;

final class DealDetailTouchListener implements View.OnTouchListener {
    final DealDetailScreen screen;

    DealDetailTouchListener(DealDetailScreen dealDetailScreen) {
        this.screen = dealDetailScreen;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Returning false leaves the event to the touched view.
        if (!(action != MotionEvent.ACTION_MOVE || this.screen.imagePager == null || action != MotionEvent.ACTION_MOVE)) {
            this.screen.imagePager.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
