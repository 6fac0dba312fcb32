/*
 * Builds a BeaconRequest from the current location, when one is available, plus the device and
 * login ids that AllPointsUtils derives from the given context.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.content.Context;
import android.location.Location;

import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.BeaconRequest;

public final class BeaconRequestFactory {

    public static BeaconRequest buildBeaconRequest(Context context) {
        BeaconRequest beaconRequest = new BeaconRequest();

        Location location = LocationUtils.getCurrentLocation();

        // With no current location, latitude and longitude stay unset and the request still
        // carries the ids.
        if (location != null) {
            beaconRequest.setLatitude(String.valueOf(location.getLatitude()));
            beaconRequest.setLongitude(String.valueOf(location.getLongitude()));
        }

        beaconRequest.setDeviceId(AllPointsUtils.getDeviceId(context));
        beaconRequest.setLoginId(AllPointsUtils.getLoginId(context));

        return beaconRequest;
    }
}
