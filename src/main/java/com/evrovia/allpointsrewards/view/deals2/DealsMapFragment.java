/*
 * Shows the deal categories in a swipe-to-refresh list and switches between a progress bar, the
 * list, an error panel and a location-warning panel. onCreateView builds the views and registers
 * on the default EventBus. onResume then either asks LocationFinder for a fix or calls
 * DealsRequests.fetchDealCategories directly, depending on network, location settings and the
 * AppState flags. A location fix comes back through onResult, which starts the fetches. Their
 * outcome arrives as a MasterCategoriesResponse or Throwable event. DealsRefreshListener shares
 * the refreshTriggered flag with onResult, and PlaceClickListener reads the categories and context
 * fields directly.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.evrovia.allpointsrewards.api.DealsRequests;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.Categories;
import com.evrovia.allpointsrewards.model.MasterCategoriesResponse;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.allpointsrewards.view.deals.CategoryCountAdapter;
import com.evrovia.allpointsrewards.view.launcher.DealsFragmentActivity;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

public final class DealsMapFragment extends LocationFragment implements
        View.OnClickListener {
    /**
     * Static flag consumed by onResume, which clears it and shows the progress bar again.
     */
    public static boolean reloadNeeded;
    /**
     * Static, so it is replaced on every onCreateView; onResume, onPause, onResult and the
     * response handler all stop its spinner through this field.
     */
    public static SwipeRefreshLayout refreshLayout;
    /**
     * Held so newInstance hands back the same fragment on every call after the first.
     */
    private static DealsMapFragment instance = null;
    /**
     * Package-private so PlaceClickListener can look up a tapped row by index; each successful
     * response replaces it, keeping it the same list the adapter shows.
     */
    ArrayList<Categories> categories;
    private ViewGroup rootView;
    /**
     * Package-private for the listeners; reassigned on each resume.
     */
    Context context;
    private LinearLayout listLayout;
    private RecyclerView recyclerView;
    private CategoryCountAdapter adapter;
    private ProgressBar progressBar;
    private AlertDialogHelper dialogHelper;
    private ArrayList<String> errorMessages;
    private int actionBarHeight;
    private boolean dataObtained;
    /**
     * Set true by DealsRefreshListener just before a swipe-driven location request; onResult uses
     * it to tell a swipe failure from a resume failure, and both onResult and the response handler
     * reset it.
     */
    boolean refreshTriggered;

    public static DealsMapFragment newInstance() {
        if (instance == null) {
            instance = new DealsMapFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the fragment gets no view and registers nothing on the bus.
        if (container != null) {
            // Registered before any request goes out, so responses posted to the default bus reach
            // the onEvent methods; onResume registers only if this has not happened.
            EventBus.getDefault().register(this);
            rootView = (ViewGroup) inflater.inflate(R.layout.dealscategory_screen, null);
            context = getActivity();
            hostActivity = getActivity();
            isActive = true;
            categories = new ArrayList<>();
            listLayout = (LinearLayout) rootView.findViewById(R.id.layoutScreenListView);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.toolbar));
            refreshLayout.setOnRefreshListener(new DealsRefreshListener(this));
            recyclerView = (RecyclerView) rootView.findViewById(R.id.listview);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            progressBar = (ProgressBar) rootView.findViewById(R.id.dealsCategoryProgress);
            // Needs rootView already inflated, since showLoading looks up the two panels without
            // null checks; the list stays hidden until a response arrives.
            showLoading();
            restoreState(savedInstanceState);
            actionBarHeight = AllPointsUtils.getActionBarHeight(hostActivity);

            return rootView;
        } else {
            return null;
        }
    }

    /**
     * Hides the list and puts the given text into the no-data panel; the caller still has to hide
     * the progress bar.
     */
    private void showErrorMessage(String msg) {
        recyclerView.setVisibility(View.GONE);
        RelativeLayout errorViewContainer =  (RelativeLayout) rootView.findViewById(R.id.errorViewContainer);
        TextView errorTextView = (TextView) rootView.findViewById(R.id.ptrTvNoDataText);
        errorTextView.setText(msg);
        errorViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Only dataObtained is restored, defaulting to false when the key is absent.
        if (savedInstanceState != null) {
            dataObtained = savedInstanceState.getBoolean("DealsCategoryDataObtained", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("DealsCategoryDataObtained", dataObtained);
    }

    /**
     * The three view fields are null-checked, but the two panel lookups are not, so this must only
     * run after rootView is inflated.
     */
    public void showLoading() {
        rootView.findViewById(R.id.errorViewContainer).setVisibility(View.GONE);
        rootView.findViewById(R.id.location_service_error_msg).setVisibility(View.GONE);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (listLayout != null) {
            listLayout.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the list container but leaves the RecyclerView's own visibility to the caller, which
     * has set it to visible or gone by then.
     */
    private void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (listLayout != null) {
            listLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus delivers this by parameter type. A response counts as a success only when the error
     * code and the error message are both null or "". For example, code "" with message null
     * passes, while code null with a message fails. A success with a non-empty list rebuilds the
     * layout manager, adapter and scroll hook. A null or empty list shows the not-available text.
     * Every non-null response ends by hiding progress and stopping the spinner.
     */
    public void onEvent(MasterCategoriesResponse response) {
        if (response != null) {
            // The categories are used only when both StringUtils.isEmpty checks pass; otherwise the
            // error branch runs.
            if (StringUtils.isEmpty(response.getErrorCode()) && StringUtils.isEmpty(response.getErrorMessage())) {
                categories = response.getCategories();
                if (categories != null && !categories.isEmpty()) {
                    ArrayList<?> data = categories;
                    RelativeLayout errorViewContainer =  (RelativeLayout) rootView.findViewById(R.id.errorViewContainer);
                    errorViewContainer.setVisibility(View.GONE);
                    // A list that starts with a String holds no categories
                    if (data != null && data.get(0) instanceof String) {
                        categories.clear();
                    }
                    listLayout.setVisibility(View.VISIBLE);
                    recyclerView = (RecyclerView) rootView.findViewById(R.id.listview);
                    recyclerView.setVisibility(View.VISIBLE);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                    recyclerView.setLayoutManager(mLayoutManager);
                    // A new adapter is built per response, and its click listener is bound to this
                    // fragment so taps index into categories.
                    adapter = new CategoryCountAdapter(context, categories);
                    adapter.listener = new PlaceClickListener(this);
                    recyclerView.setAdapter(adapter);
                    // Hands the list, its manager and the shared refresh layout to the base
                    // class's scroll hook.
                    attachScrollListener(recyclerView, mLayoutManager, refreshLayout);
                    recyclerView.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.location_service_error_msg).setVisibility(View.GONE);
                } else {
                    errorMessages = new ArrayList<>();
                    errorMessages.add(context.getResources().getString(R.string.dataNotAvailableText));
                    showErrorMessage(context.getResources().getString(R.string.dataNotAvailableText));
                }
            } else {
                errorMessages = new ArrayList<>();
                // Only code "ERR-001" gets prefixed in the recorded message; the panel shows the
                // bare message in both cases.
                if (StringUtils.equals(response.getErrorCode(), "ERR-001")) {
                    errorMessages.add("ERR-001 " + response.getErrorMessage());
                } else {
                    errorMessages.add(response.getErrorMessage());
                }
                showErrorMessage(response.getErrorMessage());
            }
            hideLoading();
            if (recyclerView == null) {
                recyclerView = (RecyclerView) rootView.findViewById(R.id.listview);
            }
            refreshLayout.setRefreshing(false);
            // Cleared here so a later failed location result is treated as a non-swipe failure.
            refreshTriggered = false;
        }
    }

    /**
     * Any Throwable posted on the bus lands here. It shows the generic text and hides progress
     * but, unlike the response handler, leaves the spinner and refreshTriggered as they are.
     */
    public void onEvent(Throwable error) {
        if (error != null) {
            errorMessages = new ArrayList<>();
            errorMessages.add(context.getResources().getString(R.string.dataNotAvailableText));
            showErrorMessage(context.getResources().getString(R.string.dataNotAvailableText));
            hideLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dialogHelper != null) {
            dialogHelper.refresh();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Reassigned on every resume so the listeners read the current activity.
        context = getActivity();
        hostActivity = getActivity();

        // A spinner left running after a location error is stopped here and the flag is reset.
        if (refreshLayout.isRefreshing() && locationErrorShown) {
            locationErrorShown = false;
            refreshLayout.setRefreshing(false);
        }
        if (reloadNeeded) {
            reloadNeeded = false;
            showLoading();
        }

        // Branches are tried in order. Online with location on and no pending refresh, it asks for
        // a fresh fix. Otherwise a saved user location plus a changed flag either asks for a fix
        // or, with location off, installs the saved location and fetches. Otherwise a known
        // current location with no change fetches directly. Anything else shows the location
        // warning.
        if (AllPointsUtils.hasConnectedNetwork(context) &&
                LocationUtils.isLocationEnabled(context) &&
                !AppState.locationRefreshPending) {
            showLoading();
            requestLocationUpdates();
        } else if (AppPreferences.getUserLocation(context) != null && AppState.userLocationChanged) {
            showLoading();
            if (LocationUtils.isLocationEnabled(context)) {
                requestLocationUpdates();
            } else {
                // With location services off, the saved preference location becomes the current
                // application location before categories are fetched for it.
                UserLocation.getUserLocationObject().setCurrentApplicationLocation(AppPreferences.getUserLocation(context));
                DealsRequests dealsRequests = new DealsRequests();
                dealsRequests.fetchDealCategories();
            }
        } else if ((LocationUtils.getCurrentLocation() != null) && !AppState.userLocationChanged) {
            showLoading();
            DealsRequests dealsRequests = new DealsRequests();
            dealsRequests.fetchDealCategories();
        } else {
            showLocationError(getString(R.string.location_warning_title), getString(R.string.location_warning_description));
        }
        // Redraws rows of an adapter kept from an earlier response, if there is one.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the progress bar and list, fills the warning texts, and makes a tap on the panel open
     * the system location settings through LocationSettingsClickListener2.
     */
    private void showLocationError(String title, String message) {
        hideLoading();
        TextView notificationTV = (TextView) rootView.findViewById(R.id.notificationTitleTV);
        notificationTV.setText(title);
        TextView descriptionTV = (TextView) rootView.findViewById(R.id.notificationDescriptionTV);
        descriptionTV.setText(message);
        rootView.findViewById(R.id.location_service_error_msg).setOnClickListener(new LocationSettingsClickListener2(this));
        rootView.findViewById(R.id.location_service_error_msg).setVisibility(View.VISIBLE);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
        refreshLayout.setRefreshing(false);
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Passes this fragment as the callback, so the fix or failure comes back through onResult.
     */
    @Override
    public void requestLocationUpdates() {
        LocationFinder.getInstance().requestLocation(appContext, this, true);
    }

    @Override
    public void onDialogButtonClicked(int which) {
        super.onDialogButtonClicked(which);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
        dialogHelper = null;
        // The static instance survives this, so a later newInstance returns the same object, which
        // must register again in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * On success it clears userLocationChanged, updates the stored location and tells the
     * activity. If the activity's resumeFlag is set (a swipe sets it), the flag is cleared and,
     * when online, featured deals, categories and favourites are all fetched; otherwise only
     * categories are fetched. On failure outside a swipe it fetches with a known, unchanged
     * location or shows the accuracy error. On a swipe failure it defers to the base class only if
     * the location panel is not already showing. Both failure paths stop the spinner.
     */
    @Override
    public void onResult(boolean result) {
        if (result) {
            AppState.userLocationChanged = false;
            AllPointsUtils.updateLocationState(context);
            AllPointsUtils.refreshUserLocation();
            ((DealsFragmentActivity) getActivity()).onResult(true);
            DealsRequests dealsRequest = new DealsRequests();
            if (((DealsFragmentActivity) getActivity()).resumeFlag) {
                ((DealsFragmentActivity) getActivity()).resumeFlag = false;
                if (AllPointsUtils.hasConnectedNetwork(getActivity())) {
                    dealsRequest.fetchFeaturedDeals();
                    dealsRequest.fetchDealCategories();
                    dealsRequest.fetchFavoriteDeals();
                }
            } else {
                dealsRequest.fetchDealCategories();
            }
        } else {
            if (!refreshTriggered) {
                if ((LocationUtils.getCurrentLocation() != null) && !AppState.userLocationChanged) {
                    DealsRequests dealsRequests = new DealsRequests();
                    dealsRequests.fetchDealCategories();
                } else {
                    // The changed flag is cleared so the next resume does not retry the same stale
                    // location.
                    AppState.userLocationChanged = false;
                    showLocationError(getString(R.string.location_error_title), getString(R.string.location_accuracy_message));
                }
            } else if (rootView != null && rootView.findViewById(R.id.location_service_error_msg).getVisibility() != View.VISIBLE && refreshTriggered) {
                super.onResult(false);
            }
            refreshTriggered = false;
            refreshLayout.setRefreshing(false);
            hideLoading();
        }
    }
}
