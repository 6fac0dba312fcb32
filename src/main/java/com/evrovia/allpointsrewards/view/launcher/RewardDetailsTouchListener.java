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
        // During a move, the scroll parent is told not to intercept, so the touched view keeps
        // getting the drag.
        if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
            if (screen.scrollParent != null) {
                screen.scrollParent.requestDisallowInterceptTouchEvent(
                        true);
            }
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
