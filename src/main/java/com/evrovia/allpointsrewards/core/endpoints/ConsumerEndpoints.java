/*
 * These account addresses stay null until ServiceConfig.setServiceBaseUrl reaches the
 * package-private setBaseUrl. Each one is the base followed by a fixed "consumer/..." path, so the
 * base must end with "/". Two fields are upper-case aliases that copy another field rather than
 * build their own string.
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * Backend addresses of the account: log in, join, passwords, profile, settings, log out and the
 * store-radius checks. Each is built from ServiceConfig.serviceBaseUrl by setBaseUrl.
 */
public final class ConsumerEndpoints {
    public static String checkLoginUrl;
    public static String createConsumerUrl;
    public static String forgotPasswordUrl;
    public static String changePasswordUrl;
    public static String profileDetailsUrl;
    public static String restrictedCategoriesUrl;
    public static String ageRestrictedContentsUrl;
    public static String consumerDetailsUrl;
    /**
     * The same endpoint as consumerDetailsUrl.
     */
    public static String CONSUMER_DETAIL_URL;
    public static String consumerUpdateUrl;
    /**
     * The same endpoint as consumerUpdateUrl.
     */
    public static String UPDATE_CONSUMER_URL;
    public static String appLogOutUrl;
    public static String consumerSettingsUrl;
    public static String saveConsumerSettingsUrl;
    public static String deviceWithinStoreRadiusUrl;
    public static String checkClaimUrl;

    private ConsumerEndpoints() {
    }

    /**
     * All fields are rebuilt on each call. Example: a base of "B/" gives checkLoginUrl
     * "B/consumer/login" and saveConsumerSettingsUrl "B/consumer/settings/save".
     */
    static void setBaseUrl(String baseUrl) {
        checkLoginUrl = baseUrl + "consumer/login";
        createConsumerUrl = baseUrl + "consumer/create";
        forgotPasswordUrl = baseUrl + "consumer/forgot-password";
        changePasswordUrl = baseUrl + "consumer/change-password";
        profileDetailsUrl = baseUrl + "consumer/profile-details";
        restrictedCategoriesUrl = baseUrl + "consumer/restricted-categories";
        ageRestrictedContentsUrl = baseUrl + "consumer/age-restricted-contents";
        consumerDetailsUrl = baseUrl + "consumer/details";
        // The alias copies consumerDetailsUrl, so it has to follow the line above. If it came
        // earlier, it would keep the previous base's address, or null on the first call.
        CONSUMER_DETAIL_URL = consumerDetailsUrl;
        consumerUpdateUrl = baseUrl + "consumer/update";
        // Same ordering rule: consumerUpdateUrl must already hold the new address when it is
        // copied here.
        UPDATE_CONSUMER_URL = consumerUpdateUrl;
        appLogOutUrl = baseUrl + "consumer/logout";
        consumerSettingsUrl = baseUrl + "consumer/settings";
        saveConsumerSettingsUrl = baseUrl + "consumer/settings/save";
        deviceWithinStoreRadiusUrl = baseUrl + "consumer/store-radius";
        checkClaimUrl = baseUrl + "consumer/check-claim";
    }
}
