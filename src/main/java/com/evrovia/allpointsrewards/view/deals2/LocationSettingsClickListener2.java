package com.evrovia.allpointsrewards.view.deals2;

import android.content.Intent;
import android.view.View;

/**
 * Opens the system location settings when the location warning is tapped.
 */
final class LocationSettingsClickListener2 implements View.OnClickListener {
    final DealsMapFragment fragment;

    LocationSettingsClickListener2(DealsMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}
