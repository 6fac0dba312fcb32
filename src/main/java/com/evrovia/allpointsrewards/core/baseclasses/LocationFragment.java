/*
 * Base fragment that drives a location request and reacts to its result and to the buttons of a
 * location dialog. Its state sits in static fields shared by all instances. onCreate and
 * onCreateView store the host activity, which onResume, requestLocationUpdates and the dialog code
 * then read. So those readers need a created fragment. When the user is sent to the system
 * location settings, awaitingLocationSettings is set, and a later onResume requests location again
 * once the network provider is enabled. onResult either refreshes the stored location or opens
 * LocationErrorScreen.
 */
package com.evrovia.allpointsrewards.core.baseclasses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.dialog.ErrorDialogLauncher;
import com.evrovia.allpointsrewards.core.utility.dialog.LocationStopper;
import com.evrovia.allpointsrewards.core.utility.location.LocationCallback;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.allpointsrewards.view.launcher.LocationErrorScreen;
import com.evrovia.circlekarizona.R;

public abstract class LocationFragment extends Fragment implements DialogListener, LocationCallback {

    /**
     * -1 means the single retry in onDialogButtonClicked is still unused. Only that retry changes it, so
     * the retry happens once per process.
     */
    private static int lastLocationState = -1;
    /**
     * -1 means no location request is pending, and onDialogButtonClicked branches on it.
     */
    public static int locationRequestState = -1;
    /**
     * Set only by dialog action 0 while a request is pending. onResume clears it and requests
     * location again when the network provider is on.
     */
    public static boolean awaitingLocationSettings;
    /**
     * Created by initHandler. Its messages are handled by LocationMessageCallback.
     */
    public static Handler settingsHandler;

    public boolean viewCreated;
    public boolean isActive;
    /**
     * Restored from saved state under the key "RewardsActiveDataObtained", defaulting to false.
     */
    public static boolean rewardsDataObtained;

    public static ViewGroup rootView;
    public static Activity hostActivity;
    public static Handler backgroundHandler;
    public static boolean locationErrorShown;
    public static Context appContext;

    public static AlertDialogHelper dialogHelper;

