/*
 * Lets the multi-line comment field on the feedback form scroll its own text inside a scrolling
 * parent. It does this by asking the parent not to intercept the gesture.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.MotionEvent;
import android.view.View;

import com.evrovia.circlekarizona.R;

final class FeedbackTouchListener
        implements android.view.View.OnTouchListener {
    final FeedBackFormScreen screen;

    FeedbackTouchListener(FeedBackFormScreen feedbackformscreen) {
        screen = feedbackformscreen;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (view.getId() == R.id.feedback_comment_edittext) {
            // Every touch on the comment field first sets the disallow flag. The switch below then
            // clears it again for down and up events.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // On ACTION_DOWN and ACTION_UP the request is lifted,
            // so only moves in between hold the parent off.
            switch (motionevent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;

                case MotionEvent.ACTION_UP:
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the EditText still gets the touch for
        // cursor placement and scrolling.
        return false;
    }
}
