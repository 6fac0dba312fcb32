/*
 * Network-error variant of the location error screen. The "shouldStayInTheApp" extra decides the
 * behaviour: when true, pausing while isShowing is false runs the requested action again; when
 * false, Back starts ShutdownActivity in a cleared task.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class NetworkErrorScreen extends LocationErrorScreen {
    /**
     * Static, so it is shared by all instances and the most recently created screen's extra wins.
     */
    private static boolean shouldStayInApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shouldStayInApp = getIntent().getBooleanExtra("shouldStayInTheApp", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isShowing && shouldStayInApp) {
            isShowing = false;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                try {
                    // On API levels above 18, the UI thread waits 700 ms before the requested
                    // action starts.
                    Thread.sleep(700);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            startRequestedAction(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        if (!shouldStayInApp) {
            Intent intent = new Intent(NetworkErrorScreen.this,
                    ShutdownActivity.class);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // CLEAR_TASK with NEW_TASK clears the existing task so ShutdownActivity starts as its
            // root.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Disables the transition animation for this switch.
            overridePendingTransition(0, 0);
            startActivity(intent);
        }
    }
}
