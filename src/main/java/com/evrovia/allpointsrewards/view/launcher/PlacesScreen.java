/*
 * Android screen that lists places returned by a JSON POST search and lets the user narrow that
 * search from a panel with a location box and a keyword box. Intent extras fill the static filters
 * (searchKeyword, referenceId, categoryId, subCategory). Each qualifying onResume calls
 * loadPlaces, which does one of three things: asks for a location, shows a list passed in the
 * intent, or calls fetchPlaces to queue the request. Responses reach the onEvent methods while the
 * activity is registered on the EventBus, and handleResponse turns them into either the
 * RecyclerView list or the error view. The list lives in AllPointRewardsApplication.dealPlaces and
 * is shared with placeList and AppState. The static helpers depend on the view fields that
 * onCreate assigns, so they must not run before onCreate.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.api.PlacesSyncErrorListener;
import com.evrovia.allpointsrewards.api.PlacesSyncListener;
import com.evrovia.allpointsrewards.core.adapters.AutoCompleteHolder;
import com.evrovia.allpointsrewards.core.adapters.GenericListAdapter;
import com.evrovia.allpointsrewards.core.autocomplete.PlacesSearchWatcher;
import com.evrovia.allpointsrewards.core.autocomplete.PredictionCallback;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.PlacesEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.RegistryHolder;
import com.evrovia.allpointsrewards.core.endpoints.UserHolder;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.presenters.ValidationPatterns;
import com.evrovia.allpointsrewards.core.maps.PlacesMapScreen;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.sidebar.SidebarController;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.model.PlacesResponse;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.allpointsrewards.model.api.googleprediction.Prediction;
import com.evrovia.allpointsrewards.view.deals.PlaceDetailsAdapter2;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that lists places and hosts a search panel over the list. Most state is held in static
 * fields so the static helpers (fetchPlaces, openPlaceDetails, showProgress) can reach the views.
 * These fields point at the most recently created instance, and appContext is reassigned in
 * onCreate and onResume.
 */
public class PlacesScreen extends NavDrawerBaseActivity implements View.OnClickListener, PredictionCallback {
    private static final String TAG = PlacesScreen.class.getSimpleName();

    /**
     * Static so the static showProgress and hideProgress can toggle it. It is null until onCreate
     * looks it up.
     */
    private static ProgressBar progressBar;
    /**
     * Context used by the static helpers to build adapters, read string resources and start
     * activities, including openPlaceDetails, which has no instance of its own.
     */
    protected static Context appContext;
    /**
     * Assigned in onCreate and again on every displayPlaces call. showProgress sets it to GONE,
     * and showError sets it to INVISIBLE.
     */
    private static RecyclerView placesRecyclerView;
    /**
     * Rebuilt by every displayPlaces call. onResume patches it in place with notifyDataSetChanged
     * or setPlaceDetails, and onDestroy drops it.
     */
    private static PlaceDetailsAdapter2 placesAdapter;

    /**
     * This can be the same list object as AllPointRewardsApplication.dealPlaces, because
     * loadPlaces and the map menu assign one to the other. Clearing either one empties both.
     */
    protected static ArrayList<PlaceDetails> placeList;
    /**
     * Each error path replaces this with a new list holding one message, so it never holds more
     * than the latest error.
     */
    protected static ArrayList<String> errorMessages;

    /**
     * True from onCreate until the first onResume that reaches the load branch, so onResume shows
     * the spinner only on that first load.
     */
    private boolean firstResume;

    //place search
    protected static EditText searchField;
    /**
     * Holds both autoCompleteListView and keywordListView. It stays visible while either list is
     * shown and is hidden only when both are GONE.
     */
    protected RelativeLayout autocompleteLayout;
    protected ListView autoCompleteListView;
    /**
     * Created lazily by showCurrentLocationSuggestion or onPredictionsReceived, then reused
     * through setItems. Both methods feed their own rows into this one adapter.
     * updateKeywordSuggestions builds a local adapter of the same name and does not touch this
     * field.
     */
    protected GenericListAdapter predictionAdapter;
    /**
     * Built once, with the single row "Current Location", the first time the header suggestion is
     * needed.
     */
    protected List<String> currentLocationList;
    private LinearLayout placeSearchLayout;

    //near search
    protected static EditText finderSearchField;

    //Suggestion
    protected ListView keywordListView;

    /**
     * Holds only the geocode predictions, in the same order as the suggestion rows after the
     * leading "Current Location" row. For example, suggestion row 2 matches predictions.get(1).
     */
    protected List<Prediction> predictions;
    /**
     * When a search starts, its reference becomes referenceId. If it is null, the previous
     * referenceId is kept.
     */
    protected Prediction selectedPrediction;

    /**
     * Action to take when a dialog's first button (index 0) is clicked. 1 calls onBackPressed and
     * 13 starts a current-location load. handleSearchAction sets 0, which takes no action. Every
     * handled click resets it to -1.
     */
    protected static int pendingDialogAction = -1;

    /**
     * Both stay null until onCreateOptionsMenu runs, so every access except closeSearchPanel and
     * the btnsearch case checks for null first.
     */
    private MenuItem mapMenuItem, searchMenuItem;
    /**
     * Created and initialised in onCreate, then installed as connectivityListener in both onCreate
     * and onResume.
     */
    private HandlerHelper handlerHelper;
    /**
     * Read from the intent and passed unchanged to the map screen.
     */
    private boolean navigatedFromSubCategory;

