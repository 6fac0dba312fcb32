/*
 * Integer tags that subscribers compare against a response's stamped type. They are compile-time
 * constants, so Java copies their values into every class that reads them, and after a value
 * changes every such class must be rebuilt.
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * Tags stamped into a response before it is posted on the EventBus, so that each subscriber keeps
 * only the answers to its own request. No tag is 0, the value of a response that was not stamped.
 * Two names for one tag are the poster's and the subscriber's name for the same request.
 */
public final class ResponseTypes {
    /** Featured deals: posted by DealsWithTypeListener, kept by DealsFragment. */
    public static final int featuredDeals = 1;
    /**
     * Aliases share one value, so a switch cannot list both names as case labels, since one of
     * them would be a duplicate case.
     */
    public static final int dealsWithType = featuredDeals;
    /** Favourite deals: posted by DealsSyncSuccessListener, kept by DealsSearchFragment. */
    public static final int FAVORITE_DEALS = 3;
    public static final int DEALS_SYNC = FAVORITE_DEALS;
    public static final int PRODUCT = 5;
    /** Featured places: posted by PlacesCodeListener and PlacesFallbackListener, kept by PlacesFragment2. */
    public static final int FEATURED_PLACES = 6;
    public static final int FALLBACK = FEATURED_PLACES;
    public static final int DEFAULT = 7;
    public static final int HOURS = 8;
    public static final int STATUS = 9;
    public static final int TYPED = 10;
    /**
     * Values 11 to 13 are stamped by PlacesByDealIdListener, PlacesByProductIdListener and
     * PlacesListListener before the reply reaches PlacesApi.handlePlacesResponse.
     */
    public static final int PLACES_BY_DEAL_ID = 11;
    public static final int PLACES_BY_PRODUCT_ID = 12;
    public static final int PLACES_LIST = 13;
    public static final int CHECK_IN_PLACE = 14;
    /** A check-in answer that failed; CheckInResponseListener2 ignores it. */
    public static final int FAILED = 15;

    private ResponseTypes() {
    }
}
