package com.evrovia.allpointsrewards.view.deals2;

import android.content.Intent;
import android.view.View;

/**
 * The Location settings onclick listener.
 */
final class LocationSettingsClickListener2 implements View.OnClickListener {
    final DealsFragment fragment;

    /**
     * Instantiates a new Location settings click listener.
     *
     * @param dealsFragment the fragment
     */
    LocationSettingsClickListener2(DealsFragment dealsFragment) {
        fragment = dealsFragment;
    }

    @Override
    public final void onClick(View view) {
        // Opens the system location settings screen; onResume checks location again when the user
        // comes back.
        fragment.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}
