/*
 * Lists deals for one place or one product, fetched through DealsRequests and delivered over the
 * default EventBus, which this activity joins in onCreate and again in onResume. Which request
 * runs depends on the "detailMode" extra in onCreate and on the static requestType in requestDeals
 * and onItemClick. Later refetches in onResume are decided by isActive, dataObtained,
 * refreshOnResume and the AppState flags, and onResume also writes a changed favorite back into
 * the tapped deal. The refresh button starts a location request, and onResult and
 * onDialogButtonClicked react to it, with the awaitingLocation flag linking the two.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v7.widget.DividerItemDecoration;
import com.evrovia.allpointsrewards.api.DealsRequests;
import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.model.DealDetails;
import com.evrovia.allpointsrewards.model.DealsResponse;
import com.evrovia.allpointsrewards.view.deals.DealAdapter;
import com.evrovia.allpointsrewards.view.touch.RecyclerTouchListener;
import com.evrovia.circlekarizona.R;
import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 * Deal list for one place or one product. Results arrive in onEvent(DealsResponse) or
 * onEvent(Throwable), and the list stays hidden until a response is handled.
 */
public class PlacesDealScreen extends NavDrawerBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    RecyclerView recyclerView;
    ArrayList<DealDetails> deals;
    private ProgressBar progressBar;
    /**
     * Static and public, so it can be set from outside this activity; onResume reads it and clears
     * it only when isActive is false.
     */
    public static boolean refreshOnResume;

    /**
     * Set by every DealsResponse event, kept across recreation through onSaveInstanceState under
     * "DataObtained", and read by onResume to decide whether to refetch.
     */
    protected boolean dataObtained;
    /**
     * Static, so it holds the most recently created or resumed instance; it supplies the context
     * for network checks, the layout manager and DealAdapter.
     */
    protected static Context screenContext;

    protected TextView noDataText;
    private boolean fromFakeActivity;
    private DealAdapter dealAdapter;
    /**
     * Static value of the "name" extra, compared case-insensitively with "GetDealsByPlaceID" and
     * "GetDealsByProductId"; any other value makes requestDeals send nothing.
     */
    static String requestType;
    private String placeId;
    private String productId;
    private boolean awaitingLocation;
    /**
     * -1 means no deal is selected. onItemClick sets it, and onResume uses it to copy
     * AppState.favoriteValue into that deal and then resets it.
     */
    int selectedIndex = -1;
    private HandlerHelper handlerHelper;

    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AllPointsUtils.executeBackgroundTask("PlacesDealList");
        screenContext = this;
        // The isRegistered checks are needed because the default EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // reloadSidebar sets the deals_screen layout, so it must run before any findViewById call
        // below.
        reloadSidebar();

        fromFakeActivity = getIntent().getBooleanExtra("fromFakeActivity", false);

        handlerHelper = new HandlerHelper(PlacesDealScreen.this);
        handlerHelper.initHandler();
        isActive = true;
        connectivityListener = handlerHelper;
        recyclerView = (RecyclerView) findViewById(R.id.listview);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(screenContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.addItemDecoration(new DividerItemDecoration(screenContext, DividerItemDecoration.VERTICAL));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(screenContext, new PlacesDealItemClickListener(this)));
        findViewById(R.id.listview).setVisibility(View.GONE);

        // getExtras() is read directly, so this screen must be started with extras.
        placeId = getIntent().getExtras().getString("placeId");
        productId = getIntent().getExtras().getString("productId");
        noDataText = (TextView) findViewById(R.id.tvNoDataText);
        requestType = getIntent().getExtras().getString("name");
        if (getIntent().getStringExtra("headerValue") != null) {
            setToolbarTitle("Deals");
            setSubtitle(getIntent().getStringExtra("headerValue"));
        } else {
            setToolbarTitle("Deals");
        }

        if (savedInstanceState != null) {
            dataObtained = savedInstanceState.getBoolean("DataObtained", false);
        }
        if (AllPointsUtils.hasConnectedNetwork(screenContext)) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // detailMode 4 fetches by the "productId" extra. detailMode 1 copies the "placeId"
            // extra into productId and fetches by place. Any other value sends no request from
            // onCreate.
            int detailMode = getIntent().getIntExtra("detailMode", -1);
            if (detailMode == 4) {
                new DealsRequests().fetchDealsByProduct(productId);
            } else if (detailMode == 1) {
                productId = getIntent().getStringExtra("placeId");
                new DealsRequests().fetchDealsByPlace(productId);
            }
        }
    }

    @Override
    protected final void reloadSidebar() {
        // Each call replaces the content view and looks up progressBar again from the new layout.
        super.setContentView(R.layout.deals_screen);
        progressBar = (ProgressBar) findViewById(R.id.dealsProgress);
        refreshSidebar();
    }

    @Override
    public void onResume() {
        super.onResume();
        connectivityListener = handlerHelper;
        screenContext = this;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // isActive is set true in onCreate and false in onPause, so on the first resume after
        // onCreate these refetches are skipped and they only run on returning after a pause.
        if (!isActive && refreshOnResume) {
            refreshOnResume = false;
            requestDeals();
        }

        // With isActive false and no response handled yet, the deals are fetched again. Otherwise
        // a set AppState.dealsChanged is cleared and triggers a fetch.
        if (!isActive && !dataObtained) {
            requestDeals();
        } else if (AppState.dealsChanged) {
            AppState.dealsChanged = false;
            requestDeals();
        }
        if (AppState.favoriteChanged) {
            // The index is bounds-checked before the write. For example, with selectedIndex 2 and
            // five deals, deal 2 gets String.valueOf(AppState.favoriteValue).
            if (selectedIndex != -1 && deals != null && deals.size() > selectedIndex) {
                deals.get(selectedIndex).setIsFavorite(String.valueOf(AppState.favoriteValue));
            }
            if (AppState.favoriteChanged) {
                AppState.favoriteChanged = false;
            }
            if (AppState.favoriteListChanged) {
                AppState.favoriteListChanged = false;
            }
            selectedIndex = -1;
            if (dealAdapter != null) {
                dealAdapter.notifyDataSetChanged();
            }
        }

        if (dealAdapter != null) {
            dealAdapter.notifyDataSetChanged();
        }
    }

    private void requestDeals() {
        if (AllPointsUtils.hasConnectedNetwork(screenContext)) {
            // Clearing the adapter makes the next onEvent build a new DealAdapter around the new
            // list instead of only notifying the current one.
            dealAdapter = null;

            if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
                if (requestType.equalsIgnoreCase("GetDealsByPlaceID")) {
                    new DealsRequests().fetchDealsByPlace(placeId);
                } else if (requestType.equalsIgnoreCase("GetDealsByProductId")) {
                    new DealsRequests().fetchDealsByProduct(productId);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dealsScreen_btnRefresh:

                // Set so that onDialogButtonClicked passes the next code to the base class instead of
                // only dismissing the dialog.
                awaitingLocation = true;
                // The progress bar replaces the list while the location request runs.
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                requestLocation();
                break;
            default:
                break;
        }
    }

    @Override
    protected final void openCheckIn() {
        startActivity(new Intent(PlacesDealScreen.this, CheckInScreen.class));
    }

    @Override
    public final void onResult(boolean hasPermission) {
        super.onResult(hasPermission);
        try {
            // With permission granted, the location state is updated and deals are fetched by
            // place with a fresh adapter. Without a network, message 2 goes to the handler. When
            // permission is denied, awaitingLocation is set so the next dialog answer goes to the
            // base class, and the spinner is hidden.
            if (hasPermission) {
                AllPointsUtils.updateLocationState(screenContext);
                if (AllPointsUtils.hasConnectedNetwork(screenContext)) {
                    dealAdapter = null;
                    new DealsRequests().fetchDealsByPlace(placeId);
                } else {
                    handlerHelper.sendMessage(2);
                }
            } else {
                awaitingLocation = true;
                hideProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted down by one before indexing deals, so position 3 opens
        // deals.get(2) and remembers index 2 for the favorite update in onResume.
        selectedIndex = position - 1;

        if (requestType.equalsIgnoreCase("GetDealsByPlaceID")) {
            openDealDetail(deals.get(position - 1).getDealId());
        } else if (requestType.equalsIgnoreCase("GetDealsByProductId")) {
            openDealDetail(deals.get(position - 1).getDealId());
        }
    }

    final void openDealDetail(String dealId) {
        Intent intent = new Intent(PlacesDealScreen.this, DealDetailScreen.class);
        intent.putExtra("dealId", dealId);
        // screenMode is forwarded unchanged, and it is -1 when this screen did not receive one.
        intent.putExtra("screenMode", getIntent().getIntExtra("screenMode", -1));
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // isActive is cleared before super.onPause, and onResume relies on it to tell a return
        // from the first start.
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Requests tagged "place_deal_screen_requests" are cancelled in the application's queue
        // when the screen stops.
        AllPointRewardsApplication.getInstance().cancelAll("place_deal_screen_requests");
    }

    private void hideProgress() {
        // hideProgress also shows the list, so callers that want the empty state call
        // showEmptyState after it.
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onDialogButtonClicked(int which) {
        // The flag is consumed on first use, so only one dialog answer after a refresh or a denied
        // permission goes to the base class; later answers only dismiss the dialog.
        if (awaitingLocation) {
            awaitingLocation = false;
            super.onDialogButtonClicked(which);
        } else {
            dialogHelper.dismiss();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("DataObtained", dataObtained);
    }

    @Override
    public void onBackPressed() {
        // Back resets AppState.lastSelectedPosition. When launched with fromFakeActivity,
        // detailMode 1 fetches the place details and opens PlacesDetailScreen, detailMode 4 opens
        // ProductDetailScreen, and any other mode starts nothing; both screens get isStackCleared
        // set to true.
        if (!closeDrawerIfOpen()) {
            AppState.lastSelectedPosition = -1;
            int detailMode = getIntent().getIntExtra("detailMode", -1);
            if (fromFakeActivity) {
                if (detailMode == 1) {
                    String placeid = getIntent().getExtras().getString("placeId");
                    new PlacesApi().fetchPlaceDetailsByIds(placeid, null, null);

                    Intent intent = new Intent(PlacesDealScreen.this, PlacesDetailScreen.class);
                    intent.putExtra("placeId", getIntent().getExtras().getString("placeId"));
                    intent.putExtra("screenMode", getIntent().getIntExtra("screenMode", -1));
                    intent.putExtra("isStackCleared", true);
                    startActivity(intent);
                } else if (detailMode == 4) {
                    Intent intent = new Intent(PlacesDealScreen.this, ProductDetailScreen.class);
                    intent.putExtra("productId", productId);
                    intent.putExtra("screenMode", getIntent().getIntExtra("screenMode", -1));
                    intent.putExtra("isStackCleared", true);
                    startActivity(intent);
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * An error message equal to "NULL" in any letter case shows the empty state and keeps the
     * layout's text. With an empty error code and message, a non-empty list fills or refreshes the
     * adapter and an empty or null list shows the empty state. Any other error shows its message;
     * for example, code "" and message "Server down" displays "Server down".
     */
    public void onEvent(DealsResponse response) {

        dataObtained = true;
        if (response != null) {
            if (!TextUtils.isEmpty(response.getErrorMessage())) {
                if (response.getErrorMessage().equalsIgnoreCase("NULL")) {
                    hideProgress();
                    showEmptyState();
                    return;
                }
            }

            dataObtained = true;
            if (response != null) {
                if (StringUtils.isEmpty(response.getErrorCode()) && StringUtils.isEmpty(response.getErrorMessage()
                )) {
                    try {
                        deals = response.getDealsList();

                        if (deals != null && !deals.isEmpty()) {
                            hideProgress();
                            recyclerView.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                            if (dealAdapter == null) {
                                dealAdapter = new DealAdapter(screenContext, deals);
                                recyclerView.setAdapter(dealAdapter);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                dealAdapter.notifyDataSetChanged();
                            }
                        } else {
                            hideProgress();
                            showEmptyState();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                } else {
                    hideProgress();
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // passing null to setText.
                    noDataText.setText("" + response.getErrorMessage());
                    showEmptyState();
                }
            } else {
                hideProgress();
                showEmptyState();
            }
        } else {
            hideProgress();
            showEmptyState();
        }
    }

    @Override
    public void onEvent(Throwable throwable) {
        // Any delivered error hides the spinner and shows the empty state, and the no-data text
        // keeps its current value.
        if (throwable != null) {
            hideProgress();
            showEmptyState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list, adapter and dialog helper references are released when the activity is
        // destroyed.
        deals = null;
        dealAdapter = null;
        dialogHelper = null;
    }
}
