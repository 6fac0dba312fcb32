/*
 * Handles messages posted to LocationFragment.settingsHandler. Message 200 shows an
 * ErrorDialogLauncher on the shared appContext and sets AppState.needsRefresh; any other code is
 * ignored.
 */
package com.evrovia.allpointsrewards.core.baseclasses;

import android.os.Handler;
import android.os.Message;

import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.utility.dialog.ErrorDialogLauncher;

final class LocationMessageCallback implements Handler.Callback {

    final LocationFragment owner;


    LocationMessageCallback(LocationFragment locationFragment) {
        owner= locationFragment;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 200:
                new ErrorDialogLauncher(LocationFragment.appContext).show();
                AppState.needsRefresh = true;
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
}
