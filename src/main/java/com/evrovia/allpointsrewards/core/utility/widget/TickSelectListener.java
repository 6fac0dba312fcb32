/*
 * Sits between a DealFilterSeekBar and the listener the screen gave it. Every progress change
 * first calls selectTick on the bar. Each event is then forwarded to the bar's changeListener when
 * one is set, so the screen's listener always sees the tick already moved.
 */
package com.evrovia.allpointsrewards.core.utility.widget;

import android.widget.SeekBar;

/**
 * Moves the selected tick of a DealFilterSeekBar with its progress, then passes each event on to
 * the listener the screen set.
 */
final class TickSelectListener implements SeekBar.OnSeekBarChangeListener {
    final DealFilterSeekBar seekBar;

    TickSelectListener(DealFilterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Runs for every change, from the user or from code, before the screen's listener is told.
        seekBar.selectTick(progress);
        if (seekBar.changeListener != null) {
            seekBar.changeListener.onProgressChanged(bar, progress, fromUser);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        if (seekBar.changeListener != null) {
            seekBar.changeListener.onStartTrackingTouch(bar);
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        if (seekBar.changeListener != null) {
            seekBar.changeListener.onStopTrackingTouch(bar);
        }
    }
}
