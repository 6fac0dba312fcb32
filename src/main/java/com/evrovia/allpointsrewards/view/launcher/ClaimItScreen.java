/*
 * Claims a deal or a reward and shows the resulting coupon. onCreate reads screenMode (2 for a
 * reward, any other value for a deal) and sets the reload flags on the deal screens. The details
 * and the claim request wait for onCreateOptionsMenu, because populateDetails needs the done menu
 * item. handleClaimResponse and applyClaimResponse take a claim response and choose one of two
 * views. Push-to-print and discountable coupons get web content with no timer; other coupons load
 * the default messages, then show the claimed text with a countdown. Requests share the
 * "claim_it_screen" tag, and onDestroy cancels them along with the timer.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.DealsEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.RewardsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.AnalyticsEventTask;
import com.evrovia.allpointsrewards.core.utility.AnalyticsTrackingFactory;
import com.evrovia.allpointsrewards.core.utility.ClaimRequestFactory;
import com.evrovia.allpointsrewards.core.utility.MessageLookup;
import com.evrovia.allpointsrewards.core.utility.cache.CacheFiles;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.model.AnalyticsEventsTrackingData;
import com.evrovia.allpointsrewards.model.ClaimItemRequest;
import com.evrovia.allpointsrewards.model.ClaimResponse;
import com.evrovia.allpointsrewards.model.DealDetails;
import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;
import com.evrovia.allpointsrewards.model.RewardDetails;
import com.evrovia.allpointsrewards.view.deals2.DealsFragment;
import com.evrovia.allpointsrewards.view.deals2.DealsMapFragment;
import com.evrovia.allpointsrewards.view.deals2.DealsSearchFragment;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ClaimItScreen extends BaseActivity implements View.OnClickListener, DialogListener {

    /**
     * Flags are copied from the deal or reward details as strings. Boolean.valueOf treats only
     * "true", in any letter case, as true, so null, empty or "yes" all mean false.
     */
    protected String isDiscountable;
    protected String pushToPrint;
    protected ClaimResponse claimResponse;
    protected int dialogAction;
    /**
     * Read from the "screenMode" intent extra with a default of -1. The value 2 selects the reward
     * path, and every other value selects the deal path.
     */
    protected int screenMode;
    protected ImageLoader imageLoader;
    protected TextView countdownView;
    /** Seconds left on the claim countdown; SessionCountDownTimer sets it to 0 at the end. */
    int remainingSeconds;
    /**
     * Set once a claim response arrives, and kept across recreation through onSaveInstanceState.
     */
    protected boolean claimDataObtained;
    protected String htmlStyle;
    String barcodeDetailText;
    private HandlerHelper activityHelper;
    /**
     * Set when the user leaves through dialog code 0, just before the countdown is cancelled.
     */
    private boolean countdownCancelled;
    private String dealId;
    private String rewardEarnedId;
    private String imageUrl;
    private String dealName;
    private String featureBox;
    private String dealValue;
    private DealDetails dealDetails;
    private RewardDetails rewardDetails;
    private String headerText;
    private AlertDialogHelper dialogHelper;
    private CountDownTimer countdownTimer;
    private int pendingMode = -1;
    private NetworkImageView logoImage;
    private TextView dealValueView;
    private TextView dealNameView;
    private TextView dealValueDescriptionView;
    private RelativeLayout progressLayout;
    private LinearLayout contentLayout;

    /**
     * Stores the response and picks the view. With no error code and no error message,
     * push-to-print and discountable coupons go straight to the web view, and other coupons load
     * the default messages first. Any error opens the OK dialog with action 22. The progress
     * overlay is hidden at the end on every path, so it does not wait for the default-messages
     * request.
     */
    public final void handleClaimResponse(ClaimResponse response) {
        claimResponse = response;
        claimDataObtained = true;
        if (StringUtils.isEmpty(claimResponse.getErrorCode()) && StringUtils.isEmpty(claimResponse.getErrorMessage())) {
            // For example, a pushToPrint of "True" takes this branch, while null or "false" falls
            // through to the next check.
            if (Boolean.valueOf(pushToPrint)) {
                hideProgress();
                showClaimedWebContent();
            } else if (Boolean.valueOf(isDiscountable)) {
                showClaimedWebContent();
            } else loadDefaultMessages();
        } else {
            showErrorDialog(claimResponse.getErrorMessage());
        }
        hideProgress();
    }

    /**
     * Makes the same choice as handleClaimResponse but without the final hideProgress.
     * showClaimedWebContent hides the overlay itself. On the default-messages path,
     * showClaimedContent hides it only when the return code reports an error.
     */
    public final void applyClaimResponse(ClaimResponse response) {
        claimResponse = response;
        claimDataObtained = true;

        if (StringUtils.isEmpty(claimResponse.getErrorCode()) && StringUtils.isEmpty(claimResponse.getErrorMessage())) {
            if (Boolean.valueOf(pushToPrint)) {
                showClaimedWebContent();
            } else if (Boolean.valueOf(isDiscountable)) {
                showClaimedWebContent();
            } else loadDefaultMessages();
        } else {
            showErrorDialog(claimResponse.getErrorMessage());
        }
    }

    /**
     * Fetches the "HTMLStyle" entry before the countdown view is shown. A cached default-messages
     * list is read directly and the content is shown at once. Otherwise, with a network, the
     * messages are requested and the listeners take over. With neither, nothing is shown. Any
     * exception hides the progress overlay so the screen does not stay on the loading view.
     */
    private void loadDefaultMessages() {
        try {
            if (CacheFiles.hasCachedFile(activityContext, activityContext.getString(R.string.defaultMessagesDetail))) {
                List defaultMessagesEntries = (ArrayList) CacheFiles.loadList(activityContext, activityContext.getString(R.string.defaultMessagesDetail));
                htmlStyle = MessageLookup.findMessage(defaultMessagesEntries, "HTMLStyle");
                showClaimedContent();
            } else if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
                GsonRequest<DefaultMessagesResponse> getDefaultMessages = new GsonRequest<>(Request.Method.POST, ComponentsEndpoints.defaultMessagesUrl, AllPointsUtils.toJson(AllPointsUtils.createDefaultMessageRequest())
                        , DefaultMessagesResponse.class, new ClaimItMessagesListener(this), new ClaimItErrorListener2(this));
                // The "claim_it_screen" tag lets onDestroy cancel this request with the claim
                // request.
                AllPointRewardsApplication.getInstance().addToRequestQueue(getDefaultMessages, "claim_it_screen");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            hideProgress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives -1, which counts as a deal.
        screenMode = getIntent().getIntExtra("screenMode", -1);
        // Keeps the display on while the coupon and its countdown are shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.setContentView(R.layout.claimit_screen);
        imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
        // For deals, sets the static reload flags on the deal, place and product screens.
        if (screenMode != 2) {
            AllPointsUtils.executeBackgroundTask(
                    "DealCoupon");
            AppState.couponOpened = true;
            DealsScreen.needsReload = true;
            DealsMapFragment.reloadNeeded = true;
            DealsFragment.refreshOnResume = true;
            DealsSearchFragment.reloadNeeded = true;
            PlacesDealScreen.refreshOnResume = true;
            PlacesDetailScreen.reloadRequested = true;
            ProductDetailScreen.needsRefresh = true;
        } else {
            AllPointsUtils.executeBackgroundTask(
                    "RewardCoupon");
        }

        activityContext = this;

        activityHelper = new HandlerHelper(this);
        activityHelper.initHandler();

        // Restores only claimDataObtained. The claim itself is posted again from
        // onCreateOptionsMenu whenever a network is connected.
        if (savedInstanceState != null) {
            claimDataObtained = savedInstanceState.getBoolean("claimDataObtained", false);
        }
    }

    /**
     * Copies the shown fields from either a DealDetails or a RewardDetails; any other object,
     * including null, leaves them unset. It runs from onCreateOptionsMenu after doneMenuItem is
     * assigned, which the final icon step needs.
     */
    private void populateDetails(Object detailsObj) {
        if (detailsObj instanceof DealDetails) {

            dealId = ((DealDetails) detailsObj).getDealId();
            imageUrl = ((DealDetails) detailsObj).getImageUrl();
            dealName = ((DealDetails) detailsObj).getDealName();
            featureBox = ((DealDetails) detailsObj).getFeatureBox();
            headerText = ((DealDetails) detailsObj).getHeaderText();
            pushToPrint = ((DealDetails) detailsObj).getPushToPrint();
            isDiscountable = ((DealDetails) detailsObj).getIsDiscountable();

            dealValue = ((DealDetails) detailsObj).getDealValue();
            TextView distanceTV = (TextView) findViewById(R.id.txtDistanceFormDeal);
            distanceTV.setVisibility(View.VISIBLE);
            // The distance gets an "mi" suffix, so 1.2 becomes "1.2mi".
            distanceTV.setText(((DealDetails) detailsObj).getDistance() + "mi");

            // Matches "true" anywhere in the value, ignoring case. So "TRUE" shows the star, while
            // blank or null leaves it as laid out.
            if (StringUtils.isNotBlank(((DealDetails) detailsObj).getIsFavorite()) && StringUtils.containsIgnoreCase(((DealDetails) detailsObj).getIsFavorite(), "true")) {
                findViewById(R.id.imgFavoriteStar).setVisibility(View.VISIBLE);
            }
        } else if (detailsObj instanceof RewardDetails) {

            // Rewards reuse dealId for the reward id, which the claim request sends as rewardId.
            dealId = ((RewardDetails) detailsObj).getRewardId();
            rewardEarnedId = ((RewardDetails) detailsObj).getRewardEarnedId();
            imageUrl = ((RewardDetails) detailsObj).getRewardImageURL();
            dealName = ((RewardDetails) detailsObj).getRewardTitle();
            featureBox = ((RewardDetails) detailsObj).getRewardOffer().trim();
            headerText = ((RewardDetails) detailsObj).getHeaderText();
            pushToPrint = ((RewardDetails) detailsObj).getPushToPrint();
            isDiscountable = ((RewardDetails) detailsObj).getIsDiscountable();
            TextView txtReward = (TextView) findViewById(R.id.txtDistanceFormDeal);
            // INVISIBLE hides the status message but keeps the view's space in the layout.
            txtReward.setVisibility(View.INVISIBLE);
            txtReward.setText(((RewardDetails) detailsObj).getRewardStausMessage());
            findViewById(R.id.rewardEarnedCountIV).setVisibility(View.VISIBLE);
        }
        // Discountable coupons get the cancel icon on the done item, using the same "true"-only
        // parsing.
        if (Boolean.parseBoolean(isDiscountable))
            doneMenuItem.setIcon(R.drawable.ic_cancel);
    }

    private MenuItem doneMenuItem;

    /**
     * Builds the screen here rather than in onCreate. It inflates the menu, marks the screen
     * active and fills in the details. With a network connected, it cancels pending deal requests,
     * shows the progress overlay and posts the reward or deal claim. Without a network it only
     * shows the content area. Returns true so the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.claimit_menu, menu);
        doneMenuItem = menu.findItem(R.id.action_done);
        isActive = true;
        connectivityListener = activityHelper;
        // Re-read from the intent so this pass sees the same mode that onCreate saw.
        screenMode = getIntent().getIntExtra("screenMode", -1);
        if (screenMode == 2) {
            rewardDetails = (RewardDetails) getIntent().getExtras().getParcelable("rewardDetails");
            populateDetails(rewardDetails);
        } else {
            dealDetails = (DealDetails) getIntent().getExtras().getParcelable("dealDetails");
            populateDetails(dealDetails);
        }
        dealValueView = (TextView) findViewById(R.id.txtdealValue);
        countdownView = (TextView) findViewById(R.id.countdownTimertxtView);
        logoImage = (NetworkImageView) findViewById(R.id.imgvDealLogo);
        dealNameView = (TextView) findViewById(R.id.txtDealName);
        dealValueDescriptionView = (TextView) findViewById(R.id.txtDealValueDescrption);
        // Hidden until showClaimedContent makes the claimed text visible.
        findViewById(R.id.claimItTextViewLayout).setVisibility(View.GONE);

        contentLayout = (LinearLayout) findViewById(R.id.tab1_screen_view);
        progressLayout = (RelativeLayout) findViewById(R.id.claimItProgressLayout);
        setToolbarTitle("Coupon");
        if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
            // Drops queued deal requests before the claim is sent.
            AllPointRewardsApplication.getInstance().cancelDealRequests();
            progressLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            if (screenMode == 2) {
                if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
                    ClaimItemRequest request = ClaimRequestFactory.buildClaimItemRequest(activityContext);
                    // Reward claims carry both the reward id and the earned id; deal claims carry
                    // only the deal id.
                    request.setRewardId(dealId);
                    request.setRewardEarnedId(rewardEarnedId);
                    GsonRequest<ClaimResponse> claimIt = new GsonRequest<>(Request.Method.POST, RewardsEndpoints.claimRewardUrl, AllPointsUtils.toJson(request)
                            , ClaimResponse.class, new ClaimResponseListener2(this), new ClaimItNetworkErrorListener(this));
                    AllPointRewardsApplication.getInstance().addToRequestQueue(claimIt, "claim_it_screen");
                }
            } else {
                if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
                    ClaimItemRequest request = ClaimRequestFactory.buildClaimItemRequest(activityContext);
                    request.setDealId(dealId);
                    GsonRequest<ClaimResponse> claimIt = new GsonRequest<>(Request.Method.POST, DealsEndpoints.claimDealUrl, AllPointsUtils.toJson(request)
                            , ClaimResponse.class, new ClaimResponseListener(this), new ClaimItErrorListener(this));
                    AllPointRewardsApplication.getInstance().addToRequestQueue(claimIt, "claim_it_screen");
                }
            }
        } else hideProgress();
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        super.onMenuOpened(featureId, menu);
        return false;
    }

    /**
     * For the done item, countdown coupons (neither push-to-print nor discountable) ask for
     * confirmation first. Other coupons set AppState.returnFromCoupon and leave, to the rewards
     * screen for rewards or by finishing for deals.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done: {
                if (!Boolean.valueOf(pushToPrint) && !Boolean.valueOf(isDiscountable)) {
                    showLeaveDialog();
                } else {
                    AppState.returnFromCoupon = true;
                    if (screenMode == 2) {
                        openRewardsScreen();
                    } else {
                        finish();
                    }
                }
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the claimed coupon with a countdown, but a non-zero return code shows the return
     * message as an error instead. The claimed and barcode texts are loaded into their web views
     * only when they are non-empty.
     */
    protected final void showClaimedContent() {
        if (claimResponse.getReturnCode() != 0) {
            String err = claimResponse.getReturnMessage();
            hideProgress();
            showErrorDialog(err);
        } else {
            findViewById(R.id.claimItTextViewLayout).setVisibility(View.VISIBLE);
            WebView claimWebView = (WebView) findViewById(R.id.claimItWebView);
            String claimText = claimResponse.getClaimedText();
            if (StringUtils.isNotEmpty(claimText))
                claimWebView.loadData(claimText, "text/html", "utf-8");
            claimWebView.setBackgroundColor(Color.WHITE);
            WebView descWebView = (WebView) findViewById(R.id.claimDescriptionWebView);
            String barcodeText = claimResponse.getBarcodeDetailText();
            barcodeDetailText = claimResponse.getBarcodeDetailText();
            if (StringUtils.isNotEmpty(barcodeText))
                descWebView.loadData(barcodeText, "text/html", "utf-8");
            descWebView.setWebViewClient(new ClaimItWebViewClient(this, descWebView));
            // featureBox goes into the name view, and dealName goes into the description view.
            dealNameView.setText(featureBox);
            dealValueDescriptionView.setText(dealName);
            try {
                logoImage.setImageUrl(imageUrl, imageLoader);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            countdownView.setText(AllPointsUtils.formatDuration(claimResponse.getCountdownInSeconds()));
            // For example, a countdown of 300 seconds gives 300000 ms for SessionCountDownTimer.
            long countdownMilliseconds = claimResponse.getCountdownInSeconds() * 1000;

            // Analytics are sent only for a non-zero countdown, but the timer starts even at zero.
            if (claimResponse.getCountdownInSeconds() != 0)
                trackAnalytics();

            countdownTimer = new SessionCountDownTimer(this, countdownMilliseconds);

            countdownTimer.start();
        }
    }

    /**
     * Used for push-to-print and discountable coupons. It hides the claimed-text layout, the
     * description and the countdown, then loads only the claimed text. If the cached "HTMLStyle"
     * is present, it goes in front, giving a style block followed by the claimed HTML. Analytics
     * are sent every time this runs.
     */
    private void showClaimedWebContent() {
        trackAnalytics();
        hideProgress();
        LinearLayout txtLayWebView = (LinearLayout) findViewById(R.id.claimItTextViewLayout);
        txtLayWebView.setVisibility(View.GONE);
        WebView descWebView = (WebView) findViewById(R.id.claimDescriptionWebView);
        descWebView.setVisibility(View.GONE);
        TextView timerText = (TextView) findViewById(R.id.countdownTimertxtView);
        timerText.setVisibility(View.GONE);

        WebView claimWebView = (WebView) findViewById(R.id.claimItWebView);
        String claimText = claimResponse.getClaimedText();
        if (CacheFiles.hasCachedFile(activityContext, activityContext.getString(R.string.defaultMessagesDetail))) {
            List defaultMessagesEntries = (ArrayList) CacheFiles.loadList(activityContext, activityContext.getString(R.string.defaultMessagesDetail));
            htmlStyle = MessageLookup.findMessage(defaultMessagesEntries, "HTMLStyle");
        }
        if (StringUtils.isNotEmpty(claimText)) {
            if (StringUtils.isNotEmpty(htmlStyle)) {
                claimText = htmlStyle + claimText;
            }
            // A null base URL loads the HTML as given. Nothing is loaded when the claimed text is
            // empty.
            claimWebView.loadDataWithBaseURL(null, claimText,
                    "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes this screen the current context and connectivity listener again on each resume.
        connectivityListener = activityHelper;
        activityContext = this;
    }

    @Override
    public void onPause() {
        super.onPause();

        // isActive is set back to true only in onCreateOptionsMenu.
        isActive = false;
    }

    /**
     * Code 1 leaves only after an error alert (action 22); otherwise it just closes the dialog.
     * Code 0 stops the countdown, sets AppState.returnFromCoupon and leaves, whichever dialog is
     * open. Rewards leave to the rewards screen and deals leave by finishing.
     */
    @Override
    public final void onDialogButtonClicked(int code) {
        if (dialogHelper != null)
            dialogHelper.dismiss();
        if (code == 1) {
            if (dialogAction == 22) {
                if (screenMode == 2) {
                    openRewardsScreen();
                } else {
                    finish();
                }
            } else {
                if (dialogHelper != null)
                    dialogHelper.dismiss();
            }
        } else if (code == 0) {
            countdownCancelled = true;

            if (countdownTimer != null)
                countdownTimer.cancel();
            AppState.returnFromCoupon = true;

            if (screenMode == 2) {
                openRewardsScreen();
            } else {
                finish();
            }
        }
    }

    /**
     * Closes any open dialog, clears back to NewRewardActivity in a new task, and finishes this
     * screen.
     */
    protected final void openRewardsScreen() {
        if (dialogHelper != null)
            dialogHelper.dismiss();
        Intent intent = new Intent(this, NewRewardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(final View v) {
        // The header button follows the same rule as the done menu item.
        if (v.getId() == R.id.headerButton) {
            if (!Boolean.valueOf(pushToPrint) && !Boolean.valueOf(isDiscountable))
                showLeaveDialog();
            else {
                AppState.returnFromCoupon = true;
                if (screenMode == 2) {
                    openRewardsScreen();
                } else {
                    finish();
                }
            }
        }
    }

    private void showLeaveDialog() {
        // onDialogButtonClicked branches on this action code: 1 for the leave confirmation, 22 for
        // error alerts.
        dialogAction = 1;
        dialogHelper = new AlertDialogHelper(this, activityContext);
        dialogHelper.showConfirmDialog(null, getString(R.string.leaveClaimItScreenText), getString(R.string.continueDialogboxBtnText), getString(R.string.cancelDialogBtnText));
    }

    /**
     * Action 22 makes the OK button leave the screen through onDialogButtonClicked.
     */
    protected final void showErrorDialog(String error) {
        dialogAction = 22;
        dialogHelper = new AlertDialogHelper(this, activityContext);
        dialogHelper.showOkDialog(error, getString(R.string.okDialogBtnText));
    }

    /**
     * Swaps the progress overlay for the content. Both layouts are found in onCreateOptionsMenu,
     * so this relies on the menu having been created.
     */
    protected final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a "Claim" event from the reward or deal details. On Honeycomb and later it runs on
     * the thread-pool executor, in parallel with other AsyncTasks; older versions use plain
     * execute.
     */
    private void trackAnalytics() {
        AnalyticsEventsTrackingData analyticsData;
        if (screenMode == 2) {
            analyticsData = AnalyticsTrackingFactory.forReward(rewardDetails, "Claim");
        } else {
            analyticsData = AnalyticsTrackingFactory.forDeal(dealDetails, "Claim");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new AnalyticsEventTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, analyticsData);
        }
        else {
            new AnalyticsEventTask().execute(analyticsData);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the screen is left through the done button or the dialogs.
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("claimDataObtained", claimDataObtained);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels both the claim and default-message requests, so their listeners do not run after
        // the screen is destroyed.
        AllPointRewardsApplication.getInstance().cancelAll("claim_it_screen");
        // Stops the countdown so its callbacks do not run on a destroyed screen.
        if (countdownTimer != null)
            countdownTimer.cancel();
    }


}
