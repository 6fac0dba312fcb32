/*
 * Lists the nearby places that allow check-in, checks the user in at a tapped place, and counts
 * down the wait the server sets before the next check-in. Both the list and the check-in start
 * with requestLocation. onResult then routes the fix by the flags checkInPending and placesWanted.
 * The list path calls PlacesApi and gets its answer back through the EventBus onEvent methods. The
 * check-in path posts a store-radius check through Volley, whose listeners carry on and end in
 * handleCheckInResponse. showOkDialog records nothing itself, so callers set pendingErrorCode or
 * pendingRequestCode first, and onDialogButtonClicked reads them to decide what OK does.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.ConsumerEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.ResponseTypes;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ClaimRequestFactory;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.CheckClaimRequest;
import com.evrovia.allpointsrewards.model.CheckInPlaceResponse;
import com.evrovia.allpointsrewards.model.DealClaimabilityResponse;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.model.PlacesResponse;
import com.evrovia.allpointsrewards.view.deals.PlaceDetailsAdapter;
import com.evrovia.allpointsrewards.view.touch.RecyclerTouchListener;
import com.evrovia.circlekarizona.R;

import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 * Check-in screen. Lists the check-in places near the user; tapping one checks in there once the
 * device is found inside the store radius. After a check-in the server's wait before the next one
 * is counted down on the screen.
 */
public class CheckInScreen extends NavDrawerBaseActivity {

    static final String TAG = CheckInScreen.class.getSimpleName();

    /**
     * Row of the place chosen last (header row excluded), -1 for none. Static, so it is shared by
     * every CheckInScreen.
     */
    static int selectedPosition = -1;

    /**
     * SystemClock.elapsedRealtime() at which the next check-in is allowed. Static, so the wait
     * outlives the screen and is counted down again when the screen is opened anew.
     */
    static long nextCheckInTime;

    // Places listed, in the adapter's order (adapter position - 1)
    ArrayList<PlaceDetails> items;
    // The place the user tapped last
    PlaceDetails selectedItem;
    // The place whose check-in is under way; the listeners read it
    PlaceDetails selectedPlace;
    /**
     * 1 means the dialog tells of a failure that leaves nothing to do here, so OK closes the
     * screen. -1 otherwise.
     */
    int pendingErrorCode = -1;

