package com.evrovia.allpointsrewards.view.launcher;

import android.view.MotionEvent;
import android.view.View;

final class InformationContentTouchListener
        implements android.view.View.OnTouchListener {
    final InformationScreen screen;

    InformationContentTouchListener(InformationScreen informationscreen) {
        screen = informationscreen;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Records a touch so the next YouTube request plays the video. Returns false so the
        // touch carries on.
        screen.videoPlayed = true;
        return false;
    }
}
