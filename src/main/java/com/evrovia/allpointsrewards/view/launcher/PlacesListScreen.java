/*
 * Lists the places that belong to a deal, a reward or a product, with a map above the list.
 * onCreate reads the intent extras and builds the layout. It requests the map asynchronously and,
 * when a network is connected, calls one of three loaders chosen by the navigation flags. Each
 * loader POSTs a JSON PlacesRequest through the application's Volley queue. The screen registers
 * with the EventBus, and its onEvent methods take a PlacesResponse or a Throwable and then either
 * fill placeList and call showPlaces or show an error dialog. onResume can reload when
 * AppState.refreshPlaces is set, and it copies favorite and rating changes from AppState onto the
 * selected place.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.api.PlacesByDealIdErrorListener;
import com.evrovia.allpointsrewards.api.PlacesByDealIdListener;
import com.evrovia.allpointsrewards.api.PlacesByProductIdErrorListener;
import com.evrovia.allpointsrewards.api.PlacesByProductIdListener;
import com.evrovia.allpointsrewards.api.PlacesListErrorListener;
import com.evrovia.allpointsrewards.api.PlacesListListener;
import com.evrovia.allpointsrewards.api.RewardService;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.PlacesEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.ResponseTypes;
import com.evrovia.allpointsrewards.core.maps.DealsMapScreen;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.model.PlacesRequest;
import com.evrovia.allpointsrewards.model.PlacesResponse;
import com.evrovia.allpointsrewards.view.deals.PlaceDetailsAdapter2;
import com.evrovia.allpointsrewards.view.touch.RecyclerTouchListener;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

/**
 * Places list screen
 *
 */
public class PlacesListScreen extends NavDrawerBaseActivity {

    /**
     * Log tag, the simple class name.
     */
    private static final String TAG = PlacesListScreen.class.getSimpleName();
    /**
     * Null until the map is assigned; setUpMap and showPlaces skip all map work while it is null.
     */
    protected GoogleMap googleMap;

    /**
     * Application-wide Volley image loader, used in showPlaces to fetch the marker icon for the
     * first place.
     */
    protected ImageLoader imageLoader;
    protected Context context;


    /**
     * -1 means no dialog is waiting; 1 means that confirming the dialog with button 0 leaves the
     * screen. onDialogButtonClicked resets it to -1 after every click.
     */
    private int pendingDialogState = -1;
    /**
     * Set to true on every failed load path and cleared in onDialogButtonClicked.
     */
    protected boolean dataUnavailable;

    /**
     * Together with the product flag, this picks the loader: the reward flag is tested first, then
     * the product flag, and with neither set the deal loader runs.
     */
    private boolean navigatedFromRewardScreen;
    private boolean navigatedFromProductScreen;

    /**
     * Created and initialised in onCreate, and set as connectivityListener in both onCreate and
     * onResume.
     */
    private HandlerHelper locationHelper;



    private RecyclerView recyclerView;


    /**
     * Both layouts are looked up in reloadSidebar right after setContentView; showContentLayout
     * hides the progress layout and shows this one.
     */
    private RelativeLayout placesListLayout;

    private RelativeLayout progressLayout;

    /**
     * Built on the first showPlaces call and reused after that; onDestroy sets it back to null.
     */
    private PlaceDetailsAdapter2 placesAdapter;

    /**
     * Seeded from the "dealArrayList" parcelable extra, so it may be null. Each successful
     * response replaces it, and openMapScreen forwards it to the map screen.
     */
    protected ArrayList<PlaceDetails> placeList;

    /**
     * When true, onBackPressed rebuilds a detail screen chosen by the "detailMode" extra instead
     * of doing a plain back.
     */
    private boolean fromFakeActivity;

    /**
     * Read from the "dealId" extra, then sent as the deal id, reward id or product id depending on
     * which loader runs.
     */
    private String dealId;

    /**
     * As an int field it starts at 0. onResume uses it only while it is smaller than placeList's
     * size.
     */
    int selectedPlaceIndex;
    /**
     * Becomes true after a successful response and survives recreation under the bundle key
     * "PlacesListByDealsDataObtained". In onResume it limits reloads to the refresh flag.
     */
    protected boolean placesDataObtained;


