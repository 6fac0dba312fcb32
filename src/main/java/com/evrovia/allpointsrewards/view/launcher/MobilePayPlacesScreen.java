/*
 * Shows a list of places where MobilePay is accepted, fetched for the device's current location.
 * onResume either requests places at once, when LocationUtils already holds a location, or asks
 * LocationFinder for one; that answer comes back through onResult. A places response reaches
 * showPlaces either through the listeners given to the POST request or through an EventBus
 * RegistryHolder event. When no location is found, a dialog stores its purpose in pendingAction
 * and onDialogButtonClicked acts on that code, possibly opening the system location settings, with
 * the static locationSettingsOpened flag carrying that step to the next onResume. Tapping a place
 * opens a sign-in screen for one of its payment locations.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.PaymentEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.RegistryHolder;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.NpcRequestHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.model.PlacesResponse;
import com.evrovia.allpointsrewards.view.deals.PlaceDetailsAdapter2;
import com.evrovia.allpointsrewards.view.touch.RecyclerTouchListener;
import com.evrovia.circlekarizona.R;
import android.support.v7.widget.DividerItemDecoration;
import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Identifies the current location and looks up places where MobilePay is accepted
 */
public class MobilePayPlacesScreen extends NavDrawerBaseActivity
        implements OnClickListener, OnItemClickListener {

    // To store all the check-in items
    protected ArrayList<PlaceDetails> placeDetails;
    RecyclerView recyclerView;

    /**
     * Static, so every instance of this screen shares one value; onResume sets it and onPause
     * clears it.
     */
    private static boolean isScreenActive;

    /**
     * Code of the dialog now on screen, read by onDialogButtonClicked: 13 retries the location
     * request, 14 offers the location settings and 18 finishes the screen, while 0 and the
     * starting -1 match no branch there.
     */
    private int pendingAction = -1;
    protected PlacesResponse placesResponse;
    private static boolean locationSettingsOpened;

    protected TextView noDataText;
    protected LinearLayout checkinListLayout;
    private RelativeLayout progressLayout;

    protected Button tryAgainButton;
    private HandlerHelper handlerHelper;
    protected static Context context;

    @Override
    protected final void reloadSidebar() {
        refreshSidebar();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AllPointsUtils.executeBackgroundTask("NPCPlacesList");

        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when this instance is not registered yet.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        super.setContentView(R.layout.mobilepayscreen);

        // Get the context of the activity
        connectivityListener = handlerHelper;
        context = this;

        placeDetails = new ArrayList<PlaceDetails>();

        checkinListLayout = (LinearLayout) findViewById(R.id.layoutCheckinList);
        noDataText = (TextView) findViewById(R.id.tvNoDataText);
        tryAgainButton = (Button) findViewById(R.id.try_again_button);
        refreshSidebar();

        handlerHelper = new HandlerHelper(this);
        handlerHelper.initHandler();

        isActive = true;
        connectivityListener = handlerHelper;
        // Set the screen title, upper-cased on older platforms
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ((TextView) findViewById(R.id.tvCheckInText)).setText(getString(R.string.mobilepay_title).toUpperCase(Locale.getDefault()));
        } else {
            ((TextView) findViewById(R.id.tvCheckInText)).setText(R.string.mobilepay_title);
        }

        setToolbarTitle("MobilePay Places");

        progressLayout = (RelativeLayout) findViewById(R.id.checkinProgressLayout);

        recyclerView = (RecyclerView) findViewById(R.id.checkInListview);
        // Rows are laid out vertically with a divider between them; no adapter is set until
        // showPlaces gets a successful response.
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        // onResult reads this flag and shows no location dialogs while the screen
        // is paused.
        isScreenActive = true;
        // With a known location the places request goes out at once; otherwise the result arrives
        // later through onResult.
        if (LocationUtils.getCurrentLocation() != null) {
            requestPlaces();
        } else {
            requestLocation();
        }

        // Set in onDialogButtonClicked just before the system location settings open, so this runs on the
        // first resume after returning from them.
        if (locationSettingsOpened) {
            // After returning from the settings, an enabled network location provider starts a
            // fresh location request under action 13; if it is still off, the GPS-disabled dialog
            // is shown instead.
            if (LocationUtils.isNetworkProviderEnabled(this)) {
                pendingAction = 13;
                showProgress();
                requestLocation();
            } else {
                showGpsDisableDialog();
            }
        }

        locationSettingsOpened = false;
        super.onResume();
    }

    /**
     * Only the cancel button is handled; clicks from any other view id are ignored.
     */
    public void onClick(View v) {

        if (v.getId() == R.id.btnCancel) {
            onBackPressed();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        isActive = false;
        isScreenActive = false;
        super.onPause();
    }

    /**
     * The event carries no data itself; the response is taken from the static field
     * RegistryHolder.registry and cast to PlacesResponse.
     */
    public void onEvent(RegistryHolder event) {
        placesResponse = (PlacesResponse) RegistryHolder.registry;
        showPlaces(placesResponse);
    }

    @Override
    public final void requestLocation() {
        // This activity is passed as the receiver, so the outcome is delivered to onResult.
        LocationFinder.getInstance().requestLocation(getApplicationContext(), this, false);
    }

    @Override
    public final void onResult(boolean isLocationObtained) {
        // Any exception while handling the result is printed and swallowed, so a failed dialog or
        // request leaves the screen as it was.
        try {
            if (isLocationObtained) {
                // On success the stored location state is updated and refreshed first, and only
                // then is the places request sent.
                AllPointsUtils.updateLocationState(context);

                AllPointsUtils.refreshUserLocation();
                requestPlaces();
            } else {
                hideProgress();
                if (isScreenActive) {
                    String locationMode = LocationUtils.getLocationMode(this);
                    // An empty mode, or any mode other than battery saving or GPS only, gets a
                    // plain message with action 0, which onDialogButtonClicked ignores.
                    if (TextUtils.isEmpty(locationMode) || (!TextUtils.equals(locationMode, "battery_saving_mode") && !TextUtils
                            .equals(locationMode, "gps_only_mode"))) {
                        pendingAction = 0;
                        String message =
                                getResources().getString(R.string.gpsHighAccuracyNoLocation);
                        dialogHelper = new AlertDialogHelper(this, this);
                        dialogHelper.showOkDialog(message,
                                getString(R.string.okDialogBtnText));
                    } else {
                        // Battery saving and GPS only modes get a confirm dialog instead. Under
                        // action 14, its first button opens the location settings, and its other
                        // button leaves the screen when no places are loaded.
                        pendingAction = 14;
                        dialogHelper =
                                new AlertDialogHelper(this, activityContext);
                        dialogHelper.showConfirmDialog(null,
                                activityContext
                                        .getString(R.string.gpsHighAccuracyDisable),
                                activityContext
                                        .getString(R.string.settingsDialogboxBtnText),
                                activityContext
                                        .getString(R.string.cancelDialogBtnText));
                    }
                }
            }
            hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestPlaces() {
        showProgress();

        // Without a connected network no request is sent.
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            GsonRequest<PlacesResponse> placesRequest =
                    new GsonRequest<PlacesResponse>(Request.Method.POST, PaymentEndpoints.mobilePayPlacesUrl,
                            AllPointsUtils.toJson(NpcRequestHelper.buildNpcRequest()),
                            PlacesResponse.class, new PlacesResponseListener(this),
                            new PlacesErrorListener(this)
                    );
            // The request goes on the application's shared queue under this tag, and its response
            // and error listeners both hold this activity.
            AllPointRewardsApplication.getInstance()
                    .addToRequestQueue(placesRequest, "mobilepayplaces_screen_request");
        }
    }

    /**
     * Method to Instantiate the views and Set the values to them
     *
     * @param response JSON Response received from server
     */
    public final void showPlaces(PlacesResponse response) {


        if (response != null) {
            hideProgress();
            placesResponse = response;
            // A response counts as a success only when both the error code and the error message
            // are empty; if either one is set, the error branch runs.
            if (StringUtils.isEmpty(placesResponse.getErrorCode())
                    && StringUtils
                    .isEmpty(placesResponse.getErrorMessage())) {

                // The old list is emptied before the field is pointed at the response's list, and
                // each success builds a fresh adapter over that new list.
                if (placeDetails != null) {
                    placeDetails.clear();
                }

                // Get the list of check-in details
                placeDetails = placesResponse.getPlaceList();

                // Hide the no data text-view and show the list-view
                noDataText.setVisibility(View.GONE);
                tryAgainButton.setVisibility(View.GONE);
                checkinListLayout.setVisibility(View.VISIBLE);
                recyclerView = (RecyclerView) findViewById(R.id.checkInListview);
                // Taps on rows reach MobilePayPlaceClickListener through a RecyclerTouchListener.
                recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context,
                        new MobilePayPlaceClickListener(this)));

                PlaceDetailsAdapter2 adapter = new PlaceDetailsAdapter2(context, placeDetails);
                recyclerView.setAdapter(adapter);

                recyclerView.setVisibility(View.VISIBLE);

            } else {
                // Hide the list-view and show the no data text-view
                noDataText.setText("" + placesResponse.getErrorMessage());
                // For error code ERR-001 only the retry button is hidden: the list layout keeps
                // the visibility hideProgress gave it and noDataText stays as it was. Any other
                // error shows the message and the retry button and hides the list.
                if (StringUtils.equals("ERR-001", placesResponse.getErrorCode())) {
                    tryAgainButton.setVisibility(View.GONE);
                } else {
                    tryAgainButton.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.VISIBLE);
                    checkinListLayout.setVisibility(View.GONE);
                }
            }
        } else {
            hideProgress();
            showErrorState();
        }
    }

    /**
     * Reached from showPlaces when the response is null; it reveals the no-data text and retry
     * button in place of the list layout.
     */
    public final void showErrorState() {
        noDataText.setVisibility(View.VISIBLE);
        tryAgainButton.setVisibility(View.VISIBLE);
        checkinListLayout.setVisibility(View.GONE);
    }

    /**
     * Shows progress screen
     */
    private void showProgress() {
        // This method and hideProgress always toggle the progress view and the list layout in
        // opposite directions.
        progressLayout.setVisibility(View.VISIBLE);
        checkinListLayout.setVisibility(View.GONE);
    }

    /**
     * Hides progress screen
     */
    protected final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        checkinListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onDialogButtonClicked(int position) {
        // Position 0 is the dialog's first button, and what it does depends on the action stored
        // when the dialog was opened.
        if (position == 0) {
            if (pendingAction == 13) {
                showProgress();
                requestLocation();
            } else if (pendingAction == 18) {
                finish();
            } else if (pendingAction == 14) {
                // Setting the static flag before leaving makes the next onResume check the
                // location provider again.
                locationSettingsOpened = true;
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activityContext.startActivity(intent);
            }
        } else {
            // Any other button matters only for action 14. The dialog is dismissed, and if the
            // loaded list is empty the screen closes and the dashboard is brought forward with
            // CLEAR_TOP.
            if (pendingAction == 14) {
                dialogHelper.dismiss();
                if (placeDetails != null) {
                    if (placeDetails.isEmpty()) {

                        finish();
                        Intent intent = new Intent(this, MyDashboardScreen.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is shifted down by one before indexing placeDetails, so position 1
        // maps to the first place. A place with more than one payment location gets a chooser;
        // otherwise its first location opens directly.
        if (placeDetails != null
                && placeDetails.get(position - 1) != null
                && placeDetails.get(position - 1).getPaymentLocations() != null
                && placeDetails.get(position - 1).getPaymentLocations().size() > 1) {
            showLocationChooser(position - 1);
        } else {
            openPaymentLocation(position - 1, 0);
        }
    }

    void showLocationChooser(int position) {
        AlertDialog.Builder builder;
        // Above API 10 the chooser uses the Holo light dialog theme; older platforms get the
        // default builder.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        // The options come from the mobilepay_options array resource, and the click listener is
        // given the place index.
        builder.setTitle("Choose your location")
                .setItems(R.array.mobilepay_options, new PlacesDialogClickListener(this, position));
        builder.create();
        builder.show();
    }

    protected final void openPaymentLocation(int position, int index) {
        // The place, its location list and the chosen entry must all be non-null, and the list
        // non-empty, or the tap does nothing. For example, index 0 on a place with one location
        // passes the sign-in screen both the place and that location.
        if (placeDetails.get(position) != null
                && placeDetails.get(position).getPaymentLocations() != null
                && !placeDetails.get(position).getPaymentLocations().isEmpty() &&
                placeDetails.get(position).getPaymentLocations().get(index) != null) {
            Intent intent = new Intent(context, NPCSigninScreen.class);
            intent.putExtra("placeDetails", placeDetails.get(position));
            intent.putExtra("paymentLocation", (Parcelable) placeDetails.get(position).getPaymentLocations().get(index));
            startActivity(intent);
        }
    }

    /**
     * Storing action 13 lets a later dialog's first button repeat this same retry.
     */
    public void onTryAgainBtnClick(View view) {
        showProgress();
        pendingAction = 13;

        requestLocation();
    }

    @Override
    public void onBackPressed() {


        // If the drawer was open, the press only closes it. Otherwise the dashboard is started
        // with CLEAR_TOP and the default back handling then runs.
        if (!closeDrawerIfOpen()) {

            Intent intent = new Intent(this, MyDashboardScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            super.onBackPressed();
        }
    }
}
