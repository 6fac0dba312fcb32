/*
 * Shows a no-connectivity dialog titled with ServiceConfig.appName and acts on its two buttons.
 * The first button opens the Wi-Fi settings screen. The second either resets the app's global
 * state or starts ShutdownActivity in a cleared task. The instance is its own DialogListener, and
 * the helper sits in a static field so dismissDialog can close it without an instance.
 */
package com.evrovia.allpointsrewards.core.utility.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.view.launcher.ShutdownActivity;
import com.evrovia.circlekarizona.R;

public final class ErrorDialogLauncher implements DialogListener {
    /**
     * Static, so it refers to the helper from the latest show call across all instances.
     */
    private static AlertDialogHelper dialogHelper;
    private final DialogListener listener;
    private final Context context;

    public ErrorDialogLauncher(Context context) {
        this.context = context;
        listener = this;
    }

    public static void dismissDialog() {
        try {
            if (dialogHelper != null) {
                dialogHelper.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void show() {

        String errorMsg = context.getString(R.string.noInternetConnctivityText);
        String positiveButtonString = context.getString(R.string.settingsDialogboxBtnText);
        String negativeButtonString = context.getString(R.string.quitDialogboxBtnText);

        dialogHelper = new AlertDialogHelper(this.listener, context);
        if (!dialogHelper.isShowing()) {
            dialogHelper.showConfirmDialog(ServiceConfig.appName,
                    errorMsg, positiveButtonString, negativeButtonString);
        }

    }

    @Override
    public final void onDialogButtonClicked(int which) {

        // Cleared for both buttons, before either branch runs.
        AppState.noInternetDialogShowing = false;

        switch (which) {
            case 0:
                dialogHelper.dismiss();

                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                context.startActivity(intent);
                break;

            case 1:
                ErrorDialogLauncher.dismissDialog();

                // The flag is consumed: it is set back to false, so a later quit tap starts the
                // shutdown activity unless something sets it again.
                if (AppState.resetOnQuit) {
                    AppState.resetOnQuit = false;

                    AllPointsUtils.resetGlobalState();
                } else {
                    Intent shutdownIntent = new Intent(context, ShutdownActivity.class);
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                        shutdownIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    shutdownIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // With NEW_TASK, CLEAR_TASK makes ShutdownActivity the root of a fresh task,
                    // finishing the activities already in it.
                    shutdownIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shutdownIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ((Activity) context).overridePendingTransition(0, 0);
                    context.startActivity(shutdownIntent);

                }
                break;
        }
    }

}
