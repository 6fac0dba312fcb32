/*
 * Keeps the app's small persistent settings in several private SharedPreferences files, one file
 * per concern: the login session, environment, tutorial, logging, location, device id and token,
 * notification and upgrade flags, market version, and a per-user value cache. saveLoginSession
 * writes the session and also copies the user key and consumer id into static fields of
 * AllPointRewardsApplication, while logout clears the whole login file and the Volley response
 * cache. getUserKey links the session to the cache, because saveValue and getValue take their file
 * name from it. Writes use apply, which updates the in-memory preferences at once and saves to
 * disk in the background.
 */
package com.evrovia.allpointsrewards.core.presenters;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.google.gson.Gson;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

public final class AppPreferences {
    //--------- Login session------------
    public static boolean isLoggedIn(final Context context){
        // A null context counts as logged out instead of throwing.
        if (context != null) {
            final SharedPreferences loginSharedPref = context.getSharedPreferences("login_shared_pref", Context.MODE_PRIVATE);
            return loginSharedPref.getBoolean("is_logged_in", false);
        } else {
            return false;
        }
    }

    /**
     * A guest, with no account logged in, is restricted from what needs an account, such as
     * rating a product.
     */
    public static boolean isRestricted(final Context context) {
        // Because isLoggedIn returns false for a null context, a null context is also treated as
        // restricted.
        return !isLoggedIn(context);
    }

    public static String getUserKey(final Context context) {
        if (context != null) {
            final SharedPreferences loginSharedPref = context.getSharedPreferences("login_shared_pref", Context.MODE_PRIVATE);
            // Returns null until saveLoginSession has stored a key, and again after logout clears
            // the file; saveValue and getValue then fall back to the shared not-logged-in cache
            // file.
            return loginSharedPref.getString("loggedin_userkey", null);
        } else {
            return null;
        }
    }

    public static String getConsumerId(final Context context) {
        final SharedPreferences loginSharedPref = context.getSharedPreferences("login_shared_pref", Context.MODE_PRIVATE);
        return loginSharedPref.getString("loggedin_consumer_id", null);
    }

    public static String getEmailId(final Context context) {
        final SharedPreferences loginSharedPref = context.getSharedPreferences("login_shared_pref", Context.MODE_PRIVATE);
        return loginSharedPref.getString("loggedin_email_id", null);
    }

    public static void logout(final Context context) {
        final SharedPreferences loginSharedPref = context.getSharedPreferences("login_shared_pref", Context.MODE_PRIVATE);
        // Clearing the file removes every session key at once, so isLoggedIn becomes false and
        // getUserKey returns null. The per-user cache file named by the old key is left in place.
        loginSharedPref.edit().clear().apply();
        // Also empties the Volley request cache, so responses cached during this session are not
        // reused.
        AllPointRewardsApplication.getInstance().volleyManager.getRequestQueue().getCache().clear();
    }

    public static String getEnvironment(final Context context) {
        // The environment lives in its own file, so logout does not reset it; only
        // clearEnvironment does.
        final SharedPreferences enviromentSharedPref = context.getSharedPreferences("enviorment_shared_pref", Context.MODE_PRIVATE);
        return enviromentSharedPref.getString("app_enviorment", null);
    }

    public static void saveEnvironment(final String enviorment, final Context context) {
        final SharedPreferences enviromentSharedPref = context.getSharedPreferences("enviorment_shared_pref", Context.MODE_PRIVATE);
        final SharedPreferences.Editor preferenceEditor = enviromentSharedPref.edit();
        preferenceEditor.putString("app_enviorment", enviorment);
        preferenceEditor.apply();
    }

    public static void markTutorialSeen(final Context context) {
        final SharedPreferences informationSharedPref = context.getSharedPreferences("tutoria_shared_pref", Context.MODE_PRIVATE);
        final SharedPreferences.Editor informationPrefEditor = informationSharedPref.edit();
        informationPrefEditor.putBoolean("app_information", true);
        informationPrefEditor.apply();
    }

    public static void clearEnvironment(final Context context) {
        final SharedPreferences enviromentSharedPref = context.getSharedPreferences("enviorment_shared_pref", Context.MODE_PRIVATE);
        enviromentSharedPref.edit().clear().apply();

    }

    public static void saveLoginSession(final String userKey, final String consumerId, final String emailId,
                                        final String roleId, final String birthDate, final Context context) {
        // save global props into static bucket
        AllPointRewardsApplication.loginUserKey = userKey;
        // The static fields are set before the preferences are written, so code reading
        // AllPointRewardsApplication sees the new user at once.
        AllPointRewardsApplication.consumerId = consumerId;
        // commit to authenticated profile
        final SharedPreferences loginSharedPref = context.getSharedPreferences("login_shared_pref", Context.MODE_PRIVATE);
        final SharedPreferences.Editor preferenceEditor = loginSharedPref.edit();
        // Sets the logged-in flag together with all the profile values in one editor, so a single
        // apply saves them as one change.
        preferenceEditor.putBoolean("is_logged_in", true);
        preferenceEditor.putString("loggedin_userkey", userKey);
        preferenceEditor.putString("loggedin_consumer_id", consumerId);
        preferenceEditor.putString("loggedin_email_id", emailId);
        preferenceEditor.putString("loggedin_user_role", roleId);
        preferenceEditor.putString("loggedin_user_birth_date", birthDate);
        preferenceEditor.apply();
    }

    public static String getLoggingOn(final Context context) {
        // A null context and a missing value both give "0".
        if (context == null)
            return "0";
        final SharedPreferences loggingPref = context.getSharedPreferences("logging_shared_pref", Context.MODE_PRIVATE);
        return loggingPref.getString("isLoggingOn", "0");
    }

