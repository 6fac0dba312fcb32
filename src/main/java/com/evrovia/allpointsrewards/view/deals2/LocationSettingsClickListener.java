/*
 * Opens the system location-source settings screen when the fragment's location error panel is
 * tapped, so the user can turn location on.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class LocationSettingsClickListener implements View.OnClickListener
{
    final PlacesCategoryFragment owner;

    LocationSettingsClickListener( PlacesCategoryFragment placesCategoryFragment )
    {
        owner = placesCategoryFragment;
    }

    @Override
    public final void onClick( View v )
    {
        owner.startActivity( new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ) );
    }
}
