/*
 * Retries the action that led to the location error screen when the user taps retry.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

final class LocationErrorRetryListener
        implements android.view.View.OnClickListener {
    final LocationErrorScreen screen;

    LocationErrorRetryListener(LocationErrorScreen locationerrorscreen) {
        screen = locationerrorscreen;
    }

    @Override
    public final void onClick(View view) {
        // The retry logic is a static method on LocationErrorScreen that takes the screen
        // instance.
        LocationErrorScreen.startRequestedAction(screen);
    }
}
