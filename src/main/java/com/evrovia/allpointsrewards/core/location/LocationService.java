/*
 * A background service that runs a LocationTracker and receives its fixes through onResult. Each
 * start command replaces the tracker and picks fused or GPS-only updates from the intent extras.
 * Each fix that calls for it can be logged, refreshes the app's location state and broadcasts
 * "updateSideBarUI". When the device has moved far enough from a stored reference point and
 * notifications are enabled, the service POSTs location, device id, login key, token and accuracy
 * with Volley. Its response listeners may then stop this service or schedule a restart.
 */
package com.evrovia.allpointsrewards.core.location;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationCallback;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.NotificationLocation;
import com.evrovia.allpointsrewards.model.SetAttributesResponse;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

public class LocationService extends Service implements LocationCallback {

    private LocationTracker locationTracker;
    /**
     * This field is static, so it is shared by every instance and survives a service restart until
     * onCreate replaces it.
     */
    private static NotificationLocation notificationLocation;
    private boolean isGpsOn;
    private boolean isHighAccuracyOn;
    private boolean isBatterySavingOn;
    /**
     * This field is public and static and holds the mode chosen by the latest non-null start
     * command, so other code can read it.
     */
    public static boolean isAppMinimising = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("GPS_TEST LocationService","onCreate");
        notificationLocation = new NotificationLocation();
    }

    @Override
    public void onDestroy() {
        Log.e("GPS_TEST LocationService","onDestroy");
        if (locationTracker != null)
            locationTracker.disconnect();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a sticky restart the intent is null. The existing tracker, if any, is then left as
        // it is and nothing new starts.
        if (intent != null) {
            // The previous tracker is released before a new one is made, so only one set of
            // location updates stays active.
            if (locationTracker != null)
                locationTracker.disconnect();
            boolean appMinimising = intent.getBooleanExtra("isAppMinimising", false);
            if (appMinimising) {
                isAppMinimising = true;
                isGpsOn = intent.getBooleanExtra("isGPSOn", false);
                isHighAccuracyOn = intent.getBooleanExtra("isHighAccuracyOn", false);
                isBatterySavingOn = intent.getBooleanExtra("isBatterySavingOn", false);
                locationTracker = new LocationTracker(getApplicationContext(), this);
                // Fused updates need both Play services and the network provider. If neither flag
                // is set, locationMode stays null and onConnected keeps the default priority.
                if (locationTracker.isNetworkLocationAvailable()) {

                    // These flags hold this intent's values, stored before the tracker is set
                    // up.
                    if (isHighAccuracyOn) {
                        locationTracker.locationMode = "high_accuracy";
                    } else if (isBatterySavingOn) {
                        locationTracker.locationMode = "battery_saving";
                    }
                    locationTracker.buildApiClient();
                    locationTracker.connect();

                } else if (locationTracker.isGpsEnabled() && isGpsOn) {
                    locationTracker.locationMode = "gps_only";
                    locationTracker.gpsListener = new GpsLocationListener(locationTracker);
                    locationTracker.startGpsUpdates();
                }
            } else {
                isAppMinimising = false;
                // In the foreground the only path is fused updates at high accuracy. There is no
                // GPS fallback here.
                locationTracker = new LocationTracker(getApplicationContext(), this);
                if (locationTracker.isNetworkLocationAvailable()) {
                    locationTracker.locationMode = "high_accuracy";
                    locationTracker.buildApiClient();
                    locationTracker.connect();

                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why a
        // null intent is handled above.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onResult(boolean needToCreateLog) {
        UserLocation objUserLocation = UserLocation.getUserLocationObject();
        Location oldLocation = objUserLocation.getCurrentApplicationLocation();
        Location newLocation = objUserLocation.getObtainedLocation();

        // When needToCreateLog is false, the fix is only logged (when logging is set to "1") and
        // the rest of the method is skipped.
        if (!needToCreateLog && AppPreferences.getLoggingOn(LocationService.this.getApplicationContext()).equals("1")) {
            AllPointsUtils.appendLocationLog(oldLocation, newLocation, false);
        } else {
            if (AppPreferences.getLoggingOn(LocationService.this.getApplicationContext()).equals("1")) {
                AllPointsUtils.appendLocationLog(oldLocation, newLocation, needToCreateLog);
            }

            // The app's location state is refreshed only until AppState.locationUpdated is set.
            if (!AppState.locationUpdated) {
                AllPointsUtils.updateLocationState(getApplicationContext());
            }
            Intent in = new Intent("updateSideBarUI");
            getBaseContext().sendBroadcast(in);

            Log.e("GPS_TEST LocationService","onLocationChanged: "+newLocation);
            // The first fix becomes the reference point. Each later fix is stored as the obtained
            // location and compared against that reference.
            if (notificationLocation.getLocationofinterest() == null) {
                notificationLocation.setLocationofinterest(newLocation);
            } else {
                notificationLocation.setObtainedLocation(newLocation);
            }

            // Only a significant move, as judged by hasUserMovedSignificantlyFar, triggers a
            // report. The reference is then moved to the new fix, and the obtained location is
            // cleared so the next comparison starts from here.
            if (notificationLocation.getObtainedLocation() != null && NotificationLocation
                    .hasUserMovedSignificantlyFar(notificationLocation
                            .getLocationofinterest(), notificationLocation.getObtainedLocation())) {
                notificationLocation.setLocationofinterest(newLocation);
                notificationLocation.setObtainedLocation(null);
                if (AppPreferences.isNotificationEnabled(LocationService.this)) {
                    // A fresh payload is built. Latitude and longitude stay unset if LocationUtils
                    // has no current location.
                    NotificationLocation notificationLocationTmp = new NotificationLocation();

                    Location location = LocationUtils.getCurrentLocation();
                    if (location != null) {
                        notificationLocationTmp
                                .setLatitude(String
                                        .valueOf(location.getLatitude()));
                        notificationLocationTmp
                                .setLongitude(String
                                        .valueOf(location.getLongitude()));
                    }
                    String accuracy = null;
                    UserLocation userLocationObject = UserLocation
                            .getUserLocationObject();
                    if (AllPointRewardsApplication.lastLocation != null
                            && userLocationObject.getObtainedLocation() != null) {
                        Location obtainedLocation = userLocationObject
                                .getObtainedLocation();
                        // Location.getAccuracy() is in metres, and multiplying by 3.28 gives feet.
                        // For example, 10 m becomes "32.8". Accuracy stays null unless both
                        // lastLocation and an obtained location exist.
                        accuracy = String.valueOf(
                                (obtainedLocation.getAccuracy() * 3.28F));
                    }


                    notificationLocationTmp.setDeviceId(AllPointRewardsApplication.deviceId);
                    notificationLocationTmp.setLoginId(AllPointRewardsApplication.loginUserKey);
                    notificationLocationTmp.setGpsAccuracyInFeet(accuracy);

                    notificationLocationTmp
                            .setDeviceToken(AppPreferences
                                    .getDeviceToken(LocationService.this));

                    // From here the static field holds this payload, so later reference checks
                    // read its location fields and not the ones set just above.
                    notificationLocation = notificationLocationTmp;
                    // Without a connected network the report is skipped, and it is not retried
                    // here.
                    if (AllPointsUtils.hasConnectedNetwork(getApplicationContext())) {
                        GsonRequest<SetAttributesResponse> gsonObjRequest = new GsonRequest<>(
                                Request.Method.POST, ComponentsEndpoints.sendNotificationUrl,
                                AllPointsUtils.toJson(notificationLocation),
                                SetAttributesResponse.class,
                                new SetAttributesListener(this),
                                new SetAttributesErrorListener(this));
                        // The response goes to SetAttributesListener and errors go to
                        // SetAttributesErrorListener. Both hold this service.
                        AllPointRewardsApplication.getInstance().addToRequestQueue(gsonObjRequest);
                    }

                }

            }
        }
    }
}
