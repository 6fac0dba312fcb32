/*
 * Fills claim requests with location and identity data. buildClaimItemRequest creates a new
 * ClaimItemRequest from LocationUtils' obtained location and context-derived ids.
 * fillCheckClaimRequest writes into a caller-supplied CheckClaimRequest, using the UserLocation
 * singleton's obtained location and the application's static device and login ids.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.content.Context;
import android.location.Location;

import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.CheckClaimRequest;
import com.evrovia.allpointsrewards.model.ClaimItemRequest;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

public final class ClaimRequestFactory {

    public static ClaimItemRequest buildClaimItemRequest(Context context) {
        ClaimItemRequest request = new ClaimItemRequest();

        Location location = LocationUtils.getObtainedLocation();

        // Example: an accuracy of 10 m is sent as roughly 32.8. With no obtained location, the
        // coordinates and accuracy all stay unset.
        if (location != null) {
            request.setLatitude(String.valueOf(location.getLatitude()));
            request.setLongitude(String.valueOf(location.getLongitude()));
            // accuracy is in meters; 3.28 converts it to feet
            request.setGpsAccuracyInFeet(String.valueOf(location.getAccuracy() * 3.28F));
        }

        request.setDeviceId(AllPointsUtils.getDeviceId(context));
        request.setLoginId(AllPointsUtils.getLoginId(context));

        return request;
    }

    /**
     * placeLocation must be non-null because its coordinates are always copied. Device coordinates
     * and accuracy are filled only when a device location exists.
     */
    public static void fillCheckClaimRequest(
            CheckClaimRequest request,
            Location placeLocation,
            String entityId,
            String entityType) {

        UserLocation userLocObject = UserLocation.getUserLocationObject();
        Location deviceLocation = userLocObject.getObtainedLocation();

        if (deviceLocation != null) {
            request.setDeviceLatitude(deviceLocation.getLatitude());
            request.setDeviceLongitude(deviceLocation.getLongitude());
        }

        request.setPlaceLatitude(placeLocation.getLatitude());
        request.setPlaceLongitude(placeLocation.getLongitude());

        if (deviceLocation != null) {
            request.setGpsAccuracyInFeet(String.valueOf(deviceLocation.getAccuracy() * 3.28F));
        }

        request.setEntityID(entityId);
        request.setEntityType(entityType);

        // Unlike in buildClaimItemRequest, these ids come from static application fields, not from
        // a Context.
        request.setDeviceId(AllPointRewardsApplication.deviceId);
        request.setLoginId(AllPointRewardsApplication.loginUserKey);
    }
}
