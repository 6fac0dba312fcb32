/*
 * Watches touches on the fueling screen's promotion pager to pause and restart its auto-slide.
 * During a move, the pager asks its ancestors not to intercept touches. Down and move remove the
 * pending slide runnable. Any other action stores a new slide runnable on the screen and posts it
 * after five seconds.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.MotionEvent;
import android.view.View;

final class NpcFuelingTouchListener implements View.OnTouchListener {
    final NPCFuelingScreen screen;

    NpcFuelingTouchListener(NPCFuelingScreen parent) {
        this.screen = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && this.screen.viewPager != null) {
            // This keeps the pager's ancestors from taking over the gesture while the finger
            // moves.
            this.screen.viewPager.requestDisallowInterceptTouchEvent(true);
        }
        // Auto-sliding stops while the finger is down or moving and restarts afterwards
        if (!(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.screen.slideRunnable = new NpcFuelingAutoSlideRunnable(this);
                NPCFuelingScreen.handler.postDelayed(this.screen.slideRunnable, 5000L);
            } else {
                this.screen.slideRunnable = new NpcFuelingAutoSlideResumeRunnable(this);
                NPCFuelingScreen.handler.postDelayed(this.screen.slideRunnable, 5000L);
            }
        } else {
            NPCFuelingScreen.handler.removeCallbacks(this.screen.slideRunnable);
        }
        // Returning false leaves the event unconsumed, so the pager still receives it and can
        // scroll.
        return false;
    }
}
