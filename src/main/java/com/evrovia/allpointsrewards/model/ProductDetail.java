package com.evrovia.allpointsrewards.model;

import com.google.gson.a.c_2;

import java.util.ArrayList;

/**
 * Holds one product's details together with an error code and message. Every field starts at its
 * type default (null, 0.0f or false) until set, except the three lists initialised further down.
 */
public class ProductDetail {
    @c_2(a = "ErrorMessage")
    private String errorMessage;
    @c_2(a = "ErrorCode")
    private String errorCode;
    @c_2(a = "ProductId")
    private String productId;
    @c_2(a = "ProductName")
    private String productName;
    @c_2(a = "ProductOffer")
    private String productOffer;
    @c_2(a = "ImageName")
    private String imageName;
    /**
     * avgRating and userRating are primitive floats, so an unset rating reads as 0.0f and cannot
     * be told apart from a real zero.
     */
    @c_2(a = "AvgRating")
    private float avgRating;
    @c_2(a = "UserRating")
    private float userRating;
    @c_2(a = "IsFavorite")
    private boolean isFavorite;
    /**
     * Unlike the three lists further down, otherIcons has no initial value, so getOtherIcons()
     * returns null until a list is set.
     */
    @c_2(a = "OtherIcons")
    private ArrayList<String> otherIcons;
    @c_2(a = "SoldValue")
    private String soldValue;
    @c_2(a = "BrandImage")
    private String brandImage;
    @c_2(a = "BrandName")
    private String brandName;
    @c_2(a = "IngredientNutritionFacts")
    private String ingredientNutritionFacts;
    @c_2(a = "FeedBackText")
    private String feedBackText;
    @c_2(a = "Information")
    private String information;
    @c_2(a = "IsNew")
    private boolean isNew;
    @c_2(a = "IsFeatured")
    private boolean isFeatured;
    @c_2(a = "PlaceId")
    private String placeId;
    /**
     * The tag string here differs from the field name. Renaming the field or its accessors leaves
     * the tag "IsFeedBackSaved" as it is.
     */
    @c_2(a = "IsFeedBackSaved")
    private boolean isFeedbackSubmitted;
    /**
     * Tagged "ProductDetailCategories" although the field and its accessors say
     * placeDetailCategories. It starts as an empty list, but after setPlaceDetailCategories(null)
     * the getter returns null.
     */
    @c_2(a = "ProductDetailCategories")
    private ArrayList<ProductDetailCategories> placeDetailCategories = new ArrayList<>();
    @c_2(a = "ProductConfig")
    private ArrayList<ProductConfig> productConfig = new ArrayList<>();

    /**
     * Holds RewardContents items rather than a product-specific type.
     */
    @c_2(a = "ProductMediaInfo")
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
     * Returns the stored list itself, not a copy, so callers that add or remove items change this
     * object. The same holds for every list getter here.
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
