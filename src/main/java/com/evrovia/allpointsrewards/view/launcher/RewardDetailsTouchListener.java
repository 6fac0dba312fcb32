package com.evrovia.allpointsrewards.view.launcher;

import android.view.MotionEvent;
import android.view.View;

final class RewardDetailsTouchListener implements View.OnTouchListener {

    private final MyRewardsDetailsScreen screen;

    RewardDetailsTouchListener(MyRewardsDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // During a move, the image pager asks its parents not to intercept, so it keeps getting
        // the drag.
        if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
            if (screen.imagePager != null) {
                screen.imagePager.requestDisallowInterceptTouchEvent(
                        true);
            }
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
