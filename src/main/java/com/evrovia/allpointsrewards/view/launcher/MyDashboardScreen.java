/*
 * Runs the app's home dashboard, which shows count tiles, in-app notifications and login-dependent
 * buttons, and also serves as the entry point for NFC tag intents. onCreate sends the user to an
 * error screen when offline. Otherwise it builds the layout, draws the counts cached in
 * preferences and, once per process, requests the default messages; onResume then re-requests
 * counts, notifications and the launch (splash) configuration as Volley POSTs. Parsed results come
 * back through the public methods onDashboardInfoLoaded and onSplashLoaded, which cache them in
 * preferences and static application state before redrawing. The dialogState field records which
 * dialog is on screen, so onDialogButtonClicked can route each button press. NFC foreground
 * dispatch is switched on in onResume and off in onPause, and a pending tag triggers the attach
 * step on resume.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.allpointsrewards.core.location.LocationService;
import com.evrovia.allpointsrewards.core.twitter.session.SessionCleaner;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.AppActions;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.sidebar.SidebarController;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.KeywordDatabaseHelper;
import com.evrovia.allpointsrewards.core.utility.SplashScreenRequestFactory;
import com.evrovia.allpointsrewards.core.utility.cache.CacheCleaner;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.core.utility.widget.CustomScrollView;
import com.evrovia.allpointsrewards.model.DashBoardCounts;
import com.evrovia.allpointsrewards.model.DashBoardNotifications;
import com.evrovia.allpointsrewards.model.DashboardInformationResponse;
import com.evrovia.allpointsrewards.model.DefaultMessages;
import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;
import com.evrovia.allpointsrewards.model.InAppNotification;
import com.evrovia.allpointsrewards.model.SplashScreenRequest;
import com.evrovia.allpointsrewards.model.SplashScreenResponse;
import com.evrovia.ble.BteApi;
import com.evrovia.ble.ResultCode;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dashboard screen showing the user's counts and in-app notifications.
 */
public class MyDashboardScreen extends NavDrawerBaseActivity implements View.OnClickListener {

    protected boolean dashboardVisible;
    /**
     * Latest response passed to onDashboardInfoLoaded; onBackPressed sets it back to null.
     */
    protected DashboardInformationResponse dashboardInfo;
    protected boolean sidebarVisible;
    protected CustomScrollView scrollView;
    /**
     * Set to true by the location-check path of onDialogButtonClicked when a location provider is
     * available, and reset to false in every onStop.
     */
    protected boolean needsRedraw;
    /**
     * Latest non-null launch response. The dialogState 18 branch of onDialogButtonClicked reads
     * isQuitApp from it, and onSplashLoaded assigns it before ever setting that state.
     */
    protected SplashScreenResponse splashResponse;
    protected com.android.volley.toolbox.ImageLoader imageLoader;
    /**
     * -1 means no dialog is pending. onDialogButtonClicked acts on 0, 1, 14, 18, 19 and 21.
     */
    protected int dialogState = -1;
    /**
     * Cleared when a dialogState 21 dialog is confirmed.
     */
    protected boolean awaitingCheckIn;
    /**
     * Filled in onSplashLoaded from the stored environment, or from the response's environment
     * when none is stored, and then compared against the server's value.
     */
    String environment;
    View.OnClickListener menuClickListener = new ContextMenuClickListener(this);
    /**
     * Last list passed to showNotifications. It is kept even when the row views are removed for a
     * logged-out user.
     */
    ArrayList<InAppNotification> notificationList;
    ArrayList<DefaultMessages> defaultMessages;
    /**
     * Horizontal row that showCounts empties and refills with one tile per count.
     */
    protected LinearLayout favoriteLayout;
    /**
     * Variable to count number of calls to web-service
     */
    private int wsCallCount = 0;
    private HandlerHelper handlerHelper;
    /**
     * Set by every showError call and cleared only when a dialogState 21 dialog is confirmed.
     */
    private boolean errorDialogShown;
    /**
     * Set in onSplashLoaded when no user is logged in. onDashboardInfoLoaded consumes it to send
     * exactly one more counts request.
     */
    private boolean refreshAfterLogin;
    TextView profileNameView;
    private boolean awaitingLocationSettings;
    /**
     * Read once from the launching intent in onCreate. When true, onSplashLoaded keeps the session
     * even if the environment changes.
     */
    private boolean fromTutorialScreen;
    private TagInterceptor tagInterceptor;
    private DialogListener dialogListener;
    /**
     * Set after an environment-change logout in onSplashLoaded; the next showCounts consumes it
     * and requests fresh counts.
     */
    boolean refreshInfoPending;

    /**
     * Saves the given dashboard notifications for the screen.
     */
    static void storeNotifications(MyDashboardScreen screen, DashBoardNotifications notifications) {
        // Static entry into the private saveNotifications, reachable from other classes in the
        // package.
        screen.saveNotifications(notifications);
    }

    /**
     * Wraps the given notification list and saves it for the screen.
     */
    static void storeNotificationList(MyDashboardScreen screen, ArrayList<InAppNotification> list) {
        // Wraps the bare list in a DashBoardNotifications so the stored JSON has the same shape as
        // a server response, because updateLoginViews parses it back as that type.
        DashBoardNotifications notifications = new DashBoardNotifications();
        notifications.setInAppNotification(list);
        screen.saveNotifications(notifications);
    }

