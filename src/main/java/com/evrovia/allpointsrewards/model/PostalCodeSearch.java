/*
 * Maps a reply that holds a success flag under "IsSuccess" and a list of AddressContent entries
 * under "Content". When a key is missing, Gson leaves isSuccess false and contentList null.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PostalCodeSearch {

    @SerializedName("Content")
    private ArrayList<AddressContent> contentList;

    @SerializedName("IsSuccess")
    private boolean isSuccess;

    public ArrayList<AddressContent> getContentList() {
        return contentList;
    }

    public void setContentList(ArrayList<AddressContent> contentList) {
        this.contentList = contentList;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

}
