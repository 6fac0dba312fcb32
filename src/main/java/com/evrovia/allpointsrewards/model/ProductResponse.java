/*
 * Holds the top-level reply to a product request as Gson maps it: the "Product" array becomes a
 * list of ProductDetail, alongside page size, error fields and a response type. The accessors just
 * read and write the fields.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductResponse {
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("ErrorMessage")
    private String errorMessage;
    @SerializedName("ItemsPerPage")
    private int itemsPerPage;
    /**
     * This list has no initializer, so it is null rather than empty when "Product" is absent.
     */
    @SerializedName("Product")
    private ArrayList<ProductDetail> productList;
    /**
     * Boxed Integer, so an absent "responseType" stays null, while the int itemsPerPage falls back
     * to 0. This key is lower camel case, unlike the others.
     */
    @SerializedName("responseType")
    private Integer responseType;

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public void setItemsPerPage(int itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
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

    public ArrayList<ProductDetail> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProductDetail> productList) {
        this.productList = productList;
    }

    public Integer getResponseType() {
        return responseType;
    }

    public void setResponseType(Integer responseType) {
        this.responseType = responseType;
    }
}
