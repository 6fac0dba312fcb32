/*
 * Holds restricted-category data as Gson reads it: a RestrictedCategories list, an info text, and
 * its own error code and message. ProfileDetailResponse embeds it under the "RestrictedContents"
 * key.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RestrictedCategoryResponse {


    /**
     * This list is left null, not empty, when "RestrictedCategories" is absent, and the setter
     * stores whatever list reference it is given.
     */
    @SerializedName("RestrictedCategories")
    private ArrayList<RestrictedCategories> restrictedCategoryList;

    @SerializedName("InfoText")
    private String infoText;

    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("ErrorMessage")
    private String errorMessage;

    public ArrayList<RestrictedCategories> getRestrictedCategoryList() {
        return restrictedCategoryList;
    }

    public void setRestrictedCategoryList(ArrayList<RestrictedCategories> restrictedCategoryList) {
        this.restrictedCategoryList = restrictedCategoryList;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
