package com.evrovia.allpointsrewards.view.deals2;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;

/**
 * The Location settings onclick listener.
 * Opens the system location settings when the location warning is tapped.
 */
final class LocationSettingsClickListener2 implements View.OnClickListener {
    final LocationFragment fragment;

    /**
     * Instantiates a new Location settings click listener.
     *
     * @param fragment the fragment
     */
    LocationSettingsClickListener2(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Opens the system location settings screen; onResume checks location again when the user
        // comes back.
        fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
