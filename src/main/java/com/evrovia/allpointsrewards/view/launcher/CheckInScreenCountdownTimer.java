/*
 * Drives CheckInScreen's countdown. Each one-second tick passes the time left to showCountdown,
 * and the finish calls endCountdown. The screen owns the timer and cancels it.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.os.CountDownTimer;

/**
 * Counts down the wait before the next check-in on CheckInScreen, one tick a second.
 */
final class CheckInScreenCountdownTimer extends CountDownTimer {
    final CheckInScreen screen;

    CheckInScreenCountdownTimer(CheckInScreen screen, long millisInFuture) {
        super(millisInFuture, 1000);
        this.screen = screen;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        screen.showCountdown(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        screen.endCountdown();
    }
}
