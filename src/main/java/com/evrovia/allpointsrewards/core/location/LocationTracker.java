/*
 * Wraps two location sources behind a LocationCallback. The first is the fused provider through
 * GoogleApiClient: call buildApiClient, then connect, and onConnected then requests updates with a
 * priority taken from locationMode. The second is the platform GPS provider through gpsListener
 * and startGpsUpdates. Callers set locationMode or gpsListener before starting a source. Fused
 * fixes go to LocationUtils.deliverLocation, then to listener.onResult(true), and are kept in the
 * static lastLocation. disconnect stops both sources.
 */
package com.evrovia.allpointsrewards.core.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.evrovia.allpointsrewards.core.utility.location.LocationCallback;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;

public final class LocationTracker implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,LocationListener

{

    private GoogleApiClient apiClient;
    protected LocationCallback listener;
    protected LocationManager locationManager;
    /**
     * Read in onConnected. "high_accuracy" and "battery_saving" pick a priority, and any other
     * value keeps the default.
     */
    String locationMode;
    /**
     * Must be set before startGpsUpdates. disconnect also uses it to remove GPS updates.
     */
    GpsLocationListener gpsListener;
    Context context;
    /**
     * Static, so it holds the latest fused fix across tracker instances. It is null until the
     * first fix arrives.
     */
    public static Location lastLocation;

    public LocationTracker(Context context, LocationCallback callback) {
        listener = callback;
        this.context=context;
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * connect() dereferences apiClient, so this must run first.
     */
    public final void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(
                context).addApi(LocationServices.API).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
    }

    /**
     * Returns true only if Play services report SUCCESS and the network provider is enabled. It
     * also refreshes locationManager as a side effect.
     */
    public final boolean isNetworkLocationAvailable() {
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        return GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
                && locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Any exception from the provider check is printed and treated as GPS being off.
     */
    public final boolean isGpsEnabled() {
        LocationManager objManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gpsStatus = false;
        try {
            gpsStatus = objManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gpsStatus;
    }

    public final void connect() {
        apiClient.connect();
    }

    /**
     * Handles a tracker that was never connected or has no GPS listener: each source is released
     * only if it was set. Exceptions are printed and swallowed, so onDestroy and onStartCommand
     * carry on.
     */
    public final void disconnect() {
        try {
            if (apiClient != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                apiClient
                        .disconnect();
            }
            if (locationManager != null && gpsListener != null)
                locationManager.removeUpdates(gpsListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The request starts with LocationRequest's default priority and interval.
        LocationRequest locationRequest = LocationRequest
                .create();
        // smallest displacement in meters
        locationRequest.setSmallestDisplacement(100.0F);

        // Any other mode, including empty or "gps_only", keeps the value set by
        // LocationRequest.create().
        if (!TextUtils.isEmpty(locationMode) && TextUtils.equals(locationMode,
                "high_accuracy")) {
            locationRequest
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        } else if (!TextUtils.isEmpty(locationMode) && TextUtils.equals(
                locationMode, "battery_saving")) {
            locationRequest
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        }
        // Updates are delivered back to onLocationChanged on this object.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
                locationRequest, this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onLocationChanged(Location location) {

        // deliverLocation runs before onResult, and lastLocation is updated only after both
        // return.
        LocationUtils.deliverLocation(location, listener, context);
        listener.onResult(true);
        LocationTracker.lastLocation = location;
    }

    /**
     * gpsListener must already be set. LocationService assigns it just before calling this method.
     */
    public void startGpsUpdates() {
        /* exact location */

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Requests a GPS fix at most every 10 000 ms (10 s) and only after a move of at least 10
        // metres.
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 10 * 1000, 10,
                gpsListener);


    }
}
