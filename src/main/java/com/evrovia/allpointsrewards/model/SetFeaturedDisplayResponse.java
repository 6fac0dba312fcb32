/*
 * Carries the featured display configuration reply: a list of ProductConfig entries plus error
 * code, error message and an environment string, each bound by Gson to its JSON key.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SetFeaturedDisplayResponse{


    /**
     * Has no private modifier, so other classes in this package can read it directly as well as
     * through the getter.
     */
    @SerializedName("RetailerConfig")
    ArrayList<ProductConfig> retailerConfig;
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("ErrorMessage")
    private String errorMessage;
    /**
     * The JSON key is Environment, while the field and both accessors use the spelling enviroment.
     * Callers must use getEnviroment and setEnviroment.
     */
    @SerializedName("Environment")
    private String enviroment;


    public ArrayList<ProductConfig> getRetailerConfig() {
        return retailerConfig;
    }

    public void setRetailerConfig(ArrayList<ProductConfig> retailerConfig) {
        this.retailerConfig = retailerConfig;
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

    public String getEnviroment() {
        return enviroment;
    }

    public void setEnviroment(String enviroment) {
        this.enviroment = enviroment;
    }


}
