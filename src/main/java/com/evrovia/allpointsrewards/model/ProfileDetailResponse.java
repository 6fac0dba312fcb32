/*
 * Carries a profile reply as Gson maps it. It holds a list of ProfileDetails rows; consumer, login
 * and loyalty identifiers; an alert type; terms text; and a nested RestrictedCategoryResponse read
 * from the "RestrictedContents" object. Fields are set only by deserialization or by the setters,
 * which do no checks.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProfileDetailResponse {
    /**
     * This list has no initializer, so it is null rather than empty when the key is missing, and
     * code that iterates it must guard for that.
     */
    @SerializedName("ProfileDetailList")
    private ArrayList<ProfileDetails> profileDetailList;

    @SerializedName("ConsumerId")
    private String consumerId;

    @SerializedName("LoginId")
    private String loginId;

    @SerializedName("LoyaltyRFId")
    private String loyaltyRFId;

    @SerializedName("AlertType")
    private String alertType;

    /**
     * Primitive boolean, so a missing key reads as false, the same as an explicit false.
     */
    @SerializedName("IsLoyaltyProgramPresent")
    private boolean isLoyaltyProgramPresent;

    @SerializedName("TermsAndConditionText")
    private String termsAndConditionText;

    /**
     * The field and type are named for restricted categories, but the JSON key is
     * "RestrictedContents". That nested object carries its own ErrorCode and ErrorMessage,
     * separate from the ones below.
     */
    @SerializedName("RestrictedContents")
    private RestrictedCategoryResponse restrictedCategoryResponse;

    /**
     * These top-level error fields are independent of the nested response's error fields; nothing
     * here copies one into the other.
     */
    @SerializedName("ErrorMessage")
    private String errorMessage;

    @SerializedName("ErrorCode")
    private String errorCode;

    public boolean isLoyaltyProgramPresent() {
        return isLoyaltyProgramPresent;
    }

    public void setLoyaltyProgramPresent(boolean loyaltyProgramPresent) {
        isLoyaltyProgramPresent = loyaltyProgramPresent;
    }

    public RestrictedCategoryResponse getRestrictedCategoryResponse() {
        return restrictedCategoryResponse;
    }

    public void setRestrictedCategoryResponse(RestrictedCategoryResponse restrictedCategoryResponse) {
        this.restrictedCategoryResponse = restrictedCategoryResponse;
    }

    public String getTermsAndConditionText() {
        return termsAndConditionText;
    }

    public void setTermsAndConditionText(String termsAndConditionText) {
        this.termsAndConditionText = termsAndConditionText;
    }

    public ArrayList<ProfileDetails> getProfileDetailList() {
        return profileDetailList;
    }

    public void setProfileDetailList(ArrayList<ProfileDetails> profileDetailList) {
        this.profileDetailList = profileDetailList;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLoyaltyRFId() {
        return loyaltyRFId;
    }

    public void setLoyaltyRFId(String loyaltyRFId) {
        this.loyaltyRFId = loyaltyRFId;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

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
}
