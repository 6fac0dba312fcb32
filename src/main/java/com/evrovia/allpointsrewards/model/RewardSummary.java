package com.evrovia.allpointsrewards.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 *	Model Class
 *
 */
public class RewardSummary implements Parcelable {

    /**
     * No initializer, so this is null until set or parsed, and null again after a parcel round
     * trip; check before iterating.
     */
    @SerializedName("Info")
    private ArrayList<RewardInfo> rewardInfo;

    @SerializedName("EarnedRewardCount")
    private int earnedRewardCount;
    @SerializedName("TagImageURL")
    private String tagImageURL;
    @SerializedName("RetailerName")
    private String retailerName;
    @SerializedName("RetailerId")
    private String retailerId;
    @SerializedName("LoyaltyRFID")
    private String loyaltyRFID;
    /**
     * Defaults to false, and always comes back false from a parcel.
     */
    @SerializedName("Parsed")
    private boolean isParsed;

    public RewardSummary() {}

    /**
     * Nothing is parcelled; the object comes back empty.
     */
    public RewardSummary(Parcel parcel) {}

    public ArrayList<RewardInfo> getRewardInfo() {
        return rewardInfo;
    }

    public void setRewardInfo(ArrayList<RewardInfo> rewardInfo) {
        this.rewardInfo = rewardInfo;
    }



    /**
     * @return the loyaltyRFID
     */
    public String getLoyaltyRFID() {
        return loyaltyRFID;
    }

    /**
     * @param loyaltyRFID the loyaltyRFID to set
     */
    public void setLoyaltyRFID(String loyaltyRFID) {
        this.loyaltyRFID = loyaltyRFID;
    }

    /**
     * @return the retailerId
     */
    public String getRetailerId() {
        return retailerId;
    }

    /**
     * @param retailerId the retailerId to set
     */
    public void setRetailerId(String retailerId) {
        this.retailerId = retailerId;
    }

    /**
     * @return the retailerName
     */
    public String getRetailerName() {
        return retailerName;
    }

    /**
     * @param retailerName the retailerName to set
     */
    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    /**
     * @return the tagImageURL
     */
    public String getTagImageURL() {
        return tagImageURL;
    }

    /**
     * @param tagImageURL the tagImageURL to set
     */
    public void setTagImageURL(String tagImageURL) {
        this.tagImageURL = tagImageURL;
    }

    /**
     * @return the isParsed
     */
    public boolean isParsed() {
        return isParsed;
    }

    /**
     * @param isParsed the isParsed to set
     */
    public void setParsed(boolean isParsed) {
        this.isParsed = isParsed;
    }

    /**
     * @return the earnedRewardCount
     */
    public int getEarnedRewardCount() {
        return earnedRewardCount;
    }

    /**
     * @param earnedRewardCount the earnedRewardCount to set
     */
    public void setEarnedRewardCount(int earnedRewardCount) {
        this.earnedRewardCount = earnedRewardCount;
    }

    public final static Parcelable.Creator<RewardSummary> CREATOR = new Creator<RewardSummary>() {


        public RewardSummary createFromParcel(Parcel source) {
            // Returns a fresh object with default values: null strings and list, a zero count and
            // a false flag.
            return new RewardSummary(source);
        }

        public RewardSummary[] newArray(int size) {
            // Slots start out null.
            return (new RewardSummary[size]);
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
