/*
 * Shows the signed-in user's favorite places in a swipe-to-refresh RecyclerView and keeps a shared
 * copy in AllPointRewardsApplication.favoritePlaces. onResume registers with EventBus and posts a
 * keyword search through Volley. FavoritePlacesSuccessListener hands the parsed result to
 * handlePlacesResponse, while failures come back through FavoritePlacesErrorListener as a
 * Throwable event for onEvent(Throwable). Views, the list and the last response sit in static
 * fields, so package helpers such as PlaceItemClickListener read and write them without an
 * instance, and the most recently created view is the one every method touches. A tap records
 * selectedPosition, and the next onResume patches, removes or reloads that entry from AppState
 * flags.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.PlacesEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.model.PlacesResponse;
import com.evrovia.allpointsrewards.view.deals.PlaceDetailsAdapter2;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.GooglePlacesDetailScreen;
import com.evrovia.allpointsrewards.view.launcher.MyRewardsJoinScreen;
import com.evrovia.allpointsrewards.view.launcher.MyRewardsLoginScreen;
import com.evrovia.allpointsrewards.view.launcher.PlacesDetailScreen;
import com.evrovia.allpointsrewards.view.launcher.PlacesFragmentActivity;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

/**
 * This class represents the users' favorite places.
 *
 */
public class FavoritePlacesFragment extends LocationFragment implements View.OnClickListener {

    private static final String logTag = FavoritePlacesFragment.class.getSimpleName();
    /**
     * Refreshed from getActivity in onCreateView and onResume; FavoritePlacesRefreshListener also
     * reads it to check the network before a swipe refresh.
     */
    protected static Context activityContext;
    /**
     * Root of the last inflated layout; showLoadingState, showError and onResume find child views
     * through it, so they need onCreateView to have run with a non-null container.
     */
    static ViewGroup screenView;
    /**
     * Its refresh animation is stopped in handlePlacesResponse, onEvent(Throwable), onPause and a
     * failed onResult, so every outcome of a swipe ends the spinner.
     */
    public static SwipeRefreshLayout refreshLayout;
    static ProgressBar progressBar;
    protected static RecyclerView placesList;
    /**
     * List of all the fetched places.
     */
    public static ArrayList<PlaceDetails> places;
    /**
     * List of all the error messages.
     */
    protected static ArrayList<String> errorMessages;
    /**
     * Recreated on every successful response; onResume calls notifyDataSetChanged on it after
     * changing the cached list it shares.
     */
    private static PlaceDetailsAdapter2 adapter;
    /**
     * Mirrors the last setUserVisibleHint value, so handlePlacesResponse changes the shared map
     * menu item only while this page is the visible one.
     */
    private static boolean visibleToUser;
    /**
     * Set in handlePlacesResponse before the adapter and its click listener exist, so it is
     * non-null by the time a row can be tapped.
     */
    static PlacesResponse placesResponse;
    /**
     * Position of the last tapped list item.
     */
    protected static int selectedPosition = -1;
    /**
     * Determines if set places were obtained so far.
     */
    private boolean dataObtained;
    private int actionBarHeight;


    public static FavoritePlacesFragment newInstance() {
        return new FavoritePlacesFragment();
    }

    /**
     * Requests the places lists from the server.
     */
    public final void loadFavoritePlaces() {
        // The request is a keyword search for "MyFavoritePlaces", sent as a JSON body in a POST to
        // the generic places search endpoint.
        String url = PlacesEndpoints.searchPlacesUrl;
        String requestBody = AllPointsUtils.toJson(PlacesApi.buildKeywordRequest("MyFavoritePlaces"));
        Class<PlacesResponse> clazz = PlacesResponse.class;

        // Success goes straight to handlePlacesResponse, while errors travel over EventBus and so
        // reach only a registered fragment.
        FavoritePlacesSuccessListener successListener = new FavoritePlacesSuccessListener(this);
        FavoritePlacesErrorListener errorListener = new FavoritePlacesErrorListener(this);

        GsonRequest<PlacesResponse> request = new GsonRequest<PlacesResponse>(
                Request.Method.POST, url, requestBody, clazz, successListener, errorListener);

        AllPointRewardsApplication.getInstance()
                .addToRequestQueue(request, "get_favorite_places");

    }


