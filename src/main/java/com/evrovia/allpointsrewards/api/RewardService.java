/*
 * Builds RewardRequest bodies, serializes them with AllPointsUtils.toJson and POSTs them as
 * GsonRequests on the application's Volley queue; results come back only as EventBus posts from
 * the paired listener classes. newBaseRequest supplies location, device id and login key, and the
 * other builders start from it. Values are read at build time from static
 * AllPointRewardsApplication fields and the location utilities, so these must be set before any
 * fetch.
 */
package com.evrovia.allpointsrewards.api;

import android.location.Location;

import de.greenrobot.event.EventBus;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.endpoints.RewardsEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.JoinProgrammResponse;
import com.evrovia.allpointsrewards.model.RewardDetails;
import com.evrovia.allpointsrewards.model.RewardListResponse;
import com.evrovia.allpointsrewards.model.RewardRequest;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

public final class RewardService {

    /**
     * Every request body starts here; coordinates are added only when LocationUtils has a current
     * fix, while device id and login key are always copied.
     */
    public static RewardRequest newBaseRequest() {
        RewardRequest request = new RewardRequest();

        Location location = LocationUtils.getCurrentLocation();
        if (location != null) {
            request.setLatitude(String.valueOf(location.getLatitude()));
            request.setLongitude(String.valueOf(location.getLongitude()));
        }

        request.setDeviceId(AllPointRewardsApplication.deviceId);
        request.setLoginId(AllPointRewardsApplication.loginUserKey);
        return request;
    }

    /**
     * Adds infoId, appRetailerId and ServiceConfig.appRetailerId (as brandedApp_Id) to the base
     * request.
     */
    public static RewardRequest newInfoRequest(String infoId, String appRetailerId) {
        RewardRequest request = newBaseRequest();
        request.setInfoId(infoId);
        request.setAppRetailerId(appRetailerId);
        request.setBrandedApp_Id(ServiceConfig.appRetailerId);
        return request;
    }

    /**
     * Loads one info type's rewards; newInfoRequest takes infoId first, so the two arguments are
     * passed in reverse of this method's order.
     */
    public final void fetchRewardList(String appRetailerId, String infoId) {
        GsonRequest<RewardListResponse> request = new GsonRequest<>(Request.Method.POST,
                RewardsEndpoints.typeWiseRewardListUrl,
                AllPointsUtils.toJson(newInfoRequest(infoId, appRetailerId)),
                RewardListResponse.class,
                new RewardListDefaultSuccessListener(this),
                new RewardListDefaultErrorListener(this));
        // fetchRewardList, fetchRewards and fetchJoinProgramme all queue under this same tag.
        AllPointRewardsApplication.getInstance().addToRequestQueue(request,
                "rewards_screen_request");
    }

    /**
     * Loads all rewards for a retailer from another endpoint; the body equals newInfoRequest
     * without infoId, and the refresh listeners publish the same RewardListResponse event.
     */
    public final void fetchRewards(String appRetailerId) {
        String url = RewardsEndpoints.rewardListByRetailerIdUrl;
        RewardRequest requestParams = newBaseRequest();
        requestParams.setAppRetailerId(appRetailerId);
        requestParams.setBrandedApp_Id(ServiceConfig.appRetailerId);

        String reqBody = AllPointsUtils.toJson(requestParams);
        GsonRequest<RewardListResponse> rewardsRequest;
        rewardsRequest = new GsonRequest<>(Request.Method.POST,
                url, reqBody,
                RewardListResponse.class,
                new RewardListRefreshSuccessListener(this),
                new RewardListRefreshErrorListener(this));

        AllPointRewardsApplication.getInstance().addToRequestQueue(rewardsRequest,
                "rewards_screen_request");
    }

