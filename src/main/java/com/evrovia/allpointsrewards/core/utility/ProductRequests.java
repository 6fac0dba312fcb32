package com.evrovia.allpointsrewards.core.utility;

import android.content.Context;
import android.location.Location;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.endpoints.ProductsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.MasterCategoriesResponse;
import com.evrovia.allpointsrewards.model.ProductBrandResponse;
import com.evrovia.allpointsrewards.model.ProductRequest;
import com.evrovia.allpointsrewards.model.ProductResponse;
import com.evrovia.allpointsrewards.model.SubCategoryResponse;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

/**
 * Builders return ProductRequest objects carrying location and device fields. Fetch methods
 * serialize them to JSON and POST them through the shared Volley queue.
 */
public final class ProductRequests {

    /**
     * Creates standard ProductRequest with location and device variables filled in.
     *
     * @param context Context, not null.
     * @return standard request pre-populated with context variables.
     */
    public static ProductRequest createProductRequest(final Context context) {
        ProductRequest request = new ProductRequest();

        // Without a location fix, latitude and longitude stay unset and only the device and login
        // fields are sent.
        Location location = LocationUtils.getCurrentLocation();
        if (location != null) {
            request.setLatitude(String.valueOf(location.getLatitude()));
            request.setLongitude(String.valueOf(location.getLongitude()));
        }
        request.setDeviceId(AllPointsUtils.getDeviceId(context));
        request.setLoginId(AllPointsUtils.getLoginId(context));
        return request;
    }

    /**
     * Creates standard ProductRequest with display type and place Id filled in
     *
     * @param context     Context, not null.
     * @param displayType for master categories call
     * @param placeId     for master categories call, can be null
     * @return standard request pre-populated with context variables.
     */
    public static ProductRequest createDisplayRequest(
            final Context context,
            final String displayType,
            final String placeId) {
        // Display type and place id are added on top of the location and device fields, and a null
        // place id is passed through as is.
        ProductRequest request = createProductRequest(context);
        request.setDisplayType(displayType);
        request.setPlaceId(placeId);
        return request;
    }

    public static void fetchMasterCategories(
            final Context context,
            final String displayType,
            final String placeId) {
        // With no connected network nothing is queued and neither listener is called, so callers
        // get neither a response nor an error.
        if (AllPointsUtils.hasConnectedNetwork(context)) {

            String url = ProductsEndpoints.productMasterCategoriesUrl;

            GsonRequest<MasterCategoriesResponse> masterCategoryListRequest = new GsonRequest<>(
                    Request.Method.POST,
                    url,
                    AllPointsUtils.toJson(createDisplayRequest(context, displayType, placeId)),
                    MasterCategoriesResponse.class,
                    new MasterCategoriesEventListener(),
                    new BackgroundErrorListener());

            // The shared tag lets every product screen request be cancelled together through the
            // queue.
            AllPointRewardsApplication.getInstance().addToRequestQueue(masterCategoryListRequest, "product_fragment_screen_requests");
        }
    }

    /**
     * Creates standard ProductRequest with category and place Id filled in.
     *
     * @param context    Context, not null.
     * @param categoryId for product call
     * @param placeId    for product call, can be null
     * @return standard request pre-populated with context variables.
     */
    public static ProductRequest createCategoryRequest(
            final Context context,
            final String categoryId,
            final String placeId) {
        ProductRequest request = createProductRequest(context);
        request.setCategoryId(categoryId);
        request.setPlaceId(placeId);
        return request;
    }

    public static void fetchProducts(
            final Context context,
            final String categoryId) {
        // The same rule applies here: with no network the call does nothing and reports nothing.
        if (AllPointsUtils.hasConnectedNetwork(context)) {

            String url = ProductsEndpoints.productsByCategoryUrl;
            // The place id is always null here, so products are requested by category alone.
            // Failures go to FallbackErrorListener, not to the listener used for master
            // categories.
            GsonRequest<ProductResponse> productListRequest = new GsonRequest<>(
                    Request.Method.POST,
                    url,
                    AllPointsUtils.toJson(createCategoryRequest(context, categoryId, null)),
                    ProductResponse.class,
                    new ProductListEventListener(),
                    new FallbackErrorListener());

            AllPointRewardsApplication.getInstance().addToRequestQueue(productListRequest,
                    "product_fragment_screen_requests");
        }
    }

