/*
 * Collects the parameters of a places call, which Gson turns into JSON under the capitalized keys
 * in each @SerializedName, next to whatever CommonRequestParameters adds. Every field starts null,
 * and the class has no rules of its own about which fields go together, so a caller sets only what
 * its call needs. With Gson's default settings null fields are left out of the JSON, so any field
 * the caller never sets does not appear in the request. The accessors store and return values
 * unchanged, with no defaults and no copying.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlacesRequest extends CommonRequestParameters {

    @SerializedName("GooglePlaceId")
    private String googlePlaceId;

    @SerializedName("GooglePlaceReferenceId")
    private String googlePlaceReferenceId;

    /**
     * Kept as text like the matching field in PlaceDetails, but with no fallback here: the getter
     * returns null when nothing was set.
     */
    @SerializedName("IsFavorite")
    private String isFavorite;

    @SerializedName("Rating")
    private String rating;

    @SerializedName("CategoryId")
    private String categoryId;

    @SerializedName("DealId")
    private String dealId;

    @SerializedName("PartnerRetailerName")
    private String partnerRetailerName;

    @SerializedName("ProductId")
    private String productId;

    @SerializedName("RewardId")
    private String rewardId;

    /**
     * GPS accuracy is sent as text, so the caller formats the number before setting it.
     */
    @SerializedName("GPSAccuracyInFeet")
    private String gpsAccuracyInFeet;

    @SerializedName("SearchKeyWord")
    private String searchKeyWord;

    /**
     * Goes out under the key PlaceList and is null until a list is set.
     */
    @SerializedName("PlaceList")
    private ArrayList<String> listOfPlace;

    @SerializedName("SubCategory")
    private String subCategory;

    @SerializedName("PlaceId")
    private String placeId;

    private String requestUrl;

    private String responseClassName;

    public String getGpsAccuracyInFeet() {
        return gpsAccuracyInFeet;
    }

    public void setGpsAccuracyInFeet(String gpsAccuracyInFeet) {
        this.gpsAccuracyInFeet = gpsAccuracyInFeet;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getResponseClassName() {
        return responseClassName;
    }

    public void setResponseClassName(String responseClassName) {
        this.responseClassName = responseClassName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSearchKeyWord() {
        return searchKeyWord;
    }

    public void setSearchKeyWord(String searchKeyWord) {
        this.searchKeyWord = searchKeyWord;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getGooglePlaceId() {
        return googlePlaceId;
    }

    public void setGooglePlaceId(String googlePlaceId) {
        this.googlePlaceId = googlePlaceId;
    }

    public String getGooglePlaceReferenceId() {
        return googlePlaceReferenceId;
    }

    public void setGooglePlaceReferenceId(String googlePlaceReferenceId) {
        this.googlePlaceReferenceId = googlePlaceReferenceId;
    }

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public String getPartnerRetailerName() {
        return partnerRetailerName;
    }

    public void setPartnerRetailerName(String partnerRetailerName) {
        this.partnerRetailerName = partnerRetailerName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    /**
     * Returns the list the caller set, not a copy, so later changes to it reach this request.
     */
    public ArrayList<String> getListOfPlace() {
        return listOfPlace;
    }

    public void setListOfPlace(ArrayList<String> listOfPlace) {
        this.listOfPlace = listOfPlace;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

}
