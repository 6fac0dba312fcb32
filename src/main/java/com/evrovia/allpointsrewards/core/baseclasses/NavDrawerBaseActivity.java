/*
 * Base activity that wraps each subclass layout in a drawer shell with a toolbar, a server-driven
 * side list and location prompts. onCreate inflates the shell and finds contentFrame, and the
 * setContentView overrides then place subclass views inside that frame. Side-list data arrives on
 * the default EventBus: a good SplashScreenResponse is saved to shared preferences as
 * "Sidebar_Object" and drawn by refreshSidebar, while an error hides the list. onResume reads that
 * stored copy and calls requestSplashScreen when it is missing or an AppState change flag is set.
 * Location lookups report back through onResult, which may open dialogs whose buttons return
 * through onDialogButtonClicked; pendingRequestCode and locationPendingState tell those dialogs
 * apart.
 */
package com.evrovia.allpointsrewards.core.baseclasses;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.evrovia.allpointsrewards.api.SplashErrorListener;
import com.evrovia.allpointsrewards.api.SplashService;
import com.evrovia.allpointsrewards.api.SplashSuccessListener;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.location.LocationService;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.sidebar.SidebarController;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.SplashScreenRequestFactory;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.dialog.LoadingDialogHelper;
import com.evrovia.allpointsrewards.core.utility.location.LocationCallback;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.handmark.pulltorefresh.library.extras.CustomTextView;
import com.evrovia.allpointsrewards.model.CountInfoList;
import com.evrovia.allpointsrewards.model.SplashScreenRequest;
import com.evrovia.allpointsrewards.model.SplashScreenResponse;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.CheckInScreen;
import com.evrovia.allpointsrewards.view.launcher.DealDetailScreen;
import com.evrovia.allpointsrewards.view.launcher.DealsFragmentActivity;
import com.evrovia.allpointsrewards.view.launcher.LocationErrorScreen;
import com.evrovia.allpointsrewards.view.launcher.MobilePayPlacesScreen;
import com.evrovia.allpointsrewards.view.launcher.MyDashboardScreen;
import com.evrovia.allpointsrewards.view.launcher.MyRewardsDetailsScreen;
import com.evrovia.allpointsrewards.view.launcher.NewRewardActivity;
import com.evrovia.allpointsrewards.view.launcher.PlacesDetailScreen;
import com.evrovia.allpointsrewards.view.launcher.PlacesFragmentActivity;
import com.evrovia.allpointsrewards.view.launcher.ProductNewHomeScreen;
import com.evrovia.allpointsrewards.view.launcher.RegistrationScreen;
import com.evrovia.allpointsrewards.view.launcher.SettingsScreen;
import com.evrovia.circlekarizona.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NavDrawerBaseActivity extends BaseActivity implements DialogListener, LocationCallback {

    /**
     * Assigned in onCreate and used by showBackNavigation, onOptionsItemSelected,
     * onConfigurationChanged and onPostCreate, so none of these may run before onCreate.
     */
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    /**
     * Any value except -1 means a location prompt is pending for onDialogButtonClicked.
     */
    public int locationPendingState = 1;
    /**
     * Created lazily in onResume and replaced by onResult and showGpsDisableDialog. onPause
     * dismisses it and onDestroy nulls it, so onDialogButtonClicked always acts on whichever
     * dialog was created last.
     */
    public AlertDialogHelper dialogHelper;
    /**
     * -1 means no GPS dialog is pending; onResult sets 113, and only the 113 branch of button code
     * 0 resets it.
     */
    public int pendingRequestCode = -1;
    /**
     * Read once in onCreate, after super.onCreate, to choose the shell layout and flatten the
     * toolbar; changing it later has no effect.
     */
    public boolean useCopyLayout;
    /**
     * Mirrors the list's visibility, so onResume skips refreshSidebar while a failed load keeps
     * the list hidden.
     */
    private boolean sidebarHidden;
    private CustomTextView titleView;
    /**
     * Set by an error response or a Throwable event; refreshSidebar consumes it by clearing it and
     * hiding the list once.
     */
    public boolean loadFailed;
    public DrawerLayout drawerLayout;
    public ListView navDrawerList;
    public TextView usernameView;
    public ProgressDialog progressDialog;
    public AllPointRewardsApplication application;
    private FrameLayout contentFrame;
    public Toolbar toolbar;
    /**
     * When true, onResult updates the location state after a successful lookup regardless of the
     * AppState refresh flags.
     */
    public boolean forceSidebarRefresh;
    private SidebarUpdateReceiver sidebarReceiver;
    public boolean sidebarRefreshPending;
    /**
     * 0 until the first positive press on the location prompt; that press retries the lookup, and
     * later presses open the error screen instead.
     */
    private int locationPromptCount;
    public SidebarController sidebarLoader;
    public AppBarLayout appBarLayout;
    /**
     * Static, so whichever instance resumes next sees it; onResume clears it and requests a
     * location once the network provider is on.
     */
    public static boolean locationSettingsRequested;

    /**
     * Success requires both the error code and the error message to be empty. The whole response
     * is then serialized so onResume can read its count list later, and the list is redrawn; any
     * error or a null event leaves the list hidden.
     */
    public void onEvent(SplashScreenResponse splashobj) {
        if (splashobj != null) {
            showNavList();
            if (org.apache.commons.lang3.StringUtils.isEmpty(splashobj.getErrorCode()) && org.apache.commons.lang3.StringUtils.isEmpty(splashobj.getErrorMessage())) {

                String json = new Gson().toJson(splashobj);
                SharedPreferences.Editor editor = activityContext.getSharedPreferences("ALL_POINTS", Context.MODE_PRIVATE).edit();
                editor.putString("Sidebar_Object", json);
                editor.apply();
                // Falls back to the same placeholder text that SidebarProfileClickListener
                // compares against when it decides to open registration.
                usernameView.setText(AppPreferences.getValue(activityContext, "login_user_name",
                        "Sign Up or Log In"));
                loadFailed = false;
                refreshSidebar();
            }
            else {
                loadFailed = true;
                hideNavList();
            }
        }
        else {
            loadFailed = true;
            hideNavList();
        }
    }

    private void showNavList() {
        navDrawerList.setVisibility(View.VISIBLE);
        sidebarHidden = false;
    }

    private void hideNavList() {
        navDrawerList.setVisibility(View.INVISIBLE);
        sidebarHidden = true;
    }

    /**
     * Any Throwable posted on the default bus counts as a failed load, and the next refreshSidebar
     * keeps the list hidden.
     */
    public void onEvent(Throwable throwable) {
        loadFailed = true;
        hideNavList();
    }

    /**
     * Turning off the drawer indicator makes the toolbar send navigation taps to the listener
     * instead of toggling the drawer.
     */
    @Override
    public final void showBackNavigation() {
        // Replace the drawer indicator with the back arrow
        drawerToggle.setHomeAsUpIndicator(R.drawable.ic_back);
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setToolbarNavigationClickListener(new BackClickListener2(this));
    }

    /**
     * Clears every home/up flag so only the toggle's drawer icon shows. With no support action bar
     * the whole block is skipped, including enabling the indicator.
     */
    public final void showDrawerToggle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            drawerToggle.setDrawerIndicatorEnabled(true);
        }
    }

    @Override
    public final void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public final void setSubtitle(String title) {
        // Requires the toolbar layout to contain toolbar_subtitle; this method only ever makes it
        // visible.
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_subtitle);
        textView.setVisibility(android.view.View.VISIBLE);
        textView.setText(title);
    }

    /**
     * Overridable hook that currently does exactly what refreshSidebar does.
     */
    protected void reloadSidebar() {
        refreshSidebar();
    }

    /**
     * Does nothing when there is no connected network. Otherwise it POSTs the serialized request
     * to the sidebar URL on the application's Volley queue, with the success and error listeners
     * both wrapping one SplashService.
     */
    public final void requestSplashScreen() {
        if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
            SplashService splashService = new SplashService();
            SplashScreenRequest splashRequest = SplashScreenRequestFactory.buildSplashScreenRequest();
            splashRequest.setOsResolutionType(AllPointsUtils.getOsResolutionType());
            String body = AllPointsUtils.toJson(splashRequest);
            GsonRequest<SplashScreenResponse> apiRequest = new GsonRequest<>(Request.Method.POST, ComponentsEndpoints.sidebarUrl, body,
                    SplashScreenResponse.class, new SplashSuccessListener(splashService),
                    new SplashErrorListener(splashService));
            AllPointRewardsApplication.getInstance().addToRequestQueue(apiRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before calling super so the flag is already in place while BaseActivity's onCreate
        // runs.
        useSystemContentView = true;
        super.onCreate(savedInstanceState);
        // Calls super directly because this class's setContentView overrides write into
        // contentFrame, which is not found until after this layout exists.
        super.setContentView(useCopyLayout ? R.layout.copy_of_nav_drawer_with_viewpager :
                R.layout.nav_drawer_activity);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // The guard matters because EventBus throws when the same subscriber is registered twice,
        // for example if onCreate runs again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        sidebarLoader = new SidebarController(activityContext);
        // Any "updateSideBarUI" broadcast redraws the list; onDestroy unregisters the receiver.
        sidebarReceiver = new SidebarUpdateReceiver(this);
        registerReceiver(sidebarReceiver, new IntentFilter("updateSideBarUI"));
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Flat toolbar for the view pager layout
        if(useCopyLayout && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setElevation(0.0F);
            }
        }

        titleView = (CustomTextView) toolbar.findViewById(R.id.toolbar_title);
        navDrawerList = (ListView) findViewById(R.id.navdrawer_list);
        View profileHeader = getLayoutInflater().inflate(R.layout.nav_profile_container, null);
        // Added as non-selectable, so the profile header takes list position 0 and shifts the
        // adapter's items down by one.
        navDrawerList.addHeaderView(profileHeader, null, false);
        usernameView = (TextView) profileHeader.findViewById(R.id.username);
        usernameView.setText(AppPreferences.getValue(activityContext,
                "login_user_name", "Sign Up or Log In"));
        usernameView.setOnClickListener(new SidebarProfileClickListener(this));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        contentFrame = (FrameLayout) findViewById(R.id.frame);
        // The activity is passed twice: once so the toggle can reach drawerLayout in its menu
        // handling, and once as the plain Activity its superclass needs.
        drawerToggle = new NavDrawerToggle(this, this, drawerLayout, toolbar);
        // These top-level screens get the drawer icon; every other subclass gets the back arrow.
        if ((this instanceof DealsFragmentActivity) || (this instanceof PlacesFragmentActivity) ||
                (this instanceof ProductNewHomeScreen) || (this instanceof NewRewardActivity) ||
                (this instanceof MyDashboardScreen) || (this instanceof MobilePayPlacesScreen)
                || (this instanceof SettingsScreen)) {
            showDrawerToggle();
        }
        else {
            showBackNavigation();
        }

        drawerLayout.setDrawerListener(drawerToggle);
        // Matches the icon to the drawer's current state; onPostCreate syncs it again after any
        // saved state is restored.
        drawerToggle.syncState();
        // Sizes the side list to the header image's pixel width, so a bitmap 600 px wide makes the
        // list 600 px wide.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.navdrawer_header);
        if (bitmapDrawable != null) {
            bitmapDrawable.getBitmap().getHeight();
            int width = bitmapDrawable.getBitmap().getWidth();
            ViewGroup.LayoutParams layoutParams = navDrawerList.getLayoutParams();
            layoutParams.width = width;
            navDrawerList.setLayoutParams(layoutParams);
        }
    }

    /**
     * A new controller is built on every call. After a failure the first call hides the list and
     * clears loadFailed, and the next call populates it.
     */
    public final void refreshSidebar() {
        sidebarLoader = new SidebarController(activityContext);
        showNavList();
        if (loadFailed) {
            loadFailed = false;
            hideNavList();
        }
        else {
            sidebarLoader.populate(navDrawerList);
        }
    }

    /**
     * Opens the check-in screen with a slide-up transition in place of the default animation.
     */
    protected void openCheckIn() {
        startActivity(new Intent(activityContext, CheckInScreen.class));
        overridePendingTransition(R.anim.activity_push_up_in, R.anim.push_up_out);
    }

    /**
     * The extras tell the registration screen it was opened from the side list and which activity
     * to return to.
     */
    public final void openRegistration(String activityName) {
        Intent intent = new Intent(this, RegistrationScreen.class);
        intent.putExtra("FromSideBar", true);
        intent.putExtra("ActivityName", activityName);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_push_up_in, R.anim.push_up_out);
    }

    public void requestLocation() {
        // The result comes back through onResult, since this activity is the LocationCallback.
        LocationFinder.getInstance().requestLocation(getApplicationContext(), this, false);
    }

    /**
     * Scans every running service (the MAX_VALUE limit) and matches both this app's package and
     * the LocationService class name.
     */
    public final boolean isLocationServiceRunning() {
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) getSystemService(
                Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (runningServiceInfo.service.getPackageName().equals(activityContext.getPackageName()) && LocationService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exceptions are printed and swallowed so a failure to show the loader never reaches the
     * caller; hideLoading does the same.
     */
    public final void showLoading() {
        try {
            LoadingDialogHelper instance = LoadingDialogHelper.getInstance(activityContext);
            if (instance != null) {
                instance.show("Loading...");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void hideLoading() {
        try {
            LoadingDialogHelper instance = LoadingDialogHelper.getInstance(activityContext);
            if (instance != null) {
                instance.dismiss();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only codes 0 and 1 do anything. For code 0 a pending location prompt is checked before the
     * GPS dialog; for code 1 the GPS dialog is checked first.
     */
    @Override
    public void onDialogButtonClicked(int code) {
        switch (code) {
            default:
                return;
            case 0:
                if (locationPendingState != -1) {
                    openLocationSettings();
                    dialogHelper.dismiss();
                }
                else if (pendingRequestCode == 113) {
                    pendingRequestCode = -1;
                    if ((this instanceof DealDetailScreen) || (this instanceof MyRewardsDetailsScreen) || (this instanceof PlacesDetailScreen)) {
                        // Settings opened from a detail screen
                        AppState.locationSettingsOpened = true;
                    }
                    activityContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                }
                return;
            case 1:
                if (pendingRequestCode == 113) {
                    dialogHelper.dismiss();
                }
                else if (locationPendingState != -1) {
                    dialogHelper.dismiss();
                    // Example: first press with count 0 sets the count to 1 and retries the
                    // lookup; a second press with count 1 opens LocationErrorScreen with condition
                    // "C".
                    if (locationPromptCount == 0) {
                        locationPromptCount = 1;
                        requestLocation();
                    }
                    else {
                        Intent intent = new Intent(this, LocationErrorScreen.class);
                        intent.putExtra("message", getString(R.string.location_warning_description));
                        intent.putExtra("title", getString(R.string.location_warning_title));
                        intent.putExtra("action", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.putExtra("condition", "C");
                        startActivity(intent);
                    }
                }
                return;
        }
    }

    /**
     * Same error screen as the prompt's fallback, but with condition "B" and asked to keep the
     * user in the app.
     */
    public final void openLocationError() {
        Intent intent = new Intent(activityContext, LocationErrorScreen.class);
        intent.putExtra("message", getString(R.string.location_warning_description));
        intent.putExtra("title", getString(R.string.location_warning_title));
        intent.putExtra("action", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.putExtra("condition", "B");
        intent.putExtra("shouldStayInTheApp", true);
        startActivity(intent);
    }

    public final void openLocationSettings() {
        // The flag makes the next onResume request a location once the user returns from settings.
        locationSettingsRequested = true;
        activityContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreated here because onDestroy nulls it and onResult may need it.
        if (dialogHelper == null) {
            dialogHelper = new AlertDialogHelper(this, activityContext);
        }
        if (sidebarLoader == null) {
            sidebarLoader = new SidebarController(activityContext);
        }
        // While the list is hidden after a failed load, it stays hidden until a new response
        // arrives.
        if (!sidebarHidden) {
            refreshSidebar();
        }
        final Location currentApplicationLocation = UserLocation.getUserLocationObject().getCurrentApplicationLocation();
        // Looks up a location only when location is on, none is cached yet and the network
        // provider is enabled.
        if (LocationUtils.isLocationEnabled(activityContext) && currentApplicationLocation == null && LocationUtils.isNetworkProviderEnabled(activityContext)) {
            requestLocation();
        }
        // Reads the stored response. "NOT_AVAILABLE" counts as nothing stored, and JSONObject
        // parses the text first so bad JSON is caught before Gson runs. An entry whose display
        // type and key are both "SB_Feedback" turns the flag off and gets count "1", but only on
        // this freshly parsed list, which is not saved again here.
        if (SidebarController.enabled) {
            List<CountInfoList> list = null;
            JSONObject jsonObject = null;
            String storedCountInfo = AllPointsUtils.getStoredCountInfo(activityContext, "Sidebar_Object");
            if (storedCountInfo != null) {
                try {
                    Gson gson = new Gson();
                    if (!storedCountInfo.equalsIgnoreCase("NOT_AVAILABLE")) {
                        jsonObject = new JSONObject(storedCountInfo);
                    }
                    if (jsonObject != null) {
                        list = gson.fromJson(storedCountInfo, SplashScreenResponse.class).getCountInfoList();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                if (list != null && !list.isEmpty()) {
                    for (CountInfoList countInfoList : list) {
                        if (org.apache.commons.lang3.StringUtils.equals(countInfoList.getDisplayType(), "SB_Feedback")
                                && org.apache.commons.lang3.StringUtils.equals(countInfoList.getKey(), "SB_Feedback")) {
                            SidebarController.enabled = false;
                            countInfoList.setCount("1");
                        }
                    }
                }
            }
        }
        else {
            // When the flag is off the list is redrawn, possibly for the second time in this
            // onResume.
            refreshSidebar();
        }
        // Handles the return from openLocationSettings, and only once the network provider is
        // actually on.
        if (locationSettingsRequested && LocationUtils.isNetworkProviderEnabled(activityContext)) {
            locationSettingsRequested = false;
            requestLocation();
        }

        final String storedCountInfo = AllPointsUtils.getStoredCountInfo(this, "Sidebar_Object");
        // Fetches fresh side-list data when nothing usable is stored or when any AppState change
        // flag asks for it.
        if (TextUtils.isEmpty(storedCountInfo) || storedCountInfo.equalsIgnoreCase("NOT_AVAILABLE") ||
                AppState.reloadSidebarRequested || AppState.settingsChanged || AppState.beaconChanged || AppState.favoritesChanged) {
            requestSplashScreen();
            // Each ternary leaves a false flag false and turns a true one false.
            AppState.reloadSidebarRequested = !AppState.reloadSidebarRequested ? AppState.reloadSidebarRequested
                    : false;
            AppState.settingsChanged = !AppState.settingsChanged ? AppState.settingsChanged : false;
            AppState.beaconChanged = !AppState.settingsChanged ? AppState.settingsChanged : false;
            AppState.favoritesChanged = !AppState.favoritesChanged ? AppState.favoritesChanged : false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed here so no dialog stays attached to an activity that is no longer in front.
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
    }

    /**
     * Same accuracy error screen as openAccuracyError, with fromDetailScreen added so the error
     * screen knows it came from a detail screen.
     */
    public final void openDetailAccuracyError() {
        Intent intent = new Intent(activityContext, LocationErrorScreen.class);
        intent.putExtra("message", getString(R.string.location_accuracy_message));
        intent.putExtra("title", getString(R.string.location_error_title));
        intent.putExtra("action", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.putExtra("shouldStayInTheApp", true);
        intent.putExtra("fromDetailScreen", true);
        intent.putExtra("condition", "C");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; it only leaves the activity when no drawer was closed.
        if (!closeDrawerIfOpen()) {
            super.onBackPressed();
        }
    }

    public final boolean closeDrawerIfOpen() {
        boolean closed = false;
        // Only the left-edge drawer is checked.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            closed = true;
        }
        return closed;
    }

    @Override
    public void onResult(boolean locationFound) {
        if (locationFound) {
            // After a successful lookup the location state is updated when forced, when refresh is
            // not allowed or when a refresh is pending; the pending flag is cleared.
            if (forceSidebarRefresh || !AppState.refreshAllowed || AppState.pendingRefresh) {
                AppState.pendingRefresh = false;
                AllPointsUtils.updateLocationState(activityContext);
            }
        }
        else if (AppState.gpsDialogPending) {
            AppState.gpsDialogPending = false;
            String locationMode = LocationUtils.getLocationMode(this);
            // Parsed as empty OR (neither battery saving NOR GPS only). Example: "gps_only_mode"
            // makes the second part false, so the else branch shows the GPS-disable dialog; an
            // empty or any other mode shows the OK dialog.
            if (TextUtils.isEmpty(locationMode) || !TextUtils.equals(locationMode, "battery_saving_mode") && !TextUtils.equals(locationMode, "gps_only_mode")) {
                // 113 marks the GPS accuracy dialog, so onDialogButtonClicked can tell its buttons
                // apart from the location prompt.
                pendingRequestCode = 113;
                String message = getResources().getString(R.string.gpsHighAccuracyNoLocation);
                // This activity serves as both the button listener and the context, so its buttons
                // return to onDialogButtonClicked.
                dialogHelper = new AlertDialogHelper(this, this);
                dialogHelper.showOkDialog(message, getString(R.string.okDialogBtnText));
            }
            else {
                pendingRequestCode = 113;
                showGpsDisableDialog();
            }
        }
        else {
            openAccuracyError();
        }
    }

    /**
     * Callers set pendingRequestCode to 113 first, so this dialog's buttons take the GPS branches
     * in onDialogButtonClicked.
     */
    public void showGpsDisableDialog() {
        dialogHelper = new AlertDialogHelper(this, activityContext);
        dialogHelper.showConfirmDialog(null, activityContext.getString(R.string.gpsHighAccuracyDisable),
                activityContext.getString(R.string.settingsDialogboxBtnText),
                activityContext.getString(R.string.cancelDialogBtnText));
    }

    @Override
    protected void onDestroy() {
        // The receiver and the bus are released before super so neither can call into an activity
        // that is being destroyed.
        dialogHelper = null;
        if (sidebarReceiver != null) {
            unregisterReceiver(sidebarReceiver);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Error screen opened when a lookup fails and no GPS dialog is pending.
     */
    public final void openAccuracyError() {
        Intent intent = new Intent(activityContext, LocationErrorScreen.class);
        intent.putExtra("message", getString(R.string.location_accuracy_message));
        intent.putExtra("title", getString(R.string.location_error_title));
        intent.putExtra("action", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.putExtra("condition", "C");
        intent.putExtra("shouldStayInTheApp", true);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // NavDrawerToggle always returns false, so super.onOptionsItemSelected runs for every
        // item, including home.
        return drawerToggle.onOptionsItemSelected(menuItem) || super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        drawerToggle.onConfigurationChanged(configuration);
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        drawerToggle.syncState();
    }

    /**
     * Subclass layouts replace whatever contentFrame held. Calling this before onCreate has found
     * contentFrame would fail, so subclasses must call it after super.onCreate.
     */
    @Override
    public void setContentView(int layoutResID) {
        contentFrame.removeAllViews();
        contentFrame.addView(LayoutInflater.from(this).inflate(layoutResID, contentFrame, false));
    }

    @Override
    public void setContentView(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentFrame.removeAllViews();
        contentFrame.addView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        contentFrame.addView(view, params);
    }
}
