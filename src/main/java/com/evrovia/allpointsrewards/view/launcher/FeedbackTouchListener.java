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
        // Asks the parent not to intercept touches on the comment box, so the box can scroll its
        // own text.
        if (view.getId() == R.id.feedback_comment_edittext) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // Masked action 0 is ACTION_DOWN and 1 is ACTION_UP. On these the request is lifted,
            // so only moves in between hold the parent off.
            switch (motionevent.getAction() & 0xff) {
                case 0:
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;

                case 1:
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // Returns false so the EditText still handles the touch itself.
        return false;
    }
}
