/*
 * Holds one address. It stays null until ServiceConfig.setServiceBaseUrl appends "places/checkin"
 * to the base, and every new base rebuilds it.
 */
package com.evrovia.allpointsrewards.core.config;

/**
 * Backend address of the check-in from the check-in screen. It is the same endpoint as
 * PlacesEndpoints.CHECK_IN_PLACE and is built from ServiceConfig.serviceBaseUrl.
 */
public final class ServiceUrls {
    public static String checkInPlaceUrl;

    private ServiceUrls() {
    }

    public static void setBaseUrl(String baseUrl) {
        checkInPlaceUrl = baseUrl + "places/checkin";
    }
}
