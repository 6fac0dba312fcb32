/*
 * Builds a new splash screen request on each call from the current location, when one is
 * available, and the device and login ids held in static application fields.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.location.Location;

import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.SplashScreenRequest;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

public final class SplashScreenRequestFactory {

    public static SplashScreenRequest buildSplashScreenRequest() {
        SplashScreenRequest splashScreenRequest = new SplashScreenRequest();

        Location location = LocationUtils.getCurrentLocation();

        // With no current location the coordinates stay unset and the request carries only the
        // ids.
        if (location != null) {
            splashScreenRequest.setLatitude(String.valueOf(location
                    .getLatitude()));
            splashScreenRequest.setLongitude(String.valueOf(location
                    .getLongitude()));
        }

        splashScreenRequest.setDeviceId(AllPointRewardsApplication.deviceId);
        splashScreenRequest
                .setLoginId(AllPointRewardsApplication.loginUserKey);

        return splashScreenRequest;
    }
}
