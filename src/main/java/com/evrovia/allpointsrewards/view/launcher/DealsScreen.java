/*
 * Shows the deals of one category in a RecyclerView, with pull-to-refresh, a retry button and an
 * error view. Deals are requested through DealsRequests using the categoryId from the launching
 * intent. Results arrive as EventBus events, a DealsResponse or a Throwable, and
 * handleDealsResponse turns them into a list, empty or error state. onResume decides whether to
 * fetch again from isActive (true from onCreate until the first onPause or onStop), the saved
 * dataObtained flag and the static needsReload flag. A failed location lookup arms
 * ignoreNextCallback, so the next dialog button press goes to the base class.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovia.allpointsrewards.api.DealsRequests;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.UserHolder;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.model.DealDetails;
import com.evrovia.allpointsrewards.model.DealsResponse;
import com.evrovia.allpointsrewards.view.deals.DealAdapter;
import com.evrovia.circlekarizona.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * <h1>DealsScreen</h1>
 * <p/>
 * DealsScreen activity class handles the display of the deals of a category in a list view.
 * </p>
 */
public class DealsScreen extends NavDrawerBaseActivity {

    // Contains fetched deals details
    protected ArrayList<DealDetails> deals;
    // Contains reference of the list view
    protected RecyclerView dealsRecyclerView;
    // Button to reload the deals list
    protected Button tryAgainButton;
    /**
     * Label made visible in the empty and error states and hidden once deals are shown.
     */
    TextView noDataText;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read from the "screenMode" intent extra; -1 when the extra is absent.
     */
    int screenMode;
    private HandlerHelper helper;
    // Set when the location result failed; the next redirect code then goes to the base class
    boolean ignoreNextCallback;
    private String categoryId;
    // Whether the deals were already obtained, kept across recreation
    private boolean dataObtained;
    /**
     * Index of the deal whose favourite flag onResume updates from AppState; -1 means none, and it
     * is reset to -1 after each use.
     */
    int selectedPosition = -1;
    /**
     * Static, so one flag is shared by every DealsScreen instance; onResume clears it and, on a
     * return to the screen, drops the adapter and fetches again.
     */
    public static boolean needsReload = false;
    private int navigationMode;
    // Adapter class used to render deals in list view
    private DealAdapter adapter;
    ProgressBar progressBar;
    /**
     * Bundle key under which onSaveInstanceState stores dataObtained and onCreate reads it back.
     */
    private static final String DATA_OBTAINED = "DealsDataObtained";

    /**
     * Swaps in the deals layout and rebuilds the drawer; onCreate calls this before any
     * findViewById, so every view looked up afterwards comes from this layout.
     */
    @Override
    protected final void reloadSidebar() {
        super.setContentView(R.layout.deals_screen);
        refreshSidebar();
    }

    /**
     * Treats the static UserHolder.user as a DealsResponse and sends it down the same path as a
     * direct deals response.
     */
    public void onEvent(UserHolder user) {
        handleDealsResponse((DealsResponse) UserHolder.user);
    }

    public void onEvent(DealsResponse response) {
        handleDealsResponse(response);
    }

    /**
     * A failed request stops the spinner and shows the not-available message; a null throwable is
     * ignored.
     */
    @Override
    public void onEvent(Throwable t) {
        if (t != null) {
            hideProgress();
            showNoData();
        }
    }