    /**
     * Creates standard ProductRequest with place Id and category filled in.
     *
     * @param context    Context, not null.
     * @param categoryId for product call
     * @param placeId    for product call, can be null
     * @return standard request pre-populated with context variables.
     */
    public static ProductRequest createPlaceCategoryRequest(final Context context, final String categoryId, final String placeId) {
        ProductRequest request = createProductRequest(context);
        request.setPlaceId(placeId);
        request.setCategoryId(categoryId);
        return request;
    }

    /**
     * This sets the same two fields as createPlaceCategoryRequest. Only the setter order differs,
     * so the resulting request is the same.
     */
    public static ProductRequest createCategoryPlaceRequest(final Context context, final String categoryId, final String placeId) {
        ProductRequest request = createProductRequest(context);
        request.setCategoryId(categoryId);
        request.setPlaceId(placeId);
        return request;
    }

    /**
     * callType is used only as the queue tag, so these requests are cancelled by whatever tag the
     * caller chose rather than the shared screen tag.
     */
    public static void fetchProductBrands(final Context context, final String categoryId, final String placeId, final String callType) {
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            String url = ProductsEndpoints.productBrandsUrl;
            GsonRequest<ProductBrandResponse> productBrandRequest = new GsonRequest<>(
                    Request.Method.POST,
                    url,
                    AllPointsUtils.toJson(createCategoryPlaceRequest(context, categoryId, placeId)),
                    ProductBrandResponse.class,
                    new ProductBrandListener(),
                    new ProductBrandErrorListener());

            AllPointRewardsApplication.getInstance().addToRequestQueue(productBrandRequest, callType);
        }
    }

    /**
     * Creates a ProductRequest to get sub categories.
     *
     * @param context  Context, not null.
     * @param category for product call
     * @param placeId  for product call, can be null
     * @return standard request pre-populated with context variables.
     */
    public static ProductRequest createSubCategoryRequest(final Context context, final String category, final String placeId) {
        ProductRequest request = createProductRequest(context);
        request.setCategoryId(category);
        request.setPlaceId(placeId);
        return request;
    }

    /**
     * Successful responses arrive through SubCategoryEventListener, and failures go to
     * SilentErrorLoggingListener.
     */
    public static void fetchSubCategories(final Context context, final String category, final String placeId) {
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            String url = ProductsEndpoints.productSubCategoriesUrl;
            GsonRequest<SubCategoryResponse> subCategoryRequest = new GsonRequest<>(
                    Request.Method.POST,
                    url,
                    AllPointsUtils.toJson(createSubCategoryRequest(context, category, placeId)),
                    SubCategoryResponse.class,
                    new SubCategoryEventListener(),
                    new SilentErrorLoggingListener());

            AllPointRewardsApplication.getInstance().addToRequestQueue(subCategoryRequest, "product_fragment_screen_requests");
        }
    }

    /**
     * Creates standard ProductRequest with brand and place Id filled in.
     *
     * @param context Context, not null.
     * @param brandId for product call
     * @param placeId for product call, can be null
     * @return standard request pre-populated with context variables.
     */
    public static ProductRequest createBrandRequest(final Context context, final String brandId, final String placeId) {
        ProductRequest request = createProductRequest(context);
        request.setBrandId(brandId);
        request.setPlaceId(placeId);
        return request;
    }

    /**
     * No place id is set, so that field keeps whatever value ProductRequest starts with.
     */
    public static ProductRequest createProductByIdRequest(Context context, String productId) {
        ProductRequest request = createProductRequest(context);
        request.setProductId(productId);
        return request;
    }
}
