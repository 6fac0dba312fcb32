/*
 * Countdown for the claim screen that shows the remaining time each second and, at zero, resets
 * the display and shows a non-cancelable expiry dialog whose OK button is handled by
 * TimerExpiredClickListener.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.AlertDialog;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.circlekarizona.R;

final class SessionCountDownTimer extends CountDownTimer {
    final ClaimItScreen screen;

    SessionCountDownTimer(ClaimItScreen claimItScreen, long millisInFuture) {
        super(millisInFuture, 1000);
        this.screen = claimItScreen;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,999 ms shows as 59 seconds; the cast to int limits the
        // span to about 24 days of milliseconds.
        this.screen.countdownView.setText("" + AllPointsUtils.formatDuration(((int) millisUntilFinished) / 1000));
    }

    @Override
    public final void onFinish() {
        try {
            this.screen.countdownView.setText("00:00");
            this.screen.remainingSeconds = 0;
            // The Holo light theme is used above API level 10; older releases get the default
            // theme.
            AlertDialog.Builder builder = Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 ? new AlertDialog.Builder(this.screen, AlertDialog.THEME_HOLO_LIGHT) : new AlertDialog.Builder(this.screen);
            TextView textView = new TextView(this.screen);
            textView.setText(this.screen.activityContext.getString(R.string.timerExpiredText));
            textView.setTextAppearance(this.screen.activityContext, R.style.TextAppearance_style_F);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            builder.setPositiveButton(this.screen.activityContext.getString(R.string.okDialogBtnText), new TimerExpiredClickListener(this));
            builder.setView(textView);
            // Non-cancelable means Back or an outside tap cannot dismiss it; only OK does.
            builder.setCancelable(false);
            builder.show();
        } catch (Exception exp) {
            // An exception while building or showing the dialog is printed and swallowed.
            exp.printStackTrace();
        }
    }
}
