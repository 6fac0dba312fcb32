package com.evrovia.allpointsrewards.view.launcher;

import android.content.DialogInterface;

/**
 * OK on the expired-timer dialog: in screen mode 2 the rewards screen opens; in any other mode the
 * claim screen finishes.
 */
final class TimerExpiredClickListener implements DialogInterface.OnClickListener {
    final SessionCountDownTimer timer;

    TimerExpiredClickListener(SessionCountDownTimer sessionCountDownTimer) {
        this.timer = sessionCountDownTimer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (this.timer.screen.screenMode == 2) {
            this.timer.screen.openRewardsScreen();
        } else {
            this.timer.screen.finish();
        }
    }
}