    /**
     * Opens GooglePlacesDetailScreen when the place's getIsOtherVendor text parses as true
     * (Boolean.parseBoolean ignores case, so "TRUE" counts) and PlacesDetailScreen otherwise; null
     * or "yes" picks PlacesDetailScreen.
     */
    protected static void openPlaceDetails(ArrayList<PlaceDetails> places, int placeIndex) {

        // Any exception, such as an index past the list end or a null list, is printed and
        // swallowed, so the tap simply opens nothing.
        try {
            Intent intent;
            if (Boolean.parseBoolean(places.get(placeIndex).getIsOtherVendor())) {
                // hostActivity is a static from the LocationFragment base, refreshed here in
                // onCreateView and onResume.
                intent = new Intent(hostActivity, GooglePlacesDetailScreen.class);
            } else {
                intent = new Intent(hostActivity, PlacesDetailScreen.class);
            }
            intent.putExtra("placeId", places.get(placeIndex).getPlaceID());
            intent.putExtra("googlePlaceId", places.get(placeIndex).getGooglePlaceId());
            intent.putExtra("GooglePlaceReferenceId", places.get(placeIndex).getGooglePlaceReferenceId());
            intent.putExtra("screenMode", 0);
            hostActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays a loading progress bar.
     */
    private static void showLoadingState() {
        // Hides both the error panel and the list while the spinner shows; handlePlacesResponse or
        // showError makes one of them visible again.
        screenView.findViewById(R.id.errorViewContainer).setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        placesList.setVisibility(View.GONE);
    }

    /**
     * Hides the loading progress bar.
     */
    private static void hideLoadingState() {
        // Leaves the list and the error panel as they are; each caller decides which one is shown.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container nothing is inflated and null is returned, leaving every static view
        // from an earlier instance in place.
        ViewGroup rootView = null;
        if (container != null) {
            // Starts empty, so the map menu checks see no places until a response arrives.
            places = new ArrayList<PlaceDetails>();
            rootView = (ViewGroup) inflater.inflate(R.layout.favorite_places_screen, null);
            screenView = rootView;
            isActive = true;

            activityContext = getActivity();
            hostActivity = getActivity();

            // The shared places layout has a header and a search bar, both hidden on this screen.
            rootView.findViewById(R.id.placesHeader).setVisibility(View.GONE);
            placesList = (RecyclerView) rootView.findViewById(R.id.listview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext);

            placesList.setLayoutManager(layoutManager);
            placesList.addItemDecoration(new DividerItemDecoration(activityContext, DividerItemDecoration.VERTICAL));

            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.toolbar));
            // A swipe goes to FavoritePlacesRefreshListener, which asks for a location fix;
            // onResult then reloads the lists.
            refreshLayout.setOnRefreshListener(new FavoritePlacesRefreshListener(this));

            TextView signUpButtonPlaces = (TextView) rootView.findViewById(R.id.signup_Button);
            TextView loginButtonPlaces = (TextView) rootView.findViewById(R.id.loginButton);
            signUpButtonPlaces.setOnClickListener(this);
            loginButtonPlaces.setOnClickListener(this);

            progressBar = (ProgressBar) rootView.findViewById(R.id.placesProgress);
            rootView.findViewById(R.id.includesearchLayout).setVisibility(View.GONE);

            // The spinner stays from creation until the first response or failure hides it.
            showLoadingState();

            restoreState(savedInstanceState);

            // Measured once from the host activity when the view is built.
            actionBarHeight = AllPointsUtils.getActionBarHeight(hostActivity);
        }
        return rootView;
    }


    /**
     * Updates and displays the fetched places list in the list.
     *
     * @param placesResponse The PlacesResponse instance that contains the places list and any api error codes or messages.
     */

