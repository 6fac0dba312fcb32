/*
 * Shows a list of featured deals in a location-aware fragment. onResume decides how to locate the
 * user: it either asks for a location fix or fetches featured deals directly. Deal results come in
 * through EventBus to onEvent, which rebuilds the adapter or shows an error. Location outcomes
 * come in through onResult, which fetches deals or shows a location message. onCreateView must run
 * first, because every other method uses the root view it inflates.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovia.allpointsrewards.api.DealsRequests;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ResponseTypes;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.DealDetails;
import com.evrovia.allpointsrewards.model.DealsResponse;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.allpointsrewards.view.deals.DealAdapter;
import com.evrovia.allpointsrewards.view.launcher.DealsFragmentActivity;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

/**
 * Featured deals list fragment
 */
public final class DealsFragment extends LocationFragment implements View.OnClickListener {

    /** The refresh on resume. */
    public static boolean refreshOnResume;
    /** The swipe refresh layout. */
    public static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared instance handed out by getInstance. It stays null until the first call and is never
     * cleared afterwards.
     */
    private static DealsFragment instance = null;
    /** The host context. */
    Context context;
    private RecyclerView recyclerView;
    /** The selected position. */
    int selectedPosition = -1;
    private ViewGroup rootView;
    /**
     * Rebuilt on every failed load; for ERR-001 the code is put in front of the message.
     */
    private ArrayList<String> errorMessages;
    /** The dealItems list */
    ArrayList<?> dealItems;
    /**
     * List given to the adapter. It starts empty in onCreateView and is replaced by each
     * successful featured response.
     */
    private ArrayList<DealDetails> dealDetails;
    /** The user refreshing. */
    public boolean userRefreshing;
    private ProgressBar progressBar;
    private int actionBarHeight;
    private DealAdapter adapter;
    /**
     * Becomes true once a featured response arrives. It is saved in onSaveInstanceState and read
     * back by restoreState under the same key.
     */
    private boolean featuredDealsObtained;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static DealsFragment getInstance() {
        // Created lazily on the first call; every later call returns that same object, even after
        // it has been destroyed.
        if (instance == null) {
            instance = new DealsFragment();
        }
        return instance;
    }

    @Override
    protected final void restoreState(Bundle savedInstanceState) {
        // A null bundle on first creation leaves the flag at its default of false.
        if (savedInstanceState != null) {
            this.featuredDealsObtained =
                savedInstanceState.getBoolean("FeaturedDealsDataObtained", false);
        }
    }

    /**
     * Show loading.
     */
    public final void showLoading() {
        // Loading hides the error view, the location message
        // and the list, leaving only the progress bar.
        this.rootView.findViewById(R.id.errorViewContainer).setVisibility(View.GONE);
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        this.rootView.findViewById(R.id.location_service_error_msg)
            .setVisibility(View.GONE);
        if (this.recyclerView != null) {
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Hide progress.
     */
    private void hideProgress() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // With no container nothing is inflated or registered, and the method returns null.
        if (container != null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.deals_screen, null);
            context = getActivity();
            dealDetails = new ArrayList<>();
            // Registers so that posted DealsResponse and Throwable events reach the onEvent
            // methods; onDestroy unregisters.
            de.greenrobot.event.EventBus.getDefault().register(this);
            // Set true here and cleared again in onPause.
            isActive = true;
            recyclerView = (RecyclerView) rootView.findViewById(R.id.listview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            // list divider decoration
            recyclerView.addItemDecoration(
                new DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            );
            swipeRefreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipeRefreshLayout);
            swipeRefreshLayout
                .setColorSchemeColors(getResources().getColor(R.color.toolbar));
            swipeRefreshLayout.setOnRefreshListener(new FeaturedDealsRefreshListener(this));
            progressBar = (ProgressBar) rootView.findViewById(R.id.dealsProgress);
            actionBarHeight = AllPointsUtils.getActionBarHeight(hostActivity);
            // Must run after the views are set up; it only restores the featured-data flag.
            restoreState(savedInstanceState);
            return rootView;
        }
        return null;
    }

    @Override
    public final void requestLocationUpdates() {
        // Passes this fragment to the location finder as the receiver of the request.
        LocationFinder
            .getInstance().requestLocation(appContext, this, true);
    }

    /**
     * Show error.
     *
     * @param errorMessage the error message
     */
    private void showError(String errorMessage) {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        RelativeLayout errorContainer = (RelativeLayout) this.rootView.findViewById(R.id.errorViewContainer);
        TextView messageTV = (TextView) this.rootView.findViewById(R.id.ptrTvNoDataText);
        messageTV.setText(errorMessage);
        errorContainer.setVisibility(View.VISIBLE);
    }

