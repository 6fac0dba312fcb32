/*
 * Provides buildProductRequest, which fills a new ProductRequest with the current location, device
 * id and login key for product calls.
 */
package com.evrovia.allpointsrewards.api;

import android.location.Location;

import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.ProductRequest;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

public final class ProductRequests {
    /**
     * Latitude and longitude are set only when LocationUtils returns a non-null location, each
     * sent as a String.valueOf string; device id and login key are read from the application's
     * static fields on every call.
     */
    public static ProductRequest buildProductRequest() {
        ProductRequest request = new ProductRequest();

        Location currentLocation = LocationUtils.getCurrentLocation();
        if (currentLocation != null) {
            request.setLatitude(String.valueOf(currentLocation.getLatitude()));
            request.setLongitude(String.valueOf(currentLocation.getLongitude()));
        }
        request.setDeviceId(AllPointRewardsApplication.deviceId);
        request.setLoginId(AllPointRewardsApplication.loginUserKey);
        return request;
    }

}