    /**
     * Set when the location request fails, so the next dialog click is swallowed. That click
     * does not dismiss the dialog or reset pendingDialogAction.
     */
    private static boolean skipNextResult;
    /**
     * Keyword sent in each search request. It comes from the intent, from a typed keyword in
     * handleSearchAction, or from AppState.lastSearchKeyword after another screen changes the
     * results.
     */
    protected static String searchKeyword;
    /** Coordinates of a picked search location; cleared when a typed keyword drives the search. */
    protected static String searchLatitude, searchLongitude;
    /** Set once a search has been started from the suggestion list. */
    protected static boolean searchPerformed;

    /**
     * One-shot flag. loadPlaces clears it before calling requestLocation, so the next load takes
     * the normal path again.
     */
    private boolean useCurrentLocation;
    /**
     * Holds the result of updateCurrentLocation only long enough to decide on a sidebar refresh,
     * then goes back to false.
     */
    protected static boolean locationResolved;
    private int headerHeight;
    /**
     * The view the expand animation runs on when the search panel opens.
     */
    protected LinearLayout currentLocationLayout;
    public LinearLayout toolbarContainer;

    /**
     * Read from the intent with -1 as the default. openPlaceDetails acts only for modes 0 and 3,
     * so with the default a tap does nothing.
     */
    private static int screenMode;
    public static ArrayList<PlaceDetails> placeDetailsList;
    /**
     * Volatile, and cleared whenever a non-null response arrives. While it is set,
     * onPredictionsReceived hides the suggestion list instead of filling it.
     */
    protected static volatile boolean suppressAutocomplete;
    /**
     * Set when a response arrives. It is saved under "PlacesScreenDataObtained" in
     * onSaveInstanceState and read back in onCreate.
     */
    protected static boolean dataObtained;
    /**
     * Adapter position of the last place opened. On return, onResume uses it to write the favorite
     * and rating changes into placeList.
     */
    static int selectedPosition;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Category filters sent with each search. Both are set to null when a typed keyword drives the
     * search.
     */
    protected static String categoryId, subCategory;

    /**
     * Re-read from the intent on each onResume. When it is true and placeList is non-null,
     * loadPlaces shows that list without fetching and then clears the flag.
     */
    public static boolean navigatingToList;

    /**
     * Sent as the reference in the search request. loadPlaces fetches without a network check only
     * while it is null, and refreshIfLocationAvailable nulls it before fetching by location.
     */
    public static String referenceId;

    /**
     * Ignores the event object and expects UserHolder.user to hold a PlacesResponse. The cast
     * throws if it holds anything else.
     */
    public void onEvent(UserHolder h) {
        handleResponse((PlacesResponse) UserHolder.user);
    }

    public void onEvent(RegistryHolder h) {
        // Same as the UserHolder handler, but reads RegistryHolder.registry.
        handleResponse((PlacesResponse) RegistryHolder.registry);
    }

    @Override
    public void onEvent(Throwable error) {
        // Shows the same "data not available" state as showDataNotAvailable, but leaves dealPlaces
        // untouched.
        hideProgress();
        errorMessages = new ArrayList<>();
        errorMessages.add(
                appContext.getResources().getString(R.string.dataNotAvailableText));
        showError(
                appContext.getResources().getString(R.string.dataNotAvailableText)
        );
    }

    public void onEvent(PlacesResponse response) {
        Log.d(TAG, "Received PlacesResponse event");
        handleResponse(response);
    }

    public void onEvent(com.android.volley.VolleyError volleyError) {
        // A network failure gets the same "data not available" handling.
        showDataNotAvailable();
    }

    /**
     * Builds the JSON body from the four static filters and posts it to searchPlacesUrl through
     * the application's request queue. It returns at once and the response is handled later. Both
     * listeners wrap the same PlacesApi instance.
     */
    private static void fetchPlaces() {
        PlacesApi placesApi = new PlacesApi();
        String url = PlacesEndpoints.searchPlacesUrl;
        new PlacesApi();
        String requestBody = AllPointsUtils.toJson(PlacesApi.buildSearchRequest(searchKeyword, referenceId, categoryId, subCategory));

        PlacesSyncListener listener = new PlacesSyncListener(placesApi);
        PlacesSyncErrorListener errorListener = new PlacesSyncErrorListener(placesApi);
        GsonRequest<PlacesResponse> searchRequest = new GsonRequest<>(Request.Method.POST, url, requestBody, PlacesResponse.class, listener, errorListener);
        AllPointRewardsApplication.getInstance().addToRequestQueue(searchRequest);
    }


