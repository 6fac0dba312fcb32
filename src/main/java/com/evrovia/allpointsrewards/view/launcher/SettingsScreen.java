/*
 * Builds either the Settings list or the About list from server responses. In Settings mode
 * requestSettings posts a consumer request, and populateSettings renders the account, notification
 * and logout groups. It tells the groups apart by identity, and the account group clears the
 * container first, so that group has to be rendered first. In About mode onCreate posts a
 * default-messages request; onDefaultMessagesLoaded splits its entries into three groups and
 * renders each with populateAboutUs. Every row's tap reaches the static handlers at the end, and
 * saveSettings posts the static save request on pause, on back and before logout.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.twitter.session.SessionCleaner;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.ConsumerEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.UiHelper;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.sidebar.SidebarController;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ConsumerRequestFactory;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.cache.CacheFiles;
import com.handmark.pulltorefresh.library.extras.CustomTextView;
import com.evrovia.allpointsrewards.model.AboutUs;
import com.evrovia.allpointsrewards.model.ConsumerLoggedOutResponse;
import com.evrovia.allpointsrewards.model.ConsumerRequest;
import com.evrovia.allpointsrewards.model.DefaultMessages;
import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;
import com.evrovia.allpointsrewards.model.OtherCommunications;
import com.evrovia.allpointsrewards.model.SaveSettingsRequest;
import com.evrovia.allpointsrewards.model.Settings;
import com.evrovia.allpointsrewards.model.SettingsResponse;
import com.evrovia.allpointsrewards.model.SettingsSaveResponse;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows either the Settings list or, when the intent carries isForAbout, the About list, both in
 * the settingList container. It is its own DialogListener, so a logout confirmation comes back to
 * onDialogButtonClicked.
 */
public class SettingsScreen extends NavDrawerBaseActivity implements DialogListener {
    /**
     * Last checkbox state recorded by populateSettings; it is static, so it outlives this instance
     * and is reused on the first checkable row when AppState.settingsChanged is set.
     */
    private static boolean alertSelected;
    static OtherCommunications otherCommunications;
    /**
     * Alert type ids that saveSettings joins into a comma-separated string; static, and reset to
     * empty in each onCreate, so a new Settings screen drops ids held from an earlier one.
     */
    static ArrayList<String> selectedAlertTypeIds;
    ArrayList<Settings> accountSettings;
    /**
     * One listener shared by every Settings and About row; each row carries its Settings or
     * AboutUs item as its view tag.
     */
    View.OnClickListener itemClickListener = new SettingsClickListener(this);
    /**
     * About entries split by group id 1, 2 and 3 in onDefaultMessagesLoaded; populateAboutUs tells
     * the three lists apart by reference.
     */
    private ArrayList<AboutUs> infoGroupOne;
    private ArrayList<AboutUs> infoGroupThree;
    private ArrayList<AboutUs> infoGroupTwo;
    ArrayList<Settings> logoutSettings;
    ArrayList<Settings> notificationSettings;
    private RelativeLayout progressLayout;
    ScrollView scrollContainer;
    private LinearLayout settingsList;
    /**
     * Last created screen, passed by showOkDialog as the dialog's listener.
     */
    private static DialogListener instance = null;
    /**
     * Shared by showOkDialog and the logout confirmation built in handleSettingsItemClick.
     */
    public static AlertDialogHelper dialog = null;
    protected ArrayList<DefaultMessages> defaultMessages = null;
    /**
     * Static request object reused by every saveSettings call; each onCreate replaces it with a
     * new one.
     */
    static SaveSettingsRequest saveRequest = null;
    Context context = null;
    protected DefaultMessagesResponse defaultMessagesResponse = null;
    protected ArrayList<AboutUs> aboutUsList = null;

