/*
 * Builds JSON POST requests for the places back end and queues them on the application's Volley
 * queue. Each request body starts from buildBaseRequest, which fills in location, device id and
 * login key; a builder then adds place ids or search fields. The body is serialized with
 * AllPointsUtils.toJson and sent as a GsonRequest that parses the reply into PlaceDetails,
 * PlacesResponse or SubCategoryResponse. Each fetch method uses a different listener pair and a
 * tag string. The two static handlers post a result on the default EventBus. When the reply is
 * null they post an empty object carrying the error message "NULL" instead.
 */
package com.evrovia.allpointsrewards.api;

import android.location.Location;

import com.android.volley.Request;
import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.PlacesEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.model.PlacesRequest;
import com.evrovia.allpointsrewards.model.PlacesResponse;
import com.evrovia.allpointsrewards.model.SubCategoryResponse;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import de.greenrobot.event.EventBus;

public final class PlacesApi {

    // Posts the response, or an empty one marked with an error message when none arrived.
    static void handlePlacesResponse(PlacesResponse response) {

        if (response == null) {
            response = new PlacesResponse();
            response.setErrorMessage("NULL");
        }
        EventBus.getDefault().post(response);
    }

    // Posts the details, or empty ones marked with an error message when none arrived.
    static void handlePlaceDetails(PlaceDetails details) {

        if (details == null) {
            details = new PlaceDetails();
            details.setErrorMessage("NULL");
        }
        EventBus.getDefault().post(details);
    }

    /**
     * Identifies one place by three ids: the back end's place id plus the Google place id and
     * reference id. Each is passed to its setter as given, nulls included.
     */
    private static PlacesRequest buildPlaceIdRequest(String pId, String gId, String prId) {

        PlacesRequest request = buildBaseRequest();
        request.setPlaceId(pId);
        request.setGooglePlaceId(gId);
        request.setGooglePlaceReferenceId(prId);
        return request;
    }

    /**
     * Search body: keyword, Google reference id, category and subcategory on top of the base
     * fields. fetchPlaces passes null for ref, while fetchPlacesInSubCategory and
     * fetchPlacesByCategory pass the caller's reference id.
     */
    public static PlacesRequest buildSearchRequest(String kw, String ref, String catID, String subCatId) {

        PlacesRequest request = buildBaseRequest();
        request.setSearchKeyWord(kw);
        request.setGooglePlaceReferenceId(ref);
        request.setCategoryId(catID);
        request.setSubCategory(subCatId);
        return request;
    }

    /**
     * Coordinates go out as decimal strings from String.valueOf, so 43.65 becomes "43.65". When
     * LocationUtils returns no location both stay unset and the request is still built without
     * them. Device id and login key are read from static fields of the application class at build
     * time, so the request carries whatever those fields hold at that moment.
     */
    public static PlacesRequest buildBaseRequest() {

        PlacesRequest request = new PlacesRequest();
        Location location = LocationUtils.getCurrentLocation();
        if (location != null) {
            String lat = String.valueOf(location.getLatitude());
            String lng = String.valueOf(location.getLongitude());
            request.setLatitude(lat);
            request.setLongitude(lng);
        }
        request.setDeviceId(AllPointRewardsApplication.deviceId);
        request.setLoginId(AllPointRewardsApplication.loginUserKey);
        return request;
    }

    /**
     * Used by fetchFavoritePlaces. The reference id is set to null explicitly and only the keyword
     * is added to the base fields.
     */
    public static PlacesRequest buildKeywordRequest(String keyword) {

        PlacesRequest request = buildBaseRequest();
        request.setGooglePlaceReferenceId(null);
        request.setSearchKeyWord(keyword);
        return request;
    }

    /**
     * Combines the three place ids with a rating and a favourite flag, both as strings. None of
     * this class's fetch methods build this body.
     */
    public static PlacesRequest buildRatedRequest(String pId, String gId, String prId, String rating, String isFave) {

        PlacesRequest request = buildBaseRequest();
        request.setPlaceId(pId);
        request.setGooglePlaceId(gId);
        request.setGooglePlaceReferenceId(prId);
        request.setRating(rating);
        request.setIsFavorite(isFave);
        return request;
    }