    /**
     * Body for a reward-detail call; AllPointRewardsApplication.lastLocation takes precedence over
     * the UserLocation fix for both accuracy and coordinates.
     */
    public static RewardRequest newDetailRequest(String rewardId,
                                           String infoId,
                                           String loyaltyConsumerId,
                                           String appRetailerId,
                                           String rewardEarnedId,
                                           String brandedApp_Id) {

        Location location = UserLocation.getUserLocationObject().getCurrentApplicationLocation();
        String accuracy = null;

        // GPS accuracy converted from metres to feet
        if (AllPointRewardsApplication.lastLocation != null) {
            // Example: an accuracy of 10 metres gives 10 * 3.28F, sent as "32.8"; with neither
            // location available, accuracy stays null.
            accuracy = String.valueOf(AllPointRewardsApplication.lastLocation.getAccuracy() * 3.28F);
        } else if (location != null) {
            accuracy = String.valueOf(location.getAccuracy() * 3.28F);
        }

        RewardRequest requestParams = newBaseRequest();
        requestParams.setRewardId(rewardId);
        requestParams.setInfoId(infoId);
        requestParams.setLoyaltyConsumerId(loyaltyConsumerId);

        // brandedApp_Id must not be null, since equalsIgnoreCase is called on it; the text "null"
        // in any case becomes a real null.
        if (brandedApp_Id.equalsIgnoreCase("null")) {
            brandedApp_Id = null;
            requestParams.setBrandedApp_Id(brandedApp_Id);
        } else {
            requestParams.setBrandedApp_Id(brandedApp_Id);
        }
        requestParams.setAppRetailerId(appRetailerId);
        requestParams.setRewardEarnedId(rewardEarnedId);

        // With lastLocation, its coordinates fill the device fields and the base latitude and
        // longitude stay; without it, the UserLocation fix overwrites the base pair.
        if (AllPointRewardsApplication.lastLocation != null) {
            requestParams.setDeviceLatitude(String.valueOf(AllPointRewardsApplication.lastLocation.getLatitude()));
            requestParams.setDeviceLongitude(String.valueOf(AllPointRewardsApplication.lastLocation.getLongitude()));
        } else {
            if (location != null) {
                requestParams.setLongitude(String.valueOf(location.getLongitude()));
                requestParams.setLatitude(String.valueOf(location.getLatitude()));
            }
        }

        requestParams.setGpsAccuracyInFeet(accuracy);
        return requestParams;
    }

    /**
     * The success listener never posts null; the error listener posts the raw VolleyError; the
     * request has its own queue tag.
     */
    public final void fetchRewardDetails(String rewardId,
                                         String appRetailerId,
                                         String infoId,
                                         String loyaltyConsumerId,
                                         String rewardEarnedId,
                                         String brandedApp_Id) {
        GsonRequest<RewardDetails> request = new GsonRequest<>(Request.Method.POST,
                RewardsEndpoints.rewardDetailsUrl,
                AllPointsUtils.toJson(newDetailRequest(rewardId, infoId, loyaltyConsumerId, appRetailerId,
                        rewardEarnedId, brandedApp_Id)),
                RewardDetails.class, new RewardDetailsSuccessListener(this),
                new RewardServiceErrorListener(this));
        AllPointRewardsApplication.getInstance().addToRequestQueue(request,
                "rewards_detail_data_request");
    }

    /**
     * Shared by the four reward-list success listeners: null becomes an empty RewardListResponse
     * with error code "NULL", so subscribers always receive that type.
     */
    public static void publishRewardList(RewardListResponse rewardListResponse) {
        if (rewardListResponse == null) {
            rewardListResponse = new RewardListResponse();
            rewardListResponse.setErrorCode("NULL");
        }
        EventBus.getDefault().post(rewardListResponse);
    }

    /**
     * The join body holds only base fields plus appRetailerId, with no brandedApp_Id.
     */
    public final void fetchJoinProgramme(String appRetailerId) {
        String url = RewardsEndpoints.joinRewardProgramUrl;

        RewardRequest requestParams = newBaseRequest();
        requestParams.setAppRetailerId(appRetailerId);
        String reqBody = AllPointsUtils.toJson(requestParams);

        GsonRequest<JoinProgrammResponse> request;
        request = new GsonRequest<>(Request.Method.POST,
                url,
                reqBody,
                JoinProgrammResponse.class,
                new JoinProgrammeSuccessListener(this),
                new JoinProgrammeErrorListener(this));
        AllPointRewardsApplication.getInstance().addToRequestQueue(request,
                "rewards_screen_request");
    }
}