    /**
     * On event.
     *
     * @param response the featured DealsResponse
     */
    public final void onEvent(DealsResponse response) {
        if(response != null) {
            // Only the featured-deals response type is handled, matched as one less than the
            // ResponseTypes.featuredDeals constant. Any other DealsResponse on the bus is ignored.
            if (response.getResponseType().intValue() == ResponseTypes.featuredDeals - 1) {
                featuredDealsObtained = true;
                hideProgress();
                // Counts as a success only when both the error code and the error message are null
                // or empty.
                if (org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorCode()) && org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorMessage())) {
                    dealItems = response.getDealsList();
                    dealDetails = response.getDealsList();
                    ArrayList<?> items = dealItems;
                    RelativeLayout errorContainer = (RelativeLayout) this.rootView.findViewById(R.id.errorViewContainer);
                    errorContainer.setVisibility(View.GONE);
                    // This braceless if controls only the clear: a list whose first element is a
                    // String gets emptied. The list setup below runs in every success case.
                    if (items != null && !items.isEmpty() && items.get(0) instanceof String)
                        if (dealItems != null) {
                            dealItems.clear();
                        }
                    // Each success builds a new layout manager and adapter, so a refresh replaces
                    // the list rather than updating the old one.
                    recyclerView = (RecyclerView) this.rootView.findViewById(R.id.listview);
                    recyclerView.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    adapter = new DealAdapter(context, dealDetails);
                    // The click listener writes selectedPosition back into this fragment before it
                    // opens the detail screen.
                    adapter.listener = new DealClickListener(this);
                    recyclerView.setAdapter(adapter);
                    attachScrollListener(recyclerView, linearLayoutManager, swipeRefreshLayout);
                    recyclerView.setVisibility(View.VISIBLE);
                    this.rootView.findViewById(R.id.location_service_error_msg).setVisibility(View.GONE);
                } else {
                    errorMessages = new ArrayList<>();
                    // For example, code ERR-001 with message "X" is stored as "ERR-001 X", but the
                    // on-screen error shows only "X".
                    if (org.apache.commons.lang3.StringUtils.equals(response.getErrorCode(), "ERR-001")) {
                        errorMessages.add("ERR-001 "
                            + response.getErrorMessage());
                    } else {
                        errorMessages.add(response.getErrorMessage());
                    }
                    showError(response.getErrorMessage());
                }
                // In the error branch the list may never have been looked up, so it is fetched
                // here.
                if (recyclerView == null) {
                    recyclerView = (RecyclerView) this.rootView.findViewById(R.id.listview);
                }
                hideProgress();
                // Stops the swipe spinner and ends the user-refresh state after both success and
                // failure.
                swipeRefreshLayout.setRefreshing(false);
                userRefreshing = false;
            }
        }
    }

    /**
     * On error.
     *
     * @param error the error
     */
    public final void onEvent(Throwable error) {
        // Any Throwable posted on the bus counts as a failed load and shows the generic no-data
        // text.
        if(error != null) {
            errorMessages = new ArrayList<>();
            errorMessages.add(context.getResources().getString(R.string.dataNotAvailableText));
            recyclerView.setVisibility(View.GONE);
            showError(context.getResources().getString(R.string.dataNotAvailableText));
            hideProgress();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that restoreState reads.
        outState.putBoolean("FeaturedDealsDataObtained", this.featuredDealsObtained);
    }

    @Override
    public final void onDialogButtonClicked(int which) {
        super.onDialogButtonClicked(which);
    }

    /**
     * On resume.
     */
    @Override
    public final void onResume() {
        try {
            super.onResume();
            // onPause does not unregister and onDestroy does, so registration is repeated only
            // when it is missing.
            if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
                de.greenrobot.event.EventBus.getDefault().register(this);
            }
            // Context and host activity are taken again from the current activity on every resume.
            context = getActivity();
            hostActivity = getActivity();
            // a refresh is still showing after a location error
            if (swipeRefreshLayout.isRefreshing() && locationErrorShown) {
                locationErrorShown = false;
                swipeRefreshLayout.setRefreshing(false);
            }
            // A one-shot static flag: it is cleared as soon as it has been acted on.
            if (refreshOnResume) {
                refreshOnResume = false;
                showLoading();
            }

            // A live fix is requested only when there is a network, location is on, and the app
            // state doesn't say to skip the location request.
            if (AllPointsUtils.hasConnectedNetwork(this.context)
                && LocationUtils.isLocationEnabled(this.context) && !AppState.skipLocationRequest) {
                showLoading();
                requestLocationUpdates();
            } else {
                // Falls back to the saved location only when one is stored and the app is set to
                // use it.
                if (AppPreferences.getUserLocation(this.context) != null && AppState.useSavedLocation) {
                    showLoading();
                    if (LocationUtils.isLocationEnabled(this.context)) {
                        requestLocationUpdates();
                    } else {
                        // With location off, the saved location becomes the current application
                        // location, and deals are fetched without waiting for a fix.
                        UserLocation
                            .getUserLocationObject()
                            .setCurrentApplicationLocation(
                                AppPreferences.getUserLocation(this.context));
                        new DealsRequests().fetchFeaturedDeals();
                    }
                } else if (LocationUtils.getCurrentLocation() != null && !AppState.useSavedLocation) {
                    showLoading();
                    new DealsRequests().fetchFeaturedDeals();
                } else {
                    // No usable location: the location name is cleared, a warning is shown, and
                    // the user location state is refreshed.
                    AppState.locationName = "";
                    showLocationError(
                        getString(R.string.location_warning_title),
                        getString(R.string.location_warning_description));
                    AllPointsUtils.updateLocationState(this.context);
                    AllPointsUtils.refreshUserLocation();
                }
            }

            if (AppState.favoriteChanged) {
                // -1 means no row was opened since the last reset, so the whole list is fetched
                // again instead of patching one row.
                if (this.selectedPosition == -1) {
                    this.adapter = null;
                    if (AllPointsUtils.hasConnectedNetwork(context)) {
                        new DealsRequests().fetchFeaturedDeals();
                    }
                    if (AppState.favoriteChanged) {
                        AppState.favoriteChanged = false;
                    }
                } else {
                    // For example, with selectedPosition 3 and five items, item 3 gets the new
                    // favorite status. With only three items nothing is patched and the flag stays
                    // set, but the position is still reset.
                    if (dealItems != null && dealItems.size() > this.selectedPosition && AppState.favoriteChanged) {
                        AppState.favoriteChanged = false;
                        DealDetails deal = (DealDetails) dealItems.get(this.selectedPosition);
                        deal.setIsFavorite(String.valueOf(AppState.favoriteStatus));
                    }

                    // Reset so the next favorite change without a tapped row falls into the full
                    // refetch branch.
                    this.selectedPosition = -1;
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in onResume is printed and swallowed, so the remaining resume steps
            // are skipped without crashing.
            e.printStackTrace();
        }
    }

    /**
     * Show location error.
     *
     * @param title the title
     * @param description the description
     */
    private void showLocationError(String title, String description) {
        // Hides the progress bar and the list so that only the location message stays visible.
        hideProgress();
        TextView titleTV = (TextView) this.rootView.findViewById(R.id.notificationTitleTV);
        TextView descriptionTV = (TextView) this.rootView.findViewById(R.id.notificationDescriptionTV);
        titleTV.setText(title);
        descriptionTV.setText(description);
        // Tapping the message hands control to a listener that holds this fragment.
        this.rootView.findViewById(R.id.location_service_error_msg).setOnClickListener(new LocationSettingsClickListener2(this));
        this.rootView.findViewById(R.id.location_service_error_msg).setVisibility(View.VISIBLE);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View v) {
    }

    /**
     * On pause.
     */
    @Override
    public final void onPause() {
        super.onPause();
        // Stops any running refresh spinner so it doesn't stay visible after the fragment comes
        // back.
        swipeRefreshLayout.setRefreshing(false);
        isActive = false;
    }

    /**
     * On destroy.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        adapter = null;
        this.selectedPosition = -1;
        // Pairs with the registration in onCreateView, so events stop reaching a destroyed
        // fragment.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * On result.
     *
     * @param status the status
     */
    @Override
    public final void onResult(boolean status) {
        // When status is true, featured deals are always fetched. After a pull-to-refresh
        // (resumeFlag set), categories and favorites are fetched as well, but only with a
        // connected network.
        if (status) {
            userRefreshing = false;
            AllPointsUtils.updateLocationState(context);
            AllPointsUtils.refreshUserLocation();
            // One request object is shared by every fetch made in this branch.
            DealsRequests requests = new DealsRequests();
            // resumeFlag is cleared before fetching, so only the first result after a refresh
            // triggers the full set of requests.
            if (((DealsFragmentActivity) this.getActivity()).resumeFlag) {
                ((DealsFragmentActivity) this.getActivity()).resumeFlag = false;
                if (AllPointsUtils.hasConnectedNetwork(getActivity())) {
                    requests.fetchFeaturedDeals();
                    requests.fetchDealCategories();
                    requests.fetchFavoriteDeals();
                }
            } else {
                requests.fetchFeaturedDeals();
            }
        } else {
            // A failed location result that the user didn't trigger falls back to any known
            // current location; with none, it shows the accuracy message.
            if (!userRefreshing) {
                if (LocationUtils.getCurrentLocation() != null) {
                    new DealsRequests().fetchFeaturedDeals();
                } else {
                    // Only when the saved location is in use are the location name and state reset
                    // before the message is shown.
                    if (AppState.useSavedLocation) {
                        AppState.locationName = "";
                        AllPointsUtils.updateLocationState(context);
                        AllPointsUtils.refreshUserLocation();
                    }
                    showLocationError(
                        getString(R.string.location_error_title),
                        getString(R.string.location_accuracy_message));
                }
            } else if (this.rootView != null
                && this.rootView.findViewById(R.id.location_service_error_msg)
                .getVisibility() != View.VISIBLE && this.userRefreshing) {
                // During a user refresh, the base class handles the failure, but only if no
                // location message is already on screen.
                super.onResult(false);
            }
            // Runs after every failed result, so the spinner and progress bar always stop.
            userRefreshing = false;
            swipeRefreshLayout.setRefreshing(false);
            hideProgress();
        }
    }
}
