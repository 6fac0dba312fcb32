/*
 * Counts down a given number of milliseconds in one-second steps while holding a reference to the
 * place detail screen.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.os.CountDownTimer;

/**
 * Countdown timer with one-second ticks
 */
final class CheckInCountdownTimer extends CountDownTimer {
    final PlacesDetailScreen detailScreen;

    /**
     * Constructor
     *
     * @param detailScreen
     * @param millisInFuture
     */
    CheckInCountdownTimer(PlacesDetailScreen detailScreen, long millisInFuture) {
        // The interval of 1000 passed to CountDownTimer makes onTick fire about once per second.
        super(millisInFuture, 1000);
        this.detailScreen = detailScreen;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

    }
}