    /*-----------------------------------
     Save and get user latitude and longitude
     ------------------------------------*/
    public static void saveUserLocation(final Context context, final Location userLocation) {
        // The location is kept both in memory and as a Gson JSON string, so getUserLocation can
        // rebuild it after a restart.
        AllPointRewardsApplication.lastLocation = userLocation;
        final SharedPreferences locationSharedPref = context.getSharedPreferences("user_latitude_shared_pref", Context.MODE_PRIVATE);
        final SharedPreferences.Editor preferenceEditor = locationSharedPref.edit();
        Gson gson = new Gson();
        preferenceEditor.putString("UserLocation", gson.toJson(userLocation));
        preferenceEditor.apply();
    }

    public static Location getUserLocation(final Context context) {
        final SharedPreferences locationSharedPref = context.getSharedPreferences("user_latitude_shared_pref", Context.MODE_PRIVATE);
        final Gson gson = new Gson();
        final String object = locationSharedPref.getString("UserLocation","");
        // Gson rebuilds the Location from the JSON that saveUserLocation wrote.
        return gson.fromJson(object, Location.class);
    }

    /*-----------------------------------
    Get User Device ID
    ------------------------------------*/
    public static String getDeviceId(final Context context) {
        final SharedPreferences deviceIdPref = context.getSharedPreferences("device_id_shared_pref", Context.MODE_PRIVATE);
        // Returns null when no device id has been stored in this file.
        return deviceIdPref.getString("DeviceId", null);
    }

    /*-----------------------------------
    Get User Device Token
    ------------------------------------*/
    public static String getDeviceToken(final Context context) {
        final SharedPreferences deviceTokenPref = context.getSharedPreferences("device_token_shared_pref", Context.MODE_PRIVATE);
        // Returns null when no device token has been stored in this file.
        return deviceTokenPref.getString("DeviceToken", null);
    }

    /*------------------------------------
    Save and get all persistant cached data with there keys
    -------------------------------------*/
    public static void saveValue(final Context context, final String objValue, final String objKey) {
        final String cacheFileName;
        // The cache file is named after the logged-in user's key, so each user gets a separate
        // file. For example, with user key "abc" the value goes to the file "abc", and with no
        // session it goes to "not_login_data". A value saved while logged out is therefore not
        // found after login.
        final String userKey = getUserKey(context);
        if (userKey != null) {
            cacheFileName = userKey;
        } else {
            cacheFileName = "not_login_data";
        }
        final SharedPreferences cachedValueDetails = context.getSharedPreferences(cacheFileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor cachedPreference = cachedValueDetails.edit();
        cachedPreference.putString(objKey, objValue);
        cachedPreference.apply();
    }

    public static String getValue(final Context context, final String objKey, final String defaultValue) {
        final String cacheFileName;
        // The file choice must match saveValue exactly, or values are looked up in a different
        // file from the one they were written to.
        final String userKey = getUserKey(context);
        if (userKey != null) {
            cacheFileName = userKey;
        } else {
            cacheFileName = "not_login_data";
        }
        final SharedPreferences cachedValueDetails = context.getSharedPreferences(cacheFileName, Context.MODE_PRIVATE);
        // defaultValue is returned when this user's file has no entry for objKey.
        return cachedValueDetails.getString(objKey, defaultValue);
    }

    /*---------------------------------------
    Save and get Notification enable or disable
    ---------------------------------------*/
    public static void setNotificationEnabled(final boolean isenable, final Context context) {
        final SharedPreferences notificationStatusPref = context.getSharedPreferences("notification_shared_pref", Context.MODE_PRIVATE);
        final SharedPreferences.Editor notificationStatusEditor = notificationStatusPref.edit();
        // The flag is stored under the key "user_information" in the notification file, the same
        // key that isNotificationEnabled reads.
        notificationStatusEditor.putBoolean("user_information", isenable);
        notificationStatusEditor.apply();
    }

    public static boolean isNotificationEnabled(final Context context) {
        final SharedPreferences notificationStatusPref =
                context.getSharedPreferences("notification_shared_pref", Context.MODE_PRIVATE);
        // Defaults to true, so notifications count as enabled until setNotificationEnabled(false)
        // is called.
        return notificationStatusPref.getBoolean("user_information", true);
    }

    /*---------------------------------------
    Save and get Upgrade Dialog information
    ---------------------------------------*/
    public static void markUpgradeShown(final Context context) {
        final SharedPreferences upgradetutorialSharedPref = context.getSharedPreferences("upgrade_shared_pref", Context.MODE_PRIVATE);
        final SharedPreferences.Editor upgradeEditor = upgradetutorialSharedPref.edit();
        upgradeEditor.putBoolean("upgrade_information", true);
        upgradeEditor.apply();
    }

    public static boolean isUpgradeShown(final Context context) {
        final SharedPreferences upgradeInformationPref = context.getSharedPreferences("upgrade_shared_pref", Context.MODE_PRIVATE);
        // Defaults to false until markUpgradeShown has run once; nothing in this class resets it.
        return upgradeInformationPref.getBoolean("upgrade_information", false);
    }

    /************************************************************
     * Save Version of android app current in play store        *
     ************************************************************/
    public static void saveMarketVersion(final String strMarketAppVersion, final Context context) {
        final SharedPreferences cachedAppMarketVersion = context.getSharedPreferences("app_market_version_shared_pref", Context.MODE_PRIVATE);
        final SharedPreferences.Editor cachedAppMarketVersionEditor = cachedAppMarketVersion.edit();
        // Stored as the plain string it was given, with no parsing or comparison here.
        cachedAppMarketVersionEditor.putString("app_market_version_information", strMarketAppVersion);
        cachedAppMarketVersionEditor.apply();
    }
}
