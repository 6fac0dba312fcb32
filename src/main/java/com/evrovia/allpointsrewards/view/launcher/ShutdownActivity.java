/*
 * Shuts the app down from a blank activity. onCreate resets global state, sends the task to the
 * back, clears the screen id and finishes with no transition animation.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;

public class ShutdownActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AllPointsUtils.resetGlobalState();
        moveTaskToBack(true);
        AppState.screenId = -1;
        finish();
    }

    @Override
    public void finish() {
        overridePendingTransition(0, 0);
        super.finish();
    }
}
