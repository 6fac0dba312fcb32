/*
 * Adapter from Android's LocationListener to LocationFinder: each new fix is passed unchanged to
 * handleLocation. Status, enable and disable callbacks are ignored, so a provider being switched
 * off sends no signal here.
 */
package com.evrovia.allpointsrewards.core.utility.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Receives the GPS fixes of LocationFinder's raw GPS path (network provider off) and hands each
 * one to the finder, as the fused path does.
 */
final class LocationChangeListener implements LocationListener {
    /**
     * Set once in the constructor; a null finder would throw on the first fix.
     */
    final LocationFinder finder;

    LocationChangeListener(LocationFinder finder) {
        this.finder = finder;
    }

    @Override
    public final void onLocationChanged(Location location) {
        finder.handleLocation(location);
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}
