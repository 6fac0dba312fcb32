/*
 * Handles the two buttons of a location prompt shown through the static dialogHelper. The first
 * button opens the location source settings. The second closes the prompt and clears the app's
 * location-dialog and pending-check flags.
 */
package com.evrovia.allpointsrewards.core.utility.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.evrovia.allpointsrewards.core.endpoints.AppState;

public final class LocationStopper implements DialogListener {

    /**
     * This class never assigns it; case 0 expects it to be set, since that call is made without
     * dismissDialog's null check.
     */
    public static AlertDialogHelper dialogHelper;
    public Context context;
    public DialogListener listener;
    private int mode;

    public LocationStopper(Context context) {
        this.context = context;

        this.mode = 14;

        this.listener = this;
    }

    public static void dismissDialog() {

        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
    }

    @Override
    public final void onDialogButtonClicked(int which) {

        switch (which) {
            case 0:
                dialogHelper.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
                break;

            case 1:
                LocationStopper.dismissDialog();
                if (mode == 15) {
                    System.exit(0);
                    return;
                }
                AppState.locationDialogShowing = false;
                AppState.locationCheckPending = false;
                break;
        }

    }
}