    /**
     * Cleared in onDestroy.
     */
    public PlacesResponse placesResponse;

    /**
     * From the "headerValue" extra; shown as the title and subtitle, and passed on to the map
     * screen.
     */
    private String headerValue;

    /*
     * Method loads places whenever navigation coming from deal list screen for details
     */
    private void loadPlacesByDealId() {
        PlacesApi placesApi = new PlacesApi();
        String requestDealId = dealId;
        // getIntent().getExtras() must not be null here, or this line throws.
        String partnerRetailerName = getIntent().getExtras().getString("PartnerRetailerName");
        String url = PlacesEndpoints.PLACES_BY_DEAL_ID_URL;
        // Starts from the shared base request and adds only the deal id and the partner retailer
        // name.
        PlacesRequest request = PlacesApi.buildBaseRequest();
        request.setDealId(requestDealId);
        request.setPartnerRetailerName(partnerRetailerName);
        String body = AllPointsUtils.toJson(request);
        Class responseClass = PlacesResponse.class;
        PlacesByDealIdListener listener = new PlacesByDealIdListener(placesApi);
        PlacesByDealIdErrorListener errorListener = new PlacesByDealIdErrorListener(placesApi);
        // POST with the JSON body; the reply is parsed into PlacesResponse and goes to the two
        // listeners built around placesApi.
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST,
                url, body, responseClass, listener, errorListener);
        // This tag differs from the one onStop cancels, so onStop does not cancel deal-id
        // requests.
        AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest, "places_handler_by_deal_id_request");
    }

    /*
     * Method loads places whenever navigation coming from reward list screen for details
     */
    private void loadPlacesList() {
        PlacesApi placesApi = new PlacesApi();
        String rewardId = dealId;
        // The serializable "placeList" extra is sent as the request's list of places; it is null
        // if the extra is absent.
        ArrayList placeListExtra = (ArrayList) getIntent().getSerializableExtra("placeList");
        String url = PlacesEndpoints.PLACES_LIST_URL;
        new PlacesApi();
        PlacesRequest request = PlacesApi.buildBaseRequest();
        // The screen-wide dealId is sent as the reward id on this path.
        request.setRewardId(rewardId);
        request.setListOfPlace(placeListExtra);
        String body = AllPointsUtils.toJson(request);
        Class responseClass = PlacesResponse.class;
        PlacesListListener listener = new PlacesListListener(placesApi);
        PlacesListErrorListener errorListener = new PlacesListErrorListener(placesApi);
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST,
                url, body, responseClass, listener, errorListener);
        // Shares its tag with the product loader, so onStop cancels both.
        AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest, "places_list_screen_request");
    }


    /*
     * this will load places whenever navigation coming from product list screen for details
     */
    private void loadPlacesByProductId() {
        PlacesApi placesApi = new PlacesApi();
        // On the product path the same dealId field is sent as the product id.
        String productId = dealId;
        String url = PlacesEndpoints.PLACES_BY_PRODUCT_ID_URL;
        new PlacesApi();
        PlacesRequest request = PlacesApi.buildBaseRequest();
        request.setProductId(productId);
        String body = AllPointsUtils.toJson(request);
        Class responseClass = PlacesResponse.class;
        PlacesByProductIdListener listener = new PlacesByProductIdListener(placesApi);
        PlacesByProductIdErrorListener errorListener = new PlacesByProductIdErrorListener(placesApi);
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST,
                url, body, responseClass, listener, errorListener);
        AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest, "places_list_screen_request");
    }

    /**
     * Runs on every PlacesResponse event. It first reveals the content layout, so the spinner goes
     * away whatever the outcome. Responses of any other type stop after that step.
     */
    public void onEvent(PlacesResponse response) {
        Log.d(TAG, "Received PlacesResponse event");
        showContentLayout();
        if (response != null) {
            // An error message of "NULL" (any case) counts as no data and is tested before the
            // response type. With errorCode "" and errorMessage "null", the response takes this
            // branch, not the type branches.
            if (!TextUtils.isEmpty(response.getErrorMessage()) && response.getErrorMessage().equalsIgnoreCase("NULL")) {
                dataUnavailable = true;
                showContentLayout();
                pendingDialogState = 1;
                showErrorDialog(context.getString(R.string.dataNotAvailableText));
            }
            else if (response.getResponseType() == ResponseTypes.PLACES_BY_DEAL_ID) {
                // Success needs both errorCode and errorMessage to be null or empty. For example,
                // errorCode null with errorMessage "Timeout" fails this test and shows "Timeout".
                if (org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorCode()) && org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorMessage())) {
                    placesDataObtained = true;
                    if (placeList != null) {
                        // Empties the previous list object, which the adapter built on the first
                        // call may still hold, before the field points at the new list.
                        placeList.clear();
                    }
                    placeList = response.getPlaceList();
                    // A null or empty list from a successful deal response leads to the no-data
                    // dialog instead of the list.
                    if (placeList != null && !placeList.isEmpty()){
                        showPlaces();
                    } else{
                        showErrorDialog(context.getString(R.string.dataNotAvailableText));
                    }
                } else {
                    dataUnavailable = true;
                    if (!TextUtils.isEmpty(response.getErrorMessage()))
                        showErrorDialog(response.getErrorMessage());
                    else
                        showErrorDialog(getResources().getString(R.string.dataNotAvailableText));
                }
            }
            else if (response.getResponseType() == ResponseTypes.PLACES_LIST){
                if(response != null) {
                    if (org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorCode()) && org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorMessage())) {
                        placesDataObtained = true;
                        if (placeList != null) {
                            placeList.clear();
                        }
                        placeList = response.getPlaceList();
                        // Unlike the deal and product paths, this path calls showPlaces even when
                        // the new list is null or empty.
                        showPlaces();
                        showContentLayout();
                    } else {
                        dataUnavailable = true;
                        showContentLayout();
                        // Shows the server's error message as is, even if only the error code was
                        // set and the message is empty.
                        showErrorDialog(response.getErrorMessage());
                    }
                } else{
                    dataUnavailable = true;
                    showContentLayout();
                    showErrorDialog(context.getString(R.string.dataNotAvailableText));
                }
            }
            else if (response.getResponseType() == ResponseTypes.PLACES_BY_PRODUCT_ID){
                if(response != null) {
                    if (org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorCode()) && org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorMessage())) {
                        placesDataObtained = true;
                        if (placeList != null) {
                            placeList.clear();
                        }
                        placeList = response.getPlaceList();
                        // Same as the deal path: a null or empty list leads to the no-data dialog.
                        if (placeList != null && !placeList.isEmpty()){
                            showPlaces();
                        } else{
                            showErrorDialog(context.getString(R.string.dataNotAvailableText));
                        }
                        showContentLayout();
                    } else {
                        dataUnavailable = true;
                        showContentLayout();
                        showErrorDialog(response.getErrorMessage());
                    }
                } else{
                    dataUnavailable = true;
                    showContentLayout();
                    showErrorDialog(context.getString(R.string.dataNotAvailableText));
                }
            }
        } else {
            // A null response is treated as no data.
            dataUnavailable = true;
            showErrorDialog(context.getString(R.string.dataNotAvailableText));
        }
    }

    @Override
    public void onEvent(Throwable ex) {
        if (ex != null) {
            dataUnavailable = true;
            showContentLayout();
            showErrorDialog(context.getString(R.string.problemConnectingNetworkText));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calls must keep this order: reloadSidebar sets the content view, so it has to run before
        // the findViewById calls below.
        super.onCreate(savedInstanceState);
        // The check keeps register from being called twice, since onResume registers again.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this))
            de.greenrobot.event.EventBus.getDefault().register(this);
        // context refers to this screen. onEvent and
        // showPlaces read strings and build views through it.
        context = this;
        navigatedFromRewardScreen = getIntent().getBooleanExtra("navigatedFromRewardScreen", false);
        AllPointsUtils.executeBackgroundTask("NPCPlacesList");
        fromFakeActivity = getIntent().getBooleanExtra("fromFakeActivity", false);
        reloadSidebar();

        // isActive true makes the first onResume skip its unconditional reload, because this
        // method has already started one.
        isActive = true;

        imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
        locationHelper = new HandlerHelper(this);
        locationHelper.initHandler();
        isActive = true;
        connectivityListener = locationHelper;
        // Needs the intent to carry extras; otherwise getExtras() returns null and this throws.
        dealId = getIntent().getExtras().getString("dealId");
        navigatedFromRewardScreen = getIntent().getBooleanExtra("navigatedFromRewardScreen", false);
        navigatedFromProductScreen = getIntent().getBooleanExtra("navigatedFromProductScreen", false);

        headerValue = getIntent().getStringExtra("headerValue");
        ((TextView) findViewById(R.id.placesFragTitle)).setText(headerValue);


        setToolbarTitle("Places");
        setSubtitle(headerValue);
        // The extra may seed the list before any network reply; it is null when the extra is
        // absent.
        placeList = getIntent().getParcelableArrayListExtra("dealArrayList");
        recyclerView = (RecyclerView) findViewById(R.id.listview);

        // Google map initialization
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.btnMapit))
                .getMapAsync(new PlacesListMapReadyListener(this));
        findViewById(R.id.btnMap).setVisibility(View.INVISIBLE);
        findViewById(R.id.btnsearch).setVisibility(View.INVISIBLE);
        // Restores the flag written by onSaveInstanceState under the same key.
        if (savedInstanceState != null) {
            placesDataObtained = savedInstanceState.getBoolean("PlacesListByDealsDataObtained", false);
        }

        // With no network, nothing loads here and the progress layout stays until onResult or a
        // later event reveals the content.
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            // If both navigation flags are true, the reward list wins.
            if (getIntent().getBooleanExtra("navigatedFromRewardScreen", false)) {
                loadPlacesList();
            } else if (getIntent().getBooleanExtra("navigatedFromProductScreen", false)) {
                loadPlacesByProductId();
            } else {
                loadPlacesByDealId();
            }
        }
    }

    /**
     * Runs once the map is ready.
     */
    final void setUpMap() {
        if (googleMap != null) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(37.090765, -95.710149)));
            googleMap.setMyLocationEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.setOnMapClickListener(new PlacesMapLoadedListener(this));
        }
    }

    @Override
    protected final void reloadSidebar() {
        super.setContentView(R.layout.places_screen);
        progressLayout = (RelativeLayout) findViewById(R.id.placesListProgressLayout);
        placesListLayout = (RelativeLayout) findViewById(R.id.placesListLayout);
        refreshSidebar();
    }


    /**
     * Sets a fresh layout manager and adds a divider decoration on every call, then fills or
     * updates the list.
     */
    private void showPlaces() {
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);

        // Add dividers between RecyclerView's row items
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        // The adapter, the touch listener and the map camera are set up only on the first call.
        // Later responses only pass the new list to setPlaceDetails.
        if (placesAdapter == null) {
            placesAdapter = new PlaceDetailsAdapter2(context, placeList);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, new RadiusChangeListener(this)));
            recyclerView.setAdapter(placesAdapter);
            recyclerView.setVisibility(View.VISIBLE);

            // The map is centred only on the first call, and only if googleMap is already set;
            // later calls leave the camera alone.
            if (googleMap != null) {
                googleMap.clear();
                if (placeList != null && !placeList.isEmpty()) {
                    // The first place sets the camera target at zoom 18; its map image URL is
                    // loaded as the marker icon for that position.
                    LatLng currentlatlon = new LatLng(placeList.get(0).getLatitude(), placeList.get(0).getLongitude());
                    CameraPosition.Builder cameraPositionbuilder = new CameraPosition.Builder();
                    cameraPositionbuilder.target(currentlatlon);
                    cameraPositionbuilder.zoom(18f);
                    CameraPosition cameraPosition = cameraPositionbuilder.build();
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    findViewById(R.id.tempImageView);
                    PlaceDetails currentPlaceDetail = placeList.get(0);
                    imageLoader.get(currentPlaceDetail.getMapImageUrl(), new MarkerIconLoadListener(this, currentlatlon));
                }
            }
        } else {
            placesAdapter.setPlaceDetails(placeList);
        }
        // Runs after the list is shown and covers the whole drawer layout's view tree.
        makeSurfacesTransparent(drawerLayout);
    }


    /**
     * Walks the tree depth first: each ViewGroup is searched recursively, each SurfaceView gets a
     * transparent background, and all other views are left alone.
     */
    private void makeSurfacesTransparent(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                makeSurfacesTransparent((ViewGroup) childAt);
            } else if (childAt instanceof SurfaceView) {
                childAt.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }


    @Override
    public void onResume() {
        try {
            super.onResume();
            if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this))
                de.greenrobot.event.EventBus.getDefault().register(this);
            activityContext = this;
            connectivityListener = locationHelper;
            context = this;
            // If the screen is still active or already has data, it reloads only when
            // AppState.refreshPlaces is set. The flag is cleared first, so one request is made.
            // Otherwise it always reloads, for example after onPause cleared isActive before any
            // successful response.
            if (isActive || placesDataObtained) {
                if (AppState.refreshPlaces) {
                    AppState.refreshPlaces = false;
                    if (AllPointsUtils.hasConnectedNetwork(context)) {
                        if (navigatedFromRewardScreen) {
                            loadPlacesList();
                        } else if (navigatedFromProductScreen) {
                            loadPlacesByProductId();
                        } else {
                            loadPlacesByDealId();
                        }
                    }
                }
            } else {
                if (AllPointsUtils.hasConnectedNetwork(context)) {
                    if (navigatedFromRewardScreen) {
                        loadPlacesList();
                    } else if (navigatedFromProductScreen) {
                        loadPlacesByProductId();
                    } else {
                        loadPlacesByDealId();
                    }
                }
            }
            // Copies favorite and rating changes made on another screen onto the place at
            // selectedPlaceIndex. With 3 places and index 0 the update applies; with an empty list
            // it is skipped and the flags stay set.
            if ((AppState.favoriteUpdated || AppState.ratingUpdated) && (placeList != null) && (placeList.size() > selectedPlaceIndex)) {
                PlaceDetails placeDetail = placeList.get(selectedPlaceIndex);
                if (AppState.favoriteUpdated) {
                    AppState.favoriteUpdated = false;
                    placeDetail.setIsFavorite(String.valueOf(AppState.favoriteStatus));
                }
                if (AppState.ratingUpdated) {
                    AppState.ratingUpdated = false;
                    placeDetail.setUserRating(AppState.userRating);
                }
                if (placesAdapter != null) {
                    // A full refresh is used because only the place object changed, not the list.
                    placesAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Clearing isActive lets the next onResume reload when no data has been obtained yet.
        isActive = false;
        super.onPause();
    }


    @Override
    public final void onResult(boolean isLocationEnabled) {
        try {
            super.onResult(isLocationEnabled);
            if (isLocationEnabled) {
                AllPointsUtils.updateLocationState(context);
                if (AllPointsUtils.hasConnectedNetwork(context)) {
                    if (navigatedFromRewardScreen) {
                        loadPlacesList();
                    } else if (navigatedFromProductScreen) {
                        loadPlacesByProductId();
                    } else {
                        loadPlacesByDealId();
                    }
                } else {
                    showContentLayout();
                }
            } else {
                showContentLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Open google map overlay view screen
     */
    protected final void openMapScreen() {
        try {
            if (placeList != null && !placeList.isEmpty()) {
                Intent intent = new Intent(PlacesListScreen.this, DealsMapScreen.class);
                intent.putExtra("dealArrayList", placeList);
                intent.putExtra("headerValue", headerValue);
                intent.putExtra("zoomLevel", 9);
                intent.putExtra("overlayMode", 1);
                intent.putExtra("mapsScreenMode", 0);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onDialogButtonClicked(int which) {
        super.onDialogButtonClicked(which);
        dataUnavailable = false;
        dialogHelper.dismiss();
        if ((which == 0) && (pendingDialogState == 1)) {
            // The drawer is closed first, so that onBackPressed does not just close the drawer and
            // stay.
            drawerLayout.closeDrawer(Gravity.LEFT);
            onBackPressed();
        }
        pendingDialogState = -1;
    }

    private void showContentLayout() {
        // Swaps the spinner for the list; calling it several times has the same effect as calling
        // it once.
        progressLayout.setVisibility(View.GONE);
        placesListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Drops references to the list, adapter, dialog helper and response after the base
        // teardown.
        super.onDestroy();
        placeList = null;
        placesAdapter = null;
        dialogHelper = null;
        placesResponse = null;
    }


    private void showErrorDialog(String message) {
        // locationPendingState is inherited and reset here.
        locationPendingState = -1;
        // Every error dialog sets pendingDialogState to 1. Confirming it with code 0 in
        // onDialogButtonClicked then leaves the screen through onBackPressed.
        pendingDialogState = 1;
        // Each error builds a new helper and stores it in dialogHelper, which
        // onDialogButtonClicked then dismisses.
        dialogHelper = new AlertDialogHelper(this, this);
        dialogHelper.showOkDialog(message, getString(R.string.okDialogBtnText));
    }


    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Key read back in onCreate.
        outState.putBoolean("PlacesListByDealsDataObtained", placesDataObtained);
    }

    @Override
    public void onBackPressed() {
        if (!closeDrawerIfOpen()) {
            AppState.selectedPosition = -1;

            int detailMode = getIntent().getIntExtra("detailMode", -1);
            if(fromFakeActivity){
                if (detailMode == 4) {
                    // dealId is passed on as the product id, and the screen is flagged with
                    // isStackCleared.
                    Intent intent = new Intent(PlacesListScreen.this, ProductDetailScreen.class);
                    intent.putExtra("productId",dealId);
                    intent.putExtra("screenMode",getIntent().getIntExtra("screenMode", -1));
                    intent.putExtra("isStackCleared", true);
                    startActivity(intent);
                } else if(detailMode == 2){
                    Intent intent = new Intent(PlacesListScreen.this, DealDetailScreen.class);
                    intent.putExtra("dealId", dealId);
                    intent.putExtra("screenMode", getIntent().getIntExtra("screenMode", -1));
                    intent.putExtra("isStackCleared", true);
                    startActivity(intent);
                } else if (detailMode == 3){
                    RewardService rewardService = new RewardService();
                    // Starts fetching the reward details from the intent extras and the app
                    // retailer resource before the rewards detail screen opens.
                    rewardService.fetchRewardDetails(dealId, getIntent().getExtras().getString("AppRetailerId"), getIntent().getExtras().getString("InfoID"), getIntent().getExtras().getString("LoyaltyConsumerId"), getIntent().getExtras().getString("RewardEarnedId"), context.getResources().getString(R.string.app_retailer_value));
                    Intent intent = new Intent(PlacesListScreen.this, MyRewardsDetailsScreen.class);
                    intent.putExtra("AppRetailerId", getIntent().getExtras().getString("AppRetailerId"));
                    intent.putExtra("InfoID", getIntent().getExtras().getString("InfoID"));
                    intent.putExtra("LoyaltyConsumerId", getIntent().getExtras().getString("LoyaltyConsumerId"));
                    intent.putExtra("rewardId", dealId);
                    intent.putExtra("isFromPlaceDetail", getIntent().getBooleanExtra("isFromPlaceDetail", false));
                    intent.putExtra("RewardEarnedId", getIntent().getStringExtra("RewardEarnedId"));
                    intent.putExtra("screenMode", getIntent().getIntExtra("screenMode", -1));
                    intent.putExtra("isStackCleared", true);
                    startActivity(intent);
                }
            } else{
                super.onBackPressed();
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
        // Cancels the requests tagged for the reward-list and product loaders while the screen is
        // stopped.
        AllPointRewardsApplication.getInstance().cancelAll("places_list_screen_request");
    }

    // Opens the details screen of the place at the given position
    static void openPlaceDetails(PlacesListScreen screen, ArrayList<PlaceDetails> places, int position) {
        try {
            Intent intent = new Intent(screen, PlacesDetailScreen.class);
            intent.putExtra("placeId", places.get(position).getPlaceID());
            intent.putExtra("googlePlaceId", places.get(position).getGooglePlaceId());
            intent.putExtra("GooglePlaceReferenceId", places.get(position).getGooglePlaceReferenceId());
            intent.putExtra("screenMode", 0);
            screen.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
