/*
 * Shows the rewards screen: it may first prompt about using the current location, then posts a
 * reward summary request and routes on the reply. Several programs are listed in a RecyclerView.
 * One program, or none with a loyalty ID, jumps to RewardListActivity. None without an ID adds a
 * RewardProgramsFragment. Location handling runs through onDialogButtonClicked, requestLocation
 * and onResult, and each branch of onResult ends in loadRewards. Much state sits in static fields
 * shared across the package, and handleRewardResponse relies on onCreateOptionsMenu having bound
 * the menu items and list views first.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovia.allpointsrewards.api.RewardService;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.RewardsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.MessageLookup;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.core.utility.cache.CacheFiles;
import com.evrovia.allpointsrewards.model.AvailableRewardsPrograms;
import com.evrovia.allpointsrewards.model.AvailableRewardsReponse;
import com.evrovia.allpointsrewards.model.DefaultMessages;
import com.evrovia.allpointsrewards.model.RewardSummary;
import com.evrovia.allpointsrewards.model.RewardSummaryResponse;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.allpointsrewards.view.deals.MyRewardsAdapter;
import com.evrovia.allpointsrewards.view.deals2.RewardDetailFragment;
import com.evrovia.allpointsrewards.view.deals2.RewardProgramsFragment;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

public class NewRewardActivity extends NavDrawerBaseActivity implements View.OnClickListener {

    /**
     * Set to true by openRewardProgram when a program is opened from the list.
     */
    public static boolean rewardDetailsOpened;
    /**
     * When true, the next onResume skips loading and clears the flag, so only one resume is
     * skipped; onDestroy clears it too.
     */
    public static boolean rewardsDataObtained;
    /**
     * Taken from each reward summary response; when true and the cancel item is hidden, the add
     * menu item is shown.
     */
    public static boolean loyaltyProgramPresent;
    public static boolean loyaltyIdAdded;
    /**
     * Replaced by a new empty list on each onCreate and set to null in onDestroy.
     */
    public static ArrayList<AvailableRewardsPrograms> availablePrograms;
    /**
     * Program list from the last response; handed to the adapter and indexed by openRewardProgram
     * with the tapped position.
     */
    public static ArrayList<RewardSummary> rewardSummaries;
    /**
     * Program whose retailer id and name are sent to RewardListActivity, set either from the
     * single-program reply or from a list tap.
     */
    public static RewardSummary selectedReward;
    /**
     * Set by openRewardProgram and reset on every back press.
     */
    public static boolean rewardSelected;
    /** True while a RewardDetailFragment is resumed. */
    public static boolean screenActive;
    //fragments
    public static RewardDetailFragment rewardDetailFragment;
    /**
     * Reloaded from the cache file in onResume. onCreate reads it before that reload, so the
     * prompt text comes from whatever an earlier load left, with the string resource used when the
     * lookup is empty.
     */
    public static ArrayList<DefaultMessages> defaultMessages;
    /**
     * True from onSaveInstanceState until the next onResume; while set, handleRewardResponse does
     * not add the programs fragment.
     */
    protected static boolean stateSaved;
    public static AvailableRewardsReponse availableRewardsResponse;
    /**
     * Hidden at inflate time and shown only by handleRewardResponse.
     */
    MenuItem addMenuItem;
    protected RewardProgramsFragment rewardProgramsFragment;
    protected Context context;
    protected RewardSummaryResponse rewardSummaryResponse;
    protected boolean rewardListShown;
    /**
     * Static so the static hideProgress can reach it; it is looked up again in onCreate,
     * onCreateOptionsMenu and onResume, so it points at the latest bound instance.
     */
    private static RelativeLayout progressLayout;
    /**
     * Set true just before a location fix is requested and cleared in onDestroy.
     */
    private static boolean locationPending;
    /**
     * Read in onResume: if location is now on, a fix is requested; if still off, the user is sent
     * to the dashboard.
     */
    public static boolean awaitingLocation;
    private MenuItem cancelMenuItem;
    private LinearLayout listContainer;
    private TextView noDataText;
    private RecyclerView rewardsList;
    private MyRewardsAdapter rewardsAdapter;
    private HandlerHelper handlerHelper;
    /**
     * When set, a back press with one back stack entry restarts this screen instead of going to
     * the dashboard; the flag is cleared as it is used.
     */
    static boolean returnedFromRewardsList;
    /**
     * -1 means no prompt is pending; 108 marks the current-location prompt.
     */
    private int pendingRequestCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before the base onCreate runs, so any use of it there sees false.
        redirectOnNoLocation = false;
        super.onCreate(savedInstanceState);
        context = this;
        isActive = true;
        application = new AllPointRewardsApplication();

        availablePrograms = new ArrayList<AvailableRewardsPrograms>();
        super.setContentView(R.layout.rewardsfragment);
        progressLayout = (RelativeLayout) findViewById(R.id.rewardsFragmentProgressLayout);

        // The prompt appears only when a location flow is active or pending and some location
        // source exists: a last known fix with non-zero latitude and longitude, a saved user
        // location, or location services on. Example: flow active, no fix, nothing saved, services
        // off, so the else branch runs.
        if ((AppState.locationFlowActive || AppState.locationFlowPending) && (
                (AppState.lastKnownLocation != null && AppState.lastKnownLocation.getLatitude() != 0 && AppState.lastKnownLocation.getLongitude() != 0)
                        || AppPreferences.getUserLocation(context) != null
                        || LocationUtils.isLocationEnabled(this))) {
            // request code of the current-location prompt, handled in onDialogButtonClicked
            pendingRequestCode = 108;
            String locationMessage = MessageLookup.findMessage(defaultMessages, "RewardCurrentLocationMessage");
            if (TextUtils.isEmpty(locationMessage)) {
                locationMessage = context.getString(R.string.reward_SetCurrentLocation);
            }
            // The prompt is tracked through pendingRequestCode, not locationPendingState.
            // onDialogButtonClicked only acts while pendingRequestCode is 108.
            locationPendingState = -1;
            dialogHelper = new AlertDialogHelper(NewRewardActivity.this, this);
            dialogHelper.showOkDialog(locationMessage, getString(R.string.okDialogBtnText));
        } else {
            // No prompt: the obtained location is cleared, location state refreshed and the source
            // emptied, so rewards load without a location.
            UserLocation.getUserLocationObject().setUserObtainedLocation(null);
            AllPointsUtils.updateLocationState(this);
            AppState.locationSource = "";
        }

        // Started whether or not the prompt was shown.
        AllPointsUtils.executeBackgroundTask("RewardProgramsList");

        // Created here; onResume recreates it only if it is null and initialises it again either
        // way.
        handlerHelper = new HandlerHelper(NewRewardActivity.this);
        handlerHelper.initHandler();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Views are bound here rather than in onCreate. handleRewardResponse uses addMenuItem,
        // cancelMenuItem, listContainer and rewardsList, so a reply arriving before the menu
        // exists would find them unset.
        getMenuInflater().inflate(R.menu.rewards_menu, menu);

        addMenuItem = menu.findItem(R.id.action_add);
        cancelMenuItem = menu.findItem(R.id.action_cancel);
        connectivityListener = handlerHelper;
        // Kept hidden until a response reports a loyalty program.
        addMenuItem.setVisible(false);
        setToolbarTitle("Rewards");
        progressLayout = (RelativeLayout) findViewById(R.id.rewardsFragmentProgressLayout);
        listContainer = (LinearLayout) findViewById(R.id.layoutScreenListView);
        noDataText = (TextView) findViewById(R.id.tvNoDataText);
        rewardsList = (RecyclerView) findViewById(R.id.listview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rewardsList.setLayoutManager(manager);
        rewardsList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        super.onMenuOpened(featureId, menu);
        // Returning false keeps the panel menu from opening, whatever the base returned.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cancel goes through onBackPressed so it follows the same back stack routing; every item
        // still reaches the base handler.
        switch (item.getItemId()) {
            case R.id.action_cancel: {
                onBackPressed();
                break;
            }
            case R.id.action_add: {
                openProfileForm();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared so fragment transactions in handleRewardResponse are allowed again.
        stateSaved = false;

        // In this class isActive is set true only in onCreate and cleared in onPause, so here the
        // block runs on the resume that follows creation.
        if (isActive) {

            reloadSidebar();

            if (handlerHelper == null) {
                handlerHelper = new HandlerHelper(NewRewardActivity.this);
                connectivityListener = handlerHelper;
            }
            handlerHelper.initHandler();


            try {
                // Cached default messages replace the static list when the file exists; a failed
                // load is printed and the old list kept.
                if (CacheFiles.hasCachedFile(context, context.getString(R.string.defaultMessagesDetail))) {
                    defaultMessages = (ArrayList<DefaultMessages>) CacheFiles.loadList(
                            context, context.getString(R.string.defaultMessagesDetail));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shown here and hidden by hideProgress, through showError or a multi-program reply.
            progressLayout.setVisibility(View.VISIBLE);
        }

        if (!rewardsDataObtained) {
            // Coming from the rewards list screen: title, back navigation and cancel item change
            // and nothing is loaded. The menu items may not exist yet on this resume, hence the
            // null checks.
            if (getIntent().getBooleanExtra("FromRewardsListScreen", false)) {
                setToolbarTitle("Rewards Nearby");
                if (addMenuItem != null) {
                    addMenuItem.setVisible(false);
                }
                showBackNavigation();
                if (cancelMenuItem != null) {
                    cancelMenuItem.setVisible(true);
                }
                progressLayout = (RelativeLayout) findViewById(R.id.rewardsFragmentProgressLayout);
            } else {
                // With no network nothing is requested here and the progress layout stays visible.
                if (AllPointsUtils.hasConnectedNetwork(context)) {
                    // While a location flow is active, loading waits for onDialogButtonClicked or
                    // onResult to call loadRewards.
                    if (!AppState.locationFlowActive) {
                        loadRewards();
                    }
                    if (!AppState.locationFlowActive) {
                    }
                }
            }
        } else {
            rewardsDataObtained = false;
        }

        // A location request was left waiting for the user to turn location on; this resume acts
        // on that.
        if (awaitingLocation && LocationUtils.isLocationEnabled(context)) {
            awaitingLocation = false;
            locationPending = true;
            progressLayout.setVisibility(View.VISIBLE);
            requestLocation();
        } else if (awaitingLocation && !LocationUtils.isLocationEnabled(context)) {
            // Location is still off, so any open dialog is closed and the task is replaced by the
            // dashboard.
            if (dialogHelper.isShowing()) {
                dialogHelper.dismiss();
            }
            awaitingLocation = false;
            Intent dashboardActivity = new Intent(this, MyDashboardScreen.class);
            dashboardActivity.putExtra("isFromRewardActivity", true);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                dashboardActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            dashboardActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            dashboardActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dashboardActivity);
            finish();
        }


    }


    @Override
    public void onClick(View v) {
        // Search opens the profile form; refresh and back both behave like the back key.
        if (v.getId() == R.id.btnsearch) {
            openProfileForm();
        } else if (v.getId() == R.id.btnRefresh || v.getId() == R.id.btnBack) {
            onBackPressed();
        }
    }

    private void openProfileForm() {
        Intent myRewardsIntent = new Intent(context, MyRewardsProfileForm3.class);
        // Extra tells the form it was opened from this screen.
        myRewardsIntent.putExtra("FromRewardsScreen", true);
        startActivity(myRewardsIntent);
    }


    protected static void hideProgress() {
        // Uses whichever layout the static field last held.
        progressLayout.setVisibility(RelativeLayout.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set before the base call so later work sees the saved state.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onBackPressed() {

        // Routing by back stack size. Example: one entry and returnedFromRewardsList unset, so the
        // dashboard opens and this screen finishes; zero entries gives the same result; two
        // entries pop one fragment through the base handler.
        if (!closeDrawerIfOpen()) {
            final int entryCount = getSupportFragmentManager().getBackStackEntryCount();
            rewardSelected = false;

            if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                if (entryCount == 1) {
                    if (returnedFromRewardsList) {
                        returnedFromRewardsList = false;
                        // Without FLAG_ACTIVITY_SINGLE_TOP, CLEAR_TOP finishes an existing
                        // instance of this screen in the task and starts a fresh one, which loads
                        // again.
                        Intent rewardsIntent = new Intent(this, NewRewardActivity.class);
                        rewardsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(rewardsIntent);
                    } else {
                        // Set before leaving for the dashboard with a cleared task.
                        BaseActivity.skipTaskCheck = true;
                        Intent dashboardActivity = new Intent(this, MyDashboardScreen.class);
                        dashboardActivity.putExtra("isFromRewardActivity", true);
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                            dashboardActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                        dashboardActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        dashboardActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(dashboardActivity);
                        finish();

                    }
                } else if (entryCount <= 0) {
                    BaseActivity.skipTaskCheck = true;
                    Intent dashboardActivity = new Intent(this, MyDashboardScreen.class);
                    dashboardActivity.putExtra("isFromRewardActivity", true);
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                        dashboardActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    dashboardActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    dashboardActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(dashboardActivity);
                    finish();

                } else {
                    // More than one entry: the drawer toggle is restored and the base pops the top
                    // fragment.
                    showDrawerToggle();
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public final void onDialogButtonClicked(int which) {
        // Base handling runs first; any button counts as an answer while the location prompt is
        // pending.
        super.onDialogButtonClicked(which);
        if (pendingRequestCode == 108) {
            // Pending place and deal requests are cancelled and both flow flags cleared, so later
            // resumes no longer hold back loading.
            AllPointRewardsApplication.getInstance().cancelPlaceRequests();
            AllPointRewardsApplication.getInstance().cancelDealRequests();
            pendingRequestCode = -1;
            AppState.locationFlowActive = false;
            AppState.locationFlowPending = false;
            // With location on, a fresh fix is requested and rewards load from onResult.
            // Otherwise the saved user location is used, or none at all, and rewards load right
            // away.
            if (LocationUtils.isLocationEnabled(context)) {
                locationPending = true;
                progressLayout.setVisibility(RelativeLayout.VISIBLE);
                requestLocation();
            } else {
                // Location off: the saved user location is used if there is one, else none, and
                // rewards load at once.
                if (AppPreferences.getUserLocation(NewRewardActivity.this) != null) {
                    UserLocation.getUserLocationObject().setObtainedLocation(AppPreferences.getUserLocation(NewRewardActivity.this));
                } else {
                    UserLocation.getUserLocationObject().setCurrentApplicationLocation(null);
                }
                UserLocation.getUserLocationObject().setUserLocationToObtainedLocation(context);
                AllPointsUtils.refreshUserLocation();
                loadRewards();
            }
        }
    }

    @Override
    public final void requestLocation() {
        // This activity is the callback, so the result comes back through onResult.
        LocationFinder.getInstance().requestLocation(getApplicationContext(), this, false);
    }

    @Override
    public final void onResult(boolean success) {
        // On success location is marked allowed and refreshed before loading. On failure a last
        // known fix with non-zero coordinates is used, otherwise the location and its source are
        // cleared; both paths load rewards.
        if (success) {
            AppState.locationAllowed = true;
            super.onResult(true);
            AllPointsUtils.updateLocationState(context);
            AllPointsUtils.refreshUserLocation();
            loadRewards();
        } else {
            if (AppState.lastKnownLocation != null && AppState.lastKnownLocation.getLatitude() != 0 && AppState.lastKnownLocation.getLongitude() != 0) {
                UserLocation.getUserLocationObject().setObtainedLocation(AppState.lastKnownLocation);
            } else {
                UserLocation.getUserLocationObject().setCurrentApplicationLocation(null);
                AppState.locationSource = "";
            }
            AllPointsUtils.refreshUserLocation();
            loadRewards();
        }
    }

    public void onTryAgainBtnClick(View view) {
        // Reloads only when the container holds the programs or detail fragment; with any other
        // fragment or none, the progress layout is shown but no request is sent.
        Fragment f = getSupportFragmentManager()
                .findFragmentById(R.id.rewardsFragmentLayout);
        progressLayout.setVisibility(RelativeLayout.VISIBLE);
        if (f instanceof RewardProgramsFragment) {
            loadRewards();
        } else if (f instanceof RewardDetailFragment) {
            loadRewards();
        }
    }

    @Override
    public void onPause() {
        // Cleared so the setup block in onResume does not repeat on later resumes.
        isActive = false;
        super.onPause();
    }

    private void loadRewards() {
        // Progress is shown first; with no network no request is sent and it stays visible.
        progressLayout.setVisibility(RelativeLayout.VISIBLE);
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            // POSTs a JSON base request to the reward summary endpoint; the success and error
            // listeners are bound to this activity.
            GsonRequest<RewardSummaryResponse> rewardSummaryRequest = new GsonRequest<RewardSummaryResponse>(com.android.volley.Request.Method.POST, RewardsEndpoints.rewardSummaryUrl, AllPointsUtils.toJson(new RewardService().newBaseRequest()), RewardSummaryResponse.class, new RewardsSuccessListener(NewRewardActivity.this), new RewardsErrorListener(NewRewardActivity.this));
            // The tag groups this request in the shared queue.
            AllPointRewardsApplication.getInstance().addToRequestQueue(rewardSummaryRequest, "rewards_new_reward_activity_request");
        }
    }

    /**
     * Stores the loyalty flags, then routes: an error code or message shows the error panel; more
     * than one summary fills the list; exactly one opens RewardListActivity and finishes; none
     * with a loyalty ID opens RewardListActivity and finishes; none without one adds the programs
     * fragment.
     */
    public final void handleRewardResponse(RewardSummaryResponse response) {
        rewardSummaryResponse = response;
        loyaltyProgramPresent = rewardSummaryResponse.isLoyaltyProgramPresent();
        loyaltyIdAdded = rewardSummaryResponse.isLoyaltyIDAdded();

        // The cancel item is visible only in the rewards nearby mode, so the add item stays hidden
        // there.
        if (loyaltyProgramPresent && !cancelMenuItem.isVisible()) {
            addMenuItem.setVisible(true);
        }
        if (rewardSummaryResponse != null) {
            // Either field being non-empty counts as an error, and nothing else is updated.
            if (!StringUtils.isEmpty(rewardSummaryResponse.getErrorCode()) ||
                    !StringUtils.isEmpty(rewardSummaryResponse.getErrorMessage())) {
                showError(rewardSummaryResponse.getErrorCode(), rewardSummaryResponse.getErrorMessage());
                return;
            }

            if (rewardSummaries != null && !rewardSummaries.isEmpty()) {
                rewardSummaries.clear();
            }

            rewardSummaries = rewardSummaryResponse.getRewardSummary();
            rewardListShown = false;
            try {
                if (rewardSummaries != null && !rewardSummaries.isEmpty()) {
                    // Example: three summaries are listed here; one summary skips the list and
                    // opens its reward list directly.
                    if (rewardSummaries.size() > 1) {
                        try {
                            findViewById(R.id.programListLL).setVisibility(View.VISIBLE);
                            hideProgress();
                            if (rewardSummaries == null || rewardSummaries.isEmpty()) {
                                findViewById(R.id.emptyRewards).setVisibility(View.VISIBLE);
                                String message = getString(R.string.info_reward);

                                Spannable spannable = new SpannableString(message);
                                // Start 4 and end 5 are exclusive at the end, so only the
                                // character at index 4 gets the plus style.
                                spannable.setSpan(
                                        new TextAppearanceSpan(this, R.style.plus),
                                        4,
                                        5,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ((TextView) findViewById(R.id.error)).setText(spannable);
                                listContainer.setVisibility(View.GONE);

                            } else {

                                findViewById(R.id.emptyRewards).setVisibility(View.GONE);
                                listContainer.setVisibility(View.VISIBLE);
                                // The adapter is created on the first list reply with a click
                                // listener that opens the tapped program; later replies pass the
                                // new list through setRewards.
                                if (rewardsAdapter == null) {
                                    rewardsAdapter = new MyRewardsAdapter(rewardSummaries);
                                    rewardsAdapter.itemClickListener = new RewardSelectListener(NewRewardActivity.this);
                                    rewardsList.setAdapter(rewardsAdapter);
                                } else {
                                    rewardsAdapter.setRewards(rewardSummaries);
                                }
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                    } else {
                        // The only program becomes the selection, and singleProgram tells
                        // RewardListActivity there is no list to return to.
                        NewRewardActivity.selectedReward = rewardSummaries.get(0);
                        Intent rewardDetailIntent = new Intent(this, RewardListActivity.class);
                        rewardDetailIntent.putExtra("RetailerId", selectedReward.getRetailerId());
                        rewardDetailIntent.putExtra("RewardName", selectedReward.getRetailerName());
                        rewardDetailIntent.putExtra("singleProgram", true);
                        startActivity(rewardDetailIntent);

                        finish();
                    }
                } else {
                    if (rewardSummaryResponse.isLoyaltyIDAdded()) {
                        Intent rewardDetailIntent = new Intent(this, RewardListActivity.class);

                        // Opened without a transition animation, since this screen finishes right
                        // after.
                        rewardDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        rewardDetailIntent.putExtra("singleProgram", true);
                        startActivity(rewardDetailIntent);

                        finish();
                    } else {
                        rewardProgramsFragment = new RewardProgramsFragment();
                        // Skipped while finishing or after state was saved. Since the fragment is
                        // not on the back stack, a later back press sees zero entries and goes to
                        // the dashboard.
                        if (!isFinishing() && !stateSaved) {
                            getSupportFragmentManager().beginTransaction()
                                    .add(R.id.rewardsFragmentLayout, rewardProgramsFragment)
                                    .disallowAddToBackStack()
                                    .commitAllowingStateLoss();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Empty code, so the info icon is hidden and the string resource is shown.
            showError("", getString(R.string.info_reward));
        }

    }

    /**
     * Hides progress and the program list and shows the empty panel with the message. The info
     * icon stays visible only for codes MyErr001 and MyErr002; an empty or other code hides it.
     */
    private void showError(String errorCode, String errorMessage) {

        hideProgress();
        findViewById(R.id.programListLL).setVisibility(View.GONE);
        findViewById(R.id.emptyRewards).setVisibility(View.VISIBLE);
        if (!TextUtils.equals(errorCode, "MyErr001") && !TextUtils.equals(errorCode, "MyErr002")) {
            findViewById(R.id.rewardInfoIV).setVisibility(View.INVISIBLE);
        }
        ((TextView) findViewById(R.id.error)).setText(errorMessage);

    }

    @Override
    public void onDestroy() {
        // Static state is cleared so the next instance starts without the old fragment or pending
        // flags.
        rewardDetailFragment = null;
        locationPending = false;
        rewardsDataObtained = false;
        super.onDestroy();
        // Cleared after the base teardown.
        availablePrograms = null;

    }

    // Opens the reward list of the program picked in the list
    static void openRewardProgram(NewRewardActivity activity, int position) {
        try {
            if (rewardSummaries != null) {
                selectedReward = rewardSummaries.get(position);
            }
            rewardDetailsOpened = true;
            rewardSelected = true;
            Intent rewardDetailIntent = new Intent(activity, RewardListActivity.class);
            rewardDetailIntent.putExtra("RetailerId", selectedReward.getRetailerId());
            rewardDetailIntent.putExtra("RewardName", selectedReward.getRetailerName());
            activity.startActivity(rewardDetailIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