    /**
     * Fetches the dashboard notifications from the server.
     */
    private void fetchDashboardNotifications() {
        // Does nothing offline, and no retry is scheduled. The body is the shared splash request
        // with resolution type, URL and response class name filled in, and the queue tag lets the
        // request be identified by name.
        if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
            String url = ComponentsEndpoints.dashBoardNotificationsUrl;
            SplashScreenRequest dashBoardNotificationsRequest = SplashScreenRequestFactory.buildSplashScreenRequest();
            dashBoardNotificationsRequest.setOsResolutionType(AllPointsUtils.getOsResolutionType());
            dashBoardNotificationsRequest.setRequestUrl(ComponentsEndpoints.dashBoardNotificationsUrl);
            dashBoardNotificationsRequest.setResponseClassName(DashBoardNotifications.class.getName());
            String requestJson = AllPointsUtils.toJson(dashBoardNotificationsRequest);
            GsonRequest<DashBoardNotifications> gsonRequest = new GsonRequest<DashBoardNotifications>(
                    Request.Method.POST, url,
                    requestJson, DashBoardNotifications.class,
                    new DashboardNotificationsListener(this), new DashboardErrorNoop(this)
            );
            AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest, "get_dashboard_notifications");
        }
    }

    /**
     * Saves Dashboard notifications to the preferences
     *
     * @param dashBoardNotificationsInfo - response which contains notifications
     */
    private void saveNotifications(DashBoardNotifications dashBoardNotificationsInfo) {
        // Serialises the whole response, and saving under login_user_notification replaces any
        // earlier value. In saveValue the value comes before the key.
        Gson gson = new Gson();
        String notificationResponse = gson.toJson(dashBoardNotificationsInfo);

        AppPreferences.saveValue(activityContext, notificationResponse, "login_user_notification");

    }

    /**
     * Requests the dashboard information (counts) from the server
     */
    public final void fetchDashboardInfo() {
        // Called from onResume and onNewIntent. It is called again from onDashboardInfoLoaded or
        // showCounts when refreshAfterLogin or refreshInfoPending is set. Offline it sends
        // nothing.
        if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
            String url = ComponentsEndpoints.dashBoardInformationUrl;
            SplashScreenRequest dashBoardInformationRequest = SplashScreenRequestFactory.buildSplashScreenRequest();
            dashBoardInformationRequest.setOsResolutionType(AllPointsUtils.getOsResolutionType());
            dashBoardInformationRequest.setRequestUrl(ComponentsEndpoints.dashBoardInformationUrl);
            dashBoardInformationRequest.setResponseClassName(DashboardInformationResponse.class.getName());
            String requestJson = AllPointsUtils.toJson(dashBoardInformationRequest);
            GsonRequest<DashboardInformationResponse> gsonRequest = new GsonRequest<DashboardInformationResponse>(
                    Request.Method.POST, url,
                    requestJson, DashboardInformationResponse.class,
                    new DashboardInformationListener(this), new DashboardErrorSilencer(this)
            );

            AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest, "get_dashboard_information");
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The item ids Menu.FIRST, FIRST+1 and FIRST+2 are the values onContextItemSelected
        // switches on. The third argument orders the items as Settings, About, Help.
        menu.add(Menu.FIRST, Menu.FIRST, Menu.NONE, "Settings");
        menu.add(Menu.FIRST, Menu.FIRST + 1, Menu.FIRST, "About");
        menu.add(Menu.FIRST, Menu.FIRST + 2, Menu.FIRST + 1, "Help");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Any id other than the three added in onCreateContextMenu falls to default. Every id,
        // handled or not, is still passed to super.
        switch (item.getItemId()) {
            case Menu.FIRST:
                // Go to the app settings
                if (AppPreferences.isLoggedIn(getApplicationContext())) {
                    // Logged-in users open settings; everyone else goes to registration, with this
                    // screen's class name passed along.
                    Intent in = new Intent(MyDashboardScreen.this, SettingsScreen.class);
                    startActivity(in);
                } else {
                    openRegistration(MyDashboardScreen.class.getName());
                }
                break;
            case Menu.FIRST + 1:
                // Go to About content.
                Intent intent = new Intent(activityContext, SettingsScreen.class);
                // About is shown by the settings screen itself, selected by this boolean extra.
                intent.putExtra("isForAbout", true);
                startActivity(intent);
                break;
            case Menu.FIRST + 2:
                // Go to HowTo content
                openHowToContent();
                break;

            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    public void onMenuClick(View view) {
        // Builds a new popup from R.menu.dashboard_menu on each call, anchored to the tapped view.
        PopupMenu popup = new PopupMenu(activityContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.dashboard_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new DashboardMenuItemClickListener(this));
        popup.show();
    }

    final void openHowToContent() {
        // Go to HowTo content
        AppState.lastSelectedIndex = -1;
        // Clears the task and starts the launcher activity, which is told by extras to show the
        // HowTo content with InformationScreen as the target class.
        Intent fakeActivity = new Intent(MyDashboardScreen.this, FakeLauncherActivity.class);
        fakeActivity.putExtra("type", "AndroidHowToContent");
        fakeActivity.putExtra("navigateFromHomeScreen", true);
        fakeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fakeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fakeActivity.putExtra("ActivityName", InformationScreen.class);
        startActivity(fakeActivity);
        // activityContext is compared by simple class name. While it points at this dashboard, the
        // screen stays alive; when it points at another activity, this one finishes.
        if (!org.apache.commons.lang3.StringUtils.equals(activityContext.getClass().getSimpleName(), MyDashboardScreen.class.getSimpleName())) {
            finish();
        }
    }

    public final void onDashboardInfoLoaded(DashboardInformationResponse response) {
        this.dashboardInfo = response;
        // Success requires both the error code and the error message to be empty; for example, a
        // response with only an error code takes the generic message branch.
        if (org.apache.commons.lang3.StringUtils.isEmpty(this.dashboardInfo.getErrorCode()) && org.apache.commons.lang3.StringUtils.isEmpty(this.dashboardInfo.getErrorMessage())) {
            AllPointRewardsApplication.pushNotificationsOn = dashboardInfo.isPushNotificationOn();
            // Start or stop the location service depending on the push notification setting
            if (!AllPointRewardsApplication.pushNotificationsOn) {
                if (isLocationServiceRunning()) {
                    AppActions.stopServiceOf(this, LocationService.class);
                }
            } else {
                if (AllPointRewardsApplication.serviceRestartDelaySeconds <= 0) {
                    if (!isLocationServiceRunning()) {
                        AppActions.startServiceOf(this, LocationService.class);
                    }
                }
            }

            boolean gpsMode = dashboardInfo.isGPSOn();
            boolean highAccuracymode = dashboardInfo.isHighAccuracyOn();
            boolean batterySavingMode = dashboardInfo.isBatterySavingOn();
            // Write location setting info to preference
            SharedPreferences locationSetting = getSharedPreferences("location-setting", MODE_PRIVATE);
            SharedPreferences.Editor editor = locationSetting.edit();
            editor.putBoolean("gps_mode-setting", gpsMode);
            editor.putBoolean("high_accuracy_mode-setting", highAccuracymode);
            editor.putBoolean("battery_saving_mode-setting", batterySavingMode);
            editor.apply();

            // The DS_User entry (key matched ignoring case) is never drawn as a tile. A non-blank
            // title from it becomes the stored user name and the profile label. Other entries keep
            // their order; for example, [DS_User, A, B] yields tiles A and B.
            if (dashboardInfo.getCountInfoList() != null && !dashboardInfo.getCountInfoList().isEmpty()) {
                ArrayList<DashBoardCounts> nonUserCounts = new ArrayList<>();
                // Exclude user counts for dashboard
                for (DashBoardCounts counts : dashboardInfo.getCountInfoList()) {
                    if (counts.getKey().equalsIgnoreCase("DS_User")) {
                        if (org.apache.commons.lang3.StringUtils.isNotBlank(counts.getTitle())) {
                            AppPreferences.saveValue(activityContext, counts.getTitle(), "login_user_name");
                            profileNameView.setText(counts.getTitle());
                        }
                    } else {
                        nonUserCounts.add(counts);
                    }
                }
                Gson gson = new Gson();
                String countJson = gson.toJson(nonUserCounts);
                // When logged out, the filtered JSON also becomes the in-memory default that
                // onCreate falls back to when nothing is stored.
                if (!AppPreferences.isLoggedIn(activityContext)) {
                    // Keep as the default counts when not logged into the app
                    ServiceConfig.defaultDashboardJson = countJson;
                }
                // Stored as a bare JSON array whether or not a user is logged in. onCreate wraps
                // it in an object before parsing.
                AppPreferences.saveValue(activityContext, countJson, "login_user_count");
                //Store dashboard counts to application
                AllPointRewardsApplication.dashboardCounts = nonUserCounts;
                showCounts(nonUserCounts);
            } else {
                if (!TextUtils.isEmpty(dashboardInfo.getErrorMessage())) {
                    showError(dashboardInfo.getErrorMessage());
                }
            }

        } else {
            // The generic data-not-available text is shown instead of the server's own error text.
            showError(activityContext.getString(R.string.dataNotAvailableText));
        }

        // The flag is cleared before the request, so the response to that request doesn't trigger
        // yet another one. This runs after both the success and the error paths.
        if (refreshAfterLogin) {
            refreshAfterLogin = false;
            fetchDashboardInfo();
        }
    }

    private void showCounts(ArrayList<DashBoardCounts> counts) {
        // The row is emptied first, so an empty or null list leaves no tiles.
        favoriteLayout.removeAllViews();

        float layoutwidth = AllPointsUtils.dpToPx(80, this);
        float layoutHeight = AllPointsUtils.dpToPx(82, this);
        if (counts != null && !counts.isEmpty()) {
            int i = -1;
            for (final DashBoardCounts infoLoop : counts) {
                i++;
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams((int) layoutwidth, (int) layoutHeight);
                // Every tile gets an 8dp left margin, and only the last one also gets an 8dp right
                // margin. With three tiles, only the third has both.
                if (i == (counts.size() - 1)) {
                    linearLayoutParams.setMargins((int) AllPointsUtils.dpToPx(8, activityContext), 0, (int) AllPointsUtils.dpToPx(8, activityContext), 0);
                } else {
                    linearLayoutParams.setMargins((int) AllPointsUtils.dpToPx(8, activityContext), 0, 0, 0);
                }
                // Inflated without a parent, so the layout params are set explicitly on the next
                // steps.
                View rootView = getLayoutInflater().inflate(R.layout.dashboard_favorite_layout, null, false);
                ImageView imageView = (ImageView) rootView.findViewById(R.id.scroll_imageview);
                TextView textView = (TextView) rootView.findViewById(R.id.scrolltext_textview);
                TextView counterTextView = (TextView) rootView.findViewById(R.id.scrollcount_textView);

                // A blank title or count leaves the text from the inflated layout unchanged.
                if (org.apache.commons.lang3.StringUtils.isNotBlank(infoLoop.getTitle())) {
                    textView.setText(infoLoop.getTitle());
                }
                if (org.apache.commons.lang3.StringUtils.isNotBlank(infoLoop.getCount())) {
                    counterTextView.setText(infoLoop.getCount());
                }
                rootView.setLayoutParams(linearLayoutParams);
                // Points entry: hidden when longer than 6 characters, styled by its length
                if (infoLoop.getKey().equalsIgnoreCase("DS_RewardPoints")) {
                    if (org.apache.commons.lang3.StringUtils.length(infoLoop.getCount()) > 6) {
                        rootView.setVisibility(View.GONE);
                    } else {
                        rootView.setVisibility(View.VISIBLE);
                    }

                    imageView.setVisibility(View.GONE);
                    counterTextView.setTextAppearance(activityContext, org.apache.commons.lang3.StringUtils.length(infoLoop.getCount()) <= 5 ? R.style.TextAppearance_style_O :
                            org.apache.commons.lang3.StringUtils.length(infoLoop.getCount()) == 6 ? R.style.TextAppearance_style_N :
                                    R.style.TextAppearance_style_P);
                    RelativeLayout.LayoutParams prms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    prms.addRule(RelativeLayout.CENTER_HORIZONTAL, counterTextView.getId());
                    counterTextView.setLayoutParams(prms);
                } else {
                    // Setting image from app resource
                    imageView.setBackgroundResource(getResources().getIdentifier(infoLoop.getKey().toLowerCase(Locale.getDefault()), "drawable", activityContext.getPackageName()));

                }
                // Each tile gets its own listener bound to its own count object.
                rootView.setOnClickListener(new DashboardCountClickListener(MyDashboardScreen.this, infoLoop));

                favoriteLayout.addView(rootView);
            }
        }
        // Checked even when the list is empty, so one refresh always follows an environment-change
        // logout.
        if (refreshInfoPending) {
            refreshInfoPending = false;
            fetchDashboardInfo();
        }
    }

    /**
     * This method will create notifications in Ui and add these to notifications list
     */
    protected final void showNotifications(ArrayList<InAppNotification> notificationList) {
        // Each notification is built inside its own try. An item that throws is skipped, and the
        // remaining items are still added.
        this.notificationList = notificationList;
        // Removing previous views
        LinearLayout notificationlayout = (LinearLayout) findViewById(R.id.notification_linearLayout);
        notificationlayout.removeAllViews();
        if (notificationList != null) {
            for (final InAppNotification infoLoop : notificationList) {
                try {
                    View rootView = getLayoutInflater().inflate(R.layout.home_notification_item, null);
                    LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout_params.setMargins(0, (int) AllPointsUtils.dpToPx(7, activityContext), 0, 0);
                    TextView textView = (TextView) rootView.findViewById(R.id.notificationTitleTV);
                    TextView counterTextView = (TextView) rootView.findViewById(R.id.notificationDescriptionTV);

                    textView.setText(infoLoop.getHeaderText());
                    counterTextView.setText(infoLoop.getInfoText());
                    ImageView deleteIcon = (ImageView) rootView.findViewById(R.id.deleteIV);
                    // The notification object rides on both the delete icon and the row as tags,
                    // so the click listeners can recover it from the view.
                    deleteIcon.setTag(infoLoop);
                    NetworkImageView notificationTypeImage = (NetworkImageView) rootView.findViewById(R.id.notificationIV);
                    // Setting image from app resource
                    if (TextUtils.equals(infoLoop.getNotificationType(), "NewConsumer") ||
                            TextUtils.equals(infoLoop.getNotificationType(), "BirthDay") ||
                            TextUtils.equals(infoLoop.getNotificationType(), "CustomAlert") ||
                            TextUtils.equals(infoLoop.getNotificationType(), "ReduceBatteryConsumption") ||
                            TextUtils.equals(infoLoop.getNotificationType(), "AgeRestriction")) {
                        // Profile, reward and deal types each map to an icon. NewProduct has its
                        // own check below. Any other type keeps the view's default image.
                        notificationTypeImage.setDefaultImageResId(R.drawable.icn_notification_profile);
                    } else if (TextUtils.equals(infoLoop.getNotificationType(), "RewardEarned") || TextUtils.equals(infoLoop.getNotificationType(), "NewReward")) {
                        notificationTypeImage.setDefaultImageResId(R.drawable.icn_notification_reward);
                    } else if (TextUtils.equals(infoLoop.getNotificationType(), "NewDeal") || TextUtils.equals(infoLoop.getNotificationType(), "LocationBased")) {
                        notificationTypeImage.setDefaultImageResId(R.drawable.icn_notification_deal);
                    }

                    if (TextUtils.equals(infoLoop.getNotificationType(), "NewProduct")) {
                        notificationTypeImage.setDefaultImageResId(R.drawable.icn_notification_product);

                    }

                    rootView.setLayoutParams(layout_params);
                    rootView.setTag(infoLoop);
                    notificationlayout.addView(rootView);
                    //Set Listener for Delete click events
                    deleteIcon.setOnClickListener(new NotificationDismissListener(this, notificationlayout, rootView));
                    //set listener for Notification click events
                    rootView.setOnClickListener(new NotificationActionClickListener(this));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // for Not Login user remove the notifications
        if (!AppPreferences.isLoggedIn(this)) {
            notificationlayout.removeAllViews();
        }
    }

    final void openPlaceDetails(InAppNotification currentNotification, boolean triggerApiRequest) {
        // When asked, a place-details API request is started for the notification's entity id. The
        // details screen opens either way.
        if (triggerApiRequest) {
            new PlacesApi().fetchPlaceDetailsByIds(currentNotification.getEntityId(), null, null);
        }

        Intent placesIntents = new Intent(this, PlacesDetailScreen.class);
        // Extras tell the place details screen it was opened from the Dashboard screen.
        placesIntents.putExtra("placeId", currentNotification.getEntityId());
        placesIntents.putExtra("isFromDashboard", true);
        placesIntents.putExtra("notificationId", currentNotification.getInAppNotificationId());
        startActivity(placesIntents);
    }

    /**
     * Called when the activity is first created. This is where you should do all of your normal static set up: create views, bind data to lists, and so on. This method is passed a Bundle object containing the activity's previous state, if that state was captured.
     * Always followed by onStart().
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this Bundle contains the data it most recently supplied in onSaveInstanceState(Bundle). Otherwise it is null.
     * @see android.app.Activity#onCreate(Bundle)
     * @see android.app.Activity#onStart()
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is already false while the base class's onCreate
        // runs.
        redirectOnNoLocation = false;
        super.onCreate(savedInstanceState);

        // Offline, the screen hands over to the error screen with the system settings action and
        // condition A, then finishes. None of the setup below runs.
        if (!AllPointsUtils.hasConnectedNetwork(MyDashboardScreen.this)) {
            String title = getString(R.string.network_warning_title);
            String desc = getString(R.string.network_warning_description);
            Intent nwIntent = new Intent(MyDashboardScreen.this, LocationErrorScreen.class);
            nwIntent.putExtra("message", desc);
            nwIntent.putExtra("title", title);
            nwIntent.putExtra("action", Settings.ACTION_SETTINGS);
            nwIntent.putExtra("condition", "A");
            nwIntent.putExtra("isFromDashBoard", true);
            nwIntent.putExtra("shouldStayInTheApp", true);
            nwIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            overridePendingTransition(0, 0);
            startActivity(nwIntent);
            finish();
        } else {

            fromTutorialScreen = getIntent().getBooleanExtra("isFromTutorialScreen", false);


            // The launch configuration is requested here only before it has loaded in this
            // process. onResume requests it again on every resume.
            if (!AppState.splashLoaded) {
                fetchSplashScreen();
            }
            // Logs the counter and then increments it. This is the only place it changes, once per
            // online onCreate.
            Log.e("##WebServiceCall##->>>", "---------------->" + (wsCallCount++));
            AllPointsUtils.executeBackgroundTask("Home");
            // Sets the content view, which must happen before the findViewById calls below.
            reloadSidebar();
            activityContext = MyDashboardScreen.this;
            handlerHelper = new HandlerHelper(activityContext);
            handlerHelper.initHandler();
            imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
            connectivityListener = handlerHelper;
            dialogListener = this;
            isActive = true;
            favoriteLayout = (LinearLayout) findViewById(R.id.favoriteLinearLayout);
            profileNameView = (TextView) findViewById(R.id.textView_profileName);
            setToolbarTitle("Home");
            scrollView = (CustomScrollView) findViewById(R.id.favoriteScrollView);
            scrollView.setScrollViewListener(new DashboardScrollListener(MyDashboardScreen.this));
            findViewById(R.id.signUpOrLoginbtn).setOnClickListener(this);
            findViewById(R.id.button_checkin).setOnClickListener(this);
            // Counts are stored as a bare JSON array, so they're wrapped as an object under
            // DashBoardCounts to match DashboardInformationResponse. For example, [..] becomes
            // {"DashBoardCounts":[..]}, and an already wrapped value is left as is.
            String countResponse = AppPreferences.getValue(activityContext, "login_user_count", ServiceConfig.defaultDashboardJson);
            Log.d("countResponse", countResponse);
            if (countResponse != null && !countResponse.startsWith("{\"DashBoardCounts\":")) {
                countResponse = "{\"DashBoardCounts\":" + countResponse + "}";
            }
            Gson gson = new Gson();
            DashboardInformationResponse countAndProcessedResponse = gson.fromJson(countResponse, DashboardInformationResponse.class);
            // A null parse result passes null, which just empties the tile row.
            showCounts((countAndProcessedResponse != null) ? countAndProcessedResponse.getCountInfoList() : null);
            // Once-per-process setup: records screen density, resets the refresh flag, runs the
            // cache cleaner on this thread, creates the keyword database helper and requests the
            // default messages.
            if (!AppState.splashLoaded) {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                AppState.screenDensityDpi = metrics.densityDpi;
                //reset refresh flag
                AppState.needsRefresh = false;
                (new CacheCleaner(getApplicationContext())).run();

                AllPointsUtils.dbHelper = new KeywordDatabaseHelper(activityContext);
                //Request the default messages
                if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
                    if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
                        GsonRequest<DefaultMessagesResponse> messagesRequest = new GsonRequest<DefaultMessagesResponse>(Request.Method.POST,
                                ComponentsEndpoints.defaultMessagesUrl,
                                AllPointsUtils.toJson(AllPointsUtils.createDefaultMessageRequest()),
                                DefaultMessagesResponse.class, new DefaultMessagesListener(this), new DashboardErrorListener(this));
                        AllPointRewardsApplication.getInstance().addToRequestQueue(messagesRequest, "get_default_messages");
                    }
                }

            }

            // An exit request leaves through onBackPressed. A restart request is cleared before
            // relaunching through the package launch intent. Only the remaining path creates the
            // tag interceptor and passes it the launching intent.
            if (AppState.exitRequested) {
                onBackPressed();
            } else if (AppState.restartRequested) {
                AppState.restartRequested = false;
                // Restart app with launch intent
                Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                startActivity(intent);
                finish();
            } else {
                Log.d("Interceptor", "Creating BTE API source interceptor");
                tagInterceptor = new TagInterceptor(this);
                tagInterceptor.handleIntent(getIntent());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent rather than the one that
        // created the activity.
        setIntent(intent);
        activityContext = MyDashboardScreen.this;
        refreshSidebar();
        closeDrawerIfOpen();
        SidebarController.lastAction = null;
        // Tags delivered through foreground dispatch arrive here and go to the interceptor before
        // counts and notifications are refreshed.
        tagInterceptor.handleIntent(intent);
        if (AppPreferences.isLoggedIn(activityContext)) {
            fetchDashboardNotifications();
        }
        fetchDashboardInfo();
        updateLoginViews();
    }

    /**
     * Loads the dashboard layout
     */
    @Override
    protected final void reloadSidebar() {
        // Inflates the dashboard layout through the superclass's setContentView and then refreshes
        // the sidebar.
        super.setContentView(R.layout.my_dashboard_layout);
        refreshSidebar();
    }

    @Override
    public void onClick(View clickedView) {
        // Any click resets navigationState to -1.
        AppState.navigationState = -1;
        if (clickedView.getId() == R.id.button_checkin) {
            // Logged in with location enabled opens check-in. Logged in without location shows the
            // error screen with the location settings action and condition B, and this screen
            // stays open. Logged out goes to registration with CheckInScreen as the target.
            if (AppPreferences.isLoggedIn(getApplicationContext())) {
                if (LocationUtils.isLocationEnabled(activityContext)) {
                    openCheckIn();
                } else {
                    String title = getString(R.string.location_warning_title);
                    String desc = getString(R.string.location_warning_description);
                    Intent nwIntent = new Intent(MyDashboardScreen.this, LocationErrorScreen.class);
                    nwIntent.putExtra("message", desc);
                    nwIntent.putExtra("title", title);
                    nwIntent.putExtra("action", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    nwIntent.putExtra("condition", "B");
                    nwIntent.putExtra("isFromDashBoard", true);
                    nwIntent.putExtra("shouldStayInTheApp", true);
                    overridePendingTransition(0, 0);
                    startActivity(nwIntent);
                }
            } else {
                openRegistration(CheckInScreen.class.getName());
            }
        } else if (clickedView.getId() == R.id.signUpOrLoginbtn) {
            // Disabled to block repeat taps while registration opens; onResume re-enables it.
            findViewById(R.id.signUpOrLoginbtn).setEnabled(false);
            openRegistration(MyDashboardScreen.class.getName());
        }
    }

    @Override
    public final void showGpsDisableDialog() {
        locationPendingState = -1;
        // dialogState 19 routes the dialog's buttons in onDialogButtonClicked: one opens location
        // settings, the other only dismisses.
        dialogState = 19;
        // A new dialog helper replaces any earlier one on each call.
        dialogHelper = new AlertDialogHelper(this, activityContext);
        dialogHelper.showConfirmDialog(ServiceConfig.appName, activityContext.getString(R.string.gpsHighAccuracyDisable),
                activityContext.getString(R.string.settingsDialogboxBtnText), activityContext.getString(R.string.cancelDialogBtnText));
    }

    protected final void showError(String message) {
        locationPendingState = -1;
        errorDialogShown = true;
        // Reuses the existing helper. A message that arrives while a dialog is already showing is
        // dropped, although the caller may already have changed dialogState.
        if (dialogHelper == null) {
            dialogHelper = new AlertDialogHelper(this, MyDashboardScreen.this);
        }
        if (!dialogHelper.isShowing()) {
            dialogHelper.showOkDialog(message, getString(R.string.okDialogBtnText));
        }
    }

    @Override
    public void onResume() {
        //Called when the activity will start interacting with the user.
        super.onResume();
        // navigationState 0 marks the dashboard while it is in the foreground; any click here
        // resets it to -1.
        AppState.navigationState = 0;
        activityContext = MyDashboardScreen.this;
        refreshSidebar();
        connectivityListener = handlerHelper;
        // Creates the handler helper if none exists and makes it the connectivity listener.
        if (handlerHelper == null) {
            handlerHelper = new HandlerHelper(activityContext);
            connectivityListener = handlerHelper;
        }
        updateLoginViews();
        if (!findViewById(R.id.signUpOrLoginbtn).isEnabled()) {
            findViewById(R.id.signUpOrLoginbtn).setEnabled(true);
        }
        // Online only: initHandler runs only while isActive is true, notifications are fetched
        // only for logged-in users, and counts are always fetched.
        if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
            if (isActive) {
                handlerHelper.initHandler();
            }

            if (AppPreferences.isLoggedIn(activityContext)) {
                fetchDashboardNotifications();
            }
            fetchDashboardInfo();
        }

        TagInterceptor tagInterceptor = this.tagInterceptor;
        Log.d("Interceptor", "onResume");
        // Foreground dispatch sends every tag to this activity class with SINGLE_TOP, so a tag on
        // a resumed screen arrives through onNewIntent. Null filters and tech lists accept all
        // tags.
        NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(tagInterceptor.activity);
        if (defaultAdapter != null) {
            // Route NFC intents to this activity while it is in the foreground
            Intent dispatchIntent = new Intent(tagInterceptor.activity.getApplicationContext(), tagInterceptor.activity.getClass());
            dispatchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(tagInterceptor.activity, 0, dispatchIntent, 0);
            defaultAdapter.enableForegroundDispatch(tagInterceptor.activity, pendingIntent, null, null);
        }
        // The attach step runs only when the interceptor holds tag data. On success, the break
        // skips clearPending() below, so the data and the open dispatcher are kept. Every other path falls
        // through to clearPending(): a failed call, a missing field, a user id of zero, or an
        // exception.
        attachUser:
        {
            if (!tagInterceptor.nfcTagId.isEmpty() || !tagInterceptor.url.isEmpty()) {
                try {
                    if (AppPreferences.isLoggedIn(tagInterceptor.activity)) {
                        String userId = AppPreferences.getConsumerId(tagInterceptor.activity);
                        String email = AppPreferences.getEmailId(tagInterceptor.activity);
                        String birthDate = tagInterceptor.activity.getSharedPreferences("login_shared_pref", MODE_PRIVATE)
                                .getString("loggedin_user_birth_date", null);
                        // Consumer id, email and stored birth date must all be non-empty.
                        // Otherwise nothing is attached and the pending data is cleared below.
                        if (userId != null && !userId.isEmpty() && email != null && !email.isEmpty() && birthDate != null
                                && !birthDate.isEmpty()) {
                            // A non-numeric id, or one outside int range, throws here; the catch
                            // absorbs it and the pending tag data is then cleared.
                            long id = Integer.parseInt(userId);
                            if (id != 0L) {
                                // Any earlier dispatcher is closed before being replaced, so only
                                // one is held at a time.
                                if (tagInterceptor.dispatcher != null) {
                                    tagInterceptor.dispatcher.close();
                                }
                                tagInterceptor.dispatcher = new BteApi();
                                JSONObject config = new JSONObject();
                                config.put("apiKey", "YOUR_API_KEY");
                                JSONArray schemes = new JSONArray();
                                schemes.put(tagInterceptor.activity.getString(R.string.scheme1));
                                String secondScheme = tagInterceptor.activity.getString(R.string.scheme2);
                                // The second scheme resource is added unless it equals unused,
                                // ignoring case.
                                if (secondScheme.compareToIgnoreCase("unused") != 0) {
                                    schemes.put(secondScheme);
                                }
                                config.put("schemes", schemes);
                                Log.d("Interceptor", schemes.toString());
                                // Results are integer codes compared against the ordinal of
                                // RC_SUCCESS, for both opening the dispatcher and running the
                                // attach command.
                                if (tagInterceptor.dispatcher.open(config, tagInterceptor, "release").getInt("result")
                                        == ResultCode.RC_SUCCESS.ordinal()) {
                                    // Attach the logged-in user
                                    JSONObject command = new JSONObject();
                                    command.put("echo", "");
                                    command.put("command", "attach");
                                    JSONObject details = new JSONObject();
                                    details.put("userID", id);
                                    details.put("email", email);
                                    details.put("birthDate", birthDate);
                                    command.put("details", details);
                                    Log.d("Interceptor", command.toString());
                                    JSONObject result = tagInterceptor.dispatcher.execute(command);
                                    if (result.getInt("result") == ResultCode.RC_SUCCESS.ordinal()) {
                                        Log.d("Interceptor", result.toString());
                                        // Leaves the labelled block, so clearPending() is skipped and the
                                        // attached session stays open.
                                        break attachUser;
                                    }
                                }
                                // Reached when dispatcher.open or attach did not succeed. The API is
                                // closed and cleared so no half-set-up instance is left on the
                                // interceptor.
                                tagInterceptor.dispatcher.close();
                                tagInterceptor.dispatcher = null;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            tagInterceptor.clearPending();
        }

        // The launch configuration is requested on every resume, online only, after the tag
        // handling.
        fetchSplashScreen();
    }

    private void updateLoginViews() {
        // Logged in: shows the user area with the stored name and redraws notifications from the
        // cached JSON. If nothing is cached, any existing rows are left in place.
        if (AppPreferences.isLoggedIn(this)) {
            findViewById(R.id.userlayout).setVisibility(View.VISIBLE);
            profileNameView.setText(AppPreferences.getValue(activityContext, "login_user_name", ""));
            findViewById(R.id.signUpOrLoginbtn).setVisibility(View.GONE);
            findViewById(R.id.button_checkin).setVisibility(View.VISIBLE);

            DashBoardNotifications dashBoardNotifications = null;
            String notificationResponse = AppPreferences.getValue(activityContext, "login_user_notification", null);
            if (notificationResponse != null) {
                Gson gson = new Gson();
                dashBoardNotifications = gson.fromJson(notificationResponse, DashBoardNotifications.class);

            }
            if (dashBoardNotifications != null) {
                showNotifications(dashBoardNotifications.getInAppNotification());
            }
        } else {
            // Removing previous views
            LinearLayout notificationLayout = (LinearLayout) findViewById(R.id.notification_linearLayout);
            // Logged out: removes the rows and swaps the user area for the sign-up button.
            notificationLayout.removeAllViews();
            findViewById(R.id.signUpOrLoginbtn).setVisibility(View.VISIBLE);
            findViewById(R.id.userlayout).setVisibility(View.GONE);
            findViewById(R.id.button_checkin).setVisibility(View.GONE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Once false, later onResume calls skip initHandler. In this class only the location-check
        // path of onDialogButtonClicked sets it back to true.
        isActive = false;
        TagInterceptor tagInterceptor = this.tagInterceptor;
        Log.d("Interceptor", "onPause");
        NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(tagInterceptor.activity);
        if (defaultAdapter != null) {
            // Pairs with enableForegroundDispatch in onResume, so tags are only captured while
            // this screen is resumed.
            defaultAdapter.disableForegroundDispatch(tagInterceptor.activity);
        }
    }

    @Override
    public void onBackPressed() {
        // Runs only when closeDrawerIfOpen returns false. It clears the location flags, the saved
        // location and the dialog references, resets global state, sends the task to the back and
        // finishes.
        if (!closeDrawerIfOpen()) {
            AllPointRewardsApplication.locationReady = false;
            AllPointsUtils.startLocationServiceIfNeeded(MyDashboardScreen.this, activityContext);
            pendingDialog = null;
            dashboardInfo = null;
            dialogHelper = null;
            AppPreferences.saveUserLocation(MyDashboardScreen.this, null);
            AppState.navigationState = -1;
            moveTaskToBack(true);
            AllPointsUtils.resetGlobalState();
            finish();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onDialogButtonClicked(int windowCode) {
        super.onDialogButtonClicked(windowCode);

        switch (windowCode) {
            case 0:

                // The branches are checked in order, so a dialogState of 18 with
                // pendingRequestCode 1 finishes through the earlier branch instead of opening the
                // store.
                if (dialogState == 21) {
                    dialogState = -1;
                    awaitingCheckIn = false;
                    errorDialogShown = false;
                    if (dialogHelper == null) {
                        dialogHelper = new AlertDialogHelper(this, MyDashboardScreen.this);
                    }
                    dialogHelper.dismiss();
                } else if (dialogState == 14 || dialogState == 19) {
                    awaitingLocationSettings = false;
                    dialogState = -1;
                    openLocationSettings();
                    AppState.locationPromptShown = true;
                } else if (dialogState == 0 ||
                        dialogState == 1 || pendingRequestCode == 1) {
                    // States 0 and 1 come from fatal errors such as a missing launch response.
                    // This path resets global state and closes the screen, and it returns before
                    // the break.
                    AllPointsUtils.resetGlobalState();
                    finish();
                    dialogState = -1;
                    return;
                } else if (dialogState == 18) {
                    dialogState = -1;
                    // Only a quit-app response opens the store, using the saved market link or the
                    // default market URL resource, and then finishes. Otherwise confirming just
                    // clears the state.
                    if (splashResponse.isQuitApp()) {
                        String marketLink = getSharedPreferences("app_market_link_shared_pref", MODE_PRIVATE).getString("app_market_link", null);
                        if (marketLink == null) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(activityContext.getString(R.string.market_url))));
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(marketLink)));
                        }
                        AllPointsUtils.resetGlobalState();
                        finish();
                    }
                } else if (pendingRequestCode == 108) {

                } else if (pendingRequestCode == 109) {

                }
                break;
            case 1:

                // For the GPS dialog this button only dismisses it.
                if (dialogState == 19) {
                    dialogState = -1;
                    dialogHelper.dismiss();
                    return;
                }

                final Context context = activityContext;
                boolean criteriaMet = false;
                // Offline marks location services disabled. Online with a network or GPS provider,
                // it reactivates the screen and flags a redraw. Online with neither, it only
                // records that the prompt was shown.
                if (!AllPointsUtils.hasConnectedNetwork(context)) {
                    AppState.locationServicesDisabled = true;
                    AppState.locationPromptShown = true;
                } else {
                    AppState.locationServicesDisabled = false;
                    if (LocationUtils.isNetworkLocationAvailable(context) || LocationUtils.isGpsLocationAvailable(context)) {
                        criteriaMet = true;
                    } else {
                        AppState.locationPromptShown = true;
                    }
                }

                if (criteriaMet) {
                    isActive = true;
                    needsRedraw = true;
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared on each stop, so a redraw requested before stopping is dropped.
        needsRedraw = false;
    }

    @Override
    protected void onDestroy() {
        // Both visibility flags are cleared before the base class is destroyed.
        dashboardVisible = false;
        sidebarVisible = false;
        super.onDestroy();
    }

    /**
     * Requests the app launch (splash) configuration from the server
     */
    private void fetchSplashScreen() {
        // Offline it sends nothing. Unlike the other requests, this one is queued without a tag.
        if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
            String splashscreenUrl = ComponentsEndpoints.appLaunchUrl;
            SplashScreenRequest splashScreenRequest = SplashScreenRequestFactory.buildSplashScreenRequest();
            splashScreenRequest.setOsResolutionType(AllPointsUtils.getOsResolutionType());
            splashScreenRequest.setRequestUrl(ComponentsEndpoints.appLaunchUrl);
            splashScreenRequest.setResponseClassName(SplashScreenResponse.class.getName());
            String requestJson = AllPointsUtils.toJson(splashScreenRequest);
            GsonRequest<SplashScreenResponse> gsonRequest = new GsonRequest<SplashScreenResponse>(Request.Method.POST, splashscreenUrl,
                    requestJson, SplashScreenResponse.class,
                    new SplashResponseListener(this), new SplashErrorListener(this));
            AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest);
        }
    }

    public final void onSplashLoaded(SplashScreenResponse response) {
        // A null response sets dialogState 1 and shows the network-problem message, so confirming
        // it closes the screen.
        if (response != null) {
            AppState.splashLoaded = true;
            splashResponse = response;
            AppState.welcomeImageUrl = response.getGenWelcomeImg();
            AppState.sidebarImageUrl = response.getGenSidebarImg();
            AppState.dashboardImageUrl = response.getGenDashboardImg();
            // The three image URLs go to static state and to image_url_shared_pref, so a later
            // launch can use them.
            String welcomeImageUrl = AppState.welcomeImageUrl;
            String sideBarImageUrl = AppState.sidebarImageUrl;
            String dashBoardImageUrl = AppState.dashboardImageUrl;
            SharedPreferences imageUrlPrefs = activityContext.getSharedPreferences("image_url_shared_pref", MODE_PRIVATE);
            SharedPreferences.Editor editor = imageUrlPrefs.edit();
            editor.putString("welcome_imageurl", welcomeImageUrl);
            editor.putString("sidebar_imageurl", sideBarImageUrl);
            editor.putString("dashboard_imageurl", dashBoardImageUrl);
            editor.apply();

            environment = AppPreferences.getEnvironment(activityContext.getApplicationContext());

            // When nothing is stored, the server's environment is adopted and saved, so the
            // comparison below finds them equal and keeps the session.
            if (org.apache.commons.lang3.StringUtils.isEmpty(environment)) {
                environment = splashResponse.getEnvironment();
                AppPreferences.saveEnvironment(environment, MyDashboardScreen.this);
            }

            if (org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorCode()) && org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorMessage())) {
                if (org.apache.commons.lang3.StringUtils.isNotBlank(environment)) {
                    // A stored environment A against a response environment B (ignoring case) logs
                    // out of the app and the Facebook session, clears the session, stores B and
                    // requests fresh counts. This is skipped when the screen was launched from the
                    // tutorial.
                    if (!org.apache.commons.lang3.StringUtils.equalsIgnoreCase(environment, splashResponse.getEnvironment())) {
                        if (!fromTutorialScreen) {
                            AppPreferences.logout(this);
                            com.facebook.login.LoginManager.getInstance().logOut();
                            new SessionCleaner(activityContext).clear();
                            AppPreferences.clearEnvironment(activityContext);
                            AppPreferences.saveEnvironment(splashResponse.getEnvironment(), activityContext);
                            refreshInfoPending = true;
                        }
                    }
                } else {
                    // Reached when no environment is known even after adopting the response's,
                    // which happens when the server's value is also blank. The value is saved and,
                    // unless launched from the tutorial, the user is logged out.
                    AppPreferences.saveEnvironment(splashResponse.getEnvironment(), activityContext);
                    if (!fromTutorialScreen) {
                        AppPreferences.logout(this);
                        com.facebook.login.LoginManager.getInstance().logOut();
                        new SessionCleaner(activityContext).clear();
                    }
                }
                // Any logout above has already taken effect here. A logged-out user gets a full
                // local logout, the server-logout flag, cleared static login ids, and another
                // launch request.
                if (AppPreferences.isLoggedIn(MyDashboardScreen.this)) {
                    findViewById(R.id.userlayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.signUpOrLoginbtn).setVisibility(View.GONE);
                    findViewById(R.id.button_checkin).setVisibility(View.VISIBLE);
                } else {
                    refreshAfterLogin = true;
                    findViewById(R.id.signUpOrLoginbtn).setVisibility(View.VISIBLE);
                    findViewById(R.id.userlayout).setVisibility(View.GONE);
                    findViewById(R.id.button_checkin).setVisibility(View.GONE);
                    // Removing previous views
                    LinearLayout notificationLayout = (LinearLayout) findViewById(R.id.notification_linearLayout);
                    notificationLayout.removeAllViews();
                    AppPreferences.logout(this);
                    AppState.loggedOutByServer = true;
                    // Clear the cached login data
                    AllPointRewardsApplication.loginUserKey = null;
                    AllPointRewardsApplication.consumerId = null;
                    com.facebook.login.LoginManager.getInstance().logOut();
                    new SessionCleaner(MyDashboardScreen.this).clear();
                    requestSplashScreen();
                }
                Log.e("#All Points App", "*****************Check Environment Method Called***********************");
            } else {
                // dialogState 1 means that confirming this error reaches the branch in
                // onDialogButtonClicked that resets global state and finishes the screen.
                dialogState = 1;
                showError(response.getErrorMessage());
            }

            // Evaluated after both success and error. A quit-app message is shown every time.
            // Other messages are shown once, and again only when the market version string differs
            // from the stored one; in that case the new version is saved.
            if (splashResponse != null && splashResponse.isShowMessage()) {
                if (splashResponse.isQuitApp()) {
                    dialogState = 18;
                    showError(splashResponse.getMessageToUser());
                } else {
                    if (!AppPreferences.isUpgradeShown(this)) {
                        dialogState = 18;
                        showError(splashResponse.getMessageToUser());
                        AppPreferences.markUpgradeShown(this);
                        AppPreferences.saveMarketVersion(splashResponse.getMarketVersion(), this);
                    } else {
                        if (AppPreferences.isUpgradeShown(this) &&
                                !org.apache.commons.lang3.StringUtils.equals(splashResponse.getMarketVersion(),
                                        getSharedPreferences("app_market_version_shared_pref", MODE_PRIVATE).getString("app_market_version_information", null))) {
                            dialogState = 18;
                            showError(splashResponse.getMessageToUser());
                            AppPreferences.markUpgradeShown(this);
                            AppPreferences.saveMarketVersion(splashResponse.getMarketVersion(), this);
                        }
                    }
                }
            }
        } else {
            dialogState = 1;
            showError(getString(R.string.problemConnectingNetworkText));
        }
    }

    @Override
    public void finish() {
        // Every finish, including those called in this class, closes without a transition
        // animation.
        overridePendingTransition(0, 0);
        super.finish();
    }


}
