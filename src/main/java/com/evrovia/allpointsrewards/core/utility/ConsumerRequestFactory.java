/*
 * Builds ConsumerRequest objects. buildConsumerRequest fills current coordinates when available,
 * plus the device, login and consumer ids from static application fields. The two variants start
 * from that request and then add a retailer id or a birth date.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.location.Location;

import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.ConsumerRequest;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

public final class ConsumerRequestFactory {

    public static ConsumerRequest buildConsumerRequest() {
        ConsumerRequest consumerRequest = new ConsumerRequest();

        Location location = LocationUtils.getCurrentLocation();

        if (location != null) {
            consumerRequest.setLatitude(String.valueOf(location.getLatitude()));
            consumerRequest.setLongitude(String.valueOf(location.getLongitude()));
        }

        consumerRequest.setDeviceId(AllPointRewardsApplication.deviceId);
        consumerRequest.setLoginId(AllPointRewardsApplication.loginUserKey);
        consumerRequest.setConsumerId(AllPointRewardsApplication.consumerId);

        return consumerRequest;
    }

    public static ConsumerRequest buildConsumerRequestWithRetailerId(String retailerId) {
        ConsumerRequest request = buildConsumerRequest();
        request.setAppRetailerId(retailerId);
        return request;
    }

    public static ConsumerRequest buildConsumerRequestWithBirthDate(String birthDate) {
        ConsumerRequest request = buildConsumerRequest();
        request.setBirthDate(birthDate);
        // This runs after the base build has set the login id, so it overrides that value;
        // reordering the two steps would leave the id in place.
        request.setLoginId(null);
        return request;
    }
}
