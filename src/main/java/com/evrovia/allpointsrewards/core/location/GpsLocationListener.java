/*
 * Connects Android's LocationListener to LocationTracker: every GPS fix goes to
 * tracker.onLocationChanged, so fixes from either provider follow a single path from that point
 * on.
 */
package com.evrovia.allpointsrewards.core.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Receives the GPS provider's fixes on the "gps_only" path of LocationTracker (no fused provider)
 * and hands each one on as a fused fix would be.
 */
final class GpsLocationListener implements LocationListener {
    final LocationTracker tracker;

    GpsLocationListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // The status and provider callbacks below are empty, so turning GPS off or on is not
        // passed to the tracker through this listener.
        tracker.onLocationChanged(location);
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