    /**
     * Reads the three ids off an existing PlaceDetails and requests fresh details from the details
     * URL. details must be non-null, because its getters are called before anything else.
     */
    public final void fetchPlaceDetails(PlaceDetails details) {

        Request request;
        String pID = details.getPlaceID();
        String gID = details.getGooglePlaceId();
        String prID = details.getGooglePlaceReferenceId();

        PlacesRequest placesRequest = buildPlaceIdRequest(pID, gID, prID);
        String requestData;
        requestData = AllPointsUtils.toJson(placesRequest);
        String requestTag;
        requestTag = "places_detail_screen_request";
        Class<PlaceDetails> retType;
        retType = PlaceDetails.class;
        request = new GsonRequest(Request.Method.POST, PlacesEndpoints.placeDetailsUrl,
                requestData,
                retType, new PlaceDetailsListener(this), new PlaceDetailsErrorListener(this));
        AllPointRewardsApplication app;
        app = AllPointRewardsApplication.getInstance();
        app.addToRequestQueue(request, requestTag);
    }


    /**
     * Same URL, body shape and tag as fetchPlaceDetails, but built from raw ids. The reply goes to
     * the forward listener pair instead of the plain details pair.
     */
    public final void fetchPlaceDetailsByIds(String pID, String gID, String prID) {

        Request request;
        String requestData;
        PlacesRequest placesRequest = buildPlaceIdRequest(pID, gID, prID);
        requestData = AllPointsUtils.toJson(placesRequest);
        String requestTag = "places_detail_screen_request";
        Class<PlaceDetails> retType;
        retType = PlaceDetails.class;
        request = new GsonRequest(Request.Method.POST, PlacesEndpoints.placeDetailsUrl, requestData, retType
                , new PlaceDetailsForwardListener(this), new PlaceDetailsForwardErrorListener(this));
        AllPointRewardsApplication app = AllPointRewardsApplication.getInstance();
        app.addToRequestQueue(request, requestTag);
    }

    /**
     * Requests the subcategories of one category: the base body plus the category id, parsed as
     * SubCategoryResponse. Its tag is the same one used by fetchPlacesInSubCategory and
     * fetchPlacesByCategory.
     */
    public final void fetchSubCategories(String catID) {

        Request request;
        String requestUrl;
        String requestData;


        requestUrl = PlacesEndpoints.placeSubCategoriesUrl;

        PlacesRequest placesRequest;
        placesRequest = buildBaseRequest();
        placesRequest.setCategoryId(catID);
        requestData = AllPointsUtils.toJson(placesRequest);
        String requestTag;
        requestTag = "places_subfragment_activity_request";

        Class<SubCategoryResponse> responseType;
        responseType = SubCategoryResponse.class;

        Response.Listener successListener = new SubCategoryListener(this);
        Response.ErrorListener errorListener = new SubCategoryErrorListener(this);
        request = new GsonRequest(Request.Method.POST, requestUrl, requestData, responseType, successListener, errorListener);

        AllPointRewardsApplication app = AllPointRewardsApplication.getInstance();

        app.addToRequestQueue(request, requestTag);
    }

    /**
     * Searches by keyword, category and subcategory with no reference id, on the search URL, under
     * the tag places_screen_requests.
     */
    public final void fetchPlaces(String kw, String catID, String subCatId) {

        Request request;

        String requestUrl;
        String requestData;


        requestUrl = PlacesEndpoints.searchPlacesUrl;


        PlacesRequest placesRequest = buildSearchRequest(kw, null, catID, subCatId);
        requestData = AllPointsUtils.toJson(placesRequest);
        String requestTag = "places_screen_requests";
        Class<PlacesResponse> retType;
        retType = PlacesResponse.class;
        request = new GsonRequest(Request.Method.POST, requestUrl, requestData,
                retType, new PlacesUpdateListener(this), new PlacesErrorListener(this));
        AllPointRewardsApplication app = AllPointRewardsApplication.getInstance();
        app.addToRequestQueue(request, requestTag);
    }

