/*
 * Shows featured places in a swipe-to-refresh list and switches between loading, list, error and
 * location-warning views. onResume chooses a path from network and location state: it requests a
 * fresh location, fetches with the cached one, or shows a location warning. onResult then fetches
 * featured places, or reloads every list when a pull-to-refresh set reloadAllPlaces. Results
 * arrive as EventBus events in onEvent, which fills the shared
 * AllPointRewardsApplication.featuredPlaces list and builds the adapter over it. The fragment
 * registers with EventBus in onCreateView and onResume and unregisters in onPause and onDestroy,
 * and it keeps its views in static fields that the static helpers use.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.DividerItemDecoration;
import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ResponseTypes;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.model.PlacesResponse;
import com.evrovia.allpointsrewards.view.deals.PlaceDetailsAdapter2;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.GooglePlacesDetailScreen;
import com.evrovia.allpointsrewards.view.launcher.PlacesDetailScreen;
import com.evrovia.allpointsrewards.view.launcher.PlacesFragmentActivity;
import com.evrovia.circlekarizona.R;
import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 * Views, lists and flags are static, so each onCreateView overwrites them and the static helpers
 * act on the views of the most recently created instance.
 */
public class PlacesFragment2 extends LocationFragment {
    private static PlaceDetailsAdapter2 adapter;
    private static final String TAG = PlacesFragment2.class.getSimpleName();
    protected static ArrayList<String> errorMessages;
    public static SwipeRefreshLayout refreshLayout;
    private static boolean visible;
    static ProgressBar progressBar;
    protected static RecyclerView recyclerView;
    protected static Context context;
    private static ArrayList<PlaceDetails> placeList;
    private int actionBarHeight;
    /**
     * -1 means no row is pending; onResume applies favorite or rating changes to the row at this
     * index, then resets it to -1.
     */
    protected static int selectedPosition = -1;
    /**
     * Written in onSaveInstanceState and read back in onCreateView under the key
     * FeaturedPlacesDataObtained.
     */
    private static boolean dataObtained;
    static ViewGroup screenView;

    public static void reloadPlaces() {
        // onResult calls this when a pull-to-refresh has flagged a full reload.
        new PlacesApi().fetchPlacesForFragment();
    }

    @Override
    public final void requestLocationUpdates() {
        // Passes this fragment as the listener, and onResult receives the boolean outcome and
        // decides what to fetch.
        LocationFinder.getInstance().requestLocation(getActivity(), this, true);
    }

    /**
     * The first argument is the description and the second the title.
     */
    private void showLocationError(String description, String title) {
        this.screenView.findViewById(R.id.locationErrorContainer).setVisibility(View.VISIBLE);
        this.screenView.findViewById(R.id.location_service_error_msg).setVisibility(View.VISIBLE);
        // Tapping the message opens the system location settings screen.
        this.screenView.findViewById(R.id.location_service_error_msg).setOnClickListener(new LocationSettingsClickListener3(this));
        // Stops the refresh spinner and the progress bar so that no loading indicator stays up
        // beside the warning.
        refreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.INVISIBLE);
        ((TextView) this.screenView.findViewById(R.id.notificationDescriptionTV)).setText(description);
        ((TextView) this.screenView.findViewById(R.id.notificationTitleTV)).setText(title);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public static PlacesFragment2 newInstance() {
        return new PlacesFragment2();
    }

    protected static void openPlaceDetails(ArrayList<PlaceDetails> placeDetails, int i) {
        try {
            Intent intent;
            // Boolean.parseBoolean gives true only for the text "true" in any letter case, so null
            // or any other value opens PlacesDetailScreen instead of GooglePlacesDetailScreen.
            if (Boolean.parseBoolean(placeDetails.get(i).getIsOtherVendor())) {
                intent = new Intent(hostActivity, GooglePlacesDetailScreen.class);
            } else {
                intent = new Intent(hostActivity, PlacesDetailScreen.class);
            }
            // Both screens receive the same extras: the place id, the two Google ids and
            // screenMode 0.
            intent.putExtra("placeId", placeDetails.get(i).getPlaceID());
            intent.putExtra("googlePlaceId", placeDetails.get(i).getGooglePlaceId());
            intent.putExtra("GooglePlaceReferenceId", placeDetails.get(i).getGooglePlaceReferenceId());
            intent.putExtra("screenMode", 0);
            hostActivity.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as an index outside the list, is only printed, and no screen
            // opens.
            e.printStackTrace();
        }
    }

