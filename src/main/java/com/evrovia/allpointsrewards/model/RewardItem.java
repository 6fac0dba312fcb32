package com.evrovia.allpointsrewards.model;

import com.google.gson.a.c_2;

/**
 * Summary of one earned reward from a list response. It implements neither Parcelable nor
 * Serializable, so it cannot go into a Bundle or Intent as it stands.
 */
public class RewardItem {

    @c_2(a = "LoyaltyConsumerId")
    private String loyaltyConsumerId;
    @c_2(a = "RewardOffer")
    private String rewardOffer;
    /**
     * The key is EarnedRewardId, not the RewardEarnedId used by RewardDetails and RewardRequest,
     * and the type here is int rather than String.
     */
    @c_2(a = "EarnedRewardId")
    private int earnedRewardId;
    /**
     * RewardId is an int here, while RewardDetails and RewardRequest hold it as a String; convert
     * when moving a value between them.
     */
    @c_2(a = "RewardId")
    private int rewardId;
    @c_2(a = "RewardTitle")
    private String rewardTitle;
    @c_2(a = "RewardTypeId")
    private int rewardTypeId;
    @c_2(a = "EarnStatus")
    private int earnStatus;
    @c_2(a = "EarnStatusMessage")
    private String earnStatusMessage;
    @c_2(a = "RewardTypeName")
    private String rewardTypeName;
    @c_2(a = "RewardImage")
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
