/*
 * Holds one product as Gson reads it from JSON. Each field's @SerializedName string is the exact
 * JSON key, so a Java field can be renamed freely, but changing an annotation string breaks the
 * mapping. Nested arrays become lists of ProductDetailCategories, ProductConfig and
 * RewardContents. ProductResponse carries a list of these objects under its "Product" key. The
 * getters and setters only read and write fields; none of them validates, copies or converts a
 * value.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductDetail {
    /**
     * ErrorMessage and ErrorCode are read like any other field, and nothing in this class inspects
     * them or treats an object that carries them differently.
     */
    @SerializedName("ErrorMessage")
    private String errorMessage;
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("ProductId")
    private String productId;
    @SerializedName("ProductName")
    private String productName;
    @SerializedName("ProductOffer")
    private String productOffer;
    @SerializedName("ImageName")
    private String imageName;
    /**
     * Primitive float and boolean fields keep 0.0f and false when their key is absent. An unrated
     * product and one rated 0 therefore look the same here.
     */
    @SerializedName("AvgRating")
    private float avgRating;
    @SerializedName("UserRating")
    private float userRating;
    @SerializedName("IsFavorite")
    private boolean isFavorite;
    /**
     * Unlike the three lists below, this one has no initializer, so it stays null when
     * "OtherIcons" is missing from the JSON.
     */
    @SerializedName("OtherIcons")
    private ArrayList<String> otherIcons;
    @SerializedName("SoldValue")
    private String soldValue;
    @SerializedName("BrandImage")
    private String brandImage;
    @SerializedName("BrandName")
    private String brandName;
    @SerializedName("IngredientNutritionFacts")
    private String ingredientNutritionFacts;
    @SerializedName("FeedBackText")
    private String feedBackText;
    @SerializedName("Information")
    private String information;
    @SerializedName("IsNew")
    private boolean isNew;
    @SerializedName("IsFeatured")
    private boolean isFeatured;
    @SerializedName("PlaceId")
    private String placeId;
    /**
     * The JSON key is "IsFeedBackSaved" while the field and its accessors say "submitted"; only
     * the annotation string has to match the incoming JSON.
     */
    @SerializedName("IsFeedBackSaved")
    private boolean isFeedbackSubmitted;
    /**
     * Because the implicit no-arg constructor runs these initializers before Gson fills the
     * fields, a response without these keys still yields empty, non-null lists. Note that this
     * field is named placeDetailCategories but its key is "ProductDetailCategories".
     */
    @SerializedName("ProductDetailCategories")
    private ArrayList<ProductDetailCategories> placeDetailCategories = new ArrayList<>();
    @SerializedName("ProductConfig")
    private ArrayList<ProductConfig> productConfig = new ArrayList<>();

    @SerializedName("ProductMediaInfo")
    private ArrayList<RewardContents> productMediaInfo = new ArrayList<>();

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductOffer() {
        return productOffer;
    }

    public void setProductOffer(String productOffer) {
        this.productOffer = productOffer;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public float getAvgRating() {
        return avgRating;
    }

    public void setAvgRating(float avgRating) {
        this.avgRating = avgRating;
    }

    public float getUserRating() {
        return userRating;
    }

    public void setUserRating(float userRating) {
        this.userRating = userRating;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object;
     * this holds for every list getter here, and this one may return null.
     */
    public ArrayList<String> getOtherIcons() {
        return otherIcons;
    }

    public void setOtherIcons(ArrayList<String> otherIcons) {
        this.otherIcons = otherIcons;
    }

    public String getSoldValue() {
        return soldValue;
    }

    public void setSoldValue(String soldValue) {
        this.soldValue = soldValue;
    }

    public String getBrandImage() {
        return brandImage;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getIngredientNutritionFacts() {
        return ingredientNutritionFacts;
    }

    public void setIngredientNutritionFacts(String ingredientNutritionFacts) {
        this.ingredientNutritionFacts = ingredientNutritionFacts;
    }

    public String getFeedBackText() {
        return feedBackText;
    }

    public void setFeedBackText(String feedBackText) {
        this.feedBackText = feedBackText;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public void setFeatured(boolean featured) {
        isFeatured = featured;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public boolean isFeedbackSubmitted() {
        return isFeedbackSubmitted;
    }

    public void setFeedbackSubmitted(boolean feedbackSubmitted) {
        isFeedbackSubmitted = feedbackSubmitted;
    }

    public ArrayList<ProductDetailCategories> getPlaceDetailCategories() {
        return placeDetailCategories;
    }

    /**
     * Replaces the list reference outright, so passing null undoes the empty-list default set at
     * the field.
     */
    public void setPlaceDetailCategories(ArrayList<ProductDetailCategories> placeDetailCategories) {
        this.placeDetailCategories = placeDetailCategories;
    }

    public ArrayList<ProductConfig> getProductConfig() {
        return productConfig;
    }

    public void setProductConfig(ArrayList<ProductConfig> productConfig) {
        this.productConfig = productConfig;
    }

    public ArrayList<RewardContents> getProductMediaInfo() {
        return productMediaInfo;
    }

    public void setProductMediaInfo(ArrayList<RewardContents> productMediaInfo) {
        this.productMediaInfo = productMediaInfo;
    }
}
