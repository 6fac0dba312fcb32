/*
 * Extends CommonScreenResponse with the splash reply's own data: a market version string, a
 * CountInfo list, three image URLs for sidebar, welcome and dashboard, and a list of in-app
 * notifications, all bound by Gson to their JSON keys.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SplashScreenResponse extends CommonScreenResponse {

    @SerializedName("MarketVersion")
    private String		marketVersion;

    public String getMarketVersion() {
        return marketVersion;
    }

    public void setMarketVersion(String marketVersion) {
        this.marketVersion = marketVersion;
    }

    /**
     * Starts as an empty list, so an object built with new returns an empty list rather than null
     * until a setter or the parser replaces it.
     */
    @SerializedName("CountInfo")
    private ArrayList<CountInfoList> countInfoList= new ArrayList<>();

    public ArrayList<CountInfoList> getCountInfoList() {
        return countInfoList;
    }

    public void setCountInfoList(ArrayList<CountInfoList> countInfoList) {
        // Replaces the list reference, so passing null undoes the empty-list default.
        this.countInfoList = countInfoList;
    }

    @SerializedName("GenSidebarImg")
    private String genSidebarImg;
    @SerializedName("GenWelcomeImg")
    private String genWelcomeImg;
    /**
     * Unlike countInfoList, this has no initializer and is null when the reply leaves out
     * InAppNotification.
     */
    @SerializedName("InAppNotification")
    private ArrayList<InAppNotification> inAppNotification;
    @SerializedName("GenDashboardImg")
    private String		genDashboardImg;

    public String getGenSidebarImg() {
        return genSidebarImg;
    }

    public void setGenSidebarImg(String genSidebarImg) {
        this.genSidebarImg = genSidebarImg;
    }

    public String getGenWelcomeImg() {
        return genWelcomeImg;
    }

    public void setGenWelcomeImg(String genWelcomeImg) {
        this.genWelcomeImg = genWelcomeImg;
    }

    public ArrayList<InAppNotification> getInAppNotification() {
        return inAppNotification;
    }

    public void setInAppNotification(ArrayList<InAppNotification> inAppNotification) {
        this.inAppNotification = inAppNotification;
    }

    public String getGenDashboardImg() {
        return genDashboardImg;
    }

    public void setGenDashboardImg(String genDashboardImg) {
        this.genDashboardImg = genDashboardImg;
    }
}
