/*
 * Holds one reward entry as Gson parses it from JSON, with each field bound to the key in its
 * @SerializedName and read or replaced through plain getters and setters. Unlike RewardDetails,
 * rewardId is an int here, and the class is not Parcelable.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class RewardItem {

    /**
     * LoyaltyConsumerId and RewardOffer use the same key names as in RewardDetails, and both are
     * Strings in each class.
     */
    @SerializedName("LoyaltyConsumerId")
    private String loyaltyConsumerId;
    @SerializedName("RewardOffer")
    private String rewardOffer;
    /**
     * earnedRewardId, rewardId, rewardTypeId and earnStatus are ints, so a missing key leaves 0,
     * which callers cannot tell apart from a real 0.
     */
    @SerializedName("EarnedRewardId")
    private int earnedRewardId;
    @SerializedName("RewardId")
    private int rewardId;
    @SerializedName("RewardTitle")
    private String rewardTitle;
    @SerializedName("RewardTypeId")
    private int rewardTypeId;
    /**
     * earnStatus holds a number and earnStatusMessage holds separate text from its own key;
     * nothing here links the two.
     */
    @SerializedName("EarnStatus")
    private int earnStatus;
    @SerializedName("EarnStatusMessage")
    private String earnStatusMessage;
    @SerializedName("RewardTypeName")
    private String rewardTypeName;
    @SerializedName("RewardImage")
    private String rewardImage;

    public String getLoyaltyConsumerId() {
        return loyaltyConsumerId;
    }

    public void setLoyaltyConsumerId(String loyaltyConsumerId) {
        this.loyaltyConsumerId = loyaltyConsumerId;
    }

    public String getRewardOffer() {
        return rewardOffer;
    }

    public void setRewardOffer(String rewardOffer) {
        this.rewardOffer = rewardOffer;
    }

    public int getEarnedRewardId() {
        return earnedRewardId;
    }

    public void setEarnedRewardId(int earnedRewardId) {
        this.earnedRewardId = earnedRewardId;
    }

    public int getRewardId() {
        return rewardId;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }

    public int getRewardTypeId() {
        return rewardTypeId;
    }

    public void setRewardTypeId(int rewardTypeId) {
        this.rewardTypeId = rewardTypeId;
    }

    public int getEarnStatus() {
        return earnStatus;
    }

    public void setEarnStatus(int earnStatus) {
        this.earnStatus = earnStatus;
    }

    public String getEarnStatusMessage() {
        return earnStatusMessage;
    }

    public void setEarnStatusMessage(String earnStatusMessage) {
        this.earnStatusMessage = earnStatusMessage;
    }

    public String getRewardTypeName() {
        return rewardTypeName;
    }

    public void setRewardTypeName(String rewardTypeName) {
        this.rewardTypeName = rewardTypeName;
    }

    public String getRewardImage() {
        return rewardImage;
    }

    public void setRewardImage(String rewardImage) {
        this.rewardImage = rewardImage;
    }
}
