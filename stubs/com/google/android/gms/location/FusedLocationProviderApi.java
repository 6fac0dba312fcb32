// Stand-in for com.google.android.gms.location.FusedLocationProviderApi (Google Play services
// location), reached as LocationServices.FusedLocationApi. The library answers with a
// PendingResult<Status> the app never reads; the stand-in answers nothing.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);

    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
