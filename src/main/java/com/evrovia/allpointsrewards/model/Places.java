/*
 * Plain holder pairing a place category's display name with its image URL. Unlike the other models
 * here it has no @SerializedName keys and no Parcel support.
 */
package com.evrovia.allpointsrewards.model;

public class Places {

    private String placeCategoryImageURL;

    private String placeCategoryName;

    public String getPlaceCategoryName() {
        return placeCategoryName;
    }

    public void setPlaceCategoryName(String placeCategoryName) {
        this.placeCategoryName = placeCategoryName;
    }

    public String getPlaceCategoryImageURL() {
        return placeCategoryImageURL;
    }

    public void setPlaceCategoryImageURL(String placeCategoryImageURL) {
        this.placeCategoryImageURL = placeCategoryImageURL;
    }

}
