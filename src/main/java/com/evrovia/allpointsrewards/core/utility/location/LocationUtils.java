/*
 * Static location helpers: provider and settings checks, a named description of the device
 * location mode, and getters over the UserLocation singleton. deliverLocation copies a new fix
 * into every shared holder before it calls the callback, then saves it to preferences afterwards.
 */
package com.evrovia.allpointsrewards.core.utility.location;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

public final class LocationUtils {
    public static boolean enabled = true;

    /**
     * Both "Available" methods give the same result as the matching provider check they delegate
     * to.
     */
    public static boolean isNetworkLocationAvailable(Context paramContext) {
        return isNetworkProviderEnabled(paramContext);
    }

    public static boolean isGpsLocationAvailable(Context paramContext) {
        return isGpsProviderEnabled(paramContext);
    }

    /**
     * Queries the platform LocationManager directly, with no catch, so any exception it raises
     * reaches the caller.
     */
    public static boolean isNetworkProviderEnabled(Context paramContext) {
        return ((LocationManager) paramContext.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isGpsProviderEnabled(Context paramContext) {
        return ((LocationManager) paramContext.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Stores the fix in UserLocation, AppState.location and
     * AllPointRewardsApplication.lastLocation before calling onResult(true), so the callback can
     * read any of them. The save to preferences comes after the callback and is skipped for a null
     * context.
     */
    public static void deliverLocation(Location paramLocation, LocationCallback paramLocationCallback, Context paramContext) {
        UserLocation.getUserLocationObject().setObtainedLocation(paramLocation);
        UserLocation.getUserLocationObject();
        UserLocation.setProviderLocation(paramLocation);
        AppState.location = paramLocation;
        AllPointRewardsApplication.lastLocation = paramLocation;
        paramLocationCallback.onResult(true);
        if (paramContext != null) {
            AppPreferences.saveUserLocation(paramContext, paramLocation);
        }
    }

    public static String getLocationMode(Context paramContext) {
        String str;
        // Before KitKat the mode is inferred from providers. GPS on with network off gives
        // "gps_only_mode", network on gives "high_accuracy_mode" whatever GPS is, and both off
        // gives null; "battery_saving_mode" never occurs here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if ((isGpsProviderEnabled(paramContext)) && (!isNetworkProviderEnabled(paramContext))) {
                str = "gps_only_mode";
            } else if (isNetworkProviderEnabled(paramContext)) {
                str = "high_accuracy_mode";
            } else {
                str = null;
            }
        } else {
            int i;
            try
            {
                // From KitKat the LOCATION_MODE setting is read. Off or an unknown value gives
                // null, and a missing setting is logged and also gives null.
                i = Settings.Secure.getInt(paramContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
                switch (i)
                {
                    case Settings.Secure.LOCATION_MODE_OFF:
                    default:
                        str = null;
                        break;
                    case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                        str = "gps_only_mode";
                        break;
                    case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                        str = "battery_saving_mode";
                        break;
                    case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                        str = "high_accuracy_mode";
                        break;
                }
            }
            catch (Settings.SettingNotFoundException localSettingNotFoundException)
            {
                localSettingNotFoundException.printStackTrace();
                str = null;
            }
        }
        return str;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isLocationEnabled(Context paramContext) {
        int i;
        String str;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before KitKat location counts as on when the allowed-providers string is non-empty:
            // "gps" gives true and an empty string gives false.
            str = Settings.Secure.getString(paramContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            return true;
        }
        try {
            // From KitKat any of the three active modes counts as on; off, an unknown value or a
            // missing setting reads as off.
            i = Settings.Secure.getInt(paramContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
            switch (i) {
                case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                    return true;
                default:
                    return false;
            }
        } catch (Settings.SettingNotFoundException localSettingNotFoundException)
        {
            localSettingNotFoundException.printStackTrace();
        }
        return false;
    }

    public static Location getCurrentLocation() {
        return UserLocation.getUserLocationObject().getCurrentApplicationLocation();
    }

    /**
     * Returns the fix last stored through deliverLocation's setObtainedLocation call.
     */
    public static Location getObtainedLocation() {
        return UserLocation.getUserLocationObject().getObtainedLocation();
    }
}
