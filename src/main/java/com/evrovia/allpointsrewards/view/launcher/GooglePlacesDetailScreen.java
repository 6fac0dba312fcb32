/*
 * Shows one place's details (image, phone, name, address, map marker, the user's star rating and
 * favorite state), loaded by the ids in the launch intent. The fetch starts in onCreateOptionsMenu
 * after EventBus registration. onEvent(PlaceDetails) or onEvent(Throwable) answers it, filling
 * views through populateViews and swapping the progress layout for the content. Favorite toggles
 * and new ratings are held in isFavorite and AppState.userRatingValue, then posted in onPause when
 * they differ from the baseline populateViews recorded. onResume uses isActive, dataObtained,
 * navigatedToRegistration and shared AppState flags to decide whether to reload, recenter the map
 * or show changed values again.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.facebook.CallbackManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.TweetTextProvider;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.core.utility.widget.CustomViewFlipper;
import com.evrovia.allpointsrewards.model.DefaultMessages;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.model.SetAttributesResponse;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

/**
 * Clicks and touches from several views all come to onClick and onTouch here and are told apart by
 * view id.
 */
public class GooglePlacesDetailScreen extends NavDrawerBaseActivity implements View.OnClickListener, View.OnTouchListener {
    private GoogleMap map;
    /**
     * Favorite state as currently toggled; onPause compares it with initialFavorite to decide
     * whether to post.
     */
    boolean isFavorite;
    boolean isUserFavorite;
    private MenuItem favoriteMenuItem;
    private MenuItem checkinMenuItem;
    private TextView placeNameView;
    private TextView headerTitleView;
    private TextView addressView;
    private WebView webView;
    private NetworkImageView dealImageView;
    private CallbackManager callbackManager;
    private CustomViewFlipper viewFlipper;
    private TweetTextProvider shareDialog;
    /**
     * Rating loaded by populateViews; onPause treats any difference from AppState.userRatingValue
     * as a change by the user.
     */
    private int userRating;
    private HandlerHelper presenter;
    /**
     * True only after a successful details response; kept across recreation through
     * onSaveInstanceState and read by setUpMap and onResume.
     */
    private boolean dataObtained;
    /**
     * Static, so the screen that last ran onCreate or onResume is the one whose strings and
     * network check onEvent and onPause use.
     */
    protected static Context currentActivity;
    /**
     * Set by openRegistration and not cleared in this class; while true, onResume skips its first
     * reload branch and the branch that reapplies changed values.
     */
    private boolean navigatedToRegistration;
    /**
     * Chooses what onDialogButtonClicked does: 6 places a call and 17 opens directions on
     * requestCode 0, 4 opens login on requestCode 1, and 1 marks the error dialog.
     */
    private int dialogType = -1;
    private LinearLayout contentLayout;
    private RelativeLayout progressLayout;
    /**
     * Favorite value from the last populateViews, the baseline onPause compares against.
     */
    private boolean initialFavorite;
    protected ImageLoader imageLoader;
    /**
     * Start point for directions; stays 0.0 until openDirections reads a location.
     */
    double userLatitude;
    double userLongitude;
    PlaceDetails placeDetails;
    /**
     * When 1, requestCode 0 in onDialogButtonClicked goes back instead of acting on dialogType.
     */
    protected int pendingAction;

    protected ArrayList<DefaultMessages> messages;

    /**
     * Nothing is returned; details arrive only via onEvent(PlaceDetails) or onEvent(Throwable).
     * getExtras() is dereferenced without a check, so the screen must be started with extras.
     */
    private void loadPlaceDetails() {
        Bundle extras = getIntent().getExtras();
        // All three ids come from the same intent, and each may be null when passed on.
        new PlacesApi().fetchPlaceDetailsByIds(
            extras.getString("placeId"),
            extras.getString("googlePlaceId"),
            getIntent().getStringExtra("GooglePlaceReferenceId"));
    }

