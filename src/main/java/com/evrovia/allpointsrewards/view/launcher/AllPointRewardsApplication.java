/*
 * Sets up process-wide state when the app process starts. It initializes crash reporting and the
 * Facebook SDK, and publishes the instance and application context through static accessors. It
 * picks a cache directory, derives a device identifier, and copies retailer, app-name, Twitter and
 * Facebook settings from string resources into static config holders. It also runs a one-time
 * ad-tracking task for one retailer value and sets the service base URL from preferences. A
 * VolleyRequestManager created at the end of onCreate backs every request, image and cache-removal
 * method, and analytics trackers are created lazily, one per TrackerType.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.presenters.BitmapLruCache;
import com.evrovia.allpointsrewards.core.social.twitter.TwitterConstants;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.environment.AppEnvironment;
import com.evrovia.allpointsrewards.core.utility.storage.StorageHelper;
import com.evrovia.allpointsrewards.model.Categories;
import com.evrovia.allpointsrewards.model.DashBoardCounts;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class AllPointRewardsApplication extends Application {
    public static final String logTag = AllPointRewardsApplication.class.getSimpleName();
    public VolleyRequestManager volleyManager;
    public Context baseContext;
    private static Context appContext;
    public static int serviceRestartDelaySeconds = 0;
    public static boolean locationReady = false;
    /**
     * Only read and written inside getTracker, whose synchronized lock guards it.
     */
    HashMap<TrackerType, Tracker> mTrackers = new HashMap();
    /**
     * Assigned in onCreate after the Fabric and Facebook SDK initialization, so getInstance
     * returns null until that point.
     */
    public static AllPointRewardsApplication instance;
    public static Location lastLocation;
    public static ArrayList<PlaceDetails> nearbyPlaces;
    public static ArrayList<PlaceDetails> featuredPlaces;
    public static ArrayList<PlaceDetails> favoritePlaces;
    public static ArrayList<Categories> dealCategories;
    public static ArrayList<Categories> placeCategories;
    public static ArrayList<PlaceDetails> dealPlaces;
    public static ArrayList<DashBoardCounts> dashboardCounts;
    public static String loginUserKey;
    public static String consumerId;
    public static boolean pushNotificationsOn = false;
    /**
     * Overwritten in onCreate from the app_facebook_id string resource.
     */
    public static String facebookAppId = "YOUR_FACEBOOK_APP_ID";
    public static String deviceId;
    public static AppEnvironment environment;

    public static synchronized AllPointRewardsApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // This method is called when the app is created before Activity
        // This method is only called once even when new activity is created
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
        instance = this;
        appContext = getApplicationContext();

        // The outer try also catches a failure in AppEnvironment.getInstance or the cache-path
        // setup; the remaining cache-path steps are then skipped and the device identifier gets
        // the fixed fallback.
        try {
            environment = AppEnvironment.getInstance();
            AppState.externalStorageEnabled = false;
            // When external storage is writable, internalCachePath is recorded and cachePath
            // prefers the external cache, falling back to the internal one; otherwise only
            // cachePath is set, to the internal cache directory.
            if (AllPointsUtils.isExternalStorageWritable()) {
                AppState.internalCachePath = getCacheDir().getPath();
                AppState.cachePath = StorageHelper.hasExternalCache()
                        ? StorageHelper.getExternalCachePath()
                        : AppState.internalCachePath;
            } else
                AppState.cachePath = getCacheDir().getPath();

            // Tries sources in order and takes the first that yields text: telephony device ID,
            // SIM serial, Wi-Fi MAC address, then Settings.Secure.ANDROID_ID, else a fixed
            // fallback. Any exception along the chain, such as a null service or a refused
            // phone-state permission, also gives the fallback.
            try {
                final TelephonyManager tm = (TelephonyManager) getSystemService(android.content.Context.TELEPHONY_SERVICE);
                final String tmDevice = tm.getDeviceId();
                // TextUtils.isEmpty accepts a whitespace-only ID here, while the later checks use
                // StringUtils.isNotBlank and skip whitespace-only values.
                if (!TextUtils.isEmpty(tmDevice)) {
                    AppState.deviceIdentifier = tmDevice;
                } else {
                    final String simSerial = tm.getSimSerialNumber();
                    if (simSerial != null && StringUtils.isNotBlank(simSerial)) {
                        AppState.deviceIdentifier = simSerial;
                    } else {
                        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                        final String wifiId = wifiManager.getConnectionInfo().getMacAddress();
                        if (wifiId != null && StringUtils.isNotBlank(wifiId)) {
                            AppState.deviceIdentifier = wifiId;
                        } else {
                            final String androidId = Settings.Secure.getString(AllPointRewardsApplication.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                            if (androidId != null && StringUtils.isNotBlank(androidId)) {
                                AppState.deviceIdentifier = androidId;
                            } else {
                                AppState.deviceIdentifier = "000000000";
                            }
                        }
                    }
                }
            } catch (Exception e) {
                AppState.deviceIdentifier = "000000000";
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppState.deviceIdentifier = "000000000";
        }

        //saving deviceId
        deviceId = AppState.deviceIdentifier;
        // Persisted with apply, which writes to disk asynchronously, so other components can read
        // the identifier under the key DeviceId.
        SharedPreferences deviceSharedPreference = getSharedPreferences("device_id_shared_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = deviceSharedPreference.edit();
        spEditor.putString("DeviceId", deviceId);
        spEditor.apply();

        //gets the retailer tokan from the string values in res>values>stringValues.
        String retailerId = getString(R.string.app_retailer_value);
        // A resource holding the text null in any letter case, for example NULL, maps to a Java
        // null retailer ID; any other value, such as 348, is stored exactly as read.
        if (retailerId.equalsIgnoreCase("null")) {
            ServiceConfig.appRetailerId = null;
        } else {
            ServiceConfig.appRetailerId = getString(R.string.app_retailer_value);
        }

        //gets the app name from the string values in res>values>stringValues.
        ServiceConfig.appName = getString(R.string.app_name);

        //gets Twitter consumer key and secret.
        TwitterConstants.consumerKey = getString(R.string.twitter_consumer_key);
        TwitterConstants.consumerSecret = getString(R.string.twitter_consumer_secret);

        //gets facebook app id
        facebookAppId = getString(R.string.app_facebook_id);

        //This block runs once for the 348 retailer
        SharedPreferences environmentPrefs = getAppContext().getSharedPreferences("enviorment_shared_pref", Context.MODE_PRIVATE);
        // The flag lives in the preference file named enviorment_shared_pref, spelled as it
        // stands; renaming the file or the key resets the flag to false and the block below runs
        // again.
        boolean adTrackingEnabled = environmentPrefs.getBoolean("ad_tracking_value", false);
        // User key and consumer ID are loaded on every launch, whatever the retailer.
        loginUserKey = AppPreferences.getUserKey(getAppContext());
        consumerId = AppPreferences.getConsumerId(getAppContext());
        // StringUtils.equals is case-sensitive and null-safe, so only the exact resource text 348
        // enters. The flag is saved before the task starts, so a task that fails is not retried on
        // a later launch.
        if (!adTrackingEnabled && StringUtils.equals(appContext.getResources().getString(R.string.app_retailer_value), "348")) {
            //storing value in shared preference so this is not repeated
            SharedPreferences.Editor editor = getAppContext().getSharedPreferences("enviorment_shared_pref", Context.MODE_PRIVATE).edit();
            editor.putBoolean("ad_tracking_value", true);
            editor.apply();

            String androidId = Settings.Secure.getString(AllPointRewardsApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            AllPointsUtils utils = new AllPointsUtils();
            // From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread pool
            // executor lets this task run alongside others; older versions only have execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                utils.backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{androidId});
            else utils.backgroundTask.execute(new String[]{androidId});
        }

        // The base address typed on the Runtime Configuration screen is kept in preferences and
        // wins over R.string.host_uri until another is chosen there.
        ServiceConfig.setServiceBaseUrl(getSharedPreferences("DynamicWebserviceEndpoint", Context.MODE_PRIVATE)
                .getString("EnvironmentUri", getAppContext().getResources().getString(R.string.host_uri)));

        // Created last; the request, image and cache methods below dereference volleyManager and
        // would throw a NullPointerException if called before this line runs.
        volleyManager = new VolleyRequestManager(getApplicationContext(), logTag);
    }


    /**
     * Synchronized so two threads asking for the same TrackerType share one Tracker. Every type is
     * built from the same global_tracker XML config, so trackers differ only as separate
     * instances.
     */
    public final synchronized Tracker getTracker(TrackerType trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker));
        }
        return mTrackers.get(trackerId);
    }

    /**
     * getRequestQueue is called first and its return value ignored; the ImageLoader is then built
     * on the requestQueue field, sharing the main queue with a BitmapLruCache.
     */
    public final ImageLoader getImageLoader() {
        VolleyRequestManager manager = volleyManager;
        manager.getRequestQueue();
        // the image loader is created lazily on the main request queue
        if (manager.imageLoader == null) {
            manager.imageLoader = new ImageLoader(manager.requestQueue, new BitmapLruCache());
        }
        return manager.imageLoader;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Clears the active flag and the signed-in user held in AppState.
        AppState.appActive = false;
        AppState.currentUser = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Null or empty tags are replaced by the manager's default tag, and caching is forced on so
     * the response can later be dropped from the cache by its key.
     */
    public final <T> void addToRequestQueue(Request<T> aReq, String aTag) {
        VolleyRequestManager manager = volleyManager;
        aReq.setTag(TextUtils.isEmpty(aTag) ? manager.defaultTag : aTag);
        aReq.setShouldCache(true);
        manager.getRequestQueue().add(aReq);
        // remembers the request's key under its tag so cached entries can be dropped later
        manager.requestKeys.put(aTag, aReq.getCacheKey());
    }

    /**
     * Always uses the default tag and records no cache key, so the cancel*Requests methods cannot
     * reach responses queued this way; the request's own caching flag is left unchanged.
     */
    public final <T> void addToRequestQueue(Request<T> aReq) {
        VolleyRequestManager manager = volleyManager;
        aReq.setTag(manager.defaultTag);
        manager.getRequestQueue().add(aReq);
    }

    /**
     * Image requests neither force caching nor record a cache key, and cancelAll does not reach
     * them because it only touches the main queue.
     */
    public final <T> void addToImageQueue(Request<T> aReq, String aTag) {
        VolleyRequestManager manager = volleyManager;
        aReq.setTag(TextUtils.isEmpty(aTag) ? manager.defaultTag : aTag);
        // image requests go through their own queue, created on first use
        if (manager.imageRequestQueue == null) {
            // Volley.newRequestQueue starts the queue before returning, so requests added next are
            // dispatched at once.
            manager.imageRequestQueue = Volley.newRequestQueue(manager.context, new HurlStack());
        }
        manager.imageRequestQueue.add(aReq);
    }

    /**
     * If the main queue has never been created, nothing happens; canceled requests do not deliver
     * responses, and image-queue requests are untouched.
     */
    public final void cancelAll(Object aTag) {
        VolleyRequestManager manager = volleyManager;
        if (manager.requestQueue != null) {
            RequestQueue queue = manager.requestQueue;
            // marks every current request matching the tag as canceled
            queue.cancelAll(aTag);
        }
    }

    /**
     * This does not cancel in-flight requests. It passes the keys stored for these tags to the
     * queue's cache. A tag never used with the tagged addToRequestQueue gives the empty key: a no-op.
     */
    public final void cancelDealRequests() {
        VolleyRequestManager manager = volleyManager;
        Cache cache = manager.getRequestQueue().getCache();
        cache.remove(manager.requestKeys.get("get_featured_deals"));
        cache.remove(manager.requestKeys.get("get_favorite_deals"));
        cache.remove(manager.requestKeys.get("get_deals_catagories"));
    }

    /**
     * Same as cancelDealRequests, for the three place-related tags.
     */
    public final void cancelPlaceRequests() {
        VolleyRequestManager manager = volleyManager;
        Cache cache = manager.getRequestQueue().getCache();
        cache.remove(manager.requestKeys.get("get_featured_places"));
        cache.remove(manager.requestKeys.get("get_favorite_places"));
        cache.remove(manager.requestKeys.get("get_places_catagories"));
    }

    /**
     * Drops only the cached response recorded under setting_screen_requests.
     */
    public final void cancelSettingsRequests() {
        VolleyRequestManager manager = volleyManager;
        manager.getRequestQueue().getCache().remove(manager.requestKeys.get("setting_screen_requests"));
    }

}