    private RecyclerView recyclerView;
    private PlaceDetailsAdapter adapter;
    private RelativeLayout progressLayout;
    private LinearLayout contentLayout;
    private TextView noDataText;
    private TextView countdownText;
    private CheckInScreenCountdownTimer countdownTimer;
    private HandlerHelper helper;
    // Set while the location is fetched for a check-in, not for the list
    private boolean checkInPending;
    // Set from loadPlaces until the location is in, so onResult then asks for the places
    private boolean placesWanted;
    // Set while this screen waits for its places; other screens' answers are ignored
    private boolean placesRequested;
    /**
     * True once a places answer with no error was listed, even an empty one. It is saved across
     * recreation, so onResume does not load the places again.
     */
    private boolean dataObtained;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AllPointsUtils.executeBackgroundTask("CheckIn");
        // Guarded because onResume registers too, and EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The location checks and dialogs below read activityContext, so it is set before
        // loadPlaces runs.
        activityContext = this;
        // Sets the content view, so it runs before any findViewById below.
        reloadSidebar();
        helper = new HandlerHelper(this);
        helper.initHandler();
        // Set true here so the onResume that follows onCreate does not start a second load.
        // onPause clears it.
        isActive = true;
        connectivityListener = helper;
        setToolbarTitle("Check In");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, new CheckInPageSelectedListener(this)));

        // Only the flag is restored, not the list, and loadPlaces below still runs unconditionally
        // to refill the list.
        if (savedInstanceState != null) {
            dataObtained = savedInstanceState.getBoolean("CheckInDataObtained", false);
        }
        loadPlaces();
    }

    @Override
    protected final void reloadSidebar() {
        super.setContentView(R.layout.checkin_screen);
        recyclerView = (RecyclerView) findViewById(R.id.checkinListView);
        progressLayout = (RelativeLayout) findViewById(R.id.checkinProgressLayout);
        contentLayout = (LinearLayout) findViewById(R.id.checkinContentLayout);
        noDataText = (TextView) findViewById(R.id.tvNoDataText);
        countdownText = (TextView) findViewById(R.id.checkinTimerText);
        refreshSidebar();
    }

    /**
     * The places are asked for once a fresh location is in; onResult sends the request.
     */
    private void loadPlaces() {
        // Without location services the places are never asked for, and placesWanted stays false.
        if (LocationUtils.isLocationEnabled(activityContext)) {
            placesWanted = true;
            showProgress();
            requestLocation();
        } else {
            openLocationError();
        }
    }

    /**
     * Nearby places, answered through PlacesApi as a FALLBACK PlacesResponse. Only the places
     * with check-in enabled are listed.
     */
    public void onEvent(PlacesResponse response) {
        // Every PlacesResponse on the bus reaches this method. Only a FALLBACK answer that arrives
        // while placesRequested is set is taken. Clearing the flag makes a second copy of the
        // event be dropped.
        if (!placesRequested || response.getResponseType() != ResponseTypes.FALLBACK) {
            return;
        }
        Log.d(TAG, "Received PlacesResponse event");
        placesRequested = false;
        hideProgress();
        // A message of "NULL" means no answer came.
        if (!TextUtils.isEmpty(response.getErrorMessage()) && response.getErrorMessage().equalsIgnoreCase("NULL")) {
            // Set to 1 so that OK on this dialog leaves the screen.
            pendingErrorCode = 1;
            showOkDialog(getString(R.string.dataNotAvailableText));
        } else if (StringUtils.isEmpty(response.getErrorCode()) && StringUtils.isEmpty(response.getErrorMessage())) {
            dataObtained = true;
            items = new ArrayList<>();
            if (response.getPlaceList() != null) {
                for (PlaceDetails place : response.getPlaceList()) {
                    // The flag is compared ignoring case, so "TRUE" counts, and a null flag leaves
                    // the place out.
                    if (StringUtils.equalsIgnoreCase(place.getCheckinEnabled(), "true")) {
                        items.add(place);
                    }
                }
            }
            // This also covers a list where no place has check-in enabled; the no-data text takes
            // the list's place.
            if (items.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            } else {
                noDataText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new PlaceDetailsAdapter(this, items);
                recyclerView.setAdapter(adapter);
            }
        } else {
            pendingErrorCode = 1;
            showOkDialog(response.getErrorMessage());
        }
    }

    @Override
    public void onEvent(Throwable throwable) {
        // Only a failure of this screen's own places request is reported here.
        if (throwable != null && placesRequested) {
            placesRequested = false;
            hideProgress();
            pendingErrorCode = 1;
            showOkDialog(getString(R.string.problemConnectingNetworkText));
        }
    }

    /**
     * Acts on the place just chosen (selectedItem): checks in there, unless the wait from the last
     * check-in is still running. The location is fetched first; onResult then sends the store
     * radius check.
     */
    final void checkInAtSelectedPlace() {
        // Example: a wait ending at 125000 ms of elapsed time, checked at 60500 ms, leaves 64500
        // ms. 64500/1000 + 1 = 65 seconds, which is shown as 01:05.
        long remaining = nextCheckInTime - SystemClock.elapsedRealtime();
        if (remaining > 0) {
            showOkDialog(getString(R.string.checkin_wait_text, DateUtils.formatElapsedTime(remaining / 1000 + 1)));
        } else if (LocationUtils.isLocationEnabled(activityContext)) {
            // Copied so that a later tap, which changes selectedItem, cannot change the place
            // whose check-in is under way.
            selectedPlace = selectedItem;
            showProgressDialog();
            // Set before requestLocation so that onResult knows this fix is for the check-in, even
            // if it is called straight away.
            checkInPending = true;
            requestLocation();
        } else {
            openLocationError();
        }
    }

    @Override
    public final void onResult(boolean success) {
        super.onResult(success);
        if (success) {
            // A check-in takes precedence. If both flags are set, the check-in is served and
            // placesWanted stays set for the next successful fix.
            if (checkInPending) {
                checkInPending = false;
                requestStoreRadiusCheck();
            } else if (placesWanted) {
                placesWanted = false;
                // With no network the progress is simply hidden, and no request or message
                // follows. Since dataObtained is still false, onResume loads again after the next
                // pause.
                if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
                    placesRequested = true;
                    new PlacesApi().fetchFeaturedPlaces();
                } else {
                    hideProgress();
                }
            }
        } else {
            // A failed fix ends both flows: the check-in spinner closes and the list progress is
            // hidden, with no message from this method.
            if (checkInPending) {
                checkInPending = false;
                dismissProgressDialog();
            }
            placesWanted = false;
            hideProgress();
        }
    }

    /**
     * Asks the server whether the device is inside the chosen place's radius. The answer goes to
     * CheckInDealResponseListener, which sends the check-in itself.
     */
    private void requestStoreRadiusCheck() {
        Location placeLocation = new Location("");
        placeLocation.setLatitude(selectedPlace.getLatitude());
        placeLocation.setLongitude(selectedPlace.getLongitude());
        CheckClaimRequest checkClaimRequest = new CheckClaimRequest();
        // The place's coordinates, wrapped in a Location, go into the request together with its
        // place id and the literal "PLACE".
        ClaimRequestFactory.fillCheckClaimRequest(checkClaimRequest, placeLocation, selectedPlace.getPlaceID(), "PLACE");
        if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
            GsonRequest<DealClaimabilityResponse> radiusRequest = new GsonRequest<>(Request.Method.POST,
                    ConsumerEndpoints.deviceWithinStoreRadiusUrl,
                    AllPointsUtils.toJson(checkClaimRequest),
                    DealClaimabilityResponse.class,
                    new CheckInDealResponseListener(this),
                    new CheckInErrorListener(this));
            // The tag lets onStop cancel every request this screen has queued.
            AllPointRewardsApplication.getInstance().addToRequestQueue(radiusRequest, "check_in_screen_requests");
        } else {
            // checkInPending is already false by now, so with no network the tap simply ends
            // without a message.
            dismissProgressDialog();
        }
    }

    /**
     * Check-in answer. Only an error code of "True" with a message counts as an error; otherwise
     * the check-in message is shown, earned rewards are notified, and a positive wait starts the
     * countdown to the next check-in.
     */
    final void handleCheckInResponse(CheckInPlaceResponse response) {
        if (response == null) {
            showOkDialog(getString(R.string.dataNotAvailableText));
        } else if (StringUtils.isNotEmpty(response.getErrorCode()) && response.getErrorCode().equalsIgnoreCase("True")
                && StringUtils.isNotEmpty(response.getErrorMessage())) {
            showOkDialog(response.getErrorMessage());
        } else {
            // Rewards are notified only when a check-in message is present. A positive wait starts
            // the countdown even when there is no message.
            if (response.getCheckInMessage() != null) {
                // Code 20 makes OK open the dashboard, where the earned points show.
                if (response.getRewardPoints() > 0) {
                    pendingRequestCode = 20;
                }
                showOkDialog(response.getCheckInMessage());
                // pendingRequestCode was set before showOkDialog, so the OK on this dialog already
                // sees 20.
                if (response.getRewardPoints() > 0) {
                    showRewardNotifications(response.getRewards(), response.getInfoId());
                }
            }
            if (response.getSecondsToNextCheckIn() > 0) {
                // 1000L keeps the product in long arithmetic. Example: a 90-second wait at an
                // elapsed time of 5000 ms gives 95000.
                nextCheckInTime = SystemClock.elapsedRealtime() + response.getSecondsToNextCheckIn() * 1000L;
                startCountdown();
            }
        }
    }

    /**
     * Counts down what is left of the wait, if anything.
     */
    private void startCountdown() {
        long remaining = nextCheckInTime - SystemClock.elapsedRealtime();
        // Any running timer is cancelled first, so repeated calls from onResume and from new
        // check-ins never leave two timers writing the text.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (remaining > 0) {
            showCountdown(remaining);
            countdownText.setVisibility(View.VISIBLE);
            countdownTimer = new CheckInScreenCountdownTimer(this, remaining);
            countdownTimer.start();
        } else {
            // This also hides a leftover countdown when the wait ran out while the screen was
            // away.
            countdownText.setVisibility(View.GONE);
        }
    }

    final void showCountdown(long millisUntilFinished) {
        // Rounded up, so the last second shows "00:01" rather than "00:00".
        countdownText.setText(getString(R.string.checkin_wait_text,
                DateUtils.formatElapsedTime(millisUntilFinished / 1000 + 1)));
    }

    final void endCountdown() {
        // Called from the timer's onFinish. Only the reference is dropped, because a finished
        // timer needs no cancel.
        countdownTimer = null;
        countdownText.setVisibility(View.GONE);
    }

    private void showProgressDialog() {
        progressDialog = new android.app.ProgressDialog(activityContext);
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading...");
        // Not cancelable, so only dismissProgressDialog closes it: on an answer, an error, a
        // failed fix or onStop.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Any progress is closed first. The caller sets pendingErrorCode or pendingRequestCode before,
     * for onDialogButtonClicked.
     */
    final void showOkDialog(String message) {
        dismissProgressDialog();
        locationPendingState = -1;
        // A new helper is made for each dialog; onDialogButtonClicked dismisses the latest one.
        dialogHelper = new AlertDialogHelper(this, this);
        dialogHelper.showOkDialog(message, getString(R.string.okDialogBtnText));
    }

    private void showProgress() {
        contentLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        contentLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * OK after points were earned (20) opens the dashboard; OK after a failure (pendingErrorCode
     * 1) leaves the screen. Both codes are reset afterwards.
     */
    @Override
    public final void onDialogButtonClicked(int code) {
        locationPendingState = -1;
        super.onDialogButtonClicked(code);
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
        // Only code 0 acts on the pending codes, and any other code still clears them below. If
        // both codes are set, the dashboard wins.
        if (code == 0) {
            if (pendingRequestCode == 20) {
                Intent intent = new Intent(activityContext, MyDashboardScreen.class);
                // With CLEAR_TOP, an already running dashboard is brought forward and the
                // activities above it are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (pendingErrorCode == 1) {
                onBackPressed();
            }
        }
        pendingRequestCode = -1;
        pendingErrorCode = -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activityContext = this;
        connectivityListener = helper;
        // isActive is cleared by onPause, so only a return to a screen whose places never came in
        // asks again.
        if (!isActive && !dataObtained && !placesWanted && !placesRequested) {
            loadPlaces();
        }
        // Runs on every resume to restart the countdown that onPause cancelled, working from the
        // static nextCheckInTime.
        startCountdown();
    }

    @Override
    public void onPause() {
        isActive = false;
        // Cancelled so the timer does not tick while the screen is hidden; onResume builds it
        // again.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A check whose answer is dropped here would leave the progress up.
        dismissProgressDialog();
        // Volley delivers no answer for a cancelled request, so a check-in under way is dropped
        // and must be tapped again.
        AllPointRewardsApplication.getInstance().cancelAll("check_in_screen_requests");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("CheckInDataObtained", dataObtained);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        // onPause does not unregister, so events still arrive while the screen is paused; only
        // destruction stops them.
        EventBus.getDefault().unregister(this);
        items = null;
        adapter = null;
        super.onDestroy();
    }
}
