/*
 * Nine deal addresses that stay null until ServiceConfig.setServiceBaseUrl calls the
 * package-private setBaseUrl. Each is formed by plain concatenation of base and path, so the base
 * must end with "/".
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * Backend addresses of the deals. Each is built from ServiceConfig.serviceBaseUrl by setBaseUrl.
 */
public final class DealsEndpoints {
    public static String featuredDealsUrl;
    public static String masterCategoriesUrl;
    public static String favoriteDealsUrl;
    public static String dealsByCategoryUrl;
    public static String dealsByPlaceIdUrl;
    public static String dealsByProductIdUrl;
    public static String dealsDetailsUrl;
    public static String setAttributesUrl;
    public static String claimDealUrl;

    private DealsEndpoints() {
    }

    /**
     * All nine fields are rebuilt on every call. Example: base "B/" gives dealsByPlaceIdUrl
     * "B/deals/by-place" and claimDealUrl "B/deals/claim".
     */
    static void setBaseUrl(String baseUrl) {
        featuredDealsUrl = baseUrl + "deals/featured";
        masterCategoriesUrl = baseUrl + "deals/categories";
        favoriteDealsUrl = baseUrl + "deals/favorites";
        dealsByCategoryUrl = baseUrl + "deals/by-category";
        dealsByPlaceIdUrl = baseUrl + "deals/by-place";
        dealsByProductIdUrl = baseUrl + "deals/by-product";
        dealsDetailsUrl = baseUrl + "deals/details";
        setAttributesUrl = baseUrl + "deals/attributes";
        claimDealUrl = baseUrl + "deals/claim";
    }
}
