/*
 * Ten reward addresses that stay null until ServiceConfig.setServiceBaseUrl passes a base to the
 * package-private setBaseUrl. Base and path are joined by plain concatenation, so the base must
 * end with "/".
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * Backend addresses of the reward programmes. Each is built from ServiceConfig.serviceBaseUrl by
 * setBaseUrl.
 */
public final class RewardsEndpoints {
    public static String rewardSummaryUrl;
    public static String typeWiseRewardListUrl;
    public static String rewardListByRetailerIdUrl;
    public static String rewardListByPlaceIdUrl;
    public static String rewardListByProductIdUrl;
    public static String rewardListUrl;
    public static String rewardDetailsUrl;
    public static String myRewardsUrl;
    public static String joinRewardProgramUrl;
    public static String claimRewardUrl;

    private RewardsEndpoints() {
    }

    /**
     * All ten fields are rebuilt on each call. A null base gives strings starting with "null", for
     * example "nullrewards/summary", because Java concatenation turns null into "null".
     */
    static void setBaseUrl(String baseUrl) {
        rewardSummaryUrl = baseUrl + "rewards/summary";
        typeWiseRewardListUrl = baseUrl + "rewards/by-type";
        rewardListByRetailerIdUrl = baseUrl + "rewards/by-retailer";
        rewardListByPlaceIdUrl = baseUrl + "rewards/by-place";
        rewardListByProductIdUrl = baseUrl + "rewards/by-product";
        rewardListUrl = baseUrl + "rewards/list";
        rewardDetailsUrl = baseUrl + "rewards/details";
        myRewardsUrl = baseUrl + "rewards/mine";
        joinRewardProgramUrl = baseUrl + "rewards/join-program";
        claimRewardUrl = baseUrl + "rewards/claim";
    }
}
