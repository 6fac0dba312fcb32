/*
 * Nineteen addresses that stay null until ServiceConfig.setServiceBaseUrl reaches the
 * package-private setBaseUrl, which appends a fixed path to the base by plain concatenation. The
 * mixed naming, some camelCase and some upper case, has no effect, because every field is an
 * ordinary mutable static rebuilt on each call.
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * Backend addresses of the places, of the mobile-pay card and log calls, and of the place-manager
 * lists, fuel prices and beacons. Each is built from ServiceConfig.serviceBaseUrl by setBaseUrl.
 */
public final class PlacesEndpoints {
    public static String searchPlacesUrl;
    public static String featuredPlacesUrl;
    public static String placeDetailsUrl;
    public static String placeMasterCategoriesUrl;
    public static String placeSubCategoriesUrl;
    public static String PLACES_BY_DEAL_ID_URL;
    public static String PLACES_BY_PRODUCT_ID_URL;
    public static String PLACES_LIST_URL;
    public static String CHECK_IN_PLACE;
    public static String registerMyCardUrl;
    public static String insertNpcLogUrl;
    public static String pmFuelPricePlaceListUrl;
    public static String pmScanPlaceListUrl;
    public static String placesForBeaconSetupUrl;
    public static String updateFuelPriceUrl;
    public static String GET_PLACE_BEACONS_URL;
    public static String DELETE_PLACE_BEACON_URL;
    public static String PLACE_BEACON_TYPE_N_NUMBER;
    public static String PLACE_BEACON_SAVE;

    private PlacesEndpoints() {
    }

    /**
     * Example: base "B/" gives PLACES_LIST_URL "B/places/list" and GET_PLACE_BEACONS_URL
     * "B/pm/beacons".
     */
    static void setBaseUrl(String baseUrl) {
        searchPlacesUrl = baseUrl + "places/search";
        featuredPlacesUrl = baseUrl + "places/featured";
        placeDetailsUrl = baseUrl + "places/details";
        placeMasterCategoriesUrl = baseUrl + "places/categories";
        placeSubCategoriesUrl = baseUrl + "places/subcategories";
        PLACES_BY_DEAL_ID_URL = baseUrl + "places/by-deal";
        PLACES_BY_PRODUCT_ID_URL = baseUrl + "places/by-product";
        PLACES_LIST_URL = baseUrl + "places/list";
        // This is the same path as ServiceUrls.checkInPlaceUrl but built separately. Changing one
        // path without the other sends the two check-in calls to different endpoints.
        CHECK_IN_PLACE = baseUrl + "places/checkin";
        // These npc/ paths are built from the backend base, not from paymentAuthUrl, so they
        // change with setServiceBaseUrl and not with setPaymentAuthUrl.
        registerMyCardUrl = baseUrl + "npc/register-card";
        insertNpcLogUrl = baseUrl + "npc/log";
        pmFuelPricePlaceListUrl = baseUrl + "pm/fuel-price-places";
        pmScanPlaceListUrl = baseUrl + "pm/scan-places";
        placesForBeaconSetupUrl = baseUrl + "pm/beacon-places";
        updateFuelPriceUrl = baseUrl + "pm/fuel-prices/update";
        GET_PLACE_BEACONS_URL = baseUrl + "pm/beacons";
        DELETE_PLACE_BEACON_URL = baseUrl + "pm/beacons/delete";
        PLACE_BEACON_TYPE_N_NUMBER = baseUrl + "pm/beacons/types";
        PLACE_BEACON_SAVE = baseUrl + "pm/beacons/save";
    }
}
