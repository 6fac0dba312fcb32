/*
 * Builds and queues deal-related POST calls. Every fetch method starts from buildRequest, which
 * stamps location, device id and login key, then adds at most one id, serializes the request to
 * JSON with AllPointsUtils, wraps it in a GsonRequest typed to the expected reply, and hands it to
 * the application's request queue under a string tag. Replies come back through the listener pair
 * given to each GsonRequest, each built with this instance as its owner.
 */
package com.evrovia.allpointsrewards.api;

import android.location.Location;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.endpoints.DealsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.model.DealsRequest;
import com.evrovia.allpointsrewards.model.DealsResponse;
import com.evrovia.allpointsrewards.model.MasterCategoriesResponse;
import com.evrovia.allpointsrewards.model.SubCategoryResponse;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

public final class DealsRequests {
    /**
     * Shared base body for all fetch methods, static so other code can build the same body.
     * Latitude and longitude are set only when LocationUtils returns a location, so with no fix
     * they keep whatever DealsRequest starts with. Device id and login key are read from the
     * application's static fields at call time, so the body carries whatever values they hold at
     * that moment.
     */
    public static DealsRequest buildRequest() {
        DealsRequest request = new DealsRequest();

        Location currentLocation = com.evrovia.allpointsrewards.core.utility.location.LocationUtils.getCurrentLocation();
        if (currentLocation != null) {
            // Coordinates travel as strings: a latitude of 43.65 becomes "43.65" through
            // String.valueOf(double).
            request.setLatitude(String.valueOf(currentLocation.getLatitude()));
            request.setLongitude(String.valueOf(currentLocation.getLongitude()));
        }
        request.setDeviceId(AllPointRewardsApplication.deviceId);
        request.setLoginId(AllPointRewardsApplication.loginUserKey);

        return request;
    }

    /**
     * Adds the category id to the base body, posts it to dealsByCategoryUrl and parses the reply
     * as DealsResponse, which DealsListener posts to the EventBus.
     */
    public final void fetchDealsByCategory(String categoryID) {
        String url = DealsEndpoints.dealsByCategoryUrl;

        final DealsRequest request = buildRequest();
        request.setCategoryId(categoryID);
        // Serialization comes after the id is set; an id set after this line would not reach the
        // JSON body.
        String requestBody = AllPointsUtils.toJson(request);

        GsonRequest<DealsResponse> gsonRequest = new GsonRequest<>(Request.Method.POST, url,
                requestBody, DealsResponse.class, new DealsListener(this), new DefaultMessagesErrorListener(this));

        AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest, "deal_screen_requests");

    }

    /**
     * Same URL and body shape as fetchDealsByCategory, but the reply is parsed as
     * SubCategoryResponse and queued under its own tag.
     */
    public final void fetchSubCategories(String categoryId) {
        String url = DealsEndpoints.dealsByCategoryUrl;

        DealsRequest request = buildRequest();
        request.setCategoryId(categoryId);
        String requestBody = AllPointsUtils.toJson(request);

        GsonRequest<SubCategoryResponse> categoriesRequest = new GsonRequest<>(Request.Method.POST, url,
                requestBody, SubCategoryResponse.class, new SubCategoryListener2(this), new ErrorRelayTwo(this));

        AllPointRewardsApplication.getInstance().addToRequestQueue(categoriesRequest, "deal_detail_screen_requests");
    }

    /**
     * Sets a place id instead of a category id and posts to dealsByPlaceIdUrl.
     */
    public final void fetchDealsByPlace(String placeId) {
        String url = DealsEndpoints.dealsByPlaceIdUrl;

        DealsRequest request = buildRequest();
        request.setPlaceId(placeId);
        String requestBody = AllPointsUtils.toJson(request);

        GsonRequest<DealsResponse> gsonRequest = new GsonRequest<>(Request.Method.POST, url,
                requestBody, DealsResponse.class, new DealsListener2(this), new ErrorRelayThree(this));

        // fetchDealsByProduct queues under this same tag, so both calls share one tag in the
        // queue.
        AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest, "place_deal_screen_requests");

    }

    /**
     * Sends only the base fields from buildRequest; no id is set.
     */
    public final void fetchFeaturedDeals() {
        String url = DealsEndpoints.featuredDealsUrl;

        DealsRequest request = buildRequest();
        String requestBody = AllPointsUtils.toJson(request);

        GsonRequest<DealsResponse> gsonRequest = new GsonRequest<>(Request.Method.POST, url,
                requestBody, DealsResponse.class, new DealsWithTypeListener(this), new ErrorRelayFour(this));

        AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest, "get_featured_deals");
    }


    /**
     * Base body only, sent to masterCategoriesUrl, with the reply parsed as
     * MasterCategoriesResponse.
     */
    public final void fetchDealCategories() {
        String url = DealsEndpoints.masterCategoriesUrl;

        DealsRequest request = buildRequest();
        String requestBody = AllPointsUtils.toJson(request);

        GsonRequest<MasterCategoriesResponse> categoriesRequest = new GsonRequest<>(Request.Method.POST, url,
                requestBody, MasterCategoriesResponse.class, new MasterCategoriesListener(this), new DealsSyncErrorListener(this));

        AllPointRewardsApplication.getInstance().addToRequestQueue(categoriesRequest, "get_deals_catagories");
    }

    /**
     * Base body only; the only user-specific fields sent are the login id and device id that
     * buildRequest filled in.
     */
    public final void fetchFavoriteDeals() {
        String url = DealsEndpoints.favoriteDealsUrl;

        DealsRequest request = buildRequest();
        String requestBody = AllPointsUtils.toJson(request);

        GsonRequest<DealsResponse> gsonRequest = new GsonRequest<>(Request.Method.POST, url,
                requestBody, DealsResponse.class, new DealsSyncSuccessListener(this), new DealsErrorListener2(this));

        AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest, "get_favorite_deals");
    }

    /**
     * Asks for the deals of one product, by its id.
     */
    public final void fetchDealsByProduct(String productId) {
        String url = DealsEndpoints.dealsByProductIdUrl;

        DealsRequest request = buildRequest();
        // Only productId is added to the base body; category and place ids stay unset.
        request.setProductId(productId);
        String requestBody = AllPointsUtils.toJson(request);

        GsonRequest<DealsResponse> gsonRequest = new GsonRequest<>(Request.Method.POST, url,
                requestBody, DealsResponse.class, new DealsSuccessListener(this), new DealsRefreshErrorListener(this));

        AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest, "place_deal_screen_requests");
    }
}