    private static void showPlacesView() {
        refreshLayout.setVisibility(View.VISIBLE);
        screenView.findViewById(R.id.errorViewContainer).setVisibility(View.GONE);
        if (screenView.findViewById(R.id.locationErrorContainer).getVisibility() == View.VISIBLE) {
            screenView.findViewById(R.id.locationErrorContainer).setVisibility(View.GONE);
        }
        screenView.findViewById(R.id.dealscategoryView).setVisibility(View.VISIBLE);
        // The progress bar shows and the list hides until displayPlaces or an error handler
        // replaces them.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private static void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private static void showError(String message) {
        // Callers stop the progress bar themselves; this only swaps the list for the error
        // container and its message.
        screenView.findViewById(R.id.dealscategoryView).setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        RelativeLayout relativeLayout = (RelativeLayout) screenView.findViewById(R.id.errorViewContainer);
        ((TextView) screenView.findViewById(R.id.ptrTvNoDataText)).setText(message);
        relativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // visible records whether the user currently sees this page, and displayPlaces reads it
        // before touching the map menu item.
        if (isVisibleToUser) {
            visible = true;
            if (PlacesFragmentActivity.mapMenuItem != null) {
                // The map item shows only when the last loaded list has at least one place.
                if (placeList != null && !placeList.isEmpty()) {
                    PlacesFragmentActivity.mapMenuItem.setVisible(true);
                } else {
                    PlacesFragmentActivity.mapMenuItem.setVisible(false);
                }
            }
            return;
        }
        visible = false;
    }

    private void displayPlaces(final ArrayList<?> arrayList) {
        screenView.findViewById(R.id.errorViewContainer).setVisibility(View.GONE);
        screenView.findViewById(R.id.dealscategoryView).setVisibility(View.VISIBLE);
        // The shared featured list is cleared only when the argument is a non-empty list whose
        // first item is a String, as with the errorMessages list from the "NULL" error path, so
        // the adapter then shows no places.
        if (!(arrayList == null || arrayList.size() == 0 || !(arrayList.get(0) instanceof String) || AllPointRewardsApplication.featuredPlaces == null)) {
            AllPointRewardsApplication.featuredPlaces.clear();
        }
        recyclerView = (RecyclerView) screenView.findViewById(R.id.listview);
        recyclerView.setVisibility(View.VISIBLE);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built over AllPointRewardsApplication.featuredPlaces, not over the
        // argument; on success onEvent has just pointed that field at the same list.
        adapter = new PlaceDetailsAdapter2(context, AllPointRewardsApplication.featuredPlaces);
        adapter.clickListener = new FeaturedPlaceClickListener(this);
        recyclerView.setAdapter(adapter);
        attachScrollListener(recyclerView, linearLayoutManager, refreshLayout);
        recyclerView.setVisibility(View.VISIBLE);
        // The map item changes only while the page is visible; otherwise setUserVisibleHint
        // applies the same rule when the page is shown.
        if (PlacesFragmentActivity.mapMenuItem != null) {
            if (placeList != null && !placeList.isEmpty()) {
                if (visible) {
                    PlacesFragmentActivity.mapMenuItem.setVisible(true);
                }
            } else if (visible) {
                PlacesFragmentActivity.mapMenuItem.setVisible(false);
            }
        }
        screenView.findViewById(R.id.locationErrorContainer).setVisibility(View.INVISIBLE);
        screenView.findViewById(R.id.dealscategoryView).setVisibility(View.VISIBLE);
    }

