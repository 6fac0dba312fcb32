/*
 * Singleton that fetches a device location and fans it out to callbacks. requestLocation records
 * either a single listener, which empties the list, or an extra list entry, then takes one of two
 * paths. With the network provider on it connects a Google Play Services client and asks the fused
 * provider for updates once connected; otherwise it registers with the platform LocationManager
 * for GPS. Both paths start a LocationTimeout, which can report failure when it fires.
 * handleLocation and onConnectionFailed end in release, which drops the singleton so the next
 * getInstance builds a fresh finder.
 */
package com.evrovia.allpointsrewards.core.utility.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.evrovia.allpointsrewards.view.deals2.ErrorDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;

public final class LocationFinder implements GoogleApiClient.ConnectionCallbacks, com.google.android.gms.location.LocationListener, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Cleared by release, so getInstance after a release returns a new finder with fresh state.
     */
    private static LocationFinder instance;
    private GoogleApiClient apiClient;
    /**
     * Set by each requestLocation and cleared by release. The Play Services check, onConnected and
     * isGpsEnabled all read it.
     */
    public Context context;
    /**
     * Only ever set to true. requestLocation resets location but not this flag, so it stays true
     * for the rest of this finder's life. Being volatile, a write on one thread is seen by reads
     * on others.
     */
    public volatile boolean hasLocation;
    public Location location;
    /**
     * Single callback, set when requestLocation is called with addToList false.
     */
    LocationCallback listener;
    /**
     * Callbacks added when addToList is true, without duplicates. It is null until first use and
     * again after clearListeners.
     */
    ArrayList<LocationCallback> listeners;
    LocationManager locationManager;
    /**
     * Receives platform LocationManager updates on the GPS path of requestLocation.
     */
    LocationListener locationListener = new LocationChangeListener(this);
    /**
     * Set by startTimeout; LocationTimeout cancels and clears it when it fires.
     */
    CountDownTimer timeout;

    private LocationFinder() {
    }

    private void connectGooglePlay() {
        Dialog localDialog;
        try {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.context);
            // 0 means Play Services is usable. Any other code shows an error dialog and reports
            // failure at once, since no timeout is started on that path.
            if (resultCode == ConnectionResult.SUCCESS) {
                // Drops any connected earlier client before building a new one, so its updates
                // stop reaching this finder.
                disconnectClient();
                this.apiClient = new GoogleApiClient.Builder(this.context).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
                // connect returns at once; onConnected or onConnectionFailed follows later.
                this.apiClient.connect();
            } else {
                // Needs the context to be an Activity, and a FragmentActivity below. Any other
                // context throws a ClassCastException, which the catch turns into a failure
                // result.
                localDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) this.context, 0);
                if (localDialog != null) {
                    ErrorDialogFragment localErrorDialogFragment = new ErrorDialogFragment();
                    localErrorDialogFragment.dialog = localDialog;
                    localErrorDialogFragment.prepare();
                    localErrorDialogFragment.show(((FragmentActivity) this.context).getSupportFragmentManager(), "LocationSample");
                }
                deliverFailureResult();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            deliverFailureResult();
        }
    }

    /**
     * Sends false to the single listener first, then to each list entry. Nothing is cleared here,
     * so the same callbacks can be told again later.
     */
    private void deliverFailureResult() {
        if (this.listener != null) {
            this.listener.onResult(false);
        }
        if ((this.listeners != null) && (!this.listeners.isEmpty())) {
            Iterator localIterator = this.listeners.iterator();
            while (localIterator.hasNext()) {
                ((LocationCallback) localIterator.next()).onResult(false);
            }
        }
    }

    public static synchronized LocationFinder getInstance() {
        LocationFinder localLocationFinder;
        // The method lock and this block both lock LocationFinder.class, so two threads can't each
        // create an instance.
        synchronized (LocationFinder.class) {
            if (instance == null) {
                instance = new LocationFinder();
            }
            localLocationFinder = instance;
        }
        return localLocationFinder;
    }

    private boolean isNetworkProviderEnabled() {
        LocationManager localLocationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // An exception from the provider query is logged and read as disabled, which sends the
            // request down the GPS path.
            return localLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return false;
    }

    private void startTimeout() {
        // Replaces the field with a new ten-second LocationTimeout and starts it.
        this.timeout = new LocationTimeout(this);
        this.timeout.start();
    }

    /**
     * Empties and nulls the list; the single listener is kept.
     */
    public final void clearListeners() {
        if (this.listeners != null) {
            this.listeners.clear();
        }
        this.listeners = null;
    }

    public final void disconnectClient() {
        try {
            // Updates are removed only from a connected client. Errors are logged, not thrown.
            if ((this.apiClient != null) && (this.apiClient.isConnected())) {
                LocationServices.FusedLocationApi.removeLocationUpdates(this.apiClient, this);
                this.apiClient.disconnect();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult paramConnectionResult) {
        // Logged, then a failure result goes to the listeners and the finder is released.
        Log.i("ERROR CODE", paramConnectionResult.getErrorCode() + "");
        // release nulls the context and listeners, so it has to come after the failure is
        // delivered.
        deliverFailureResult();
        release();
    }

    @Override
    public final void onLocationChanged(Location paramLocation) {
        handleLocation(paramLocation);
    }

    // Hands a fix (or, failing that, the last known location) to the listeners, then releases the finder.
    final void handleLocation(Location paramLocation) {
        try {
            // A non-null fix is stored, the client dropped, and the list notified before the
            // single listener. A null fix falls back to the fused provider's last known location.
            if (paramLocation != null) {
                this.location = paramLocation;
                this.hasLocation = true;
                disconnectClient();
                if ((this.listeners != null) && (!this.listeners.isEmpty())) {
                    Iterator localIterator2 = this.listeners.iterator();
                    while (localIterator2.hasNext())
                        LocationUtils.deliverLocation(paramLocation, (LocationCallback) localIterator2.next(), this.context);
                }
                if (this.listener != null) {
                    LocationUtils.deliverLocation(paramLocation, this.listener, this.context);
                }
                System.out.println("Accuracy of Location :" + paramLocation.getAccuracy());
                Log.e("##WebServiceCall##", "newonLocationChanged");
            } else {
                Location localLocation = null;
                // The last-location lookup only runs when Play Services reports success; otherwise
                // localLocation stays null and failure is reported.
                if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.context) == ConnectionResult.SUCCESS) {
                    localLocation = LocationServices.FusedLocationApi.getLastLocation(this.apiClient);
                }
                if (localLocation != null) {
                    this.location = localLocation;
                    this.hasLocation = true;
                    disconnectClient();
                    // On this fallback the single listener is notified first, then the list.
                    if (this.listener != null) {
                        LocationUtils.deliverLocation(localLocation, this.listener, this.context);
                    }
                    if ((this.listeners != null) && (!this.listeners.isEmpty())) {
                        Iterator localIterator1 = this.listeners.iterator();
                        while (localIterator1.hasNext())
                            LocationUtils.deliverLocation(localLocation, (LocationCallback) localIterator1.next(), this.context);
                    }
                    System.out.println("Accuracy of Location :" + localLocation.getAccuracy());
                } else {
                    deliverFailureResult();
                }
                Log.e("##WebServiceCall##", "newonLocationChanged");
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            deliverFailureResult();
            release();
        }
        // Runs on every path after delivery, so listeners see the result before they are cleared,
        // and a later request has to register them again.
        release();
    }

    @Override
    public final void onConnectionSuspended(int reason) {
        // With the reference gone, disconnectClient and the check in onConnected both skip this
        // client afterwards.
        this.apiClient = null;
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        try {
            // A released finder has a null context, so a late connection does nothing, not even
            // start a timeout.
            if (this.context != null) {
                // Updates are requested every 10 s, no faster than 500 ms apart, and only after a
                // move of 100 m. GPS being on selects high accuracy; otherwise balanced power is
                // used.
                LocationRequest localLocationRequest = new LocationRequest();
                localLocationRequest.setSmallestDisplacement(100.0F);
                localLocationRequest.setInterval(10000L);
                localLocationRequest.setFastestInterval(500L);
                if (!LocationUtils.isGpsProviderEnabled(this.context)) {
                    localLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                } else {
                    localLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                }
                // The request is skipped when the client is gone or disconnected, but the timeout
                // below still starts and decides the outcome.
                if ((this.apiClient != null) && (this.apiClient.isConnected())) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(this.apiClient, localLocationRequest, this);
                }
                startTimeout();
                Log.e("##WebServiceCall##", "onConnected");
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            deliverFailureResult();
        }
    }

    public final boolean isGpsEnabled() {
        // Checks the context first and returns false when it is null, for example after release.
        if (this.context != null) {
            LocationManager localLocationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            try {
                return localLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return false;
    }

    public final void release() {
        try {
            disconnectClient();
            // disconnectClient has already run, so this only acts if the client is still connected
            // after it.
            if ((this.apiClient != null) && (this.apiClient.isConnected())) {
                LocationServices.FusedLocationApi.removeLocationUpdates(this.apiClient, this);
            }
            this.context = null;
            // Nulls the static, so the next getInstance makes a new finder; this object's
            // remaining fields are left as they are.
            instance = null;
            this.listener = null;
            clearListeners();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * With addToList false the callback replaces the single listener and the list is emptied. With
     * true it is appended once and the single listener stays.
     */
    public final void requestLocation(Context paramContext, LocationCallback paramLocationCallback, boolean addToList) {
        this.location = null;
        this.context = paramContext;
        if (!addToList) {
            this.listener = paramLocationCallback;
            clearListeners();
        } else {
            if (this.listeners == null) {
                this.listeners = new ArrayList();
            }
            if (!this.listeners.contains(paramLocationCallback)) {
                this.listeners.add(paramLocationCallback);
            }
        }
        // Network provider on: fused client, whose timeout starts in onConnected. Off: platform
        // GPS updates with a minimum time of 5 s and a minimum distance of 100 m, with the timeout
        // started here.
        if (isNetworkProviderEnabled()) {
            connectGooglePlay();
        } else {
            this.locationManager = ((LocationManager) paramContext.getSystemService(Context.LOCATION_SERVICE));
            this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000L, 100.0F, this.locationListener);
            startTimeout();
        }
    }
}