    /**
     * Hides the list and shows the shared error container with the given text; both views must
     * exist in the current layout.
     */
    private void showError(String error) {
        if (dealsRecyclerView != null)
            dealsRecyclerView.setVisibility(View.GONE);
        final RelativeLayout errorLayout = (RelativeLayout) findViewById(R.id.errorViewContainer);
        final TextView errorText = (TextView) findViewById(R.id.ptrTvNoDataText);
        errorText.setText(error);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Has three outcomes: no error fields gives the list or the empty state, any error field gives
     * the error view, and a null response gives the empty state. Every path ends by stopping the
     * swipe-refresh spinner.
     */
    private void handleDealsResponse(final DealsResponse response) {
        // Clears the old list in place, so an adapter still holding this same list sees zero items
        // until it is given the new one below.
        if (deals != null) {
            deals.clear();
        }
        if (response != null) {
            // Success needs both fields empty; for example, error code "" with message "Timeout"
            // takes the error branch and shows "Timeout".
            if (org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorCode()) && org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorMessage())) {
                deals = response.getDealsList();
                if (deals == null || deals.isEmpty()) {
                    showNoData();
                } else {
                    hideProgress();
                    dataObtained = true;
                    final RelativeLayout errorLayout = (RelativeLayout) findViewById(R.id.errorViewContainer);
                    errorLayout.setVisibility(View.GONE);
                    dealsRecyclerView = (RecyclerView) findViewById(R.id.listview);
                    dealsRecyclerView.setVisibility(View.VISIBLE);
                    final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    dealsRecyclerView.setLayoutManager(layoutManager);
                    noDataText.setVisibility(View.GONE);
                    tryAgainButton.setVisibility(View.GONE);
                    if (dealsRecyclerView != null) {
                        // setOnScrollListener keeps one listener, so repeated successful responses
                        // replace the listener rather than stacking them.
                        dealsRecyclerView.setOnScrollListener(new DealsScrollListener(this, layoutManager));
                    }
                    // The first successful response creates the adapter and its click listener;
                    // later ones, from pull-to-refresh or a reload, hand the same adapter the new
                    // list and notify it.
                    if (adapter == null) {
                        adapter = new DealAdapter(activityContext, deals);
                        adapter.listener = new DealItemClickListener(this);
                        dealsRecyclerView.setAdapter(adapter);
                        dealsRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.deals = deals;
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs after both the empty and the filled outcome, because showNoData() does not
                // hide the progress bar.
                hideProgress();
            } else {
                hideProgress();
                // Concatenating with "" turns a null message into the text "null" instead of
                // passing null to setText.
                showError("" + response.getErrorMessage());
                // The retry button is hidden only for the code "ERR-001"; every other error code
                // shows it.
                if (org.apache.commons.lang3.StringUtils.equals("ERR-001", response.getErrorCode())) {
                    tryAgainButton.setVisibility(View.GONE);
                } else {
                    tryAgainButton.setVisibility(View.VISIBLE);
                }
                dealsRecyclerView.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }
        } else {
            hideProgress();
            showNoData();
        }
        // Runs for every outcome, so a pull-to-refresh spinner never outlives the response.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Sets the empty state: list hidden, label and retry button shown, and the error view holding
     * the not-available string. It leaves the progress bar alone, so callers hide it themselves.
     */
    private void showNoData() {
        dealsRecyclerView.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
        tryAgainButton.setVisibility(View.VISIBLE);
        showError(getResources().getString(R.string.dataNotAvailableText));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AllPointsUtils.executeBackgroundTask("DealsList");
        // The isRegistered guard avoids registering twice, which EventBus rejects with an
        // exception; onResume uses the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activityContext = this;
        reloadSidebar();
        helper = new HandlerHelper(this);
        helper.initHandler();
        dialogHelper = new AlertDialogHelper(this, this);
        // isActive true marks a fresh creation; onResume uses it to tell the first resume, which
        // only shows progress, from a return that may fetch again.
        isActive = true;
        connectivityListener = helper;
        screenMode = getIntent().getIntExtra("screenMode", -1);
        // getExtras() must be non-null here, so the screen has to be launched with the categoryId
        // and categoryName extras.
        categoryId = getIntent().getExtras().getString("categoryId");
        String mCategoryName = getIntent().getExtras().getString("categoryName");
        dealsRecyclerView = (RecyclerView) findViewById(R.id.listview);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        dealsRecyclerView.setLayoutManager(layoutManager);
        // The divider is added only here; handleDealsResponse later replaces the layout manager
        // but keeps this decoration.
        dealsRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        dealsRecyclerView.setVisibility(View.VISIBLE);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.toolbar));
        swipeRefreshLayout.setOnRefreshListener(new DealsRefreshListener(this));

        findViewById(R.id.listview1).setVisibility(View.GONE);
        noDataText = (TextView) findViewById(R.id.tvNoDataText);
        tryAgainButton = (Button) findViewById(R.id.try_again_button);
        progressBar = (ProgressBar) findViewById(R.id.dealsProgress);
        setToolbarTitle("Deals");
        setSubtitle(mCategoryName);
        // Only the flag is restored; the deals list itself is not saved.
        if (savedInstanceState != null) {
            dataObtained = savedInstanceState.getBoolean(DATA_OBTAINED, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        connectivityListener = helper;
        activityContext = this;
        // A refresh spinner left running while the base class marked a sidebar refresh as pending
        // is stopped here, and the pending flag is cleared.
        if(swipeRefreshLayout.isRefreshing() && sidebarRefreshPending) {
            sidebarRefreshPending = false;
            swipeRefreshLayout.setRefreshing(false);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // On a return to the screen with needsReload set, dropping the adapter makes the next
        // response build a new one, and the deals are fetched again when online. On the first
        // resume after onCreate it only shows progress.
        if (!isActive) {
            if(needsReload) {
                needsReload = false;
                adapter = null;
                showProgress();
                if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
                    final DealsRequests requests = new DealsRequests();
                    requests.fetchDealsByCategory(categoryId);
                }
            }
        } else {
            showProgress();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        // A return before any deals were obtained dismisses any open dialog and fetches again when
        // online.
        if (!isActive && !dataObtained) {
            if (dialogHelper != null) {
                dialogHelper.dismiss();
            }
            showProgress();
            if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
                final DealsRequests requests = new DealsRequests();
                requests.fetchDealsByCategory(categoryId);
            }
        }
        // After a favourite changed elsewhere, the deal at selectedPosition takes
        // AppState.favoriteState as a string, so true becomes "true". The size check skips a stale
        // index such as 5 when only 3 deals remain.
        if (AppState.favoriteChanged) {
            if (selectedPosition != -1 && deals != null && deals.size() > selectedPosition) {
                deals.get(selectedPosition).setIsFavorite(String.valueOf(AppState.favoriteState));
            }
            selectedPosition = -1;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        // Clearing isActive before super makes the next onResume treat the screen as a return.
        isActive = false;
        super.onPause();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onStop() {
        isActive = false;
        super.onStop();
        // Cancels the application's pending requests under these two tags once the screen is no
        // longer visible.
        AllPointRewardsApplication.getInstance().cancelAll("deal_screen_requests");
        AllPointRewardsApplication.getInstance().cancelAll("get_featured_deals");
    }

    @Override
    public final void requestLocation() {
        // The outcome comes back through onResult on this activity.
        LocationFinder.getInstance().requestLocation(getApplicationContext(), this, false);
    }

    /**
     * On success it refreshes the location state and fetches the deals when online. On failure it
     * stops both spinners and arms ignoreNextCallback. Exceptions are caught and printed so a
     * failure here does not end the activity.
     */
    @Override
    public final void onResult(boolean success) {
        try {
            super.onResult(success);
            if (success) {
                ignoreNextCallback = false;
                AllPointsUtils.updateLocationState(activityContext);
                AllPointsUtils.refreshUserLocation();
                if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
                    final DealsRequests requests = new DealsRequests();
                    requests.fetchDealsByCategory(categoryId);
                } else {
                    hideProgress();
                }
            } else {
                swipeRefreshLayout.setRefreshing(false);
                ignoreNextCallback = true;
                hideProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the progress bar of this screen.
     */
    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Hides the list while loading; only a successful non-empty response makes it visible again.
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        dealsRecyclerView.setVisibility(View.GONE);
    }

    /**
     * When a location failure armed the flag, this one press goes to the base class and the flag
     * is cleared. Otherwise the dialog is dismissed, creating the helper first if it is null, and
     * back navigation happens only for code 0 with navigationMode 1.
     */
    @Override
    public final void onDialogButtonClicked(int redirectionCode) {
        if (ignoreNextCallback) {
            ignoreNextCallback = false;
            super.onDialogButtonClicked(redirectionCode);
        } else {
            if (dialogHelper == null) {
                dialogHelper = new AlertDialogHelper(this, this);
            }
            dialogHelper.dismiss();

            if (redirectionCode == 0 && navigationMode == 1) {
                onBackPressed();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(DATA_OBTAINED, dataObtained);
    }

    /**
     * The onTryAgainBtnClick() reloads the deals of the category, or requests
     * the location first when it is not available.
     */
    public void onTryAgainBtnClick(View view) {
        showProgress();
        // Without a known location, the location request runs first, and onResult then fetches on
        // success.
        if (AppState.locationAvailable) {
            if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
                final DealsRequests requests = new DealsRequests();
                requests.fetchDealsByCategory(categoryId);
            }
        } else {
            requestLocation();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only a second press leaves the screen.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deals = null;
        // Unregistering stops event delivery to this destroyed instance; the nulled fields release
        // the list, adapter and dialog helper.
        EventBus.getDefault().unregister(this);
        dialogHelper = null;
        adapter = null;
    }

}