    /**
     * A null response clears dealPlaces and shows the error text. A non-null one updates the
     * location, resets the search boxes, then either shows the new list or records the error. The
     * pull-to-refresh spinner is stopped only in the non-null branch.
     */
    private void handleResponse(PlacesResponse response) {
        if (response != null) {
            suppressAutocomplete = false;
            dataObtained = true;
            // Arms the dialog handler, so OK on a later dialog from this screen goes back.
            pendingDialogAction = 1;
            if (response.getCityCenter() != null) {
                // updateCurrentLocation's result decides whether the sidebar is refreshed. The
                // flag returns to false right after, so each response triggers at most one
                // refresh.
                locationResolved = AllPointsUtils.updateCurrentLocation(response.getCityCenter().getLatitude(), response.getCityCenter().getLongitude(), this);
                if (locationResolved) {
                    locationResolved = false;
                    refreshSidebar();
                }
            } else {
                // With no city center, the location is re-applied from the current application
                // location instead.
                Location lastLocation = UserLocation.getUserLocationObject().getCurrentApplicationLocation();
                AllPointsUtils.updateCurrentLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), this);
            }
            resetSearchFields();
            // Success means both the error message and the error code are empty, with null counted
            // as empty. For example, code null and message "" is treated as success.
            if ((org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorMessage())) && org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorCode())) {
                if (AllPointRewardsApplication.dealPlaces != null && !AllPointRewardsApplication.dealPlaces.isEmpty()) {
                    // The old list is emptied before the new one replaces it, so any other holder
                    // of the old object sees it empty.
                    AllPointRewardsApplication.dealPlaces.clear();
                }
                AllPointRewardsApplication.dealPlaces = response.getPlaceList();

                displayPlaces(response.getPlaceList());

            } else {
                if (AllPointRewardsApplication.dealPlaces != null) {
                    AllPointRewardsApplication.dealPlaces = null;
                }
                errorMessages = new ArrayList<>();
                // The code prefix goes only into errorMessages. For example, code "ERR-001" with
                // message "X" stores "ERR-001 X", while the screen shows just "X".
                if (org.apache.commons.lang3.StringUtils.equals(response.getErrorCode(), "ERR-001")) {
                    errorMessages.add("ERR-001 " + response.getErrorMessage());
                } else {
                    errorMessages.add(response.getErrorMessage());
                }

                showError(response.getErrorMessage());
            }
            // Stops the pull-to-refresh spinner once the response has been handled, whether it
            // held data or an error.
            swipeRefreshLayout.setRefreshing(false);
            hideProgress();
        } else {
            if (AllPointRewardsApplication.dealPlaces != null) {
                AllPointRewardsApplication.dealPlaces = null;
            }
            showDataNotAvailable();
        }
    }

    /**
     * Shared by the null-response and VolleyError paths. It hides the spinner and shows the text
     * from the dataNotAvailableText string resource.
     */
    private void showDataNotAvailable() {

        hideProgress();
        errorMessages = new ArrayList<>();
        errorMessages.add(
                appContext.getResources().getString(R.string.dataNotAvailableText));
        showError(
                appContext.getResources().getString(R.string.dataNotAvailableText)
        );

    }


    /**
     * Clears the keyword box and turns the location box hint into "near: " plus the current
     * near-location name. For example, "Downtown" gives "near: Downtown". Static, and needs
     * onCreate to have found both fields.
     */
    static void resetSearchFields() {
        finderSearchField.setText("");
        searchField.setHint("near: " + AppState.nearLocationName);
    }

    private static void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }


    /**
     * The argument is only inspected: if its first element is a String, dealPlaces is cleared. The
     * adapter is always built from AllPointRewardsApplication.dealPlaces, not from the argument.
     */
    private void displayPlaces(ArrayList<?> places) {
        RelativeLayout error = findViewById(R.id.errorViewContainer);
        error.setVisibility(View.GONE);
        if (places != null && !places.isEmpty() && places.get(0) instanceof String && AllPointRewardsApplication.dealPlaces != null) {
            AllPointRewardsApplication.dealPlaces.clear();
        }

        placesRecyclerView = findViewById(R.id.listview);
        placesRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext);
        placesRecyclerView.setLayoutManager(linearLayoutManager);
        if (placesRecyclerView != null) {
            // Replaces any earlier scroll listener, so repeated calls do not stack listeners.
            placesRecyclerView.setOnScrollListener(
                    new ScrollTopEnableListener(this, linearLayoutManager)
            );
        }
        if (AllPointRewardsApplication.dealPlaces != null) {
            AllPointRewardsApplication.dealPlaces.isEmpty();
        }
        // A new adapter on each call, with CategoryChangeListener handling item clicks.
        placesAdapter = new PlaceDetailsAdapter2(appContext, AllPointRewardsApplication.dealPlaces);
        placesAdapter.clickListener = new CategoryChangeListener(this);
        placesRecyclerView.setAdapter(placesAdapter);
        placesRecyclerView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Calls register(this) only when isRegistered(this) reports false, the same guard used in
        // onResume. onPause calls unregister(this) without a guard.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        // Starts the background task named "PlacesList" before any views are set up.
        AllPointsUtils.executeBackgroundTask("PlacesList");


        appContext = this;
        firstResume = true;


        // Sets the content view. Every findViewById call below depends on it, so it must stay
        // ahead of them.
        reloadSidebar();

        // Initialised before it is installed as connectivityListener.
        handlerHelper = new HandlerHelper(this);
        handlerHelper.initHandler();
        isActive = true;
        appContext = this;


        // Clearing these three flags sends the first onResume of this instance down the load
        // branch, unless skipPlacesReload is set.
        AppState.searchResultsChanged = false;
        AppState.favoriteChanged = false;
        AppState.ratingChanged = false;


        connectivityListener = handlerHelper;

        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with at least one extra.
        navigatedFromSubCategory = getIntent().getExtras().getBoolean("navigatefromSubCategory");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        searchKeyword = getIntent().getStringExtra("SearchKeyWord");


        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.toolbar));

        // Null when the intent has no "placeArrayList" extra. In that case loadPlaces fetches
        // instead of showing a passed list.
        placeList = getIntent().getParcelableArrayListExtra("placeArrayList");
        progressBar = (ProgressBar) findViewById(R.id.placesProgress);
        referenceId = getIntent().getStringExtra("refreceId");
        useCurrentLocation = getIntent().getBooleanExtra("currentLocation", false);
        screenMode = getIntent().getIntExtra("screenMode", -1);

        placesRecyclerView = (RecyclerView) findViewById(R.id.listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext);
        placesRecyclerView.setLayoutManager(linearLayoutManager);
        // The divider is added only here. displayPlaces replaces the layout manager and adapter
        // but never adds another decoration.
        placesRecyclerView.addItemDecoration(new DividerItemDecoration(appContext, DividerItemDecoration.VERTICAL));
        // A pull gesture is handed to PlacesRefreshListener, which gets this activity.
        swipeRefreshLayout.setOnRefreshListener(new PlacesRefreshListener(this));

        currentLocationLayout = (LinearLayout) findViewById(R.id.currentLocationLayout);
        placeSearchLayout = (LinearLayout) findViewById(R.id.placeSearchDoubleLayout);

        // The keyword box. Its trimmed text becomes searchKeyword when GO is pressed with the
        // location box empty.
        finderSearchField = (EditText) findViewById(R.id.edtTxtFinderSeachField);
        finderSearchField.setImeOptions(EditorInfo.IME_ACTION_GO);

        // The location box. Its hint shows the current near-location, and typing in it goes to
        // PlacesSearchWatcher.
        searchField = (EditText) findViewById(R.id.edtTxtSeachField);

        // Passes this activity twice, as the context and as the PredictionCallback that
        // onPredictionsReceived implements.
        searchField.addTextChangedListener(new PlacesSearchWatcher(this, this));

        autoCompleteListView = (ListView) findViewById(R.id.autoCompleteListview);
        autocompleteLayout = (RelativeLayout) findViewById(R.id.autocompleteLayout);
        keywordListView = (ListView) findViewById(R.id.KeywordListview);

        keywordListView.setOnItemClickListener(new SuggestionClickListener(this));
        searchField.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchField.setOnEditorActionListener(new SearchActionListener(this));
        searchField.setOnFocusChangeListener(new SearchFocusListener(this));
        autoCompleteListView.setOnItemClickListener(new SearchItemClickListener(this));

        finderSearchField.addTextChangedListener(new SearchTextWatcher(this));
        finderSearchField.setOnEditorActionListener(new SearchSubmitListener(this));
        // The title is always "Places". The subtitle is set only when placesTitle is non-empty and
        // is not "Places" in any letter case. For example, "Fuel" adds a subtitle, while "places"
        // adds none.
        if (!TextUtils.isEmpty(AppState.placesTitle)) {

            setToolbarTitle("Places");
            if (!AppState.placesTitle.equalsIgnoreCase("Places")) {
                setSubtitle(AppState.placesTitle);
            }
        } else {
            setToolbarTitle("Places");
        }
        // Sets the initial "near:" hint once the location box has been found.
        resetSearchFields();

        toolbarContainer = findViewById(R.id.toolbarContainer);
        headerHeight = AllPointsUtils.getActionBarHeight(this);

        if (savedInstanceState != null) {
            // Restores the flag saved by onSaveInstanceState. Without a saved state it keeps its
            // static value.
            dataObtained = savedInstanceState.getBoolean("PlacesScreenDataObtained", false);
        }

        // All four are read from this intent, so no filter of an earlier list (a category of an
        // earlier instance, say) narrows this one.
        {
            searchKeyword = getIntent().getStringExtra("SearchKeyWord");
            referenceId = getIntent().getStringExtra("refreceId");
            categoryId = getIntent().getExtras().getString("categoryId");
            subCategory = getIntent().getExtras().getString("subCategory");
        }


    }

    /**
     * INVISIBLE keeps the list's space in the layout while the error container is shown over it.
     */
    private void showError(String message) {

        if (placesRecyclerView != null) {
            placesRecyclerView.setVisibility(View.INVISIBLE);
        }
        RelativeLayout error = findViewById(R.id.errorViewContainer);
        TextView text = findViewById(R.id.ptrTvNoDataText);
        text.setText(message);
        error.setVisibility(View.VISIBLE);

    }

    @Override
    protected final void reloadSidebar() {
        // Calls the superclass setContentView directly and then refreshes the sidebar.
        super.setContentView(R.layout.placescreen);
        refreshSidebar();
    }

    /**
     * Matches stored keywords against the trimmed text and shows them in keywordListView. Blank or
     * null text, or no matches, hides the keyword list. The shared container stays visible only if
     * the prediction list is still shown. Any exception is printed and swallowed.
     */
    public final void updateKeywordSuggestions(CharSequence charSequence) {
        try {
            ArrayList<String> keywordList = null;
            if (charSequence != null && !charSequence.toString().trim().isEmpty()) {

                keywordList = AllPointsUtils.searchKeywords(charSequence.toString().trim());
                Log.v("List", keywordList.toString());
            }
            if ((keywordList != null) && (!keywordList.isEmpty())) {
                AutoCompleteHolder holder = new AutoCompleteHolder(appContext);
                GenericListAdapter predictionAdapter =
                        new GenericListAdapter(
                                appContext, R.layout.listview_type3, holder, keywordList
                        );
                keywordListView.setAdapter(predictionAdapter);
                keywordListView.setVisibility(View.VISIBLE);
                autocompleteLayout.setVisibility(View.VISIBLE);
            } else {
                {
                    keywordListView.setVisibility(View.GONE);
                    if (autoCompleteListView.getVisibility() == View.GONE) {
                        autocompleteLayout.setVisibility(View.GONE);
                    } else {
                        autocompleteLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on IME_ACTION_GO and returns false in every case. Text in the location box shows a
     * message and starts no search. Otherwise a disallowed keyword shows the validation message
     * and stops. A blank keyword searches with the current filters, and an allowed one replaces
     * the keyword and clears both category filters first.
     */
    public final boolean handleSearchAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_GO) {

            if (org.apache.commons.lang3.StringUtils.isNotEmpty(searchField.getText().toString())) {
                pendingDialogAction = 0;
                showMessageDialog(getString(R.string.search_msg));
            } else {
                boolean searchAllowed = true;
                if (org.apache.commons.lang3.StringUtils.isNotBlank(finderSearchField.getText().toString().trim())) {
                    if (ValidationPatterns.isAllowedText(finderSearchField.getText().toString())) {
                        searchKeyword = finderSearchField.getText().toString().trim();
                        categoryId = null;
                        subCategory = null;
                        // The keyword is stored only when its count is zero, so repeated searches
                        // do not duplicate it in the history.
                        if (AllPointsUtils.countSearchKeyword(finderSearchField.getText().toString().trim()) <= 0)
                            AllPointsUtils.insertSearchKeyword(finderSearchField.getText().toString().trim());
                    } else {
                        showMessageDialog(getString(R.string.unicode_validation));
                        searchAllowed = false;
                    }
                }
                if (searchAllowed) {
                    // Clearing the title here means a later onResume that copies placesTitle shows
                    // no stale category title.
                    AppState.placesTitle = "";
                    if(placeList!=null){
                        placeList.clear();
                        // placeList is nulled so loadPlaces does not take the navigatingToList
                        // branch and show the old list.
                        placeList=null;
                    }
                    // The spinner stays up until a response arrives or loadPlaces takes a path
                    // that hides it.
                    showProgress();
                    if (selectedPrediction != null) {
                        referenceId = selectedPrediction.reference;
                    }
                    // Must run before the fields are cleared below, because loadPlaces reads
                    // finderSearchField to record the last keyword.
                    loadPlaces();
                    finderSearchField.setText("");
                    searchField.setText("");
                    autoCompleteListView.setVisibility(View.GONE);
                    autocompleteLayout.setVisibility(View.GONE);
                    closeSearchPanel();

                }

            }
        }
        return false;
    }

    public final boolean onEditorAction(int actionId) {
        return handleSearchAction(actionId);
    }

    /**
     * Runs only when asked to show the header and the prediction list is hidden. The first call
     * creates the shared adapter, and later calls swap its rows for the single "Current Location"
     * row. The prediction list is then shown and the keyword list hidden.
     */
    public final void showCurrentLocationSuggestion(boolean showHeader) {

        if (showHeader && autoCompleteListView.getVisibility() == View.GONE) {
            if (currentLocationList != null && !currentLocationList.isEmpty()) {

            } else {
                currentLocationList = new ArrayList<>();
                currentLocationList.add("Current Location");
            }

            if ((currentLocationList != null) && (!currentLocationList.isEmpty())) {

                if (predictionAdapter == null) {
                    AutoCompleteHolder holder = new AutoCompleteHolder(appContext);
                    predictionAdapter =
                            new GenericListAdapter(
                                    appContext, R.layout.listview_type3, holder, currentLocationList
                            );
                    autoCompleteListView.setAdapter(predictionAdapter);
                    autoCompleteListView.setVisibility(View.VISIBLE);
                    autocompleteLayout.setVisibility(View.VISIBLE);
                    keywordListView.setVisibility(View.GONE);
                } else {

                    predictionAdapter.setItems(currentLocationList);
                    autoCompleteListView.setVisibility(View.VISIBLE);
                    autocompleteLayout.setVisibility(View.VISIBLE);
                    keywordListView.setVisibility(View.GONE);
                }

            } else if (predictionAdapter != null) {
                predictionAdapter.notifyDataSetChanged();
                autoCompleteListView.setVisibility(View.GONE);
                autocompleteLayout.setVisibility(View.GONE);
            }


        }

    }


    /**
     * Loads the place list. It reads the keyword before resetSearchFields clears the box.
     */
    protected final void loadPlaces() {

        // Hides the keyboard from the location box before the load starts.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);

        // Only a non-empty keyword box updates the last keyword, and lastSearchIndex is set to -1
        // whenever it does.
        if (!org.apache.commons.lang3.StringUtils.isEmpty(finderSearchField.getText().toString())) {
            AppState.lastSearchKeyword = finderSearchField.getText().toString();
            AppState.lastSearchIndex = -1;
        }

        resetSearchFields();

        // Order of checks: a pending current-location request comes first, then a list passed
        // through the intent, then a network fetch. For example, with useCurrentLocation set, no
        // fetch or list display happens on this call.
        if (useCurrentLocation) {
            useCurrentLocation = false;
            // hideProgress below is not reached on this path, so the spinner stays until the
            // location result is handled.
            requestLocation();
        } else {
            if (navigatingToList && placeList != null) {
                // Both the shared list and placeList now point at the intent's list, so clearing
                // one empties the other.
                AllPointRewardsApplication.dealPlaces = placeList;
                navigatingToList = false;
                AllPointRewardsApplication.dealPlaces = placeList;
                displayPlaces(AllPointRewardsApplication.dealPlaces);
            } else {
                navigatingToList = false;
                // While active with no reference id, the fetch starts without checking the
                // network. In every other case the fetch needs a connected network and first marks
                // placesRequestPending.
                if (isActive && referenceId == null) {

                    // Calls unregister(this) then register(this), so registration is renewed even
                    // when isRegistered(this) reports true.
                    if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
                        de.greenrobot.event.EventBus.getDefault().unregister(this);
                    }

                    de.greenrobot.event.EventBus.getDefault().register(this);

                    fetchPlaces();
                    return;
                } else {
                    if (AllPointsUtils.hasConnectedNetwork(appContext)) {

                        AppState.placesRequestPending = true;

                        fetchPlaces();
                        return;

                    }
                }
            }
            // Reached only when no fetch was started, so the spinner from showProgress is removed.
            hideProgress();
        }
    }

    /**
     * Undoes the btnsearch branch of onOptionsItemSelected: it shows the search icon and the main
     * layout and turns swipe refresh back on. It hides the panel right after starting its
     * bottom_to_top animation.
     */
    protected final void closeSearchPanel() {
        searchMenuItem.setVisible(true);
        findViewById(R.id.includesearchLayout).setVisibility(View.GONE);
        findViewById(R.id.screenLinearLayout).setVisibility(View.VISIBLE);
        swipeRefreshLayout.setEnabled(true);

        final RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.
                        WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.LEFT_OF,R.id.btnsearch);
        final Animation animationOld = AnimationUtils.loadAnimation(this,
                R.anim.bottom_to_top);

        placeSearchLayout.startAnimation(animationOld);
        placeSearchLayout.setVisibility(View.GONE);

    }

    /**
     * Static entry point that takes an adapter position. It does nothing unless screenMode is 0 or
     * 3 and dealPlaces is non-empty. position must be inside dealPlaces, or get throws. The
     * position is stored first so onResume can patch that row on return.
     */
    public static void openPlaceDetails(int position) {
        InputMethodManager imm = (InputMethodManager) appContext.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);

        selectedPosition = position;
        switch (screenMode) {
            case 0:
            case 3:
                if (AllPointRewardsApplication.dealPlaces != null && !AllPointRewardsApplication.dealPlaces.isEmpty()) {

                    PlaceDetails details = AllPointRewardsApplication.dealPlaces.get(position);
                    PlacesApi placeApi = new PlacesApi();
                    // fetchPlaceDetails is called on a fresh PlacesApi before the detail screen
                    // starts.
                    placeApi.fetchPlaceDetails(details);

                    Intent intent;
                    // Boolean.parseBoolean is true only for "true" in any letter case, so "TRUE"
                    // opens the Google detail screen, while "yes" or null opens
                    // PlacesDetailScreen.
                    if (Boolean.parseBoolean(details.getIsOtherVendor())) {
                        intent = new Intent(appContext, GooglePlacesDetailScreen.class);
                    } else {
                        intent = new Intent(appContext, PlacesDetailScreen.class);
                    }
                    // The detail screen is always opened in mode 1, whatever this screen's mode
                    // is.
                    intent.putExtra("screenMode", 1);
                    intent.putExtra("placeId", details.getPlaceID());
                    intent.putExtra("googlePlaceId", details.getGooglePlaceId());
                    intent.putExtra("GooglePlaceReferenceId", details.getGooglePlaceReferenceId());

                    appContext.startActivity(intent);

                }

                break;

            default:

                break;
        }

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.places_menu, menu);
        // These stay null until the menu is inflated; closeSearchPanel and the search button use
        // searchMenuItem.
        mapMenuItem = menu.findItem(R.id.btnMap);
        searchMenuItem = menu.findItem(R.id.btnsearch);
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        super.onMenuOpened(featureId, menu);
        // Returns false whatever the superclass call returns.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.btnMap:
                // Falls back to the shared list so the map receives the current results. After
                // this the two fields can refer to the same list object.
                if (placeList == null) {
                    placeList = AllPointRewardsApplication.dealPlaces;
                }
                Intent placesMapScreenIntent = new Intent(this, PlacesMapScreen.class);
                placesMapScreenIntent.putExtra("navigatefromSubCategory", navigatedFromSubCategory);
                placesMapScreenIntent.putExtra("placeArrayList", placeList);

                placesMapScreenIntent.putExtra("isShowoldViewForPlace", true);
                // Like onCreate, this assumes the intent has extras. The master categories are
                // passed through unchanged.
                placesMapScreenIntent.putExtra("masterCategory", getIntent().getExtras().
                        getParcelableArrayList("masterCategory"));

                placesMapScreenIntent.putExtra("screenMode", screenMode);
                placesMapScreenIntent.putExtra("SearchKeyWord", searchKeyword);
                placesMapScreenIntent.putExtra("categoryId", categoryId);
                placesMapScreenIntent.putExtra("subCategory", subCategory);

                startActivity(placesMapScreenIntent);

                break;
            case R.id.btnsearch:
                final RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.
                                WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Hides the search icon while the panel is open. onBackPressed and onResume show
                // it again.
                searchMenuItem.setVisible(false);
                findViewById(R.id.includesearchLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.screenLinearLayout).setVisibility(View.GONE);
                // Swipe refresh is turned off while the search panel is open so a pull gesture
                // does not reload the list under it. closeSearchPanel turns it back on.
                swipeRefreshLayout.setEnabled(false);
                placeSearchLayout.setVisibility(View.VISIBLE);
                placeSearchLayout.invalidate();
                final Animation animationOld = AnimationUtils.loadAnimation(this,
                        R.anim.expand);
                // The expand animation runs on the current-location row, and
                // ExpandAnimationListener receives its callbacks.
                animationOld.setAnimationListener(new ExpandAnimationListener(this));
                currentLocationLayout.startAnimation(animationOld);

                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Location callback. Success clears the skip flag and refetches if a location can be refreshed.
     * Failure arms skipNextResult and stops both spinners.
     */
    @Override
    public final void onResult(boolean connected) {
        if (connected) {
            super.onResult(true);
            skipNextResult = false;
            resetSearchFields();
            refreshIfLocationAvailable();
            // The flag is only reset here. No refresh is started from it in this method.
            if (forceSidebarRefresh) {
                forceSidebarRefresh = false;
            }
        } else {
            skipNextResult = true;
            swipeRefreshLayout.setRefreshing(false);
            hideProgress();
            // Even after a failure, a location that LocationUtils already holds is used to
            // refetch. Only when none exists does the screen optionally finish before passing the
            // failure to the superclass.
            if (LocationUtils.getCurrentLocation() != null) {
                refreshIfLocationAvailable();
            } else {
                if (AppState.finishWhenOffline) {
                    // One-shot: the flag is cleared before finish, so a later failure does not
                    // close a new instance.
                    AppState.finishWhenOffline = false;
                    finish();
                }
                super.onResult(false);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        appContext = this;
        // Re-installed on each resume, because other instances may have replaced the shared
        // listener while this one was paused.
        connectivityListener = handlerHelper;

        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        sidebarLoader = new SidebarController(activityContext);
        // Re-read on each resume, so returning to this screen can show the intent's list again if
        // placeList is still set.
        navigatingToList = getIntent().getBooleanExtra("navigatingToList", false);

        // A refresh that was still spinning because of a pending sidebar refresh is stopped here,
        // and the pending flag is cleared.
        if (swipeRefreshLayout.isRefreshing() && sidebarRefreshPending) {
            sidebarRefreshPending = false;
            swipeRefreshLayout.setRefreshing(false);
        }
        // A reload is skipped when the results changed, or when both favorite and rating changed;
        // the block below patches those in place. It is also skipped once when skipPlacesReload is
        // set. For example, favoriteChanged alone (ratingChanged false) still reloads.
        if (AppState.searchResultsChanged || (AppState.favoriteChanged && AppState.ratingChanged)) {
            AppState.skipPlacesReload = false;
        }
        else if (AppState.skipPlacesReload) {
            AppState.skipPlacesReload = false;
        } else {
            if (firstResume) {
                firstResume = false;
                showProgress();
            }
            loadPlaces();
        }


        if (searchMenuItem != null && !searchMenuItem.isVisible()) {
            searchMenuItem.setVisible(true);
        }

        // Turning focusable off clears any focus the field holds. Turning touch-mode focus back on
        // makes it focusable again, so the field is not focused when the screen returns.
        searchField.setFocusable(false);
        searchField.setFocusableInTouchMode(true);


        resetSearchFields();
        try {
            // Runs only while isActive is false, as onPause leaves it; onCreate sets it to true.
            if (!isActive) {

                if (AppState.closePlacesScreen) {
                    AppState.closePlacesScreen = false;
                    this.onBackPressed();
                }
                if (AppState.favoriteChanged || AppState.ratingChanged) {
                    // The size check guards the stored index. For example, selectedPosition 4 with
                    // a three-row placeList patches nothing.
                    if (placeList != null && placeList.size() > selectedPosition) {
                        PlaceDetails details = placeList.get(selectedPosition);
                        if (AppState.favoriteChanged) {
                            details.setIsFavorite(String.valueOf(AppState.isFavorite));
                        }
                        if (AppState.ratingChanged) {
                            details.setUserRating(AppState.userRating);
                        }
                        if (placesAdapter != null) {
                            placesAdapter.notifyDataSetChanged();
                        }
                    }

                }
                // Results changed elsewhere replace the list here. The last keyword and title are
                // taken from AppState, and the updated list is shown through the existing adapter.
                if (AppState.searchResultsChanged) {
                    AppState.searchResultsChanged = false;
                    if (AppState.lastSearchKeyword != null && org.apache.commons.lang3.StringUtils.isNotEmpty(AppState.lastSearchKeyword)) {
                        searchKeyword = AppState.lastSearchKeyword;
                    }
                    TextView tvTitle = findViewById(R.id.placesFragTitle);
                    tvTitle.setText(AppState.placesTitle);

                    if (placeList != null) {
                        // The old list is emptied before the replacement is assigned. Any list
                        // sharing that object is emptied with it.
                        placeList.clear();
                    }
                    if (AppState.updatedPlaceList != null) {
                        placeList = AppState.updatedPlaceList;
                    }

                    if (placeList != null && !placeList.isEmpty()) {
                        if (placesAdapter != null) {
                            placesAdapter.setPlaceDetails(placeList);
                        }


                    } else {
                        // An empty replacement closes the screen, after clearing skipPlacesReload
                        // so the next screen's resume is not skipped.
                        AppState.skipPlacesReload = false;
                        this.onBackPressed();

                    }
                    // Consumed here, so a later resume does not apply the same list again.
                    AppState.updatedPlaceList = null;


                }
            }

        } catch (Exception e) {
            // Any exception in the return handling is printed and swallowed, so onResume always
            // completes.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless refreshUserLocation returns true. It then drops referenceId so the
     * request carries no reference, and fetches if the network is connected or hides the spinner
     * otherwise.
     */
    private static void refreshIfLocationAvailable() {
        if (AllPointsUtils.refreshUserLocation()) {
            referenceId = null;
            if (AllPointsUtils.hasConnectedNetwork(appContext)) {
                fetchPlaces();
            } else {
                hideProgress();
            }
        }
    }


    @Override
    public void onPause() {
        // Cleared first, so the resume block that handles returns from other screens runs on the
        // next onResume.
        isActive = false;
        if (placeSearchLayout.getVisibility() == View.VISIBLE) {
            closeSearchPanel();
        }

        // Calls unregister(this) on every pause; onResume runs the guarded register(this) again.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // Stops any pull-to-refresh spinner, because responses are no longer received after the
        // unregister above.
        swipeRefreshLayout.setRefreshing(false);
        super.onPause();
    }


    protected final void showMessageDialog(String message) {
        // Resets locationPendingState before the dialog opens.
        locationPendingState = -1;

        // Replaces any earlier helper. onDialogButtonClicked dismisses it and sets it to null once
        // it has handled a click.
        dialogHelper = new AlertDialogHelper(this, this);
        dialogHelper.showOkDialog(message, getString(R.string.okDialogBtnText));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static adapter and list so they do not outlive this instance. The static view
        // fields keep their values.
        placesAdapter = null;
        predictionAdapter = null;
        predictions = null;
        currentLocationList = null;
        dialogHelper = null;
        placeList = null;

    }

    @Override
    public final void onDialogButtonClicked(int index) {
        super.onDialogButtonClicked(index);
        if (skipNextResult) {
            skipNextResult = false;
            return;
        } else {
            if (dialogHelper != null) {
                dialogHelper.dismiss();
            }
            // Button 0 acts on pendingDialogAction: 1 goes back and 13 starts a current-location
            // load. Button 1 always opens MyRewardsLoginScreen. Both buttons reset
            // pendingDialogAction to -1 and drop the helper.
            if (index == 0) {
                if (pendingDialogAction == 1) {
                    onBackPressed();
                } else if (pendingDialogAction == 13) {
                    useCurrentLocation = true;
                    // The spinner is shown before loadPlaces, because the location path of
                    // loadPlaces does not hide it.
                    showProgress();
                    loadPlaces();
                }
            } else if (index == 1) {
                startActivity(new Intent(appContext, MyRewardsLoginScreen.class));
            }

            pendingDialogAction = -1;
            dialogHelper = null;
        }
    }


    @Override
    public final void onPredictionsReceived(List<Prediction> prediction) {
        // The first row is always "Current Location". When the location box has text and
        // predictions arrived, only predictions whose types include "geocode" are added. For
        // example, three predictions with two geocode ones give three rows.
        List<String> suggestionList = new ArrayList<String>();
        suggestionList.clear();
        suggestionList.add("Current Location");
        try

        {
            if (org.apache.commons.lang3.StringUtils.isNotBlank(searchField.getText().toString()) && (prediction != null) && (!prediction.isEmpty())) {
                if (predictions == null) {
                    predictions = new ArrayList<>();
                } else {
                    predictions.clear();
                }

                for (Prediction p : prediction) {
                    if (p.types.contains("geocode")) {
                        suggestionList.add(p.description);
                        predictions.add(p);
                    }
                }
            }

            // suggestionList always holds at least one row, so the list is hidden only while
            // suppressAutocomplete is set.
            if ((!suggestionList.isEmpty()) && !suppressAutocomplete) {

                if (predictionAdapter == null) {
                    AutoCompleteHolder holder = new AutoCompleteHolder(appContext);
                    predictionAdapter =
                            new GenericListAdapter(
                                    appContext, R.layout.listview_type3, holder, suggestionList
                            );
                    autoCompleteListView.setAdapter(predictionAdapter);
                    autoCompleteListView.setVisibility(View.VISIBLE);
                    autocompleteLayout.setVisibility(View.VISIBLE);
                    keywordListView.setVisibility(View.GONE);
                } else {

                    predictionAdapter.setItems(suggestionList);
                    autoCompleteListView.setVisibility(View.VISIBLE);
                    autocompleteLayout.setVisibility(View.VISIBLE);
                    keywordListView.setVisibility(View.GONE);
                }

            } else if (predictionAdapter != null) {
                // Hides both the prediction list and its container.
                predictionAdapter.notifyDataSetChanged();
                autoCompleteListView.setVisibility(View.GONE);
                autocompleteLayout.setVisibility(View.GONE);
            }
        } catch (
                Exception e)

        {
            // Any exception while building the rows is printed and swallowed.
            e.printStackTrace();
        }

    }


    /**
     * Static, and needs onCreate to have found both views. It hides the list, so showing results
     * needs displayPlaces or hideProgress afterwards.
     */
    protected static void showProgress() {


        placesRecyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreate reads back.
        outState.putBoolean("PlacesScreenDataObtained", dataObtained);
    }


    /**
     * Each press closes one layer, in this order: the drawer, the prediction list, the keyword
     * list, then the search panel with both boxes cleared. Only when none of these is open does
     * the activity handle back as usual.
     */
    @Override
    public void onBackPressed() {
        if (!closeDrawerIfOpen()) {
            if (searchMenuItem != null && !searchMenuItem.isVisible()) {
                searchMenuItem.setVisible(true);
            }


            if (autoCompleteListView.getVisibility() == View.VISIBLE) {
                autoCompleteListView.setVisibility(View.GONE);
                autocompleteLayout.setVisibility(View.GONE);
            } else if (keywordListView.getVisibility() == View.VISIBLE) {
                keywordListView.setVisibility(View.GONE);
                autocompleteLayout.setVisibility(View.GONE);
            } else {
                if (placeSearchLayout.getVisibility() == View.VISIBLE) {
                    finderSearchField.setText("");
                    searchField.setText("");
                    autoCompleteListView.setVisibility(View.GONE);
                    autocompleteLayout.setVisibility(View.GONE);
                    placeSearchLayout.setVisibility(View.GONE);
                    closeSearchPanel();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels every queued request tagged "places_screen_requests" when the screen is no
        // longer visible.
        AllPointRewardsApplication.getInstance().cancelAll("places_screen_requests");
    }

    /**
     * Shows the spinner and calls PlacesApi.fetchPlaces with the current keyword, null and
     * "false". This is not the static fetchPlaces above, so no request body is built here from
     * referenceId, categoryId or subCategory.
     */
    public void onTryAgainBtnClick(View view) {
        showProgress();
        PlacesApi placesApi = new PlacesApi();
        placesApi.fetchPlaces(searchKeyword, null, "false");
    }
}
