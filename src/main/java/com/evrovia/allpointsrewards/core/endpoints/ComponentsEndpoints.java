/*
 * These fourteen addresses stay null until ServiceConfig.setServiceBaseUrl calls setBaseUrl, which
 * is package-private, so code outside this package changes them through ServiceConfig. Each
 * address is the base plus a fixed path joined by plain concatenation, with no separator inserted,
 * so the base must end with "/".
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * Backend addresses of the app's shared parts: launch, side bar, dashboard, messages,
 * notifications, place attributes, share acknowledgement, feedback and the place-manager
 * dashboard. Each is built from ServiceConfig.serviceBaseUrl by setBaseUrl.
 */
public final class ComponentsEndpoints {
    public static String appLaunchUrl;
    public static String sidebarUrl;
    public static String dashBoardInformationUrl;
    public static String dashBoardNotificationsUrl;
    public static String defaultMessagesUrl;
    public static String welcomeScreenUrl;
    public static String deleteNotificationUrl;
    public static String sendNotificationTokenUrl;
    public static String sendNotificationUrl;
    public static String setMemberPlaceAttributesUrl;
    public static String setSmoAcknowledgementUrl;
    public static String feedBackScreenUrl;
    public static String sendConsumerFeedbackUrl;
    public static String pmDashBoardUrl;

    private ComponentsEndpoints() {
    }

    /**
     * Every field is reassigned on each call, so a new base replaces all fourteen addresses
     * together. A null base gives strings such as "nullapp/launch", because Java concatenation
     * turns null into "null".
     */
    static void setBaseUrl(String baseUrl) {
        // Example: a base of "B/" yields "B/app/launch".
        appLaunchUrl = baseUrl + "app/launch";
        sidebarUrl = baseUrl + "app/sidebar";
        dashBoardInformationUrl = baseUrl + "dashboard/information";
        dashBoardNotificationsUrl = baseUrl + "dashboard/notifications";
        defaultMessagesUrl = baseUrl + "app/messages";
        welcomeScreenUrl = baseUrl + "app/welcome";
        deleteNotificationUrl = baseUrl + "notifications/delete";
        sendNotificationTokenUrl = baseUrl + "notifications/token";
        sendNotificationUrl = baseUrl + "notifications/location";
        setMemberPlaceAttributesUrl = baseUrl + "places/attributes";
        setSmoAcknowledgementUrl = baseUrl + "share/acknowledge";
        feedBackScreenUrl = baseUrl + "feedback/form";
        sendConsumerFeedbackUrl = baseUrl + "feedback/submit";
        pmDashBoardUrl = baseUrl + "pm/dashboard";
    }
}
