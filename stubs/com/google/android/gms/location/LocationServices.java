// Stand-in for com.google.android.gms.location.LocationServices (Google Play services location).
// FusedLocationApi hands on to Android's LocationManager: a request listens to every device
// provider but the passive one (the fused provider mixes them), at most once per the request's
// fastest interval and only past its smallest displacement, on the caller's looper (else the
// main one). So a run that sets the device's location (e.g. Robolectric's
// ShadowLocationManager.simulateLocation) reaches the app's LocationListener; getLastLocation is
// the newest last-known fix of those providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationApiImpl();

    private LocationServices() {
    }

    private static final class FusedLocationApiImpl implements FusedLocationProviderApi {
        /** The LocationManager listeners (one per provider) standing for each app listener. */
        private final Map<LocationListener, List<Forwarder>> forwarders = new HashMap<LocationListener, List<Forwarder>>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = locationManager(client);
            Location newest = null;
            for (String provider : providers(manager)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }

        @Override
        public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        LocationListener listener) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            // a second request for the same listener replaces the first
            removeLocationUpdates(client, listener);
            LocationManager manager = locationManager(client);
            // A thread with no looper falls back to the main looper here; the library requires the
            // calling thread to be a prepared looper thread.
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            List<Forwarder> registered = new ArrayList<Forwarder>();
            // Each provider gets its own forwarder, so the listener can hear one fix per provider
            // within a fastest interval, where the fused provider gives a single mixed stream.
            for (String provider : providers(manager)) {
                Forwarder forwarder = new Forwarder(client, listener, manager);
                manager.requestLocationUpdates(provider, request.getFastestInterval(),
                        request.getSmallestDisplacement(), forwarder, looper);
                registered.add(forwarder);
            }
            forwarders.put(listener, registered);
        }

        @Override
        public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            List<Forwarder> registered = forwarders.remove(listener);
            if (registered != null) {
                for (Forwarder forwarder : registered) {
                    forwarder.manager.removeUpdates(forwarder);
                }
            }
        }

        private synchronized void dropStale(Forwarder forwarder) {
            List<Forwarder> registered = forwarders.get(forwarder.listener);
            if (registered != null && registered.contains(forwarder)) {
                forwarders.remove(forwarder.listener);
                for (Forwarder each : registered) {
                    each.manager.removeUpdates(each);
                }
            } else {
                forwarder.manager.removeUpdates(forwarder);
            }
        }

        private static LocationManager locationManager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        private static List<String> providers(LocationManager manager) {
            List<String> providers = new ArrayList<String>(manager.getAllProviders());
            providers.remove(LocationManager.PASSIVE_PROVIDER);
            return providers;
        }

        private final class Forwarder implements android.location.LocationListener {
            final GoogleApiClient client;
            final LocationListener listener;
            final LocationManager manager;

            Forwarder(GoogleApiClient client, LocationListener listener, LocationManager manager) {
                this.client = client;
                this.listener = listener;
                this.manager = manager;
            }

            @Override
            public void onLocationChanged(Location location) {
                // updates end with the client's connection
                if (!client.isConnected()) {
                    // Registrations outlive disconnect() and are dropped only at the next fix; the
                    // library removes them when the client disconnects.
                    dropStale(this);
                    return;
                }
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }
    }
}
