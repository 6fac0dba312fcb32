/*
 * Shows the user's favourite deals, or login and sign-up prompts when nobody is logged in.
 * onCreateView builds the list, registers on the default EventBus and, if online, asks
 * DealsRequests for the favourites. onResume toggles between the prompt and the list by login
 * state and fetches again after a pause or when AppState.favoritesReloadNeeded is set. Results
 * arrive as DealsResponse or Throwable events, filtered by response type. A swipe goes through
 * DealsSearchRefreshListener, a location request and onResult, and shares the pendingResult flag
 * with that listener. DealsSearchItemListener reads deals and context directly.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import android.support.v7.widget.DividerItemDecoration;
import com.evrovia.allpointsrewards.api.DealsRequests;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ResponseTypes;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.model.DealDetails;
import com.evrovia.allpointsrewards.model.DealsResponse;
import com.evrovia.allpointsrewards.view.deals.DealAdapter;
import com.evrovia.allpointsrewards.view.launcher.DealsFragmentActivity;
import com.evrovia.allpointsrewards.view.launcher.MyRewardsJoinScreen;
import com.evrovia.allpointsrewards.view.launcher.MyRewardsLoginScreen;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

public final class DealsSearchFragment extends LocationFragment implements
        View.OnClickListener {
    public static boolean reloadNeeded;
    /**
     * Static, so it is replaced on each onCreateView; onResume, onPause, onResult and the response
     * handler stop its spinner through it.
     */
    public static SwipeRefreshLayout refreshLayout;
    /**
     * Static and reassigned on view creation and on every successful response.
     */
    private static RecyclerView recyclerView;
    private static DealsSearchFragment instance = null;
    /**
     * Set by DealsSearchRefreshListener on a swipe and cleared on a successful fix or response; a
     * failed fix reaches the base onResult only while it is true.
     */
    public boolean pendingResult;
    /**
     * Read by index in DealsSearchItemListener when a row is tapped.
     */
    public ArrayList<DealDetails> deals;
    Context context;
    private boolean dataObtained;
    private ViewGroup rootView;
    private DealAdapter adapter;
    private ArrayList<String> errorMessages;
    /**
     * The list handed to the adapter.
     */
    private ArrayList<DealDetails> allDeals;
    private int actionBarHeight;
    private ProgressBar progressBar;

    public DealsSearchFragment() {
    }

    /**
     * Same single shared instance on every call after the first.
     */
    public static DealsSearchFragment newInstance() {
        if(instance == null) {
            instance = new DealsSearchFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) {
            EventBus.getDefault().register(this);
            rootView = (ViewGroup) inflater.inflate(R.layout.favorite_deals_screen, null);
            context = getActivity();
            hostActivity = getActivity();
            recyclerView = (RecyclerView) rootView.findViewById(R.id.listview);
            isActive = true;
            TextView signUpButton = (TextView) rootView.findViewById(R.id.signup_Button);
            TextView loginButton = (TextView) rootView.findViewById(R.id.loginButton);
            signUpButton.setOnClickListener(this);
            loginButton.setOnClickListener(this);

            progressBar = (ProgressBar) rootView.findViewById(R.id.dealsProgress);
            deals = new ArrayList<>();
            recyclerView = (RecyclerView) rootView.findViewById(R.id.listview);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.toolbar));
            refreshLayout.setOnRefreshListener(new DealsSearchRefreshListener(this));
            showLoading();
            actionBarHeight = AllPointsUtils.getActionBarHeight(hostActivity);
            // Offline, no fetch is made here and the progress bar stays up until a resume or swipe
            // fetches.
            if (AllPointsUtils.hasConnectedNetwork(context)) {
                DealsRequests dealsRequest = new DealsRequests();
                dealsRequest.fetchFavoriteDeals();
            }
            return rootView;
        } else {
            return null;
        }
    }

    /**
     * Uses INVISIBLE for the list, so it keeps its space behind the error panel.
     */
    private void showErrorMessage(String msg) {
        RelativeLayout errorViewContainer = (RelativeLayout) rootView.findViewById(R.id.errorViewContainer);
        TextView errorTextView = (TextView) rootView.findViewById(R.id.ptrTvNoDataText);
        errorTextView.setText(msg);
        errorViewContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Responses are accepted only when their type equals one less than
     * ResponseTypes.FAVORITE_DEALS; any other type is ignored. A success needs both error code and
     * message null or "". The error panel is shown only to a logged-in user, although the message
     * is recorded either way. Both branches stop the spinner and clear pendingResult.
     */
    public void onEvent(DealsResponse dealsListResponse) {

        if (dealsListResponse != null && (dealsListResponse.getResponseType() == ResponseTypes.FAVORITE_DEALS - 1)) {
            dataObtained = true;
            hideLoading();
            if (StringUtils.isEmpty(dealsListResponse.getErrorCode()) && StringUtils.isEmpty(dealsListResponse.getErrorMessage())) {
                deals = dealsListResponse.getDealsList();
                allDeals = dealsListResponse.getDealsList();
                ArrayList<?> items = deals;
                RelativeLayout errorViewContainer = (RelativeLayout) rootView.findViewById(R.id.errorViewContainer);
                errorViewContainer.setVisibility(View.GONE);
                // A list that starts with a String holds no deals
                if (items != null && !items.isEmpty() && items.get(0) instanceof String) {
                    deals.clear();
                }
                recyclerView = (RecyclerView) rootView.findViewById(R.id.listview);
                recyclerView.setVisibility(View.VISIBLE);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(mLayoutManager);
                adapter = new DealAdapter(context, allDeals);
                adapter.listener = new DealsSearchItemListener(this);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                attachScrollListener(recyclerView, mLayoutManager, refreshLayout);
            } else {
                errorMessages = new ArrayList<>();
                // Only code "ERR-001" gets prefixed in the recorded message.
                if (StringUtils.equals(dealsListResponse.getErrorCode(), "ERR-001")) {
                    errorMessages.add("ERR-001 " + dealsListResponse.getErrorMessage());
                } else {
                    errorMessages.add(dealsListResponse.getErrorMessage());
                }
                if (AppPreferences.isLoggedIn(getActivity())) {
                    showErrorMessage(dealsListResponse.getErrorMessage());
                }
            }
            refreshLayout.setRefreshing(false);
            pendingResult = false;
        }
    }

    /**
     * Runs for any Throwable on the bus, with no null check. It hides the list before showing the
     * generic text and leaves the spinner and pendingResult untouched.
     */
    public void onEvent(Throwable e) {
        errorMessages = new ArrayList<>();
        errorMessages.add(context.getResources().getString(R.string.dataNotAvailableText));
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        showErrorMessage(context.getResources().getString(R.string.dataNotAvailableText));
        hideLoading();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("FavoriteDealsDataObtained", dataObtained);
    }

    @Override
    public void onResume() {

        // The whole body is wrapped so that any exception is printed and the resume continues.
        try {
            super.onResume();
            context = getActivity();
            hostActivity = getActivity();

            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            if (refreshLayout.isRefreshing() && locationErrorShown) {
                locationErrorShown = false;
                refreshLayout.setRefreshing(false);
            }
            if (reloadNeeded) {
                reloadNeeded = false;
                showLoading();
            }
            // Logged out, the sign-up and login prompts replace the list; logged in, the list
            // screen is shown instead.
            if (!AppPreferences.isLoggedIn(context)) {
                rootView.findViewById(R.id.registrationLayout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tab1_screen_view).setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.registrationLayout).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.tab1_screen_view).setVisibility(View.VISIBLE);
                // isActive is set true in onCreateView and false in onPause. With those values, a
                // first resume after creation skips this fetch, which onCreateView already made,
                // and a resume after a pause fetches again.
                if (!isActive && AllPointsUtils.hasConnectedNetwork(context)) {
                    showLoading();
                    DealsRequests dealRequests = new DealsRequests();
                    dealRequests.fetchFavoriteDeals();
                }
            }
            if (AppState.favoritesReloadNeeded) {
                if (AllPointsUtils.hasConnectedNetwork(context)) {
                    DealsRequests dealRequests = new DealsRequests();
                    dealRequests.fetchFavoriteDeals();
                }
                // The flag is cleared even when offline, so a missed reload is not retried on the
                // next resume.
                if (AppState.favoritesReloadNeeded) {
                    AppState.favoritesReloadNeeded = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshLayout.setRefreshing(false);
        isActive = false;
    }

    /**
     * Unlike the categories screen, this leaves any location panel alone.
     */
    public void showLoading() {
        rootView.findViewById(R.id.errorViewContainer).setVisibility(View.GONE);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * On success it clears pendingResult, updates the stored location and tells the activity. Only
     * when the activity's resumeFlag is set (a swipe sets it) does it clear the flag and, when
     * online, fetch featured deals, categories and favourites; otherwise nothing is fetched. On
     * failure the base class is told only for a swipe-driven request, and the spinner and progress
     * bar are stopped.
     */
    @Override
    public void onResult(boolean result) {
        if (result) {
            pendingResult = false;
            AllPointsUtils.updateLocationState(context);
            AllPointsUtils.refreshUserLocation();
            ((DealsFragmentActivity)getActivity()).onResult(true);
            if (((DealsFragmentActivity)getActivity()).resumeFlag) {
                ((DealsFragmentActivity)getActivity()).resumeFlag = false;
                if (AllPointsUtils.hasConnectedNetwork(getActivity())) {
                    DealsRequests dealsRequest = new DealsRequests();
                    dealsRequest.fetchFeaturedDeals();
                    dealsRequest.fetchDealCategories();
                    dealsRequest.fetchFavoriteDeals();
                }
            }
        } else {
            if (pendingResult) {
                super.onResult(false);
            }
            refreshLayout.setRefreshing(false);
            hideLoading();
        }
    }

    @Override
    public void onDialogButtonClicked(int which) {
        super.onDialogButtonClicked(which);
    }

    /**
     * Both buttons open their screen with FromSideBar set to false; any other view is ignored.
     */
    @Override
    public void onClick(View view) {
        Intent mIntent;
        if (view.getId() == R.id.loginButton) {
            mIntent = new Intent(context, MyRewardsLoginScreen.class);
            mIntent.putExtra("FromSideBar", false);
            startActivity(mIntent);

        } else if (view.getId() == R.id.signup_Button) {
            mIntent = new Intent(context, MyRewardsJoinScreen.class);
            mIntent.putExtra("FromSideBar", false);
            startActivity(mIntent);
        }
    }
}
