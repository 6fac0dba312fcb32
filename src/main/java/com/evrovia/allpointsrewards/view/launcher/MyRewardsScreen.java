/*
 * Shows either a reward list or a retailer's join-program panel, depending on the intent extras
 * the activity was started with. onCreate reads those extras, shows the progress view and sends
 * one request: by place when screenMode is 1, otherwise by retailer or by product. Results arrive
 * later as EventBus events in the onEvent overloads. These either inflate one group view per
 * reward type with one row per reward, fill the join panel, or show an empty state with an
 * optional retry button. rewardsListObtained survives instance-state saves so that onResume and
 * the retry path skip refetching once a list is on screen. The join-panel views are bound only in
 * onCreateOptionsMenu, so the join-program handler needs the menu to have been created first.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.api.RewardListCacheSuccessListener;
import com.evrovia.allpointsrewards.api.RewardListPublishErrorListener;
import com.evrovia.allpointsrewards.api.RewardListSuccessListener;
import com.evrovia.allpointsrewards.api.RewardService;
import com.evrovia.allpointsrewards.api.RewardSummaryErrorListener;
import com.evrovia.allpointsrewards.core.adapters.GenericListAdapter;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.RewardsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.model.JoinProgrammResponse;
import com.evrovia.allpointsrewards.model.RewardDetails;
import com.evrovia.allpointsrewards.model.RewardListResponse;
import com.evrovia.allpointsrewards.model.RewardRequest;
import com.evrovia.allpointsrewards.model.RewardsType;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import de.greenrobot.event.EventBus;

public class MyRewardsScreen extends NavDrawerBaseActivity implements OnClickListener {

    /**
     * Join-panel icon, bound in onCreateOptionsMenu. It is made visible or invisible from the
     * "isActive" intent extra when a join-program response succeeds.
     */
    private ImageView activeIcon;
    /**
     * Retry button for the empty state. It is hidden only when a list response carries error code
     * "ERR-001".
     */
    Button tryAgainButton;
    TextView emptyStateText;
    private GenericListAdapter rewardsAdapter;
    /**
     * Created and initialised in onCreate. Every finishing branch of the event handlers and
     * showEmptyState sends it message 2, and it is also installed as the base class's
     * connectivityListener.
     */
    private HandlerHelper loadingHelper;
    /**
     * From the "fromFakeActivity" extra. When true, onBackPressed opens a detail screen chosen by
     * "detailMode" instead of finishing normally.
     */
    private boolean fromFakeActivity;
    /**
     * Both come from the intent extras and are null when absent. placeId goes into the by-place
     * request body and productId into the by-product request body.
     */
    private String placeId, productId;
    /**
     * From the "screenMode" extra, -1 when missing. Mode 1 selects the by-place request in
     * onCreate, modes 0 and 1 select it in loadRewards, and modes 0, 1 and 5 hide both menu items.
     */
    private int screenMode;
    /**
     * From the "AppRetailerId" extra. It is passed to every RewardService fetch made by this
     * screen.
     */
    protected String retailerId;
    /**
     * From the "InfoID" extra. It is sent together with retailerId only in the fetchRewardList
     * call in loadRewards.
     */
    private String infoId;
    LinearLayout screenListView;
    /**
     * Static, and reassigned in onCreate and onResume. It therefore points at the most recently
     * created or resumed instance, which supplies the network checks and the dialog strings.
     */
    protected static Context currentContext;
    private MenuItem nearbyMenuItem;
    protected ImageLoader imageLoader;
    private WebView joinWebView;
    private TextView retailerName, retailerText;
    /**
     * Holds the last non-empty list of reward types received. It is dropped in onDestroy.
     */
    ArrayList<com.evrovia.allpointsrewards.model.RewardsType> rewardsTypes;
    private com.android.volley.toolbox.NetworkImageView retailerImage;
    private LinearLayout listLayout;
    private RelativeLayout progressLayout;
    private MenuItem addMenuItem;
    /**
     * Set true once a non-empty list has been rendered. It is saved under "RewardsListObtained"
     * and restored in onCreate so that onResume does not reload after a configuration change.
     */
    protected boolean rewardsListObtained;

    /**
     * Handles the join-program response. Success means both the error code and the error message
     * are empty: the empty state is hidden, the returned HTML goes into the web view, and the
     * retailer header is filled from intent extras. A failure shows the error message in a dialog,
     * and a null response shows a generic not-available dialog. Every path ends by sending message
     * 2 and hiding the progress view.
     */
    public void onEvent(JoinProgrammResponse mJoinProgrammResponse) {
        if (mJoinProgrammResponse != null) {
            // StringUtils.isEmpty treats null and "" alike, so a response with neither error field
            // set counts as success.
            if (StringUtils.isEmpty(mJoinProgrammResponse.getErrorCode())
                    && StringUtils.isEmpty(mJoinProgrammResponse.getErrorMessage())) {
                emptyStateText.setVisibility(View.GONE);
                tryAgainButton.setVisibility(View.GONE);
                screenListView.setVisibility(View.VISIBLE);
                // JavaScript is enabled before the content is loaded, so any script in the
                // returned markup runs.
                joinWebView.getSettings().setJavaScriptEnabled(true);
                if (StringUtils.isNotEmpty(mJoinProgrammResponse.getHtml())) {
                    // loadData reads its argument as URL data, so the markup is percent-encoded
                    // first. For example, "<b>50%</b>" becomes "%3Cb%3E50%25%3C%2Fb%3E", and a raw
                    // '%' or '#' in the markup is not misread.
                    String encodeHTML = Uri.encode(mJoinProgrammResponse.getHtml());
                    joinWebView.loadData(encodeHTML, "text/html", "UTF-8");
                }

                if (getIntent().getStringExtra("RetailerName") != null) {
                    retailerName.setText(getIntent().getStringExtra("RetailerName"));
                }
                if (getIntent().getStringExtra("AppRetailerURL") != null) {
                    // A failure while setting the image is only printed, so the name, text and
                    // icon below are still filled in.
                    try {
                        retailerImage.setImageUrl(getIntent().getStringExtra("AppRetailerURL"),
                                imageLoader);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (getIntent().getStringExtra("RetailerText") != null) {
                    retailerText.setText(getIntent().getStringExtra("RetailerText"));
                }

                // INVISIBLE rather than GONE keeps the icon's space in the layout, so the header
                // does not shift between active and inactive retailers.
                if (getIntent().getBooleanExtra("isActive", false)) {
                    activeIcon.setVisibility(View.VISIBLE);
                } else {
                    activeIcon.setVisibility(View.INVISIBLE);
                }
                findViewById(R.id.joinLayout).setVisibility(View.VISIBLE);
                loadingHelper.sendMessage(2);

            } else {
                loadingHelper.sendMessage(2);
                // This branch is reached when either error field is non-empty. If only the code is
                // set, the dialog gets a null or empty message.
                showOkDialog((mJoinProgrammResponse.getErrorMessage()));
            }

        } else {
            loadingHelper.sendMessage(2);
            // The text comes from the static context, which is the latest instance to run onCreate
            // or onResume.
            showOkDialog((currentContext.getString(R.string.rewardsNotAvailableText)));
            hideProgress();
        }
        hideProgress();
    }

    /**
     * Handles the reward-list response. A null result is ignored, so the screen stays as it is. A
     * non-empty list of reward types builds the nested views. Otherwise the empty state shows the
     * server's message, or a default text when there is none.
     */
    public void onEvent(RewardListResponse result) {

        if (result != null) {
            hideProgress();
            if (result != null && result.getRewardsType() != null
                    && !result.getRewardsType().isEmpty()) {
                // The list is kept and marked as obtained before the views are built. This flag is
                // what onResume and the saved state check.
                rewardsTypes = result.getRewardsType();

                rewardsListObtained = true;
                ArrayList<com.evrovia.allpointsrewards.model.RewardsType> types = rewardsTypes;
                ImageLoader mImageLoader = AllPointRewardsApplication
                        .getInstance().getImageLoader();
                // Group views are appended after whatever children this container already holds.
                LinearLayout rewardsLinearLayoutView = (LinearLayout) findViewById(R.id.rewards_LinearLayout);
                rewardsLinearLayoutView.setVisibility(View.VISIBLE);
                if (types != null && !types.isEmpty()) {
                    for (RewardsType rewardsType : types) {
                        // For Attaching group view in the startup screen
                        LayoutInflater rewardslistinflater = getLayoutInflater();

                        // Inflating with a null parent returns the group view unattached. It is
                        // added to the container only after all of its rows are filled in.
                        View rewardslistview = rewardslistinflater.inflate(
                                R.layout.listitem_reward_seeallreward, null);
                        TextView rewardName = (TextView) rewardslistview
                                .findViewById(R.id.txtDealCategoryName_rewardgroup);
                        rewardslistview.findViewById(R.id.divideTV).setVisibility(View.VISIBLE);
                        rewardName.setText(rewardsType.getTypeName().trim());
                        // A type with no reward details still gets its trimmed name header, but no
                        // rows.
                        if (rewardsType.getRewardList() != null
                                && rewardsType.getRewardList().getRewardDetails() != null
                                && !rewardsType.getRewardList().getRewardDetails().isEmpty()) {
                            // One row is built per reward. For example, a type with three rewards
                            // yields one group view containing three rows in its inner layout.
                            for (RewardDetails rewardDetails : rewardsType.getRewardList()
                                    .getRewardDetails()) {
                                // Filling data to inner items
                                LinearLayout rewardslistitemLayout = (LinearLayout) rewardslistview
                                        .findViewById(R.id.myreward_listitem_rewardgroup_LL);
                                rewardslistitemLayout.setVisibility(View.VISIBLE);

                                LayoutInflater layoutInflater = getLayoutInflater();

                                View rowView = layoutInflater.inflate(
                                        R.layout.myreward_list_item, null);
                                NetworkImageView rewardItemImage = (NetworkImageView) rowView
                                        .findViewById(R.id.rewardImage);
                                TextView offerText = (TextView) rowView
                                        .findViewById(R.id.txtRewardName);
                                TextView titleText = (TextView) rowView
                                        .findViewById(R.id.txtDistanceFormPlace);

                                // hiding the second textview from my rewards fragment
                                rowView.findViewById(R.id.txtPlaceAddress).setVisibility(View.GONE);
                                // The divider is forced visible on every row. The address field
                                // above is hidden because this screen shows only the offer and the
                                // title.
                                rowView.findViewById(R.id.divideTV).setVisibility(View.VISIBLE);
                                // feed the values
                                if (rewardDetails != null) {
                                    // A missing offer or title is shown as an empty string instead
                                    // of being trimmed.
                                    offerText
                                            .setText(rewardDetails
                                                    .getRewardOffer() != null ? rewardDetails
                                                    .getRewardOffer().trim() : "");
                                    titleText.setText(rewardDetails.getRewardTitle() != null ? rewardDetails
                                            .getRewardTitle().trim() : "");
                                    rewardItemImage.setImageUrl(rewardDetails.getRewardImageURL(),
                                            mImageLoader);

                                }
                                // Each row gets its own listener bound to this activity and to
                                // that row's reward.
                                rowView.setOnClickListener(new MyRewardsItemClickListener(
                                        MyRewardsScreen.this, rewardDetails));
                                rewardslistitemLayout.addView(rowView);

                            }
                        }
                        rewardsLinearLayoutView.addView(rewardslistview);

                    }
                }

                // Message 2 is sent only after every group view has been added.
                loadingHelper.sendMessage(2);
            } else {
                if (result != null) {
                    // An error message from the server takes priority over the default "data not
                    // available" text.
                    emptyStateText.setText((result.getErrorMessage() != null) ? result
                            .getErrorMessage() : getString(R.string.dataNotAvailableText));
                    // StringUtils.equals is null-safe. Only the exact code "ERR-001" hides the
                    // retry button, and any other code, including null, shows it.
                    if (StringUtils.equals("ERR-001", result.getErrorCode())) {
                        tryAgainButton.setVisibility(View.GONE);
                    } else {
                        tryAgainButton.setVisibility(View.VISIBLE);
                    }
                    emptyStateText.setVisibility(View.VISIBLE);
                    screenListView.setVisibility(View.GONE);
                    loadingHelper.sendMessage(2);
                } else {
                    showEmptyState();
                }
            }
            // Logged at error level so that it appears as a render-timing marker even under strict
            // log filtering.
            Log.e("PERFORMANCE_ANALYSIS->", "Reward list screen UI has been rendered");
        }
    }

    /**
     * Any non-null Throwable posted on the bus switches the screen to the empty state with the
     * retry button. A null one is ignored.
     */
    @Override
    public void onEvent(Throwable mThrowable) {
        if (mThrowable != null) {
            showEmptyState();
        }
    }

    /**
     * Registers for events before any request is sent, so responses cannot arrive before the
     * handlers are listening. It then binds the views, reads the intent extras and, when a network
     * is connected, shows the progress view and sends the request chosen by screenMode and the
     * flags.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // greenrobot EventBus throws when an object registers twice, so registration is guarded
        // here and in onResume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AllPointsUtils.executeBackgroundTask("RewardsList");
        currentContext = this;

        imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();

        // Sets the content view. It must run before the findViewById calls below and before
        // showProgress, which use the views it binds.
        reloadSidebar();

        fromFakeActivity = getIntent().getBooleanExtra("fromFakeActivity", false);

        screenListView = (LinearLayout) findViewById(R.id.layoutScreenListView);
        emptyStateText = (TextView) findViewById(R.id.tvNoDataText);

        tryAgainButton = (Button) findViewById(R.id.try_again_button);
        loadingHelper = new HandlerHelper(this);
        loadingHelper.initHandler();
        placeId = getIntent().getExtras().getString("placeId");
        productId = getIntent().getExtras().getString("productId");
        screenMode = getIntent().getIntExtra("screenMode", -1);
        retailerId = getIntent().getExtras().getString("AppRetailerId");
        infoId = getIntent().getExtras().getString("InfoID");

        // The flag is restored before any request is made, so that a later onResume does not
        // reload a list that was already obtained.
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            rewardsListObtained = savedInstanceState.getBoolean("RewardsListObtained", false);
        }
        // With no connected network, no progress view is shown and no request is sent.
        if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
            showProgress();
            // Mode 1 always titles the toolbar "Rewards" and adds the "headerValue" extra as a
            // subtitle when it is present.
            if (screenMode == 1) {
                if (getIntent().getStringExtra("headerValue") != null) {
                    setToolbarTitle("Rewards");
                    setSubtitle(getIntent().getStringExtra("headerValue"));
                } else {
                    setToolbarTitle("Rewards");
                }

                requestRewardsByPlace();
            } else {
                // Retailer mode takes precedence over product mode. With neither flag set, no
                // request is sent from here.
                if (getIntent().getBooleanExtra("fromAvailableRewards", false) == true) {
                    requestRewardsByRetailer();

                } else if (getIntent().getBooleanExtra("navigatedFromProductScreen", false) == true) {
                    requestRewardsByProduct();

                }

            }
        }
    }

    /**
     * Sets the rewards layout and binds the list and progress layouts used by showProgress and
     * hideProgress. It then asks the base class to refresh the drawer.
     */
    @Override
    protected final void reloadSidebar() {
        super.setContentView(R.layout.myrewards_rewardslist_screen);
        listLayout = (LinearLayout) findViewById(R.id.layoutScreenListView);
        progressLayout = (RelativeLayout) findViewById(R.id.rewards_list_ProgressLayout);
        refreshSidebar();
    }

    /**
     * Besides building the menu, this binds the join-panel views and sets the base class's
     * isActive and connectivityListener. The visibility rules apply in order, so later rules win.
     * For example, with screenMode 5, "fromAvailableRewards" true and "fromNearByScreen" false,
     * the nearby item is set visible twice and then hidden by the mode check.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.myrewards_menu, menu);
        addMenuItem = menu.findItem(R.id.action_add);
        nearbyMenuItem = menu.findItem(R.id.action_nearbay);
        isActive = true;
        connectivityListener = loadingHelper;

        retailerImage = (com.android.volley.toolbox.NetworkImageView) findViewById(R.id.joinprogramm_ImageView);
        retailerName = (TextView) findViewById(R.id.joinprogramm_RetailerName);
        retailerText = (TextView) findViewById(R.id.joinprogramm_retailerText);
        activeIcon = (ImageView) findViewById(R.id.isActive);
        joinWebView = (WebView) findViewById(R.id.joinprogramm_webview);
        joinWebView.setBackgroundColor(getResources().getColor(R.color.main_app_bg));

        // The add item depends on a static flag owned by NewRewardActivity.
        if (NewRewardActivity.loyaltyProgramPresent) {
            addMenuItem.setVisible(true);
        } else {
            addMenuItem.setVisible(false);
        }

        if (getIntent().getBooleanExtra("fromAvailableRewards", false) == true) {
            nearbyMenuItem.setVisible(true);
            joinWebView.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.joinLayout).setVisibility(View.GONE);
            joinWebView.setVisibility(View.GONE);
            // Outside retailer mode, the join layout and web view are hidden. The nearby item
            // depends on whether NewRewardActivity holds any available programs.
            if (NewRewardActivity.availablePrograms != null && !NewRewardActivity.availablePrograms.isEmpty()) {
                nearbyMenuItem.setVisible(true);
            } else {
                nearbyMenuItem.setVisible(false);
            }

        }
        // This rule replaces whatever nearby visibility the block above chose.
        if (getIntent().getBooleanExtra("fromNearByScreen", false) == true) {
            nearbyMenuItem.setVisible(false);
        } else {
            nearbyMenuItem.setVisible(true);
        }

        // These modes always hide both items, whatever the extras above decided.
        if (screenMode == 1
                || screenMode == 0
                || screenMode == 5) {
            nearbyMenuItem.setVisible(false);
            addMenuItem.setVisible(false);
        }
        return true;
    }

    /**
     * The base handler still runs, but false is returned whatever it produced.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        super.onMenuOpened(featureId, menu);
        return false;
    }

    /**
     * Both custom items start another activity, and the base class still receives every selection
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_nearbay:
                openNearBy();
                break;
            case R.id.action_add:
                openJoinProgram();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-registers and resets the static context, because another instance may have replaced it.
     * isActive is cleared in onPause, so returning from another screen reloads the rewards only
     * when no list was obtained and a network is connected.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        connectivityListener = loadingHelper;
        currentContext = this;
        if (!isActive) {
            if (!rewardsListObtained) {
                if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
                    loadRewards();
                }
            }
        }
        if (rewardsAdapter != null) {
            rewardsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Chooses requests by mode. Modes 0 and 1 use the by-place request. Retailer mode fetches the
     * rewards and the join program. Product mode uses the by-product request. Any other case
     * fetches the reward list and the join program for retailerId and infoId.
     */
    private void loadRewards() {
        if (!AllPointsUtils.hasConnectedNetwork(currentContext)) {
            return;
        }
        showProgress();
        if (screenMode == 1
                || screenMode == 0) {

            requestRewardsByPlace();
        } else {

            if (getIntent().getBooleanExtra("fromAvailableRewards", false)) {
                if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
                    new RewardService().fetchRewards(retailerId);
                }
                requestRewardsByRetailer();

            } else {
                if (getIntent().getBooleanExtra("navigatedFromProductScreen", false) == true) {
                    requestRewardsByProduct();

                } else {
                    if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
                        new RewardService().fetchRewardList(retailerId, infoId);
                    }
                    if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
                        new RewardService().fetchJoinProgramme(retailerId);
                    }

                }

            }

        }

    }

    /**
     * Cancels every queued request tagged "rewards_screen_request", which covers the by-place and
     * by-product requests built here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        AllPointRewardsApplication.getInstance().cancelAll(
                "rewards_screen_request");
    }

    /**
     * Dispatches by view id. The back button sets NewRewardActivity's returnedFromRewardsList flag
     * before going back, so that screen can tell where it was resumed from.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnJoin) {
            openJoinProgram();
        } else if (v.getId() == R.id.btnNearBy) {
            openNearBy();
        } else if (v.getId() == R.id.rewardsDashboard_btnBack){
            NewRewardActivity.returnedFromRewardsList = true;
            onBackPressed();
        }
    }

    /**
     * Opens the profile form, which is told it was opened from this screen.
     */
    private void openJoinProgram() {
        Intent current = new Intent(this, MyRewardsProfileForm3.class);
        current.putExtra("FromRewardsScreen", true);
        startActivity(current);

    }

    /**
     * Opens NewRewardActivity with a flag saying it was opened from the rewards list.
     */
    private void openNearBy() {
        Intent current = new Intent(this, NewRewardActivity.class);
        current.putExtra("FromRewardsListScreen", true);

        startActivity(current);

    }

    @Override
    protected final void openCheckIn() {
        Intent checkInIntent = new Intent(this, CheckInScreen.class);
        startActivity(checkInIntent);
    }

    /**
     * The helper is kept in the base class's dialogHelper field and released in onDestroy.
     */
    private void showOkDialog(final String message) {
        final String positiveBtnText = currentContext
                .getString(R.string.okDialogBtnText);
        dialogHelper = new AlertDialogHelper(this, currentContext);
        dialogHelper.showOkDialog(message, positiveBtnText);

    }

    /**
     * This and hideProgress always show exactly one of the progress view and the list layout. Both
     * views come from reloadSidebar.
     */
    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }

    private void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    /**
     * For a retailer, only the join-program data is requested. Nothing is sent when offline.
     */
    private void requestRewardsByRetailer() {
        if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
            RewardService service = new RewardService();
            service.fetchJoinProgramme(retailerId);
        }
    }

    /**
     * Builds a base request carrying placeId, serialises it to JSON and POSTs it. The response is
     * parsed into RewardListResponse, and the listeners wrap a fresh RewardService. The shared tag
     * lets onStop cancel the request.
     */
    private void requestRewardsByPlace() {
        if (AllPointsUtils.hasConnectedNetwork(currentContext)) {

            RewardService mRewardService = new RewardService();
            String rewardurl = RewardsEndpoints.rewardListByPlaceIdUrl;
            String tag = "rewards_screen_request";
            RewardRequest request = RewardService.newBaseRequest();
            request.setPlaceId(placeId);
            String body = AllPointsUtils.toJson(request);

            Class<RewardListResponse> type = RewardListResponse.class;

            RewardListSuccessListener success = new RewardListSuccessListener(mRewardService);
            RewardSummaryErrorListener error = new RewardSummaryErrorListener(mRewardService);

            GsonRequest<RewardListResponse> req = new GsonRequest<RewardListResponse>(
                    com.android.volley.Request.Method.POST, rewardurl, body, type, success, error);
            AllPointRewardsApplication.getInstance().addToRequestQueue(req, tag);
        }
    }

    /**
     * Works like requestRewardsByPlace but sends productId and uses the cache-success and
     * publish-error listeners.
     */
    private void requestRewardsByProduct() {
        if (AllPointsUtils.hasConnectedNetwork(currentContext)) {

            RewardService mRewardService = new RewardService();
            String rewardurl = RewardsEndpoints.rewardListByProductIdUrl;
            String tag = "rewards_screen_request";
            RewardRequest request = RewardService.newBaseRequest();
            request.setProductId(productId);
            String body = AllPointsUtils.toJson(request);

            Class<RewardListResponse> type = RewardListResponse.class;

            RewardListCacheSuccessListener success = new RewardListCacheSuccessListener(
                    mRewardService);
            RewardListPublishErrorListener error = new RewardListPublishErrorListener(mRewardService);

            GsonRequest<RewardListResponse> req = new GsonRequest<RewardListResponse>(
                    com.android.volley.Request.Method.POST, rewardurl, body, type, success, error);
            AllPointRewardsApplication.getInstance().addToRequestQueue(req, tag);
        }
    }

    /**
     * Leaves emptyStateText's current text in place. The retry button is always shown here.
     */
    private void showEmptyState() {
        emptyStateText.setVisibility(View.VISIBLE);
        tryAgainButton.setVisibility(View.VISIBLE);
        screenListView.setVisibility(View.GONE);
        loadingHelper.sendMessage(2);
    }

    /**
     * isActive is cleared before the base pause runs. onResume reads it to decide whether to
     * reload.
     */
    @Override
    public void onPause() {
        isActive = false;
        super.onPause();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Saves the flag that onCreate restores under the same key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("RewardsListObtained", rewardsListObtained);
    }

    /**
     * An open drawer is closed first and nothing else happens. Otherwise this unregisters from the
     * bus and resets the shared selected index. When fromFakeActivity is set, detailMode 1 fetches
     * the place details and opens the place detail screen, and detailMode 4 opens the product
     * detail screen, each marked "isStackCleared". Any other detailMode starts nothing and does
     * not call the base handler.
     */
    @Override
    public void onBackPressed() {
        if (!closeDrawerIfOpen()) {
            EventBus.getDefault().unregister(this);
            AppState.selectedIndex = -1;
            int detailMode = getIntent().getIntExtra("detailMode", -1);
            if (fromFakeActivity) {
                if (detailMode == 1) {
                    String currentPlaceId = getIntent().getExtras()
                            .getString("placeId");
                    PlacesApi service = new PlacesApi();
                    service.fetchPlaceDetailsByIds(currentPlaceId, null, null);
                    Intent placesDetailScreenFromCheckIn = new Intent(this, PlacesDetailScreen.class);
                    placesDetailScreenFromCheckIn.putExtra("placeId", getIntent()
                            .getExtras().getString("placeId"));
                    placesDetailScreenFromCheckIn.putExtra("screenMode", getIntent()
                            .getIntExtra("screenMode", -1));
                    placesDetailScreenFromCheckIn.putExtra("isStackCleared", true);
                    startActivity(placesDetailScreenFromCheckIn);

                } else if (detailMode == 4) {
                    Intent productDetailScreenFromRewards = new Intent(this,
                            ProductDetailScreen.class);
                    productDetailScreenFromRewards.putExtra("productId", productId);
                    productDetailScreenFromRewards.putExtra("screenMode", getIntent()
                            .getIntExtra("screenMode", -1));
                    productDetailScreenFromRewards.putExtra("isStackCleared", true);
                    startActivity(productDetailScreenFromRewards);
                }
            } else {
                NewRewardActivity.returnedFromRewardsList = true;
                super.onBackPressed();
            }
        }
    }

    /**
     * Has the public void method(View) signature that android:onClick requires. It reuses
     * loadRewards, which does nothing when offline.
     */
    public void onTryAgainBtnClick(View v) {
        loadRewards();
    }

    /**
     * Unregisters from the bus and drops the dialog helper, the reward types and the adapter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dialogHelper = null;
        rewardsTypes = null;
        rewardsAdapter = null;
    }
}