    protected final void handlePlacesResponse(PlacesResponse placesResponse) {
        // A null response skips both branches, yet the spinner is still hidden and the refresh
        // animation stopped below.
        if (placesResponse != null) {
            this.placesResponse = placesResponse;

            // Success needs both the error message and the error code to be null or empty; a
            // non-empty value in either takes the error branch.
            if (StringUtils.isEmpty(placesResponse.getErrorMessage()) && StringUtils.isEmpty(this
                    .placesResponse.getErrorCode())) {
                // clear() empties the old list object itself, so anything else still holding that
                // object sees it emptied before the reference is replaced.
                if (AllPointRewardsApplication.favoritePlaces != null) {
                    AllPointRewardsApplication.favoritePlaces.clear();
                }

                // The shared cache, the static places field and the adapter end up holding the
                // same list object, so onResume's patch or removal on the cache is what the
                // adapter shows after a notify.
                AllPointRewardsApplication.favoritePlaces = this.placesResponse.getPlaceList();
                places = this.placesResponse.getPlaceList();

                ArrayList<PlaceDetails> placeList = this.placesResponse.getPlaceList();

                screenView.findViewById(R.id.errorViewContainer).setVisibility(View.GONE);
                // Looked up again from the current root view, so the list belongs to the latest
                // layout.
                placesList = (RecyclerView) screenView.findViewById(R.id.listview);
                placesList.setVisibility(View.VISIBLE);

                LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext);

                placesList.setLayoutManager(layoutManager);

                if (this.placesResponse != null) {
                    places = this.placesResponse.getPlaceList();
                }

                // A new adapter for each response; its click listener is attached right after
                // setup.
                adapter = new PlaceDetailsAdapter2(activityContext, placeList);
                placesList.setAdapter(adapter);
                placesList.setVisibility(View.VISIBLE);

                attachScrollListener(placesList, layoutManager, refreshLayout);

                adapter.clickListener = new PlaceItemClickListener(this);

                hideLoadingState();

                // The map menu item belongs to PlacesFragmentActivity and is shared with other
                // pages, so it changes only when this page is visible; for example, a visible page
                // with an empty list hides it.
                if (PlacesFragmentActivity.mapMenuItem != null) {
                    if (places != null && !places.isEmpty()) {
                        if (visibleToUser) {
                            PlacesFragmentActivity.mapMenuItem.setVisible(true);
                        }
                    } else {
                        if (visibleToUser) PlacesFragmentActivity.mapMenuItem.setVisible(false);
                    }
                }

            } else {
                // Data not available

                AllPointRewardsApplication.favoritePlaces = null;
                // The shared cache has just been dropped; one message is kept, and for error code
                // "ERR-001" it is prefixed with that code and a space.
                errorMessages = new ArrayList<String>();

                if (StringUtils.equals(this.placesResponse.getErrorCode(), "ERR-001")) {
                    errorMessages.add("ERR-001 " + this.placesResponse.getErrorMessage());
                } else {
                    errorMessages.add(this.placesResponse.getErrorMessage());
                }

                // Takes whatever list the error response carries, which may be null.
                places = this.placesResponse.getPlaceList();

                // Signed-out users get no error panel; onResume shows them the registration layout
                // instead.
                if (AppPreferences.isLoggedIn(activityContext)) {
                    showError(this.placesResponse.getErrorMessage());
                }
            }
        }

