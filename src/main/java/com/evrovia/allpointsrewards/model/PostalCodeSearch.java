package com.evrovia.allpointsrewards.model;

import com.google.gson.a.c_2;

import java.util.ArrayList;

/**
 * contentList stays null and isSuccess stays false until set. Check both before reading any
 * AddressContent.
 */
public class PostalCodeSearch {

    @c_2(a = "Content")
    private ArrayList<AddressContent> contentList;

    @c_2(a = "IsSuccess")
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