    /**
     * Only sets up views and shows progress; the first fetch starts from onCreateOptionsMenu.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AllPointsUtils.executeBackgroundTask("GooglePlaceDetails");
        // onEvent and onPause read strings and network state through this static, so it is set
        // before any fetch can answer.
        currentActivity = this;
        // Handed to the share dialog and fed results in onActivityResult.
        callbackManager = com.facebook.CallbackManager.Factory.create();
        imageLoader = AllPointRewardsApplication.getInstance()
                .getImageLoader();
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        super.setContentView(R.layout.googleplacesdetail_screen);
        contentLayout = (LinearLayout) findViewById(R.id.tab1_screen_view);
        progressLayout = (RelativeLayout) findViewById(R.id.places_detail_ProgressLayout);
        refreshSidebar();

        // The presenter must exist before initViews, which assigns it as connectivityListener.
        presenter = new HandlerHelper(this, dialogHelper, this);
        presenter.initHandler();
        initViews();
        // Only dataObtained survives recreation; placeDetails itself is not saved, so setUpMap
        // still needs a new response before it draws a marker.
        if (savedInstanceState != null) {
            dataObtained = savedInstanceState.getBoolean("GooglePlacesDetailDataObtained",
                    false);
        }
        // Content stays hidden until an onEvent handler calls showContent.
        showProgress();
    }

    /**
     * Runs from both onCreate and onCreateOptionsMenu, so every listener here is set twice and the
     * map is requested twice; nothing added here may depend on running once.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        connectivityListener = presenter;
        // Marks the first resume after creation: onResume's reload and recenter branches need
        // isActive false, which onPause sets, so the first load comes from onCreateOptionsMenu
        // instead.
        isActive = true;
        webView = ((WebView) findViewById(R.id.txtGooglePlaceWebview));
        webView.loadUrl("about:blank");
        placeNameView = ((TextView) findViewById(R.id.txtPlacesName));
        addressView = ((TextView) findViewById(R.id.txtPlacesAddress));
        // btnCheckin is also hidden as a menu item in onCreateOptionsMenu.
        findViewById(R.id.btnCheckin).setVisibility(View.INVISIBLE);
        dealImageView = ((NetworkImageView) findViewById(R.id.imgDealPlaces));
        dealImageView.setOnClickListener(this);
        findViewById(R.id.googlePlacesInfoLayout).setOnClickListener(this);
        viewFlipper = ((CustomViewFlipper) findViewById(R.id.placesDetail_viewFlipper));
        viewFlipper.setVisibility(View.INVISIBLE);
        headerTitleView = ((TextView) findViewById(R.id.dashboardHeaderTitle));

        final SupportMapFragment photoMap = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.placesMap);
        photoMap.getMapAsync(new GooglePlacesMapReadyListener(this));

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setFocusable(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // GINGERBREAD_MR1 is API 10, so API 11 and later draw the WebView in software.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setBackgroundResource(R.drawable.new_cell_shape);
        webView.setFocusableInTouchMode(false);
        // Read from extras for the first display; populateViews later overwrites it from the
        // response.
        isUserFavorite = getIntent().getExtras().getBoolean("isuserfavorite");
        findViewById(R.id.btnDirections).setOnClickListener(this);
        // A guest's touch opens registration (onTouch); a user's rating is sent from onPause.
        RatingBar userRatingBar = (RatingBar) findViewById(R.id.ratingBarForUserRating);
        userRatingBar.setOnTouchListener(this);
        userRatingBar.setOnRatingBarChangeListener(new UserRatingListener());
    }

    /**
     * Stores the ready map and sets it up.
     */
    final void setUpMap(GoogleMap googleMap) {
        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.setOnMapClickListener(new PlaceDetailMapClickListener(GooglePlacesDetailScreen.this));
        // If the map becomes ready after the details arrive, the marker is drawn here; otherwise
        // populateViews draws it when the details come, at the same zoom of 18.
        if (dataObtained && placeDetails != null) {
            final LatLng latLng = new LatLng(placeDetails.getLatitude(), placeDetails.getLongitude());
            map.clear();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(18.0F).build()));
            map.addMarker(new MarkerOptions().position(latLng)
                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker()));
        }
    }

    private void openRegistration() {
        // Keeps onResume out of its first reload branch on return, so the else-if branch after it
        // does the reload.
        navigatedToRegistration = true;
        // Makes the next onResume show progress and fetch the details again; onDestroy clears it.
        AppState.reloadAfterRegistration = true;
        Intent intent = new Intent(this, RegistrationScreen.class);
        intent.putExtra("fromDetailScreen", true);
        intent.putExtra("FromSideBar", false);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_push_up_in, R.anim.push_up_out);
    }

    /**
     * A null result or the error message "NULL" (any case) shows the not-available text. Details
     * are shown only when both the error code and the message pass the StringUtils.isEmpty check; any
     * other result shows its error message. Every path hides the progress layout. dialogType 1
     * matches no branch in onDialogButtonClicked, so closing the error does nothing more.
     */
    public void onEvent(final PlaceDetails placeDetails) {
        // Stored even when null, so later readers such as onClick and openDirections must check
        // it.
        this.placeDetails = placeDetails;
        if (this.placeDetails != null) {
            if (!TextUtils.isEmpty(placeDetails.getErrorMessage())) {
                if (placeDetails.getErrorMessage().equalsIgnoreCase("NULL")) {
                    showContent();
                    dialogType = 1;
                    showErrorDialog(currentActivity.getString(R.string.dataNotAvailableText));
                } else {
                    if (org.apache.commons.lang3.StringUtils.isEmpty(placeDetails.getErrorCode()) && org.apache.commons.lang3.StringUtils.isEmpty(placeDetails.getErrorMessage())) {
                        dataObtained = true;
                        populateViews();
                        showContent();
                    } else {
                        dialogType = 1;
                        showErrorDialog(placeDetails.getErrorMessage());
                        showContent();
                    }
                }
            } else {
                // The message is empty in this branch, so an empty error code alone decides
                // success.
                if (org.apache.commons.lang3.StringUtils.isEmpty(placeDetails.getErrorCode()) && org.apache.commons.lang3.StringUtils.isEmpty(placeDetails.getErrorMessage())) {
                    // Set before populateViews so that setUpMap, onResume and onSaveInstanceState
                    // all see the loaded state.
                    dataObtained = true;
                    populateViews();
                    showContent();
                } else {
                    dialogType = 1;
                    showErrorDialog(placeDetails.getErrorMessage());
                    showContent();
                }
            }
        } else {
            dialogType = 1;
            showErrorDialog(currentActivity.getString(R.string.dataNotAvailableText));
            showContent();
        }
    }

    @Override
    public void onEvent(final Throwable throwable) {
        // A null throwable is ignored, leaving the progress layout on screen.
        if (throwable != null) {
            dialogType = 1;
            showErrorDialog(currentActivity.getString(R.string.dataNotAvailableText));
            showContent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // After another screen has run, the static currentActivity and the listener point back at
        // this screen.
        connectivityListener = presenter;
        currentActivity = this;
        // Example: onPause set isActive false and the first fetch failed; returning without
        // registration resets or rebuilds the presenter's dialog helper and fetches again.
        if (!isActive && !dataObtained && !navigatedToRegistration) {
            if (dialogHelper != null) {
                if (presenter.dialogHelper != null) {
                    presenter.dialogHelper.reset();
                } else if (presenter.context != null && presenter.helper != null) {
                    presenter.dialogHelper = new AlertDialogHelper(presenter.helper, presenter.context);
                    presenter.dialogHelper.reset();
                }
            }
            loadPlaceDetails();
        } else if (AppState.reloadAfterRegistration) {
            AppState.reloadAfterRegistration = false;
            showProgress();
            loadPlaceDetails();
        }
        // Every resume after a pause animates the camera back to the place, if both the map and
        // the details exist.
        if (!isActive) {
            if (map != null && placeDetails != null) {
                final LatLng latLng = new LatLng(placeDetails.getLatitude(), placeDetails.getLongitude());
                CameraPosition.Builder positionBuilder = new CameraPosition.Builder();
                positionBuilder.target(latLng);
                positionBuilder.zoom(18.0F);
                CameraPosition position = positionBuilder.build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
            }
        }
        // Values set in AppState are copied into placeDetails and shown again; populateViews then
        // takes them as the new baseline, so onPause does not post them a second time.
        if (!isActive && dataObtained && !navigatedToRegistration) {
            if (AppState.favoriteChanged || AppState.ratingChanged) {
                if (AppState.favoriteChanged) {
                    if (placeDetails != null) {
                        // The boolean becomes "true" or "false", which populateViews parses back.
                        placeDetails.setIsFavorite(Boolean.toString(AppState.favoriteStatus));
                    }
                }
                if (AppState.ratingChanged) {
                    if (placeDetails != null) {
                        placeDetails.setUserRating(AppState.userRatingValue);
                    }
                }
                populateViews();
            }
        }
        // A location request waits until the network provider is on; the flag is cleared only
        // then, so each resume checks again.
        if (locationSettingsRequested) {
            final boolean isNetworkProviderEnabled = LocationUtils.isNetworkProviderEnabled(activityContext);
            if (isNetworkProviderEnabled) {
                locationSettingsRequested = false;
                requestLocation();
            }
        }
    }

    private void showProgress() {
        contentLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // Example: details loaded with rating 3 and favorite false; the user sets 5 stars, so
        // AppState.userRatingValue 5 differs from 3, both rating flags are set and a POST carries
        // "5" and "false".
        if (isFavorite != initialFavorite
                || AppState.userRatingValue != userRating) {
            // The rating flags are set even when no request goes out below; a change to the
            // favorite alone sets neither.
            if (AppState.userRatingValue != userRating) {
                AppState.ratingChanged = true;
                AppState.ratingSyncPending = true;
            }
            // Without a network or details nothing is posted, and this method does not try again.
            if (AllPointsUtils.hasConnectedNetwork(currentActivity) && placeDetails != null) {
                final String url = ComponentsEndpoints.setMemberPlaceAttributesUrl;
                final GsonRequest<SetAttributesResponse> attributesRequest = new GsonRequest<SetAttributesResponse>(
                        Request.Method.POST,
                        url,
                        AllPointsUtils.toJson(new PlacesApi().buildRatedRequest(placeDetails.getPlaceID(),
                                placeDetails.getGooglePlaceId(),
                                placeDetails.getGooglePlaceReferenceId(),
                                Integer.toString(AppState.userRatingValue),
                                Boolean.toString(isFavorite))),
                        SetAttributesResponse.class,
                        new FavoritePlaceSuccessListener(this), new FavoritePlaceErrorListener(
                                this)
                );
                AllPointRewardsApplication.getInstance().addToRequestQueue(attributesRequest);
            }
        }
        // Turns on onResume's reload, recenter and reapply branches for the next resume.
        isActive = false;
        super.onPause();
    }

    /**
     * Needs placeDetails and favoriteMenuItem to be set; a map that is not ready yet gets the
     * marker in setUpMap. Any exception is printed and leaves the remaining views unfilled.
     */
    private void populateViews() {
        try {
            dealImageView.setImageUrl(placeDetails.getImageName(), imageLoader);
            // Stripping spaces, parentheses and dashes leaves digits for formatPhoneNumber: "(555)
            // 123-4567" becomes "5551234567"; a null phone stays "" and formats to "".
            String strPhoneNumber = "";
            if (placeDetails.getPhone() != null) {
                strPhoneNumber = placeDetails.getPhone()
                        .replace(" ", "")
                        .replace("(", "")
                        .replace(")", "")
                        .replace("-", "");
            }
            ((TextView) findViewById(R.id.txtPlacePhoneNumber)).setText(formatPhoneNumber(strPhoneNumber));
            // parseBoolean gives true only for "true" in any case; null or any other text gives
            // false.
            isUserFavorite = Boolean.parseBoolean(placeDetails.getIsFavorite());
            isFavorite = Boolean.parseBoolean(placeDetails.getIsFavorite());

            // Baseline for onPause, so only later toggles count as changes.
            initialFavorite = isFavorite;
            // The cast drops any fraction, e.g. 3.7 becomes 3.
            userRating = (int) placeDetails.getUserRating();
            // setRating below also fires UserRatingListener, which writes the same whole value, so
            // onPause sees no change until the user rates.
            AppState.userRatingValue = userRating;
            ((RatingBar) findViewById(R.id.ratingBarForUserRating)).setRating(userRating);
            // This item is null until onCreateOptionsMenu sets it, which happens there before its
            // fetch starts.
            favoriteMenuItem.setIcon(isFavorite ? R.drawable.favorite_btn_select : R.drawable.favorite_btn_unselect);
            favoriteMenuItem.setTitle(isFavorite ? getString(R.string.action_fav) : getString(R.string.action_unfav));
            placeNameView.setText(placeDetails.getPlaceName());
            addressView.setText(placeDetails.getAddress1());
            viewFlipper.setVisibility(View.VISIBLE);
            headerTitleView.setText(placeDetails.getPlaceName());
            showBackNavigation();
            // Old markers are removed first so repeated calls leave a single marker.
            if (map != null) {
                map.clear();
            }
            if (map != null && placeDetails != null) {
                final LatLng latLng = new LatLng(placeDetails.getLatitude(), placeDetails.getLongitude());
                CameraPosition.Builder positionBuilder = new CameraPosition.Builder();
                positionBuilder.target(latLng);
                positionBuilder.zoom(18.0F);
                CameraPosition position = positionBuilder.build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
                final GoogleMap placeMap = map;
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker());
                placeMap.addMarker(markerOptions);
            }
            // Walks the whole drawer hierarchy and gives every SurfaceView a transparent
            // background.
            clearSurfaceBackgrounds(drawerLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearSurfaceBackgrounds(final ViewGroup rootView) {
        // Depth-first: each ViewGroup is searched recursively, and only SurfaceView children are
        // changed.
        final int c = rootView.getChildCount();
        for (int i = 0; i < c; i++) {
            final View v = rootView.getChildAt(i);
            if (v instanceof ViewGroup)
                clearSurfaceBackgrounds((ViewGroup) v);
            else if (v instanceof SurfaceView) {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Keeps the stars the user gives the place in AppState.userRatingValue.
     */
    private static final class UserRatingListener implements RatingBar.OnRatingBarChangeListener {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // The cast truncates, e.g. 4.5 stars store 4; fromUser is not checked, so calls to
            // setRating also write here.
            AppState.userRatingValue = (int) rating;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The logged-in branch returns false so the bar handles the touch itself.
        if (v.getId() == R.id.ratingBarForGooglePlaces
                && event.getAction() == MotionEvent.ACTION_UP) {
            final boolean loggedIn = AppPreferences.isLoggedIn(this);
            if (!loggedIn) {
                openRegistration();
            } else {
                return false;
            }
        }
        // Only the finger lift is checked, so a guest opens registration once per tap.
        if (v.getId() == R.id.ratingBarForUserRating
                && event.getAction() == MotionEvent.ACTION_UP) {
            final boolean loggedIn = AppPreferences.isLoggedIn(this);
            if (!loggedIn) {
                openRegistration();
            }
        }
        // Returning false passes the touch on, so the bar still moves its stars even after a guest
        // is sent to registration.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (R.id.favoriteToggleButton == v.getId()) {
        } else if (R.id.googlePlacesInfoLayout == v.getId()) {
            // If the stock browser package exists, the URL opens in its BrowserActivity directly;
            // otherwise any app handling ACTION_VIEW is used, and a failure to start either is
            // caught and printed.
            boolean browserInstalled = isPackageInstalled("com.android.browser");
            if (placeDetails != null) {
                String url = placeDetails.getGooglePlaceUrl();
                if (!org.apache.commons.lang3.StringUtils.isEmpty(url)) {
                    try {
                        Uri parsedUri = Uri.parse(url);
                        if (browserInstalled) {
                            Intent browserintent = new Intent(Intent.ACTION_VIEW, parsedUri);
                            browserintent.addCategory(Intent.CATEGORY_LAUNCHER);
                            browserintent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                            startActivity(browserintent);
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW, parsedUri));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (R.id.Callbtn == v.getId()) {
            if (placeDetails != null) {
                // A call needs a non-empty phone; the confirm dialog shows the place name and the
                // phone string as received.
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(placeDetails.getPhone())) {
                    locationPendingState = -1;
                    // confirmed in onDialogButtonClicked to place the call
                    dialogType = 6;
                    // A fresh helper replaces dialogHelper, so onDialogButtonClicked resets this
                    // dialog.
                    dialogHelper = new AlertDialogHelper(this, this);
                    dialogHelper.showConfirmDialog(
                            placeNameView.getText().toString(),
                            placeDetails.getPhone(),
                            "Call",
                            getString(R.string.cancelDialogBtnText)
                    );
                }
            }
        } else if (R.id.btnDirections == v.getId()) {
            // Directions need location enabled and a location already obtained; otherwise an
            // accuracy or location error is shown.
            if (LocationUtils.isLocationEnabled(activityContext)) {
                if (LocationUtils.getObtainedLocation() != null) {
                    openDirections();
                } else {
                    openAccuracyError();
                }
            } else {
                openLocationError();
            }
        } else if (R.id.shareItbtn == v.getId()) {
            // If placeDetails is still null, the exception is caught and no share dialog appears.
            try {
                AppState.shareType = "Place";
                AppState.shareId = placeDetails.getPlaceID();
                showShareDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void openCheckIn() {
        startActivity(new Intent(this, CheckInScreen.class));
    }

    /**
     * The city falls back to the state only when the city fails the StringUtils.isNotEmpty check. The
     * dialog is built once, so later calls reuse the first image, city and text.
     */
    private void showShareDialog() {
        String city = "";
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(placeDetails.getCity())) {
            city = placeDetails.getCity();
        } else {
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(placeDetails.getState())) {
                // city is still "" here, so the result is just the state.
                city = city + placeDetails.getState();
            }
        }
        if (shareDialog == null) {
            AllPointRewardsApplication.getAppContext();
            final String imageURL = placeDetails.getImageName();
            final String text = placeDetails.getPlaceName();
            shareDialog = new TweetTextProvider(this, imageURL, city, text, 4, callbackManager);
        }
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    private void openDirections() {
        if (placeDetails == null) {
            return;
        }
        UserLocation userLocation = UserLocation.getUserLocationObject();
        // Without a location, the coordinates stored by an earlier call are used, 0.0,0.0 if none
        // was ever read.
        if (userLocation != null && userLocation.getObtainedLocation() != null) {
            userLatitude = userLocation.getObtainedLocation().getLatitude();
            userLongitude = userLocation.getObtainedLocation().getLongitude();
        }

        // Example: user at 33.4,-112.0 and place at 33.5,-112.1 give
        // saddr=33.4,-112.0&daddr=33.5,-112.1.
        String location = "http://maps.google.com/maps?"
                + "saddr=" + userLatitude + "," + userLongitude + "&daddr=" + placeDetails.getLatitude()
                + "," + placeDetails.getLongitude();
        final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(location));
        startActivity(intent);
    }

    private boolean isPackageInstalled(String packagename) {
        final PackageManager pm = getPackageManager();
        try {
            // Any installed package returns normally; only NameNotFoundException means it is
            // absent.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    // Formats a 10-digit number as xxx-xxx-xxxx; returns "" when that is not possible.
    private static String formatPhoneNumber(String phone) {
        String str_phone = "";
        try {
            StringBuffer sb = new StringBuffer(phone);
            // The second dash goes at index 7, which counts the first dash: "5551234567" becomes
            // "555-1234567", then "555-123-4567". Input under 3 characters fails the first insert
            // and under 6 the second, both giving "", while longer input keeps its extra digits,
            // e.g. "555-123-45678".
            String str = sb.insert(3, "-").toString();
            StringBuffer sb1 = new StringBuffer(str);
            str_phone = sb1.insert(7, "-").toString();
        } catch (Exception e) {
            str_phone = "";
        }
        return str_phone;
    }

    @Override
    public final void onDialogButtonClicked(final int requestCode) {
        // The helper is reset first, then the base class handles the click, then this screen's own
        // action runs.
        dialogHelper.reset();
        super.onDialogButtonClicked(requestCode);
        switch (requestCode) {
            case 0:
                // pendingAction 1 takes precedence over any dialogType on requestCode 0.
                if (pendingAction == 1) {
                    onBackPressed();
                } else if (dialogType == 17) {
                    openDirections();
                } else if (dialogType == 6) {
                    // ACTION_CALL dials without the dialer step and needs the CALL_PHONE
                    // permission at run time.
                    final Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + placeDetails.getPhone()));
                    startActivity(callIntent);
                }
                break;
            case 1:
                if (dialogType == 4) {
                    final Intent loginIntent = new Intent(currentActivity, MyRewardsLoginScreen.class);
                    // CLEAR_TASK takes effect only together with NEW_TASK; combined, they leave
                    // the login screen as the only activity in its task.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(loginIntent);
                }
                break;
            default:
                break;
        }
    }

    private void showErrorDialog(final String message) {
        locationPendingState = -1;
        // Each error builds a new helper, replacing the one onDialogButtonClicked will reset.
        dialogHelper = new AlertDialogHelper(this, this);
        dialogHelper.showOkDialog(
                message,
                getString(R.string.okDialogBtnText)
        );
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Requests queued under this tag are cancelled whenever the screen stops.
        AllPointRewardsApplication.getInstance().cancelAll("places_detail_screen_request");
    }

    @Override
    public void onDestroy() {
        Log.d("Clean Up", "GooglePlacesDetailScreen");
        messages = null;
        // The shared reload flag is cleared so it does not outlive this screen. The EventBus call
        // pairs with the one in onCreateOptionsMenu.
        AppState.reloadAfterRegistration = false;
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // Same key that onCreate reads back.
        outstate.putBoolean("GooglePlacesDetailDataObtained", dataObtained);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share dialog was given callbackManager, so Facebook results are forwarded here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.places_detail_menu, menu);
        // favoriteMenuItem must be set before loadPlaceDetails, since populateViews sets its icon
        // and title.
        favoriteMenuItem = menu.findItem(R.id.favoriteToggleButton);
        checkinMenuItem = menu.findItem(R.id.btnCheckin);
        checkinMenuItem.setVisible(false);
        initViews();
        // Registration comes before the fetch so this screen is subscribed before any response is
        // posted; the check avoids registering twice when the menu is created again.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        // Each menu creation fetches the details again.
        loadPlaceDetails();
        return true;
    }

    @Override
    public boolean onMenuOpened(final int featureId, final Menu menu) {
        super.onMenuOpened(featureId, menu);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.favoriteToggleButton:
                final boolean loggedIn = AppPreferences.isLoggedIn(this);
                if (!loggedIn) {
                    openRegistration();
                } else {
                    // Only the local state and the icon change here; the title stays, and onPause
                    // posts the new value.
                    isFavorite = !isFavorite;
                    item.setIcon(isFavorite ? R.drawable.favorite_btn_select : R.drawable.favorite_btn_unselect);
                }
                break;
            // Same sharing path as the shareItbtn click.
            case R.id.btnShareIt:
                try {
                    AppState.shareType = "Place";
                    AppState.shareId = placeDetails.getPlaceID();
                    showShareDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // true is returned for every item, including ones no case matches.
        return true;
    }
}