        // Runs for success, error and null responses alike.
        hideLoadingState();
        refreshLayout.setRefreshing(false);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a visible page touches the shared map item; with places null, as before any
        // onCreateView, or empty, the item is hidden.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            if (PlacesFragmentActivity.mapMenuItem != null) {
                if (places != null && !places.isEmpty()) {
                    PlacesFragmentActivity.mapMenuItem.setVisible(true);
                } else {
                    PlacesFragmentActivity.mapMenuItem.setVisible(false);
                }
            }
        } else {
            visibleToUser = false;
        }
    }


    @Override
    protected final void restoreState(Bundle savedInstanceState) {
        // Without a saved bundle dataObtained keeps its default of false.
        if (savedInstanceState != null) {
            dataObtained = savedInstanceState.getBoolean("CheckInDataObtained", false);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("FavoritePlacesDataObtained", dataObtained);
    }


    /**
     * Posted PlacesResponse events arrive here and are only logged; the list itself is updated
     * through FavoritePlacesSuccessListener.
     */
    public void onEvent(PlacesResponse placesResponse) {
        Log.d(logTag, "Received PlacesResponse event");
    }


    /**
     * EventBus delivers any posted Throwable or subclass here, including the one from
     * FavoritePlacesErrorListener, but only while the fragment is registered between onResume and
     * onPause.
     */
    public void onEvent(Throwable event) {
        if (event != null) {
            errorMessages = new ArrayList<String>();
            errorMessages.add(activityContext.getResources().getString(R.string.dataNotAvailableText));

            showError(activityContext.getResources().getString(R.string.dataNotAvailableText));
            placesList.setVisibility(View.GONE);
            hideLoadingState();
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Displays an error message when no data could be obtained.
     *
     * @param message The error message.
     */
    private static void showError(String message) {
        // Needs screenView from onCreateView; hides the list, writes the message into the no-data
        // text and shows the error panel.
        if (placesList != null) placesList.setVisibility(View.GONE);
        RelativeLayout errorView = (RelativeLayout) screenView.findViewById(R.id.errorViewContainer);
        ((TextView) screenView.findViewById(R.id.ptrTvNoDataText)).setText(message);
        errorView.setVisibility(View.VISIBLE);
        // The list ends INVISIBLE, replacing the GONE set above, so it keeps its layout space
        // behind the error panel.
        placesList.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onResume() {
        // One try covers every step, so an exception at any point, such as a null view before
        // onCreateView, skips the rest of the method and is only printed.
        try {
            super.onResume();
            // Registered here and unregistered in onPause; the check prevents a second
            // registration on repeated resumes.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // A favorites request goes out on every resume, before the login check, so signed-out
            // users trigger one too.
            loadFavoritePlaces();
            activityContext = getActivity();
            hostActivity = getActivity();
            // When refreshLayout.isRefreshing() holds after a shown location error, the flag is reset and the
            // animation stopped.
            if (refreshLayout.isRefreshing()) {
                if (locationErrorShown) {
                    locationErrorShown = false;
                    refreshLayout.setRefreshing(false);
                }
            }


            // Signed-out users see the registration layout, whose join and login buttons are
            // handled by onClick.
            if (!AppPreferences.isLoggedIn(activityContext)) {
                screenView.findViewById(R.id.registrationLayout).setVisibility(View.VISIBLE);
                placesList.setVisibility(View.GONE);
                screenView.findViewById(R.id.tab1_screen_view).setVisibility(View.INVISIBLE);
            } else {
                screenView.findViewById(R.id.registrationLayout).setVisibility(View.INVISIBLE);
                screenView.findViewById(R.id.tab1_screen_view).setVisibility(View.VISIBLE);
                // The condition is false only when both flags are set; for example,
                // favoriteChanged true with ratingChanged false still fetches again through
                // PlacesApi, in addition to the request from loadFavoritePlaces.
                if (!AppState.favoriteChanged || !AppState.ratingChanged) {
                    showLoadingState();
                    new PlacesApi().fetchFavoritePlaces();
                }
            }


            // With no selection (-1), this reloads and clears both flags. Otherwise the cached
            // favoritePlaces entry is patched in place.
            if (AppState.favoriteChanged || AppState.ratingChanged) {
                if (selectedPosition == -1) {
                    showLoadingState();
                    new PlacesApi().fetchFavoritePlaces();

                    if (AppState.favoriteChanged)
                        AppState.favoriteChanged = false;
                    if (AppState.ratingChanged)
                        AppState.ratingChanged = false;
                } else {
                    // The bounds check keeps a stale position from indexing past the cache; for
                    // example, position 3 with 3 cached places skips the patch.
                    if (AllPointRewardsApplication.favoritePlaces != null && AllPointRewardsApplication.favoritePlaces.size() > selectedPosition) {
                        PlaceDetails details = AllPointRewardsApplication.favoritePlaces.get(selectedPosition);
                        if (AppState.favoriteChanged) {
                            AppState.favoriteChanged = false;
                            // The flag is stored as the text "true" or "false", since the model
                            // holds it as a String.
                            details.setIsFavorite(String.valueOf(AppState.isFavorite));
                        }
                        if (AppState.ratingChanged) {
                            AppState.ratingChanged = false;
                            details.setUserRating(AppState.userRating);
                        }
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }

                    // When a single cached place is left and it is no longer a favorite, the cache
                    // is emptied and the list hidden instead of removing one entry.
                    if (AllPointRewardsApplication.favoritePlaces != null && AllPointRewardsApplication.favoritePlaces.size() == 1 && !AppState.isFavorite) {
                        AllPointRewardsApplication.favoritePlaces.clear();
                        adapter.notifyDataSetChanged();
                        placesList.setVisibility(View.GONE);
                    } else {
                        // Otherwise the tapped entry is removed unless AppState.keepSelectedPlace
                        // is set; since the cache is the adapter's list, the row disappears on the
                        // notify below.
                        if (!AppState.keepSelectedPlace && AllPointRewardsApplication.favoritePlaces != null
                                && AllPointRewardsApplication.favoritePlaces.size() > selectedPosition)
                            AllPointRewardsApplication.favoritePlaces.remove(selectedPosition);
                    }


                    selectedPosition = -1;
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cleared so the base class sees the fragment as inactive while paused.
        isActive = false;
        // Pairs with the register call in onResume, so no error events reach a paused fragment.
        EventBus.getDefault().unregister(this);
        refreshLayout.setRefreshing(false);
    }


    @Override
    public void onDestroy() {
        // Only adapter and places are cleared; the other static views keep pointing at the last
        // layout until the next onCreateView replaces them.
        super.onDestroy();
        adapter = null;
        places = null;
    }


    @Override
    public final void onResult(boolean success) {
        // On success the host activity, which must be a PlacesFragmentActivity or the cast throws,
        // is told first.
        super.onResult(success);

        if (success) {
            ((PlacesFragmentActivity) getActivity()).onResult(true);
            if (PlacesFragmentActivity.refreshRequested) {
                // Cleared before reloading so one swipe causes a single round of reloads of the
                // places, categories and favorites pages.
                PlacesFragmentActivity.refreshRequested = false;
                PlacesFragment2.reloadPlaces();
                PlacesCategoryFragment.loadCategories();
                loadFavoritePlaces();
            } else {
                loadFavoritePlaces();
            }
        } else {
            // Dismiss the refresh animation.
            refreshLayout.setRefreshing(false);
        }
    }


    @Override
    public final void onDialogButtonClicked(int id) {
        super.onDialogButtonClicked(id);
    }


    /**
     * Displays a loading progress bar.
     */
    public static void resetLoadingState() {
        // Lets other classes put this screen back into the spinner state; it needs onCreateView to
        // have run.
        showLoadingState();
    }

    /**
     * Opens the login or join screen when the corresponding button is tapped.
     */
    @Override
    public void onClick(View v) {
        // Both screens get FromSideBar false; the view id picks which one opens, and any other
        // view is ignored.
        if (v.getId() == R.id.loginButton) {
            Intent loginScreenIntent = new Intent(activityContext, MyRewardsLoginScreen.class);
            loginScreenIntent.putExtra("FromSideBar", false);
            startActivity(loginScreenIntent);
        } else if (v.getId() == R.id.signup_Button) {
            Intent joinScreenIntent = new Intent(activityContext, MyRewardsJoinScreen.class);
            joinScreenIntent.putExtra("FromSideBar", false);
            startActivity(joinScreenIntent);
        }
    }
}