    public final void fetchPlacesInSubCategory(String search, String referenceId, String catID, String subCatId) {

        // Unlike the other fetch methods, an exception while building or queuing is caught and
        // only printed. The caller gets no signal and no listener runs for that call.
        try {
            Request request;

            String requestUrl;
            String requestData;


            requestUrl = PlacesEndpoints.searchPlacesUrl;

            PlacesRequest placesRequest = buildSearchRequest(search, referenceId, catID, subCatId);

            requestData = AllPointsUtils.toJson(placesRequest);
            String requestTag = "places_subfragment_activity_request";
            Class<PlacesResponse> retClass;

            retClass = PlacesResponse.class;
            request = new GsonRequest(Request.Method.POST, requestUrl, requestData,
                    retClass, new PlacesStateListener(this), new PlacesStateErrorListener(this));
            AllPointRewardsApplication app = AllPointRewardsApplication.getInstance();
            app.addToRequestQueue(request, requestTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the base fields to the featured URL. fetchFeaturedPlaces builds the same body for
     * the same URL; the two differ only in tag and listener pair.
     */
    public final void fetchPlacesForFragment() {

        Request request;
        String requestUrl;
        String requestData;

        requestUrl = PlacesEndpoints.featuredPlacesUrl;

        PlacesRequest placesRequest = buildBaseRequest();
        requestData = AllPointsUtils.toJson(placesRequest);
        String requestTag = "places_fragment_activity_request";
        Class<PlacesResponse> retType;
        retType = PlacesResponse.class;
        request = new GsonRequest(Request.Method.POST, requestUrl, requestData,
                retType, new PlacesFallbackListener(this), new PlacesFallbackErrorListener(this));

        AllPointRewardsApplication.getInstance().addToRequestQueue(request, requestTag);
    }

    /**
     * referenceId is sent in the Google place reference id field.
     */
    public final void fetchPlacesByCategory(String kw, String referenceId, String catID, String subCatId) {

        Request request;

        String requestUrl;
        String requestData;


        requestUrl = PlacesEndpoints.featuredPlacesUrl;


        // Sends the full search body to the featured URL, whereas fetchPlacesInSubCategory sends
        // the same kind of body to the search URL.
        PlacesRequest placesRequest = buildSearchRequest(kw, referenceId, catID, subCatId);
        requestData = AllPointsUtils.toJson(placesRequest);
        String requestTag = "places_subfragment_activity_request";
        Class<PlacesResponse> retType;
        retType = PlacesResponse.class;
        request = new GsonRequest(Request.Method.POST, requestUrl, requestData,
                retType, new PlacesForwardListener(this), new PlacesForwardErrorListener(this));
        AllPointRewardsApplication app = AllPointRewardsApplication.getInstance();
        app.addToRequestQueue(request, requestTag);
    }

    public final void fetchFeaturedPlaces() {

        Request request;
        String requestUrl;
        String requestData;
        requestUrl = PlacesEndpoints.featuredPlacesUrl;
        PlacesRequest placesRequest = buildBaseRequest();
        requestData = AllPointsUtils.toJson(placesRequest);
        String requestTag;
        requestTag = "get_featured_places";
        Class<PlacesResponse> retType;
        retType = PlacesResponse.class;
        request = new GsonRequest(Request.Method.POST, requestUrl, requestData,
                retType, new PlacesCodeListener(this), new PlacesCodeErrorListener(this));
        AllPointRewardsApplication app = AllPointRewardsApplication.getInstance();
        app.addToRequestQueue(request, requestTag);
    }

    /**
     * Favourites are requested as a keyword search for "MyFavoritePlaces" on the search URL, not
     * through a separate endpoint.
     */
    public final void fetchFavoritePlaces() {

        Request request;
        String postData = "";

        String requestUrl = PlacesEndpoints.searchPlacesUrl;
        PlacesRequest keywordRequest = buildKeywordRequest("MyFavoritePlaces");
        postData = AllPointsUtils.toJson(keywordRequest);
        String requestTag = "get_favorite_places";
        request = new GsonRequest(Request.Method.POST, requestUrl, postData,
                PlacesResponse.class, new PlacesStatusListener(this), new PlacesStatusErrorListener(this));
        AllPointRewardsApplication.getInstance().addToRequestQueue(request, requestTag);
    }
}
