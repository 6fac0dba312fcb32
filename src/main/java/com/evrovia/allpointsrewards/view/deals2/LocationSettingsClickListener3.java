/*
 * Opens the system location settings screen through the fragment's startActivity; PlacesFragment2
 * attaches it to the tap on its location warning message.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class LocationSettingsClickListener3 implements View.OnClickListener {
    final PlacesFragment2 fragment;

    LocationSettingsClickListener3(PlacesFragment2 placesFragment2) {
        this.fragment = placesFragment2;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