    /**
     * Compared with 113 in onDialogButtonClicked to choose between opening settings and showing
     * the dialog.
     */
    private int requestCode;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
        appContext = getActivity();
        hostActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When container is null, no view is inflated, null is returned and viewCreated stays
        // false.
        View destinationView = null;
        if(container!=null) {

            viewCreated = true;

            // The layout is inflated without a parent, so it is not attached to container here. It
            // replaces the static rootView shared by all instances.
            rootView = (ViewGroup) inflater.inflate(R.layout.myrewards_reward_screen, null);
            appContext = getActivity();
            hostActivity = getActivity();
            restoreState(savedInstanceState);
            destinationView=rootView;
        }
        return destinationView;
    }

    @Override
    public void startActivity(Intent intent) {
        // The flag is set before every launch made through this fragment, including the
        // LocationErrorScreen launches below.
        BaseActivity.skipTaskCheck = true;
        super.startActivity(intent);
    }

    public void initHandler(){
        settingsHandler= new Handler(new LocationMessageCallback(this));

    }

    /**
     * SwipeScrollListener enables pull-to-refresh only while the list is at its top. A null
     * recyclerView is ignored.
     */
    public final void attachScrollListener(RecyclerView recyclerView, final LinearLayoutManager layoutManager, final SwipeRefreshLayout swipeRefreshLayout)
    { if(recyclerView!=null) {
        recyclerView.setOnScrollListener(new SwipeScrollListener(this,
                layoutManager, swipeRefreshLayout));
    }

    }
    protected void restoreState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            rewardsDataObtained = savedInstanceState.getBoolean("RewardsActiveDataObtained", false);
        }
    }


    public void requestLocationUpdates() {

        // This fragment is passed as the callback, so the outcome arrives in onResult.
        LocationFinder.getInstance().requestLocation(appContext, this, false);
    }


    @Override
    public void onResume() {

        super.onResume();

        // dialogHelper is static. The first resumed instance creates it with itself as the
        // listener, and later instances reuse that helper.
        if(dialogHelper==null){
            dialogHelper = new AlertDialogHelper(this, appContext);
        }
        AppState.needsRefresh = false;
        getActivity().getWindow().setWindowAnimations(0);

        if (UserLocation.getUserLocationObject().getCurrentApplicationLocation() == null && LocationUtils.isLocationEnabled(appContext)) {
            LocationUtils.isNetworkProviderEnabled(appContext);
        }

        // Both checks are needed. The flag marks a return from settings opened by dialog action 0,
        // and the request waits until the provider is actually enabled.
        if (awaitingLocationSettings && LocationUtils.isNetworkProviderEnabled(appContext)) {
            awaitingLocationSettings = false;
            requestLocationUpdates();
        }
    }

    @Override
    public void onPause() {

        isActive = false;
        // A failure while dismissing is printed and ignored, so super.onPause still runs.
        try {
            ErrorDialogLauncher.dismissDialog();
            LocationStopper.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
        Log.d("ON Pause----->>>","On Pause");

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        Log.d("ON Destroy----->>>","On Destroy");

    }

    @Override
    public void onDialogButtonClicked(int action) {

        // Action 0 opens location settings. Action 1 retries or shows the dialog. Any other value
        // does nothing.
        switch (action) {
            case 0: {
                // With a pending request, settings open, awaitingLocationSettings is set, and the
                // break reaches dialogHelper.show(). Otherwise settings open only when requestCode
                // is 113, and the method returns without the dialog.
                if (locationRequestState != -1) {
                    awaitingLocationSettings = true;
                    Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    appContext.startActivity(settings);
                    break;
                } else if (requestCode == 113) {
                    Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    appContext.startActivity(settings);
                }
                return;

            }
            case 1: {
                // Traces: requestCode 113 breaks and then shows the dialog. With a pending request
                // and the retry unused, it shows the dialog, requests location and returns. With a
                // pending request and the retry used, it breaks and shows the dialog. With no
                // pending request, it returns without action.
                if (requestCode != 113) {
                    if (locationRequestState != -1) {
                        // Retry the location request only once
                        if (lastLocationState == -1) {
                            lastLocationState = 1;
                            dialogHelper.show();
                            requestLocationUpdates();
                            return;
                        }
                    } else {
                        return;
                    }
                }
                break;
            }
            default:
                return;
        }
        dialogHelper.show();
    }

    /**
     * Opens LocationErrorScreen with the warning text and condition "B", and records in
     * locationErrorShown that it was shown.
     */
    public final void showLocationWarning() {
        locationErrorShown = true;
        Intent locationDialog = new Intent(appContext, LocationErrorScreen.class);
        locationDialog.putExtra("message", getString(R.string.location_warning_description));
        locationDialog.putExtra("title", getString(R.string.location_warning_title));
        locationDialog.putExtra("action", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        locationDialog.putExtra("condition", "B");
        locationDialog.putExtra("shouldStayInTheApp", true);
        startActivity(locationDialog);
    }

    @Override
    public void onResult(boolean locationFound) {

        if (locationFound) {
            AllPointsUtils.updateLocationState(appContext);
            AllPointsUtils.refreshUserLocation();
        } else {
            // The error screen is started only while the host activity exists and is not
            // finishing, so no launch comes from a detached or closing fragment.
            if (getActivity() != null && !getActivity().isFinishing()) {
                Intent locationDialog = new Intent(appContext, LocationErrorScreen.class);
                locationDialog.putExtra("message", getString(R.string.location_accuracy_message));
                locationDialog.putExtra("title", getString(R.string.location_error_title));
                locationDialog.putExtra("shouldStayInTheApp", true);
                locationDialog.putExtra("action", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                locationDialog.putExtra("condition", "C");
                startActivity(locationDialog);
            }
        }
    }

}