    @Override
    protected void onCreate(Bundle bundle) {
        // Set before super.onCreate so the flag is already in place while the base class onCreate
        // runs.
        this.redirectOnNoLocation = false;
        super.onCreate(bundle);
        super.setContentView(R.layout.settings_layout);
        instance = this;
        AllPointsUtils.executeBackgroundTask("Settings");
        saveRequest = new SaveSettingsRequest();
        selectedAlertTypeIds = new ArrayList<>();
        this.context = this;
        this.accountSettings = new ArrayList<>();
        this.notificationSettings = new ArrayList<>();
        this.logoutSettings = new ArrayList<>();
        this.scrollContainer = (ScrollView) findViewById(R.id.parentScrollContainer);
        this.settingsList = (LinearLayout) findViewById(R.id.settingList);
        this.progressLayout = (RelativeLayout) findViewById(R.id.settingsProgressLayout);
        // isForAbout is read from the intent here and again in onResume, onPause and
        // onBackPressed; it picks both the title and which request is sent below.
        if (getIntent().getBooleanExtra("isForAbout", false)) {
            setToolbarTitle("About");
        } else {
            setToolbarTitle("Settings");
        }
        showProgress();
        if (getIntent().getBooleanExtra("isForAbout", false)) {
            // In About mode without a connected network nothing is requested, and the progress
            // layout stays shown.
            if (AllPointsUtils.hasConnectedNetwork(this.context)) {
                GsonRequest gsonRequest = new GsonRequest(Request.Method.POST, ComponentsEndpoints.defaultMessagesUrl, AllPointsUtils.toJson(AllPointsUtils.createDefaultMessageRequest()), DefaultMessagesResponse.class, new DefaultMessagesListener3(this), new SettingsMessagesErrorListener(this));
                AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest, "get_default_messages");
                return;
            }
            return;
        }
        requestSettings();
    }

    @Override
    public void onResume() {
        this.context = this;
        super.onResume();
        // Reloads only in Settings mode and only when AppState.settingsChanged is set. Clearing
        // the flag first means populateSettings then uses each item's own isSelected.
        if (AppState.settingsChanged && !getIntent().getBooleanExtra("isForAbout", false)) {
            AppState.settingsChanged = false;
            showProgress();
            // Old rows are removed so that the reloaded groups are not appended after them.
            this.settingsList.removeAllViews();
            requestSettings();
        }
    }

    private void requestSettings() {
        ConsumerRequest buildConsumerRequest = ConsumerRequestFactory.buildConsumerRequest();
        // Without a connected network the request is skipped and nothing is reported.
        if (AllPointsUtils.hasConnectedNetwork(this.context)) {
            GsonRequest gsonRequest = new GsonRequest(Request.Method.POST, ConsumerEndpoints.consumerSettingsUrl, AllPointsUtils.toJson(buildConsumerRequest), SettingsResponse.class, new SettingsLoadListener(this), new SettingsLoadErrorListener(this));
            AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest, "setting_screen_requests");
        }
    }

    /**
     * Renders one settings group as a header followed by one row per item. The group is recognised
     * by reference, not by content, so the caller must pass this.accountSettings,
     * this.notificationSettings or this.logoutSettings; any other list gets the header layout with
     * its text unchanged.
     */
    public final void populateSettings(ArrayList<Settings> arrayList, SettingsResponse settingsResponse) {
        this.settingsList = (LinearLayout) findViewById(R.id.settingList);
        View headerView = getLayoutInflater().inflate(R.layout.settings_list_header, (ViewGroup) null);
        CustomTextView headerText = (CustomTextView) headerView.findViewById(R.id.settingsHeader);
        if (arrayList != this.accountSettings) {
            if (arrayList == this.notificationSettings) {
                // Top padding is a raw pixel value, 15 here and 32 for logout, while the account
                // header keeps the layout's own padding.
                headerView.setPadding(headerView.getPaddingLeft(), 15, headerView.getPaddingRight(), headerView.getPaddingBottom());
                // Header titles come from the response and are upper-cased in the device locale. A
                // null group or title throws here, outside the per-row try.
                headerText.setText(settingsResponse.getNotifications().getHeaderTitle().toUpperCase(Locale.getDefault()));
            } else if (arrayList == this.logoutSettings) {
                headerView.setPadding(headerView.getPaddingLeft(), 32, headerView.getPaddingRight(), headerView.getPaddingBottom());
                headerText.setText(settingsResponse.getLogOut().getHeaderTitle().toUpperCase(Locale.getDefault()));
            }
        } else {
            headerText.setText(settingsResponse.getMyAccount().getHeaderTitle().toUpperCase(Locale.getDefault()));
            // The account group empties the container, so rendering it after the other two would
            // remove them.
            if (this.settingsList.getChildCount() > 0) {
                this.settingsList.removeAllViews();
            }
        }
        this.settingsList.addView(headerView);
        for (Settings settings : arrayList) {
            try {
                View itemView = getLayoutInflater().inflate(R.layout.settings_list_item, (ViewGroup) null);
                TextView titleText = (TextView) itemView.findViewById(R.id.settingsTitle);
                TextView descriptionText = (TextView) itemView.findViewById(R.id.settingsDescription);
                TextView dividerText = (TextView) itemView.findViewById(R.id.divider);
                CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.settingsCheckbox);
                // Account and logout rows, and any row with alert type id 0, hide the checkbox.
                // Only the other rows are tagged and listen for check changes.
                if (arrayList == this.accountSettings || arrayList == this.logoutSettings || settings.getAlertTypeId() == 0) {
                    checkBox.setVisibility(View.GONE);
                } else {
                    checkBox.setTag(settings);
                    // Because the flag is cleared at once, only the first checkable row takes the
                    // saved alertSelected value; later rows use their own isSelected.
                    if (AppState.settingsChanged) {
                        AppState.settingsChanged = false;
                        checkBox.setChecked(alertSelected);
                    } else {
                        checkBox.setChecked(settings.isSelected());
                        // After the loop, alertSelected holds the isSelected value of the last
                        // checkable row that was rendered.
                        alertSelected = settings.isSelected();
                    }
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setOnCheckedChangeListener(new SettingsCheckChangeListener(this));
                }
                titleText.setText(settings.getTitle());
                if (!TextUtils.isEmpty(settings.getDescription())) {
                    descriptionText.setVisibility(View.VISIBLE);
                    descriptionText.setText(settings.getDescription());
                } else {
                    // INVISIBLE rather than GONE keeps the description's space in the row layout.
                    descriptionText.setVisibility(View.INVISIBLE);
                }
                // Hides the divider under the last row: with 3 items, the item at index 2 matches
                // size - 1. indexOf returns the first equal element, so an item equal to an
                // earlier one does not match.
                if (arrayList.indexOf(settings) == arrayList.size() - 1) {
                    dividerText.setVisibility(View.INVISIBLE);
                }
                itemView.setTag(settings);
                itemView.setOnClickListener(this.itemClickListener);
                this.settingsList.addView(itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders one About group. The header title is read from the first element, so only non-empty
     * groups may be passed, as onDefaultMessagesLoaded does.
     */
    private void populateAboutUs(ArrayList<AboutUs> arrayList) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.settingList);
        View headerView = getLayoutInflater().inflate(R.layout.settings_list_header, (ViewGroup) null);
        TextView headerText = (TextView) headerView.findViewById(R.id.settingsHeader);
        if (arrayList == this.infoGroupOne) {
            headerText.setText(this.infoGroupOne.get(0).getHeaderTitle());
        } else if (arrayList == this.infoGroupTwo) {
            headerText.setText(this.infoGroupTwo.get(0).getHeaderTitle());
        } else if (arrayList == this.infoGroupThree) {
            headerText.setText(this.infoGroupThree.get(0).getHeaderTitle());
        }
        // Every group except the first gets a raw 28-pixel top padding.
        if (arrayList != this.infoGroupOne) {
            headerView.setPadding(headerView.getPaddingLeft(), 28, headerView.getPaddingRight(), headerView.getPaddingBottom());
        }
        linearLayout.addView(headerView);
        for (AboutUs aboutUs : arrayList) {
            try {
                View itemView = getLayoutInflater().inflate(R.layout.about_us_list_item, (ViewGroup) null);
                TextView titleText = (TextView) itemView.findViewById(R.id.settingsTitle);
                TextView dividerText = (TextView) itemView.findViewById(R.id.divider);
                String infoValue = aboutUs.getInfoValue();
                // Entry 37 shows its info value with the literal 5.0.7 appended directly, with no
                // separator added here.
                if (aboutUs.getSettingId() == 37) {
                    infoValue = infoValue + "5.0.7";
                }
                titleText.setText(infoValue);
                // Centred vertically within the row.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                titleText.setLayoutParams(layoutParams);
                if (arrayList.indexOf(aboutUs) == arrayList.size() - 1) {
                    dividerText.setVisibility(View.INVISIBLE);
                }
                itemView.setTag(aboutUs);
                itemView.setOnClickListener(this.itemClickListener);
                linearLayout.addView(itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the answer from this screen's dialogs. Code 0 logs out; every other code only
     * dismisses the dialog.
     */
    @Override
    public final void onDialogButtonClicked(int i) {
        dialog.dismiss();
        switch (i) {
            case 0:
                // Saving first posts the current alert selections with the user key read before
                // AppPreferences.logout runs below.
                saveSettings();
                AppState.tabIndex = 0;
                if (AllPointsUtils.hasConnectedNetwork(this.context)) {
                    // The logout call carries the device token and is sent only with a connected
                    // network; the local logout steps below run either way.
                    ConsumerRequest buildConsumerRequest = ConsumerRequestFactory.buildConsumerRequest();
                    buildConsumerRequest.setDeviceToken(AppPreferences.getDeviceToken(this));
                    GsonRequest gsonRequest = new GsonRequest(Request.Method.POST, ConsumerEndpoints.appLogOutUrl, AllPointsUtils.toJson(buildConsumerRequest), ConsumerLoggedOutResponse.class, new SettingsNoOpResponseListener(this), new SettingsErrorListener(this));
                    AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest, "setting_screen_logout_requests");
                }
                // Clears the stored login, pending notifications, the in-memory user key and
                // consumer id, the Facebook login, the sessions handled by SessionCleaner, and the
                // dashboard state, then returns to the dashboard.
                AppPreferences.logout(this);
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                AppState.loggedOut = true;
                AllPointRewardsApplication.loginUserKey = null;
                AllPointRewardsApplication.consumerId = null;
                com.facebook.login.LoginManager.getInstance().logOut();
                new SessionCleaner(this.context).clear();
                AppState.dashboardLoaded = false;
                AllPointsUtils.updateLocationState(this);
                AppState.screenId = -1;
                BaseActivity.skipTaskCheck = true;
                Intent intent = new Intent(this, MyDashboardScreen.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, every activity above an existing dashboard
                // is finished, this screen included.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    /**
     * Opens InformationScreen in About mode with the entry's content type and info value.
     */
    private void openInfoScreen(AboutUs aboutUs) {
        AllPointsUtils.executeBackgroundTask("About");
        Intent intent = new Intent(this, InformationScreen.class);
        intent.putExtra("isAboutUs", true);
        intent.putExtra("ContenType", aboutUs.getContenType());
        // For entry 37 the substring " 5.0.7", leading space included, is removed from the raw
        // info value before it is passed on.
        if (aboutUs.getSettingId() == 37) {
            intent.putExtra("InfoValue", org.apache.commons.lang3.StringUtils.replace(aboutUs.getInfoValue(), " 5.0.7", ""));
        } else {
            intent.putExtra("InfoValue", aboutUs.getInfoValue());
        }
        startActivity(intent);
    }

    /**
     * Caches the about and message lists first, whether or not the response reports an error, then
     * renders the About groups only on success.
     */
    public final void onDefaultMessagesLoaded(DefaultMessagesResponse defaultMessagesResponse) {
        this.defaultMessagesResponse = defaultMessagesResponse;
        AllPointsUtils.cacheContentFiles(this.context, this.defaultMessagesResponse.getAboutUs(), this.defaultMessagesResponse.getDefaultMessages());
        this.defaultMessagesResponse = defaultMessagesResponse;
        // Success needs both the error code and the error message to be blank. Otherwise the
        // server's error message is shown and the progress layout stays up.
        if (org.apache.commons.lang3.StringUtils.isBlank(defaultMessagesResponse.getErrorCode()) && org.apache.commons.lang3.StringUtils.isBlank(defaultMessagesResponse.getErrorMessage())) {
            this.defaultMessages = defaultMessagesResponse.getDefaultMessages();
            this.aboutUsList = defaultMessagesResponse.getAboutUs();
            // If either list is missing, a not-available message is shown and the progress layout
            // is not hidden.
            if (this.defaultMessages != null && this.aboutUsList != null) {
                ArrayList<AboutUs> arrayList = this.aboutUsList;
                this.infoGroupOne = new ArrayList<>();
                this.infoGroupTwo = new ArrayList<>();
                this.infoGroupThree = new ArrayList<>();
                // Items are bucketed by group id, and ids other than 1, 2 and 3 are dropped. For
                // ids 1, 3, 1, 5, group one gets two items and group three one; group two stays
                // empty and draws no header.
                if (arrayList != null && !arrayList.isEmpty()) {
                    for (AboutUs aboutUs : arrayList) {
                        if (aboutUs.getGroupId() == 1) {
                            this.infoGroupOne.add(aboutUs);
                        } else if (aboutUs.getGroupId() == 2) {
                            this.infoGroupTwo.add(aboutUs);
                        } else if (aboutUs.getGroupId() == 3) {
                            this.infoGroupThree.add(aboutUs);
                        }
                    }
                    if (!this.infoGroupOne.isEmpty()) {
                        populateAboutUs(this.infoGroupOne);
                    }
                    if (!this.infoGroupTwo.isEmpty()) {
                        populateAboutUs(this.infoGroupTwo);
                    }
                    if (!this.infoGroupThree.isEmpty()) {
                        populateAboutUs(this.infoGroupThree);
                    }
                }
                // Progress is hidden even when aboutUsList is empty and nothing was drawn.
                hideProgress();
                return;
            }
            showOkDialog(activityContext.getString(R.string.infoNotAvailableText));
            return;
        }
        showOkDialog(defaultMessagesResponse.getErrorMessage());
    }

    /**
     * Each call replaces the shared static dialog, which onDialogButtonClicked later dismisses.
     */
    public final void showOkDialog(String str) {
        dialog = new AlertDialogHelper(instance, activityContext);
        dialog.showOkDialog(str, activityContext.getString(R.string.okDialogBtnText));
    }

    /**
     * showProgress and hideProgress swap the visibility of the scroll container and the progress
     * layout as a pair.
     */
    private void showProgress() {
        this.scrollContainer.setVisibility(View.GONE);
        this.progressLayout.setVisibility(View.VISIBLE);
    }

    protected final void hideProgress() {
        this.scrollContainer.setVisibility(View.VISIBLE);
        this.progressLayout.setVisibility(View.GONE);
    }

    /**
     * Posts the current alert selections. It is called from onPause, onBackPressed and the logout
     * branch, so one visit can send it more than once.
     */
    private void saveSettings() {
        saveRequest.setAuthKey("YOUR_AUTH_KEY");
        saveRequest.setLoginId(AppPreferences.getUserKey(this));
        // Comma-separated list of the selected alert type ids
        String str = "";
        for (String next : selectedAlertTypeIds) {
            // Commas go only between ids: 2, 4, 11 gives 2,4,11, and an empty list gives an empty
            // string.
            str = str + (TextUtils.isEmpty(str) ? "" : ",") + next;
        }
        // The notification preference follows a substring test on the joined string, so any id
        // containing the digit 4, such as 14, turns it on.
        if (str.contains("4")) {
            AppPreferences.setNotificationEnabled(true, this);
        } else {
            AppPreferences.setNotificationEnabled(false, this);
        }
        saveRequest.setAlertTypeIds(str);
        // The notification preference is stored before the network check, so it changes even when
        // the save request is not sent.
        if (AllPointsUtils.hasConnectedNetwork(this.context)) {
            GsonRequest gsonRequest = new GsonRequest(Request.Method.POST, ConsumerEndpoints.saveConsumerSettingsUrl, AllPointsUtils.toJson(saveRequest), SettingsSaveResponse.class, new SettingsSaveListener(this), new SettingsSaveErrorListener(this));
            AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Settings mode saves on every pause; About mode never saves here.
        if (getIntent() != null && !getIntent().getBooleanExtra("isForAbout", false)) {
            saveSettings();
        }
    }

    @Override
    public void onBackPressed() {
        if (getIntent() != null && !getIntent().getBooleanExtra("isForAbout", false)) {
            saveSettings();
        }
        // When the screen was opened from a notification, the flag is cleared and the dashboard is
        // started before the inherited back handling runs.
        if (AppState.fromNotification) {
            AppState.fromNotification = false;
            startActivity(new Intent(this.context, MyDashboardScreen.class));
        }
        // The sidebar's last action is cleared on every back press.
        SidebarController.lastAction = null;
        super.onBackPressed();
    }

    // Handles a tap on an entry of the About list
    static void handleAboutItemClick(SettingsScreen screen, View view) {
        AboutUs tag = (AboutUs) view.getTag();
        // Rows without an AboutUs tag are ignored. Entries 37, 38 and 39 all open the info screen.
        if (tag != null) {
            switch (tag.getSettingId()) {
                case 37:
                    screen.openInfoScreen(tag);
                    break;
                case 38:
                    screen.openInfoScreen(tag);
                    break;
                case 39:
                    screen.openInfoScreen(tag);
                    break;
                case 82:
                    // Entry 82 opens the URL held in the market_url string resource.
                    screen.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(screen.activityContext.getString(R.string.market_url))));
                    break;
                case 83:
                    {
                        // The new list is replaced at once by the cached default messages loaded
                        // from the file named by defaultMessagesDetail.
                        screen.defaultMessages = new ArrayList<>();
                        screen.defaultMessages = (ArrayList) CacheFiles.loadList(screen.context,
                                screen.context.getString(R.string.defaultMessagesDetail));
                        // Signed-out users go through registration, which is told to continue to
                        // the feedback form; signed-in users open the form directly with no
                        // feedback item selected.
                        if (!AppPreferences.isLoggedIn(screen.activityContext)) {
                            Intent intent = new Intent(screen.activityContext, RegistrationScreen.class);
                            intent.putExtra("FromSideBar", false);
                            intent.putExtra("ActivityName", FeedBackFormScreen.class.getName());
                            intent.putExtra("fromAboutScreen", true);
                            screen.startActivity(intent);
                            screen.overridePendingTransition(R.anim.activity_push_up_in, R.anim.push_up_out);
                            break;
                        }
                        AppState.selectedFeedbackIndex = -1;
                        Intent intent = new Intent(screen.activityContext, FeedBackFormScreen.class);
                        intent.putExtra("ActivityName", FeedBackFormScreen.class);
                        intent.putExtra("fromAboutScreen", true);
                        screen.startActivity(intent);
                        break;
                    }
                case 84:
                    new UiHelper();
                    // Entry 84 shares the app through UiHelper.
                    UiHelper.shareApp(screen.context);
                    break;
                default:
                    break;
            }
        }
    }

    // Handles a tap on an entry of the Settings list
    static void handleSettingsItemClick(SettingsScreen screen, View view) {
        Settings tag = (Settings) view.getTag();
        // Rows without a Settings tag, and setting ids not listed here, do nothing.
        if (tag != null) {
            switch (tag.getSettingId()) {
                case 1:
                    {
                        Intent intent = new Intent(screen, MyRewardsProfileForm1.class);
                        // Forwards the Email Address extra this screen was started with, along
                        // with a fixed profile completion of 25.
                        intent.putExtra("Email Address", screen.getIntent().getStringExtra("Email Address"));
                        intent.putExtra("fromSettings", true);
                        intent.putExtra("profileCompletePercentage", 25);
                        screen.startActivity(intent);
                        break;
                    }
                case 2:
                    {
                        Intent intent = new Intent(screen, MyRewardsProfileForm3.class);
                        intent.putExtra("profileCompletePercentage", 25);
                        intent.putExtra("fromSettings", true);
                        screen.startActivity(intent);
                        break;
                    }
                case 3:
                    {
                        // The alert preferences form is titled by the entry that opens it.
                        Intent intent = new Intent(screen, MyRewardsProfileForm2.class);
                        intent.putExtra("headerValue", tag.getTitle());
                        screen.startActivity(intent);
                        break;
                    }
                case 4:
                    screen.startActivity(new Intent(screen, MyRewardsChangePasswordScreen.class));
                    break;
                case 8:
                    screen.startActivity(new Intent(screen, OtherCommunicationScreen.class));
                    break;
                case 9:
                    {
                        String string = screen.getString(R.string.confirm_logout_txt);
                        // The screen is the dialog listener, so the answer returns to
                        // onDialogButtonClicked, where code 0 logs out.
                        dialog = new AlertDialogHelper(screen, screen.context);
                        // The title uses the beaconDeleteDialogTitle string, while the message and
                        // buttons come from the logout and yes/cancel strings.
                        dialog.showConfirmDialog(screen.getString(R.string.beaconDeleteDialogTitle),
                                string, screen.getString(R.string.yesText),
                                screen.getString(R.string.cancelDialogBtnText));
                        break;
                    }
                default:
                    break;
            }
        }
    }
}
