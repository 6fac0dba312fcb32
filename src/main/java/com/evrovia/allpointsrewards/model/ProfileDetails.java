/*
 * Holds one label/value row of a profile, read from an element of the "ProfileDetailList" array in
 * ProfileDetailResponse, with a group id, header title and sort order alongside it.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class ProfileDetails {

    @SerializedName("FieldLabel")
    private String fieldLabel;
    @SerializedName("FieldValue")
    private String fieldValue;
    /**
     * groupId and sortOrder are plain ints, so a missing key reads as 0; nothing in this class
     * groups or sorts rows by them.
     */
    @SerializedName("GroupId")
    private int groupId;
    @SerializedName("HeaderTitle")
    private String headerTitle;
    @SerializedName("SortOrder")
    private int sortOrder;

    public String getFieldLabel() {
        return fieldLabel;
    }

    public void setFieldLabel(String fieldLabel) {
        this.fieldLabel = fieldLabel;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
