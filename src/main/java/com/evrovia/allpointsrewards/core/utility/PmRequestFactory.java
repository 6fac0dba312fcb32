/*
 * Builds a PMRequest filled with the current location and with device and login ids read from
 * static fields on the application class.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.location.Location;

import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.PMRequest;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

public final class PmRequestFactory {


    /**
     * Creates standard PMRequest with location and device variables filled in.
     *
     * @return standard request pre-populated with context variables.
     */
    public static PMRequest createPmRequest() {
        PMRequest request = new PMRequest();

        Location location = LocationUtils.getCurrentLocation();
        // Without a location fix, latitude and longitude stay unset and the request is still
        // returned.
        if (location != null) {
            request.setLatitude(String.valueOf(location.getLatitude()));
            request.setLongitude(String.valueOf(location.getLongitude()));
        }
        // These come straight from static fields, so no Context is needed.
        request.setDeviceId(AllPointRewardsApplication.deviceId);
        request.setLoginId(AllPointRewardsApplication.loginUserKey);

        return request;
    }



}
