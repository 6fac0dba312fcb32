/*
 * Displays a pull-to-refresh list of master place categories and opens the matching places screen
 * when one is chosen. onResume chooses between requesting a fresh location, loading categories
 * from an already known location, or showing a location error. A location result arrives in
 * onResult, which calls loadCategories to post the categories request. Category responses and
 * Volley errors reach the onEvent handlers while the fragment is registered on the default
 * EventBus, and showCategories or showErrorMessage then switch between the loading, list and error
 * views. Views, the dialog and the selected category are static fields shared with the listener
 * classes in this package, so the static helpers depend on onCreateView having run first.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.evrovia.allpointsrewards.api.CategoriesErrorListener;
import com.evrovia.allpointsrewards.api.CategoriesListener;
import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.PlacesEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.TokenHolder;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.Categories;
import com.evrovia.allpointsrewards.model.MasterCategoriesResponse;
import com.evrovia.allpointsrewards.view.deals.CategoryListAdapter;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.PlacesFragmentActivity;
import com.evrovia.allpointsrewards.view.launcher.PlacesScreen;
import com.evrovia.allpointsrewards.view.launcher.PlacesSubFragmentActivity;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

public class PlacesCategoryFragment extends LocationFragment
{
    private static final String TAG = PlacesCategoryFragment.class.getSimpleName();

    /**
     * Rebuilt on every error with a single entry: showError and the onEvent error handlers replace
     * the list rather than append to it.
     */
    protected static ArrayList<String> errorMessages;
    /**
     * Created in openSelectedCategory for the nearby-places prompt, dismissed by
     * CurrentLocationDialogListener, and set to null in onDestroy.
     */
    protected static AlertDialogHelper alertDialog;
    protected static RecyclerView recyclerView;

    protected static Context context;
    public static SwipeRefreshLayout refreshLayout;

    /**
     * Root view inflated in onCreateView; the static view helpers look up the error and location
     * panels inside it, so calling them before the first onCreateView throws a
     * NullPointerException.
     */
    private static ViewGroup screenView;

    private static CategoryListAdapter adapter;

    /**
     * The category at selectedCategoryIndex, read from the shared placeCategories list by
     * openSelectedCategory and later used by CurrentLocationDialogListener to build its intent.
     */
    protected static Categories selectedCategory;

    private static TextView noDataText;

    /**
     * Set to 13 when the nearby-places prompt is shown; CurrentLocationDialogListener acts on a
     * button click only while it holds that value.
     */
    protected static int pendingAction;

    /**
     * Built in onCreateView with this fragment as its owner, then handed to the AlertDialogHelper
     * in openSelectedCategory.
     */
    public static DialogListener dialogListener;

    /**
     * Written to the saved-instance Bundle under PlacesCategoryDataObtained and read back from it
     * in onCreateView.
     */
    private boolean dataObtained;

    /**
     * Set when a pull-to-refresh started a new location request
     */
    boolean refreshTriggered;

    private int actionBarHeight;
    /**
     * Position in AllPointRewardsApplication.placeCategories. The adapter is built on that same
     * list, so a tapped row index selects the matching category.
     */
    static int selectedCategoryIndex;
    static ProgressBar progressBar;


    public PlacesCategoryFragment()
    {

    }

    /**
     * Static, so it updates the one index shared by every instance; CategorySelectionListener
     * calls it before openSelectedCategory.
     */
    public static void setSelectedCategoryIndex( int selectedCategoryIndex )
    {
        PlacesCategoryFragment.selectedCategoryIndex = selectedCategoryIndex;
    }

    public static PlacesCategoryFragment newInstance()
    {
        return new PlacesCategoryFragment();
    }

    /**
     * Posts the master categories request to the application's Volley queue under the tag
     * get_places_catagories and returns at once. The screen changes only when a response or error
     * event later reaches the onEvent handlers. Any exception while the request is being built is
     * printed and swallowed.
     */
    public static void loadCategories()
    {
        PlacesApi placesApi = new PlacesApi();

        try
        {
            String url = PlacesEndpoints.placeMasterCategoriesUrl;
            // The request body is PlacesApi's base request serialised to JSON and sent with POST.
            String jsonData = AllPointsUtils.toJson( new PlacesApi().buildBaseRequest() );
            Class<MasterCategoriesResponse> responseClass = MasterCategoriesResponse.class;
            CategoriesListener responseListener = new CategoriesListener( placesApi );
            CategoriesErrorListener errorListener = new CategoriesErrorListener( placesApi );
            GsonRequest<MasterCategoriesResponse> gsonRequest = new GsonRequest<>( Request.Method.POST,
                    url, jsonData, responseClass, responseListener,
                    errorListener );
            AllPointRewardsApplication.getInstance().addToRequestQueue( gsonRequest,
                    "get_places_catagories" );

        } catch ( Exception e )
        {
            e.printStackTrace();
        }

    }

    /**
     * Opens the screen for the category at selectedCategoryIndex and records its name and index in
     * AppState. A category named Places Nearby, in any letter case, shows the current-location
     * prompt when AppState.placesHasNearBy is set, and the dialog's listener opens the screen
     * afterwards; every other case starts the screen right away. A null list or an out-of-range
     * index throws inside the try and is only printed, so nothing opens.
     */
    public static void openSelectedCategory()
    {
        try
        {
            boolean subCategory;
            selectedCategory = AllPointRewardsApplication.placeCategories.get( selectedCategoryIndex );
            AppState.categoryName = selectedCategory.getCategoryName();
            AppState.selectedCategoryName = selectedCategory.getCategoryName();
            AppState.selectedCategoryIndex = selectedCategoryIndex;
            PlacesApi placesApi;
            placesApi = new PlacesApi();

            if ( selectedCategory.getCategoryName().equalsIgnoreCase( "Places Nearby" ) )
            {
                // The flag is cleared before the dialog shows, so the next selection of this
                // category skips the prompt and launches directly.
                if ( AppState.placesHasNearBy )
                {
                    AppState.placesHasNearBy = false;
                    pendingAction = 13;
                    String message = context.getString( R.string.nearbyPlaces_SetCurrentLocation );
                    locationRequestState = -1;
                    String buttonText = context.getString( R.string.okDialogBtnText );

                    alertDialog = new AlertDialogHelper( dialogListener, hostActivity);
                    alertDialog.showOkDialog( message, buttonText );
                }
                else
                {
                    // getSubCategory holds a text flag: only a case-insensitive true gives true,
                    // while null or any other text counts as false.
                    subCategory = Boolean.parseBoolean( selectedCategory.getSubCategory() );
                    Intent intent;

                    if ( subCategory )
                    {
                        // A nearby category with subcategories starts fetching its places before
                        // the sub-fragment screen opens; unlike the branch below, this path does
                        // not request the subcategory list.
                        placesApi.fetchPlacesInSubCategory( selectedCategory.getCategoryName(), null, null,
                                "false" );

                        intent = new Intent( hostActivity,
                                PlacesSubFragmentActivity.class );
                    }
                    else
                    {
                        intent = new Intent( hostActivity, PlacesScreen.class );
                    }

                    intent.putExtra( "screenMode", 3 );
                    intent.putExtra( "subcategoryId", selectedCategory.getCategoryID() );

                    intent.putExtra( "SearchKeyWord", selectedCategory.getCategoryName() );

                    intent.putExtra( "masterCategory", AllPointRewardsApplication.placeCategories );
                    intent.putExtra( "subCategory", "false" );

                    hostActivity.startActivity( intent );
                }
            }
            else
            {
                subCategory = Boolean.parseBoolean( selectedCategory.getSubCategory() );
                Intent intent;

                if ( subCategory )
                {
                    intent = new Intent( hostActivity,
                            PlacesSubFragmentActivity.class );

                    // Both the category's places and its subcategory list are requested here
                    // before the sub-fragment screen is started.
                    placesApi.fetchPlacesInSubCategory( selectedCategory.getCategoryName(), null, null,
                            "false" );

                    placesApi.fetchSubCategories( selectedCategory.getCategoryID() );
                }
                else
                {
                    intent = new Intent( hostActivity, PlacesScreen.class );
                }

                intent.putExtra( "screenMode", 3 );
                intent.putExtra( "subcategoryId", selectedCategory.getCategoryID() );

                AppState.selectedCategoryIndex = selectedCategoryIndex;

                intent.putExtra( "SearchKeyWord", selectedCategory.getCategoryName() );

                intent.putExtra( "masterCategory", AllPointRewardsApplication.placeCategories );
                intent.putExtra( "subCategory", "false" );

                hostActivity.startActivity( intent );
            }

        } catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Asks the shared LocationFinder for a location and passes this fragment as the callback;
     * onResult then decides what to load.
     */
    @Override
    public final void requestLocationUpdates()
    {
        LocationFinder locationFinder = LocationFinder.getInstance();
        locationFinder.requestLocation( getActivity(), this, true );
    }

    private static void hideProgress()
    {
        progressBar.setVisibility( View.GONE );
    }

    /**
     * Switches to the loading layout: the progress bar is shown, the list and both error panels
     * are hidden, and the refresh layout stays visible.
     */
    private static void showLoadingState()
    {
        refreshLayout.setVisibility( View.VISIBLE );
        screenView.findViewById( R.id.errorViewContainer ).setVisibility( View.GONE );
        if( screenView.findViewById( R.id.locationErrorContainer ).getVisibility() == View.VISIBLE )
        {
            screenView.findViewById( R.id.locationErrorContainer ).setVisibility( View.GONE );
        }
        progressBar.setVisibility( View.VISIBLE );
        recyclerView.setVisibility( View.GONE );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState )
    {
        // With no container the fragment returns no view, and none of the static views or
        // listeners are assigned.
        if ( container != null )
        {
            // Registered here as well as in onResume, which checks isRegistered first so the
            // fragment is not registered twice.
            EventBus.getDefault().register( this );
            isActive = true;
            screenView = ( ViewGroup ) inflater.inflate( R.layout.placescategory_screen, null );
            hostActivity = getActivity();
            context = getActivity();
            // Created before any category can be tapped, because openSelectedCategory passes this
            // listener to the nearby-places dialog.
            dialogListener = new CurrentLocationDialogListener( this );

            recyclerView = ( RecyclerView ) screenView.findViewById( R.id.listview );

            LinearLayoutManager layoutmanager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager( layoutmanager );
            recyclerView.setVisibility( View.GONE );
            noDataText = ( TextView ) screenView.findViewById( R.id.tvNoDataText );
            progressBar = ( ProgressBar ) screenView.findViewById( R.id.placesCategoryProgress );
            refreshLayout = ( SwipeRefreshLayout ) screenView.findViewById( R.id.swipeRefreshLayout );
            refreshLayout.setColorSchemeColors( getResources().getColor( R.color.toolbar ) );
            // Pull-to-refresh goes through CategoryRefreshListener, which checks network and
            // location before asking for a new location.
            refreshLayout.setOnRefreshListener( new CategoryRefreshListener( this ) );

            if ( savedInstanceState != null )
            {
                dataObtained = savedInstanceState
                        .getBoolean( "PlacesCategoryDataObtained", false );
            }
            actionBarHeight = AllPointsUtils.getActionBarHeight( hostActivity );

            return screenView;
        }
        return null;
    }

    /**
     * Hides the list if it exists and shows the error panel with the message. The TextView here is
     * the panel's own ptrTvNoDataText, and the local variable shadows the noDataText field.
     */
    private static void showErrorMessage(String errorMsg)
    {
        if ( PlacesCategoryFragment.recyclerView != null )
        {
            PlacesCategoryFragment.recyclerView.setVisibility( View.GONE );
        }

        RelativeLayout errorViewContainer = (
                RelativeLayout ) screenView.findViewById( R.id.errorViewContainer );
        TextView noDataText = ( TextView ) screenView.findViewById( R.id.ptrTvNoDataText );
        noDataText.setText( errorMsg );
        errorViewContainer.setVisibility( View.VISIBLE );
    }

    /**
     * When this tab becomes visible, the activity's map menu item is hidden, but only if the
     * activity has already set it.
     */
    @Override
    public void setUserVisibleHint( boolean visible )
    {
        super.setUserVisibleHint( visible );

        if ( visible && PlacesFragmentActivity.mapMenuItem != null )
        {
            PlacesFragmentActivity.mapMenuItem.setVisible( false );
        }
    }

    /**
     * Saved so that onCreateView can restore the value after the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
        outState.putBoolean( "PlacesCategoryDataObtained", dataObtained );

    }


    /**
     * Shows the categories of the given response in the list, or its error message when the
     * response reports an error or holds no categories
     *
     * @param masterCategoryResponse The received response; null only stops the refresh indicator
     */
    private void showCategories( MasterCategoriesResponse masterCategoryResponse )
    {
        if ( masterCategoryResponse != null )
        {
            ArrayList categories;

            // A response counts as a success only when both the error message and the error code
            // are null or empty.
            if ( StringUtils.isEmpty( masterCategoryResponse.getErrorMessage() )
                    && StringUtils.isEmpty( masterCategoryResponse.getErrorCode() ) )
            {
                if ( AllPointRewardsApplication.placeCategories != null )
                {
                    AllPointRewardsApplication.placeCategories.clear();
                }

                // The shared list is replaced by the response's list, which both the adapter and
                // openSelectedCategory index into.
                AllPointRewardsApplication.placeCategories = masterCategoryResponse.getCategories();

                if ( masterCategoryResponse.getCategories() == null || masterCategoryResponse.getCategories()
                        .isEmpty() )
                {
                    // With no categories, showError puts the response's own message text on the
                    // error panel.
                    showError( masterCategoryResponse );
                }
                else
                {
                    categories = masterCategoryResponse.getCategories();
                    RelativeLayout errorViewContainer = ( RelativeLayout ) screenView.findViewById( R.id.errorViewContainer );
                    errorViewContainer.setVisibility( View.GONE );

                    if ( categories != null && categories.get( 0 ) instanceof String )
                    {
                        if ( AllPointRewardsApplication.placeCategories != null )
                        {
                            AllPointRewardsApplication.placeCategories.clear();
                        }
                    }

                    // Every successful response looks up the list again and gives it a fresh
                    // layout manager and adapter, so each refresh rebuilds the whole list.
                    recyclerView = ( RecyclerView ) screenView.findViewById( R.id.listview );
                    recyclerView.setVisibility( View.VISIBLE );
                    LinearLayoutManager layoutmanager = new LinearLayoutManager(context);
                    recyclerView.setLayoutManager( layoutmanager );
                    noDataText.setVisibility( View.GONE );
                    adapter = new CategoryListAdapter( context,
                            AllPointRewardsApplication.placeCategories );
                    recyclerView.setAdapter( adapter );
                    attachScrollListener( recyclerView, layoutmanager, refreshLayout );
                    recyclerView.setVisibility( View.VISIBLE );
                    // A row tap goes to CategorySelectionListener, which stores the index and
                    // opens the category.
                    adapter.clickListener = new CategorySelectionListener( this );

                    if( screenView.findViewById( R.id.locationErrorContainer ).getVisibility() == View.VISIBLE )
                    {
                        screenView.findViewById( R.id.locationErrorContainer ).setVisibility( View.GONE );
                    }
                }

                hideProgress();
            }
            else
            {
                // On an error response the shared list is dropped, so CategorySelectionListener
                // opens nothing until a later load succeeds.
                AllPointRewardsApplication.placeCategories = null;

                hideProgress();

                showError( masterCategoryResponse );
            }
        }

        // Runs for a null response too, so every call ends the pull-to-refresh spinner.
        refreshLayout.setRefreshing( false );
    }

    /**
     * Stores the message in errorMessages, prefixed with the code and a space when the code is
     * ERR-001, but the screen always shows the bare message. Example: code ERR-001 with message X
     * stores ERR-001 X, while the panel reads X.
     */
    private static void showError( MasterCategoriesResponse masterCategoryResponse )
    {
        errorMessages = new ArrayList<>();

        if ( StringUtils.equals( masterCategoryResponse.getErrorCode(), "ERR-001" ) )
        {
            errorMessages.add( "ERR-001" +
                    " " + masterCategoryResponse.getErrorMessage() );
        }
        else
        {
            errorMessages.add( masterCategoryResponse.getErrorMessage() );
        }
        showErrorMessage( masterCategoryResponse.getErrorMessage() );
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // onPause unregisters, so each return to the foreground registers again; the check skips
        // registration when onCreateView has already done it.
        if ( !EventBus.getDefault().isRegistered( this ) )
        {
            EventBus.getDefault().register( this );
        }

        context = getActivity();
        hostActivity = getActivity();
        AppState.placesScreenOpened = false;

        // If a location error was shown while a refresh was still spinning, both the flag and the
        // spinner are reset.
        if ( refreshLayout.isRefreshing() && locationErrorShown )
        {
            locationErrorShown = false;
            refreshLayout.setRefreshing( false );
        }

        // With network, location on and no pending nearby prompt, a fresh location is requested
        // and onResult loads the categories.
        if ( AllPointsUtils.hasConnectedNetwork( context ) && LocationUtils
                .isLocationEnabled( context ) && !AppState.placesHasNearBy )
        {
            showLoadingState();
            requestLocationUpdates();
        }


        else if ( LocationUtils.getCurrentLocation() != null )
        {
            // Without a fresh request, an already known location is enough to load the categories
            // directly; with no known location, the location warning is shown instead.
            showLoadingState();
            loadCategories();
        }
        else
        {
            showLocationError( getString( R.string.location_warning_description ),
                    getString( R.string.location_warning_title )
            );
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // isActive is cleared, and events are no longer delivered until onResume registers again.
        isActive = false;
        refreshLayout.setRefreshing( false );
        EventBus.getDefault().unregister( this );
    }

    @Override
    public void onStop()
    {
        super.onStop();

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The static dialog and adapter outlive this instance, so they are dropped here.
        alertDialog = null;
        adapter = null;
        EventBus.getDefault().unregister( this );

    }

    @Override
    public final void onDialogButtonClicked( int which )
    {
        super.onDialogButtonClicked( which );
    }

    /**
     * Receives the outcome of the location request started by requestLocationUpdates.
     */
    @Override
    public final void onResult( boolean success )
    {
        if ( success )
        {
            ( ( PlacesFragmentActivity ) getActivity() ).onResult( true );

            // refreshPlaces is set by pull-to-refresh. It is cleared first, then places,
            // categories and favorites are all reloaded, while a plain location result reloads
            // only the categories.
            if( PlacesFragmentActivity.refreshPlaces )
            {
                PlacesFragmentActivity.refreshPlaces = false;

                PlacesFragment2.reloadPlaces();

                loadCategories();

                FavoritePlacesFragment favoritePlacesFragment = new FavoritePlacesFragment();
                favoritePlacesFragment.loadFavoritePlaces();
            }
            else
            {
                loadCategories();
            }
        }
        else
        {
            // A failed pull-to-refresh defers to the base class unless the location error panel is
            // already showing. refreshTriggered is cleared, so only the next refresh takes this
            // path again.
            if ( refreshTriggered )
            {
                refreshTriggered = false;
                if( screenView != null && screenView.findViewById( R.id.locationErrorContainer )
                        .getVisibility() != View.VISIBLE )
                {
                    super.onResult( false );
                }
            }
            else if ( LocationUtils.getCurrentLocation() != null )
            {
                // A failure outside a refresh still loads categories when an earlier location is
                // known; otherwise it shows the accuracy error, provided the fragment is still
                // attached to an activity.
                loadCategories();
            }
            else if ( getActivity() != null )
            {
                showLocationError(
                        getActivity().getResources().getString( R.string.location_accuracy_message ),
                        getActivity().getResources().getString( R.string.location_error_title )
                );
            }
            // Every failure path ends with the list made visible and the spinner stopped.
            recyclerView.setVisibility( View.VISIBLE );
            refreshLayout.setRefreshing( false );
        }
    }

    public static void showLoading()
    {
        showLoadingState();
    }

    /**
     * Any Volley error replaces the screen with the data-not-available message and hides the
     * progress bar; the Throwable handler below does the same for non-null throwables.
     */
    public void onEvent( VolleyError error )
    {
        errorMessages = new ArrayList<>();
        errorMessages.add( context.getResources()
                .getString( R.string.dataNotAvailableText ) );
        showErrorMessage( context.getResources().getString( R.string.dataNotAvailableText ) );
        hideProgress();
    }

    public void onEvent( Throwable throwable )
    {
        if ( throwable != null )
        {
            errorMessages = new ArrayList<>();
            errorMessages.add( context.getResources()
                    .getString( R.string.dataNotAvailableText ) );
            showErrorMessage( context.getResources().getString( R.string.dataNotAvailableText ) );
            hideProgress();
        }
    }

    public void onEvent( MasterCategoriesResponse masterCategoryResponse )
    {
        Log.d( TAG, "Received MasterCategoryResponse event" );

        showCategories( masterCategoryResponse );
    }

    /**
     * Reads the static TokenHolder.token instead of the event object and casts it to a categories
     * response.
     */
    public void onEvent( TokenHolder tokenHolder )
    {
        showCategories( ( MasterCategoriesResponse ) TokenHolder.token );
    }

    /**
     * Shows the location error panel with the given texts, stops the refresh spinner and hides the
     * list. Tapping the panel opens the system location settings through
     * LocationSettingsClickListener.
     */
    private void showLocationError( String errorMessage, String titleMsg )
    {
        screenView.findViewById( R.id.locationErrorContainer ).setVisibility( View.VISIBLE );

        TextView notificationDescriptionTV = ( TextView ) screenView.findViewById( R.id.notificationDescriptionTV );
        notificationDescriptionTV.setText( errorMessage );

        TextView notificationTitleTV = ( TextView ) screenView.findViewById( R.id.notificationTitleTV );
        notificationTitleTV.setText( titleMsg );

        refreshLayout.setRefreshing( false );

        if ( recyclerView != null )
        {
            recyclerView.setVisibility( View.GONE );
        }

        screenView.findViewById( R.id.locationErrorView ).setOnClickListener(
                new LocationSettingsClickListener( this ) );
    }

}
