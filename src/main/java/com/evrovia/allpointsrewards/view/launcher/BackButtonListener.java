/*
 * Click handler that forwards any click on its view to the runtime configuration screen's back
 * handling, just as if Back were pressed.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

final class BackButtonListener implements android.view.View.OnClickListener {
    final RuntimeConfiguration configuration;

    BackButtonListener(RuntimeConfiguration runtimeConfiguration) {
        this.configuration = runtimeConfiguration;
    }

    @Override
    public final void onClick(View v) {
        configuration.onBackPressed();
    }
}