    public static void showPlacesScreen() {
        showPlacesView();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // With no container the method returns before it registers with EventBus or sets any
        // static field.
        if (viewGroup == null) {
            return null;
        }
        EventBus.getDefault().register(this);
        isActive = true;
        placeList = new ArrayList<>();
        screenView = (ViewGroup) layoutInflater.inflate(R.layout.places_screen_withoutmap, null);
        context = getActivity();
        hostActivity = getActivity();
        screenView.findViewById(R.id.placesHeader).setVisibility(View.GONE);
        recyclerView = (RecyclerView) screenView.findViewById(R.id.listview);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        refreshLayout = (SwipeRefreshLayout) screenView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.toolbar));
        // A swipe goes to RefreshListener, which flags a full reload and requests a new location.
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        progressBar = (ProgressBar) screenView.findViewById(R.id.placesProgress);
        this.actionBarHeight = AllPointsUtils.getActionBarHeight(hostActivity);
        // The bundle is null on first creation, so dataObtained keeps its current value.
        if (bundle != null) {
            dataObtained = bundle.getBoolean("FeaturedPlacesDataObtained", false);
        }
        return screenView;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("FeaturedPlacesDataObtained", dataObtained);
    }

    /**
     * EventBus delivers each posted PlacesResponse here; only FEATURED_PLACES responses are
     * handled, and others only log.
     */
    public void onEvent(PlacesResponse placesResponse) {
        Log.d(TAG, "Received PlaceResponse event");
        if (placesResponse.getResponseType() == ResponseTypes.FEATURED_PLACES) {
            if (placesResponse != null) {
                // An error message equal to "NULL" in any letter case counts as no data:
                // displayPlaces gets a one-item list holding the data-not-available text, which
                // clears the shared featured list.
                if (!TextUtils.isEmpty(placesResponse.getErrorMessage()) && placesResponse.getErrorMessage().equalsIgnoreCase("NULL")) {
                    errorMessages = new ArrayList<>();
                    errorMessages.add(context.getResources().getString(R.string.dataNotAvailableText));
                    recyclerView.setVisibility(View.GONE);
                    displayPlaces(errorMessages);
                    hideProgress();
                    refreshLayout.setRefreshing(false);
                    return;
                }
                if (placesResponse != null) {
                    // Success needs both the error message and the error code to be empty; the
                    // returned list then becomes both the shared featured list and placeList.
                    if (StringUtils.isEmpty(placesResponse.getErrorMessage()) && StringUtils.isEmpty(placesResponse.getErrorCode())) {
                        if (AllPointRewardsApplication.featuredPlaces != null) {
                            AllPointRewardsApplication.featuredPlaces.clear();
                        }
                        AllPointRewardsApplication.featuredPlaces = placesResponse.getPlaceList();
                        placeList = placesResponse.getPlaceList();
                        displayPlaces(placesResponse.getPlaceList());
                    } else {
                        // On any other error the shared list is dropped. With code ERR-001 and
                        // message "X", errorMessages holds "ERR-001 X" while showError displays
                        // just "X".
                        AllPointRewardsApplication.featuredPlaces = null;
                        errorMessages = new ArrayList<>();
                        if (StringUtils.equals(placesResponse.getErrorCode(), "ERR-001")) {
                            errorMessages.add("ERR-001 " + placesResponse.getErrorMessage());
                        } else {
                            errorMessages.add(placesResponse.getErrorMessage());
                        }
                        placeList = placesResponse.getPlaceList();
                        showError(placesResponse.getErrorMessage());
                    }
                }
                hideProgress();
                refreshLayout.setRefreshing(false);
            }
            hideProgress();
        }
    }

    /**
     * Any Throwable posted on the bus lands here and shows the data-not-available text in the
     * error view.
     */
    public void onEvent(Throwable e) {
        if (e != null) {
            errorMessages = new ArrayList<>();
            errorMessages.add(context.getResources().getString(R.string.dataNotAvailableText));
            recyclerView.setVisibility(View.GONE);
            showError(context.getResources().getString(R.string.dataNotAvailableText));
            hideProgress();
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        // The whole body sits in one try block, so an exception is printed and the remaining steps
        // are skipped.
        try {
            super.onResume();
            context = getActivity();
            hostActivity = getActivity();
            // EventBus.getDefault().register(this) also runs in onCreateView; the
            // isRegistered(this) check keeps it from repeating.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // A refresh spinner left running while a location error was shown is stopped, and the
            // flag is cleared.
            if (refreshLayout.isRefreshing() && locationErrorShown) {
                locationErrorShown = false;
                refreshLayout.setRefreshing(false);
            }
            // Network, enabled location and no skip flag lead to a fresh location request; failing
            // that, a cached location is used directly, and with neither the location warning
            // shows.
            if (AllPointsUtils.hasConnectedNetwork(context) && LocationUtils.isLocationEnabled(context) && !AppState.skipLocationRequest) {
                showPlacesView();
                requestLocationUpdates();
            } else if (LocationUtils.getCurrentLocation() != null) {
                showPlacesView();
                new PlacesApi().fetchFeaturedPlaces();
            } else {
                showLocationError(getString(R.string.featuredPlaceErrorMessage), getString(R.string.location_warning_title));
            }
            // For favorite or rating edits, a selectedPosition of -1 refetches everything and
            // clears both flags; otherwise the row at selectedPosition is patched in place.
            if (AppState.favoriteChanged || AppState.ratingChanged) {
                if (selectedPosition == -1) {
                    new PlacesApi().fetchFeaturedPlaces();
                    if (AppState.favoriteChanged) {
                        AppState.favoriteChanged = false;
                    }
                    if (AppState.ratingChanged) {
                        AppState.ratingChanged = false;
                        return;
                    }
                    return;
                }
                PlaceDetails placeDetails;
                // Example: selectedPosition 2 with five featured places patches item 2 and clears
                // the flags. With only two places nothing is patched and the flags stay set, so
                // after selectedPosition returns to -1 the next resume refetches.
                if (AllPointRewardsApplication.featuredPlaces != null && AllPointRewardsApplication.featuredPlaces.size() > selectedPosition) {
                    placeDetails = AllPointRewardsApplication.featuredPlaces.get(selectedPosition);
                    if (AppState.favoriteChanged) {
                        AppState.favoriteChanged = false;
                        placeDetails.setIsFavorite(String.valueOf(AppState.favoriteStatus));
                    }
                    if (AppState.ratingChanged) {
                        AppState.ratingChanged = false;
                        placeDetails.setUserRating(AppState.userRating);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                selectedPosition = -1;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDialogButtonClicked(int which) {
        super.onDialogButtonClicked(which);
    }

    /**
     * Undoes the EventBus.getDefault().register(this) step; onResume repeats it.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner and marks the fragment inactive before it leaves the bus.
        refreshLayout.setRefreshing(false);
        isActive = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // placeList becomes null; setUserVisibleHint and displayPlaces both check for null before
        // reading it.
        placeList = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * RefreshListener sets this before its location request, so onResult can tell a failed refresh
     * from other failures.
     */
    boolean locationRequested;

    @Override
    public final void onResult(boolean success) {
        // On success the host activity is told first. Then a pending pull-to-refresh reloads
        // places, categories and favorites and clears reloadAllPlaces; otherwise only featured
        // places are fetched.
        if (success) {
            ((PlacesFragmentActivity) getActivity()).onResult(true);
            if (PlacesFragmentActivity.reloadAllPlaces) {
                PlacesFragmentActivity.reloadAllPlaces = false;
                reloadPlaces();
                PlacesCategoryFragment.loadCategories();
                new FavoritePlacesFragment().loadFavoritePlaces();
            } else {
                new PlacesApi().fetchFeaturedPlaces();
            }
        } else {
            // A failed refresh-triggered request clears the flag and hands the failure to the base
            // class unless the location error is already on screen.
            if (locationRequested) {
                locationRequested = false;
                if (screenView != null && screenView.findViewById(R.id.locationErrorContainer).getVisibility() != View.VISIBLE) {
                    super.onResult(false);
                }
            } else if (LocationUtils.getCurrentLocation() != null) {
                new PlacesApi().fetchFeaturedPlaces();
            } else if (getActivity() != null && !isRemoving()) {
                showLocationError(context.getResources().getString(R.string.location_accuracy_message), getActivity().getResources().getString(R.string.location_error_title));
            }
            // Every failure path stops the refresh spinner.
            refreshLayout.setRefreshing(false);
        }
    }
}
