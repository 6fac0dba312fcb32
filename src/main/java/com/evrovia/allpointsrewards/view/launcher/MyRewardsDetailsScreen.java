/*
 * Shows the details of one reward and lets the user claim it, share it, give feedback or open its
 * places and products. onCreate builds the screen and, depending on the launch extras and the
 * location state, either requests a location, whose answer arrives in onResult, or fetches the
 * details at once through RewardService. The response comes back through onEvent, which stores it
 * as rewardDetails, sends an analytics event and calls showRewardDetails to fill the image pager,
 * claim area, category rows and HTML info view. Every dialog shares the dialogState field, which
 * onDialogButtonClicked reads to decide what the OK button does. AppState flags carry requests
 * between this screen and others and are consumed in onResume.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.api.RewardService;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppConstants;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ConsumerEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.RewardsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.AnalyticsEventTask;
import com.evrovia.allpointsrewards.core.utility.AnalyticsTrackingFactory;
import com.evrovia.allpointsrewards.core.utility.ClaimRequestFactory;
import com.evrovia.allpointsrewards.core.utility.MessageLookup;
import com.evrovia.allpointsrewards.core.utility.cache.CacheFiles;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.LocationStopper;
import com.evrovia.allpointsrewards.core.utility.dialog.TweetTextProvider;
import com.evrovia.allpointsrewards.core.utility.location.LocationCallback;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.core.viewpagerindicator.CirclePageIndicator;
import com.evrovia.allpointsrewards.core.viewpagerindicator.ViewPagerAware;
import com.evrovia.allpointsrewards.model.AnalyticsEventsTrackingData;
import com.evrovia.allpointsrewards.model.CheckClaimRequest;
import com.evrovia.allpointsrewards.model.DealClaimabilityResponse;
import com.evrovia.allpointsrewards.model.ProductDetailCategories;
import com.evrovia.allpointsrewards.model.RewardContents;
import com.evrovia.allpointsrewards.model.RewardDetails;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.circlekarizona.R;

import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class MyRewardsDetailsScreen extends NavDrawerBaseActivity
  implements View.OnClickListener, LocationCallback
{
  private Button claimButton;
	protected RewardDetails rewardDetails;
	private HandlerHelper handlerHelper;
	private boolean fromNotificationClick;
	public static boolean feedbackSent = false;
	private String rewardOffer;
	private RelativeLayout progressLayout;
	private LinearLayout contentLayout;
	private TextView rewardOfferView;
	private TextView distanceText;
	private TextView rewardNameView;
	private WebView moreInfoWebView;
  private RelativeLayout feedbackLayout;
  protected ViewPager imagePager;
  protected ViewPagerAware pageIndicator;
  /**
   * URLs for the image pager, in content order, with a video adding its thumbnail URL.
   * showRewardDetails appends to it and onEvent empties it before each refill.
   */
  protected ArrayList<String> imageUrls = new ArrayList<String>();
  protected ImageView productImageView;
  private com.facebook.CallbackManager callbackManager;
  /**
   * Static, so it outlives a single instance. onResume consumes it: with location on it requests a
   * location, and with location off it closes the screen.
   */
  private static boolean pendingLocationRetry = false;
  protected AnalyticsEventsTrackingData analyticsData;
  private Intent pendingIntent;
  /**
   * Set once a details response has been stored. onResume refetches after a return from the
   * background only while this is false.
   */
  protected boolean rewardsDataObtained;
  /**
   * Marks the next successful location result as belonging to a claim tap, so onResult runs the
   * store-radius check instead of a plain reload.
   */
  private boolean claimRequested;
  /**
   * Set when the screen opens for a claimable reward and cleared when a successful location result
   * starts the details load.
   */
  private boolean claimFlowActive;
  /**
   * Set when a location request fails and cleared on the next dialog button click.
   */
  private boolean dialogDismissed;
  protected String videoUniqueId;
  String videoThumbnailUrl;
  /**
   * Chooses what code 0 does in onDialogButtonClicked: 1 goes back, 108 retries location setup, 14
   * opens the location settings, 3 opens the claim screen and 110 finishes.
   */
  protected int dialogState;
  /**
   * Static reference to the running instance, set in onCreate and onResume. lookupMessage,
   * showErrorDialog and the resource lookups read it, so it must be set before they run.
   */
  public static Context appContext;
  protected com.android.volley.toolbox.ImageLoader imageLoader;
  protected WelcomeImagePagerAdapter pagerAdapter;

  /**
   * Inflates the details layout and caches the progress and content containers that showProgress
   * and hideProgress swap. It has to run before any other findViewById in onCreate, because it
   * sets the content view.
   */
  @Override
  protected final void reloadSidebar()
  {
    super.setContentView(R.layout.myrewards_rewardsdetails_screen);
    progressLayout = ((RelativeLayout)findViewById(R.id.rewards_details_ProgressLayout));
    contentLayout = ((LinearLayout)findViewById(R.id.tab1_screen_view));
    refreshSidebar();
  }

  @Override
  protected final void openCheckIn() {
    startActivity(new Intent(this, CheckInScreen.class));
  }

  /**
   * Reads the reward identifiers from the launch intent and, only when a network is connected,
   * asks RewardService for the details; the answer returns through onEvent. With no network
   * nothing is requested and no callback follows.
   */
  private void loadRewardDetails(String retailerId) {
    // String.valueOf turns a missing rewardId extra into the text "null" instead of a null
    // reference. The other extras are read from getExtras(), so the intent has to carry an extras
    // bundle.
    String rewardId = String.valueOf(getIntent().getStringExtra("rewardId"));
    String appRetailerId = getIntent().getExtras().getString("AppRetailerId");
    String infoId = getIntent().getExtras().getString("InfoID");
    String loyaltyConsumerId = getIntent().getExtras().getString("LoyaltyConsumerId");
    String rewardEarnedId = getIntent().getExtras().getString("RewardEarnedId");

    if (AllPointsUtils.hasConnectedNetwork(appContext)) {
      new RewardService().fetchRewardDetails(rewardId, appRetailerId, infoId, loyaltyConsumerId, rewardEarnedId, retailerId);
    }
  }

  /**
   * A relaunch of the running screen only stores the new intent. getIntent() still returns the
   * first launch intent, because setIntent is not called, so every extra read elsewhere comes from
   * that first intent.
   */
  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    pendingIntent = intent;
  }

  /**
   * Header of the details, once they are shown: the same "Rewards" title as the other reward
   * screens.
   */
  private void loadRewardHeader() {
    setToolbarTitle("Rewards");
  }

  /**
   * Fills the screen from rewardDetails in this order: image list and pager, page indicator, texts
   * and distance, the claim area chosen by infoId, the category rows and then the HTML info view.
   * With null details it still builds the pager from whatever imageUrls holds, and then passes
   * message 2 to handlerHelper.
   */
  public final void showRewardDetails() {
    if (rewardDetails != null) {
      rewardOffer = rewardDetails.getRewardOffer();

      if ((rewardDetails.getRewardContentsList() != null) && (!rewardDetails.getRewardContentsList().isEmpty()))
      {
        // Each entry is checked against both type names. An image adds its URL. A video records
        // its id and adds a thumbnail URL built from the host string, the id and /hqdefault.jpg.
        // With two videos the second id is kept in videoUniqueId, while both thumbnails stay in
        // the list.
        for (Iterator iterator = rewardDetails.getRewardContentsList().iterator(); iterator.hasNext(); ) { RewardContents rewardContent = (RewardContents)iterator.next();

          if (rewardContent.getContentType().equalsIgnoreCase("RewardImages")) {
            imageUrls.add(rewardContent.getUrl());
          }
          if (rewardContent.getContentType().equalsIgnoreCase("RewardVideos")) {
            videoUniqueId = rewardContent.getVideoUniqueId();
            videoThumbnailUrl = (getString(R.string.video_thumbnail_host_uri) + videoUniqueId + "/hqdefault.jpg");
            imageUrls.add(videoThumbnailUrl);
          }
        }
      }
      // The single reward image is used only when the contents list produced no image or video URL
      // at all.
      if ((imageUrls.isEmpty()) && (StringUtils.isNotBlank(rewardDetails.getRewardImageURL()))) {
        imageUrls.add(rewardDetails.getRewardImageURL());
      }
    }

    if (StringUtils.isNotBlank(videoUniqueId)) {
      productImageView.setVisibility(View.INVISIBLE);
    }

    // A new adapter is built on each call and the pager's old child views are removed first, so a
    // repeated call replaces the pages instead of adding to them.
    pagerAdapter = new WelcomeImagePagerAdapter(this);
    imagePager = ((ViewPager)findViewById(R.id.awesomepager));
    imagePager.removeAllViews();
    imagePager.setAdapter(pagerAdapter);
    imagePager.setOnTouchListener(new RewardDetailsTouchListener(this));

    // The dot indicator is attached only for two or more pages. With zero or one image it is never
    // bound to the pager.
    if ((imageUrls != null) && (imageUrls.size() > 1)) {
      pageIndicator = ((CirclePageIndicator)findViewById(R.id.indicator));
      pageIndicator.setViewPager(imagePager);
    }
    TextView rewardTextView = (TextView)findViewById(R.id.loyaltyRewardText);

    if (rewardDetails != null) {
      // Concatenating with an empty string shows the text "null" instead of throwing when the
      // offer is missing.
      rewardOfferView.setText("" + rewardDetails.getRewardOffer());
      loadRewardHeader();

      // May be null when no cached message list exists or reading it fails. The HTML step below
      // then uses the reward text without the style block.
      String htmlStyle = lookupMessage("HTMLStyle");

      rewardNameView.setText(rewardDetails.getRewardTitle());
      // A null distance or "-1" leaves the distance view untouched. Any other value gets " mi"
      // appended, so "2.4" shows as "2.4 mi".
      if ((rewardDetails.getDistance() != null) && (!rewardDetails.getDistance().equalsIgnoreCase("-1"))) {
        distanceText.setText(rewardDetails.getDistance() + " mi");
      }

      // infoId 1 and 2 share one layout, with the offer layout hidden and the claim area in use.
      // isClaimable then decides between an active claim button and a status display.
      if ((rewardDetails.getInfoId() == 1) || (rewardDetails.getInfoId() == 2)) {
        findViewById(R.id.rewardOfferLayout).setVisibility(View.GONE);

        // isClaimable is a string. Boolean.parseBoolean treats anything but a case-insensitive
        // "true", null included, as not claimable.
        if (!Boolean.parseBoolean(rewardDetails.getIsClaimable())) {
          findViewById(R.id.expiresLL).setVisibility(View.GONE);
          // A loyalty reward shows its status message as plain text with no button. Any other
          // reward shows the status on a disabled, greyed claim button. Both branches bring the
          // expiry row back only when an expiry date is present.
          if (rewardDetails.isLoyaltyReward())
          {
            claimButton.setVisibility(View.GONE);
            rewardTextView.setVisibility(View.VISIBLE);
            rewardTextView.setText(rewardDetails.getRewardStausMessage());
            findViewById(R.id.earnedRewardIcon).setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(rewardDetails.getExpirydate())) {
              findViewById(R.id.expiresLL).setVisibility(View.VISIBLE);
              ((TextView)findViewById(R.id.expiresValue)).setText(rewardDetails.getExpirydate());
            }
          }
          else
          {
            rewardTextView.setVisibility(View.GONE);
            claimButton.setVisibility(View.VISIBLE);
            claimButton.setEnabled(false);
            claimButton.setTextAppearance(this, R.style.placedetail_check_in_disable_style);
            claimButton.setBackgroundResource(R.drawable.claim_disable_btn_selector);
            claimButton.setTextColor(getResources().getColor(R.color.checkin_btn_disable_text));
            claimButton.setText(rewardDetails.getRewardStausMessage());
            findViewById(R.id.earnedRewardIcon).setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(rewardDetails.getExpirydate())) {
              findViewById(R.id.expiresLL).setVisibility(View.VISIBLE);
              ((TextView)findViewById(R.id.expiresValue)).setText(rewardDetails.getExpirydate());
            }

          }

        }
        else
        {
          // Claimable case: the button is enabled with the label the server supplied. The expiry
          // row is always shown, with an empty value when no date came back.
          findViewById(R.id.earnedRewardIcon).setVisibility(View.VISIBLE);
          rewardTextView.setVisibility(View.GONE);
          claimButton.setVisibility(View.VISIBLE);
          findViewById(R.id.expiresLL).setVisibility(View.VISIBLE);
          ((TextView)findViewById(R.id.expiresValue)).setText(rewardDetails.getExpirydate() != null ? rewardDetails.getExpirydate() : "");
          claimButton.setTextAppearance(this, R.style.deal_detail_claimIt_Button);
          claimButton.setBackgroundResource(R.drawable.claim_btn_selector);
          claimButton.setEnabled(true);
          claimButton.setText(rewardDetails.getVariableButtonText());
        }
      } else if (rewardDetails.getInfoId() == 3)
      {
        findViewById(R.id.claimLayout).setVisibility(View.GONE);
        findViewById(R.id.rewardOfferLayout).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.rewardClaimText)).setText("" + rewardDetails.getRewardStausMessage());
        ((TextView)findViewById(R.id.rewardOutOfMsg)).setText("" + rewardDetails.getOutOfMessage());
      }
      else {
        findViewById(R.id.rewardOfferLayout).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.rewardClaimText)).setText("" + rewardDetails.getRewardStausMessage());
        findViewById(R.id.claimLayout).setVisibility(View.GONE);
        findViewById(R.id.rewardOutOfMsg).setVisibility(View.GONE);
      }

      // With categories, showRewardCategories builds the rows. Without them the row container is
      // hidden and the divider above the web view is shown instead.
      if ((rewardDetails.getRewardDetailCategories() != null) && (!rewardDetails.getRewardDetailCategories().isEmpty())) {
        showRewardCategories();
      } else {
        findViewById(R.id.relativeLayout_listview).setVisibility(View.GONE);
        findViewById(R.id.webViewTopdivider).setVisibility(View.VISIBLE);
      }

      // htmlText stays null when there is neither more-info text nor fine print. The web view then
      // keeps the invisible state set in onCreate.
      String htmlText = null;
      // loadData reads the text as a data URL, so the style and the reward text are percent-encoded first.
      if ((StringUtils.isNotBlank(htmlStyle)) && (StringUtils.isNotBlank(rewardDetails.getMoreInfo()))) {
        htmlText = Uri.encode(htmlStyle) + "\n" + Uri.encode(rewardDetails.getMoreInfo());
      }
      else if (StringUtils.isNotBlank(rewardDetails.getMoreInfo())) {
        htmlText = "\n" + Uri.encode(rewardDetails.getMoreInfo());
      }

      // Fine print replaces whatever was built above. The result drops the style block and joins
      // the more-info text (empty when missing), a coloured underlined heading and the fine print.
      // The heading is not passed through Uri.encode, so its colour's # is written as %23; a bare
      // # would end the data URL content.
      if (StringUtils.isNotBlank(rewardDetails.getFinePrint())) {
        htmlText = "\n" + Uri.encode(StringUtils.defaultString(rewardDetails.getMoreInfo())) + "\n<b><u><font color=\"%23800000\">Fine Print</font></u></b>\n" + Uri.encode(rewardDetails.getFinePrint());
      }

      if (StringUtils.isNotBlank(htmlText)) {
        moreInfoWebView.loadData(htmlText, "text/html", "utf-8");
        moreInfoWebView.setVisibility(View.VISIBLE);
      }
    }
    else
    {
      // Without details, the failure is handed to handlerHelper as message 2.
      handlerHelper.sendMessage(2);
    }
  }

  /**
   * Handles a details response. A null response, or an error message equal to "NULL", shows the
   * not-available dialog and hides the content. Otherwise the response becomes rewardDetails, a
   * Click analytics event is sent, and either the server error is shown or showRewardDetails fills
   * the screen. Every error path sets dialogState 1, so the dialog's OK goes back.
   */
  public void onEvent(RewardDetails rewardDetails)
  {
    if (rewardDetails != null)
    {
      // This check runs before the response is stored, so in this case the previous rewardDetails
      // and its images stay as they were.
      if ((!TextUtils.isEmpty(rewardDetails.getErrorMessage())) && (rewardDetails.getErrorMessage().equalsIgnoreCase("NULL"))) {
        hideProgress();
        dialogState = 1;
        showErrorDialog(getString(R.string.dataNotAvailableText));
        findViewById(R.id.tab1_screen_view).setVisibility(View.INVISIBLE);
        return;
      }

      this.rewardDetails = rewardDetails;

      analyticsData = AnalyticsTrackingFactory.forReward(this.rewardDetails, "Click");
      // From Honeycomb on, AsyncTask.execute runs tasks one at a time on a shared serial executor.
      // The thread pool is therefore named so the analytics task does not wait behind others.
      // Older versions already run execute in parallel.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        new AnalyticsEventTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new AnalyticsEventsTrackingData[] { analyticsData });
      else {
        new AnalyticsEventTask().execute(new AnalyticsEventsTrackingData[] { analyticsData });
      }
      rewardsDataObtained = true;

      // showRewardDetails only appends to imageUrls, so a second response would repeat every image
      // unless the list is emptied first.
      if ((imageUrls != null) && (!imageUrls.isEmpty())) {
        imageUrls.clear();
      }

      // Any non-empty error code or message counts as a failure, even though the details are
      // already stored and rewardsDataObtained is already true.
      if ((!StringUtils.isEmpty(this.rewardDetails.getErrorCode())) || (!StringUtils.isEmpty(this.rewardDetails.getErrorMessage())))
      {
        dialogState = 1;
        showErrorDialog(this.rewardDetails.getErrorMessage());
        findViewById(R.id.tab1_screen_view).setVisibility(View.INVISIBLE);

        boolean isFromDashboard = getIntent().getBooleanExtra("isFromDashboard", false);

        // Only an ERR-001 failure on a screen opened from the dashboard posts the in-app
        // notification whose id the intent carries.
        if ((StringUtils.equals(this.rewardDetails.getErrorCode(), "ERR-001")) && (isFromDashboard)) {
          String notificationId = getIntent().getStringExtra("notificationId");
          AllPointsUtils.postInAppNotification(appContext, notificationId);
        }

      }
      else
      {
        showRewardDetails();
      }
    }
    else {
      dialogState = 1;
      showErrorDialog(getString(R.string.dataNotAvailableText));
      findViewById(R.id.tab1_screen_view).setVisibility(View.INVISIBLE);
    }
    // Every path except the early return reaches this call. The early return hides the progress
    // view itself before showing its dialog.
    hideProgress();
  }

  /**
   * A request failure hides the progress view and shows the network-problem dialog with
   * dialogState 1. A null error is ignored and leaves the progress view as it was.
   */
  @Override
  public void onEvent(Throwable error)
  {
    if (error != null) {
      hideProgress();
      dialogState = 1;
      showErrorDialog(appContext.getString(R.string.problemConnectingNetworkText));
    }
  }

  /**
   * Builds the screen and then chooses how to load. A claimable launch always loads at once. A
   * user who skipped or deferred location setup, and did not come from place detail, first gets a
   * prompt when a non-zero last location exists or location is on. Every other case loads at once.
   * Loading means requestLocation when both location and the network provider are on, and
   * otherwise a direct fetch with the app's retailer id.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    AllPointsUtils.executeBackgroundTask("RewardDetails");
    callbackManager = com.facebook.CallbackManager.Factory.create();

    // Set before anything below, because loadRewardDetails, lookupMessage and the retailer id
    // lookups all read appContext.
    appContext = this;

    reloadSidebar();

    redirectOnNoLocation = false;
    imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();

    handlerHelper = new HandlerHelper(this);
    handlerHelper.initHandler();
    // isActive and connectivityListener are inherited. onPause clears isActive, and onResume uses
    // that to tell a return from the background.
    isActive = true;
    connectivityListener = handlerHelper;

    feedbackLayout = ((RelativeLayout)findViewById(R.id.reward_feedback_layout));
    feedbackLayout.setOnClickListener(this);

    fromNotificationClick = getIntent().getBooleanExtra("fromNotificationClick", false);
    AppState.fromNotificationClick = fromNotificationClick;
    rewardOffer = getIntent().getStringExtra("rewardOffer");

    claimButton = ((Button)findViewById(R.id.btnRewardsDetailClaimIt));
    rewardOfferView = ((TextView)findViewById(R.id.rewardOffer));
    rewardNameView = ((TextView)findViewById(R.id.rewardName));
    moreInfoWebView = ((WebView)findViewById(R.id.webviewRewardsDetailMoreInfo));
    // JavaScript is enabled for the HTML that showRewardDetails later loads with loadData.
    moreInfoWebView.getSettings().setJavaScriptEnabled(true);

    // The no-cache and high render priority settings are applied only from API 11 on.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
      moreInfoWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      moreInfoWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    }
    // The blank page clears any earlier content. The view stays invisible until showRewardDetails loads
    // text.
    moreInfoWebView.loadUrl("about:blank");
    moreInfoWebView.setBackgroundColor(Color.TRANSPARENT);
    moreInfoWebView.setFocusable(false);
    moreInfoWebView.setFocusableInTouchMode(false);
    claimButton.setOnClickListener(this);

    distanceText = ((TextView)findViewById(R.id.distance));
    // The claim button and the info view start invisible. showRewardDetails reveals them when the
    // response calls for it.
    claimButton.setVisibility(View.INVISIBLE);
    moreInfoWebView.setVisibility(View.INVISIBLE);

    productImageView = ((ImageView)findViewById(R.id.productimageVideo));
    productImageView.setOnClickListener(new RewardDetailsVideoClickListener(this));

    // After a recreation, a saved true value keeps onResume from fetching the details again.
    if (savedInstanceState != null) {
      rewardsDataObtained = savedInstanceState.getBoolean("RewardsPlacesDataObtained", false);
    }
    // A claimable launch skips the location-setup prompt below and starts loading straight away.
    boolean isClaimable = Boolean.parseBoolean(getIntent().getStringExtra("isClaimable"));
    if (isClaimable) {
      claimFlowActive = true;
      showProgress();
      if ((LocationUtils.isLocationEnabled(this)) && (LocationUtils.isNetworkProviderEnabled(this)))
      {
        requestLocation();
      }
      else {
        String retailerId = appContext.getResources().getString(R.string.app_retailer_value);
        loadRewardDetails(retailerId);
      }
    }
    else if (
      (((AppState.locationSetupSkipped) || (AppState.locationSetupDeferred)) && (!getIntent().getBooleanExtra("isFromPlaceDetail", false))) && (((AppState.lastKnownLocation != null) && (AppState.lastKnownLocation.getLatitude() != 0.0D) && (AppState.lastKnownLocation.getLongitude() != 0.0D)) || (LocationUtils.isLocationEnabled(this))))
    {
      // State 108 makes the OK button retry location setup in onDialogButtonClicked.
      dialogState = 108;
      showMessageDialog(appContext.getString(R.string.reward_SetCurrentLocation));
    } else {
      // Without both location and the network provider enabled, the fetch starts at once with the
      // retailer id from resources and no location request.
      showProgress();
      if ((LocationUtils.isLocationEnabled(this)) && (LocationUtils.isNetworkProviderEnabled(this)))
      {
        requestLocation();
      }
      else
      {
        String retailerId = appContext.getResources().getString(R.string.app_retailer_value);
        loadRewardDetails(retailerId);
      }
    }
  }

  /**
   * Splits the categories by group id into detail rows and feedback entries. containsIgnoreCase
   * matches any group id that merely contains a code, so one category can end up in both lists.
   */
  private void showRewardCategories()
  {
    ArrayList<ProductDetailCategories> rewardFeatures = new ArrayList<ProductDetailCategories>();
    ArrayList<ProductDetailCategories> rewardSocialMediaList = new ArrayList();

    // Group 99999900 holds the detail rows, group 99999901 turns on the feedback row
    for (ProductDetailCategories rewardDetail : rewardDetails.getRewardDetailCategories()) {
      if (StringUtils.containsIgnoreCase(rewardDetail.getGroupId(), "99999900")) {
        rewardFeatures.add(rewardDetail);
      }
      if (StringUtils.containsIgnoreCase(rewardDetail.getGroupId(), "99999901")) {
        rewardSocialMediaList.add(rewardDetail);
      }
    }

    // Old rows are removed only when there are new detail rows to add. With no detail rows, rows
    // from an earlier response stay in place.
    if (!rewardFeatures.isEmpty()) {
      clearCategoryViews();
      addCategoryViews(rewardFeatures);
    }
    if (!rewardSocialMediaList.isEmpty()) {
      feedbackLayout.setVisibility(View.VISIBLE);
    }
    else {
      feedbackLayout.setVisibility(View.GONE);
    }

    // The web view divider appears only when neither group matched any category.
    if ((rewardFeatures.isEmpty()) && (rewardSocialMediaList.isEmpty()))
      findViewById(R.id.webViewdivider).setVisibility(View.VISIBLE);
  }

  /**
   * Turns each category into a clickable view. A places entry reuses the fixed places row in the
   * layout. Any other entry inflates a detail row with its name and an icon. Each view gets a
   * RewardCategoryClickListener that calls back with its category. A failure on one entry is
   * printed and the loop continues with the next.
   */
  private void addCategoryViews(ArrayList<ProductDetailCategories> categories)
  {
    LinearLayout categoryListView = (LinearLayout)findViewById(R.id.relativeLayout_listview);
    // Tracked across iterations so that a later non-places entry does not hide the places row
    // again once a places entry has shown it.
    boolean placesShown = false;

    for (Iterator<ProductDetailCategories> rewardFeature = categories.iterator(); rewardFeature.hasNext();) {
      ProductDetailCategories features = rewardFeature.next();
      try {
        View view;
        if (features.getInformation().equalsIgnoreCase("GetPlacesByRewardId"))
        {
          findViewById(R.id.placeLL).setVisibility(View.VISIBLE);
          view = findViewById(R.id.placeLL);
          placesShown = true;

          findViewById(R.id.webViewTopdivider).setVisibility(View.GONE);
        }
        else
        {
          if (!placesShown) {
            findViewById(R.id.placeLL).setVisibility(View.GONE);
            findViewById(R.id.webViewTopdivider).setVisibility(View.VISIBLE);
          }

          // Inflated without a parent, so the row gets its layout parameters from addView below.
          view = getLayoutInflater().inflate(R.layout.detail_list_row, null);

          TextView labelTextView = (TextView)view.findViewById(R.id.name);
          labelTextView.setText(features.getName());
          ImageView iconView = (ImageView)view.findViewById(R.id.icon);
          // The icon is looked up by resource name: a category named "Menu" looks for
          // icn_detail_menu. getIdentifier returns 0 when no such drawable exists, and the
          // promo-page icon is used instead.
          int drawableIconIdentifier = getResources().getIdentifier("icn_detail_" + features.getName().toLowerCase(), "drawable", getPackageName());
          if (drawableIconIdentifier == 0) {
            drawableIconIdentifier = R.drawable.icn_detail_promopage;
          }
          iconView.setImageResource(drawableIconIdentifier);

          categoryListView.addView(view);
        }

        view.setOnClickListener(new RewardCategoryClickListener(this, features));
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }
  }

  /**
   * Opens the screen behind a clicked category. A places entry opens the list at once when a
   * current location exists. Otherwise it shows the location error when location is off, the
   * accuracy error when the network provider is off, or the list when both are on. A products
   * entry opens ProductScreen.
   */
  public final void openCategory(ProductDetailCategories rewardFeature)
  {
    if (rewardFeature.getInformation().equalsIgnoreCase("GetPlacesByRewardId"))
    {
      if (LocationUtils.getCurrentLocation() != null) {
        openPlacesList();
      } else if (!LocationUtils.isLocationEnabled(activityContext)) {
        openLocationError();
      } else if (!LocationUtils.isNetworkProviderEnabled(this)) {
        openDetailAccuracyError();
      }
      else
        openPlacesList();
    }
    else if (rewardFeature.getInformation().equalsIgnoreCase("GetProductsByRewardId"))
    {
      // When rewardNavState is 1, the hop goes through FakeLauncherActivity with CLEAR_TOP, names
      // ProductScreen in the extras and resets the state to -1. Otherwise the state becomes 1 and
      // ProductScreen starts directly. The state lives in AppState, so this alternation carries
      // across screens.
      if (AppState.rewardNavState == 1) {
        AppState.rewardNavState = -1;
        Intent intent = new Intent(appContext, FakeLauncherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ActivityName", ProductScreen.class);
        intent.putExtra("detailMode", 3);
        intent.putExtra("AppRetailerId", getIntent().getExtras().getString("AppRetailerId"));
        intent.putExtra("InfoID", getIntent().getExtras().getString("InfoID"));
        intent.putExtra("LoyaltyConsumerId", getIntent().getExtras().getString("LoyaltyConsumerId"));
        intent.putExtra("rewardId", rewardDetails.getRewardId());
        intent.putExtra("screenMode", 1);
        intent.putExtra("name", rewardDetails.getRewardTitle());
        intent.putExtra("isFromPlaceDetail", getIntent().getBooleanExtra("isFromPlaceDetail", false));
        intent.putExtra("navigatedFromRewardScreen", true);
        startActivity(intent);
      } else {
        AppState.rewardNavState = 1;
        Intent intent = new Intent(appContext, ProductScreen.class);
        intent.putExtra("rewardId", rewardDetails.getRewardId());
        intent.putExtra("screenMode", 1);
        intent.putExtra("notFromProductFragment", true);
        intent.putExtra("name", rewardDetails.getRewardTitle());
        intent.putExtra("navigatedFromRewardScreen", true);
        intent.putExtra("isFromPlaceDetail", getIntent().getBooleanExtra("isFromPlaceDetail", false));
        startActivity(intent);
      }
    }
  }

  /**
   * Uses the same rewardNavState alternation as the products branch of openCategory. The routed
   * form also forwards the retailer, info and consumer ids and detailMode 3. Both forms pass the
   * reward id as dealId together with the reward's place list.
   */
  private void openPlacesList()
  {
    if (AppState.rewardNavState == 1) {
      AppState.rewardNavState = -1;
      Intent intent = new Intent(appContext, FakeLauncherActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("ActivityName", PlacesListScreen.class);
      intent.putExtra("isFromPlaceDetail", getIntent().getBooleanExtra("isFromPlaceDetail", false));
      intent.putExtra("AppRetailerId", getIntent().getExtras().getString("AppRetailerId"));
      intent.putExtra("InfoID", getIntent().getExtras().getString("InfoID"));
      intent.putExtra("LoyaltyConsumerId", getIntent().getExtras().getString("LoyaltyConsumerId"));
      intent.putExtra("dealId", rewardDetails.getRewardId());
      intent.putExtra("detailMode", 3);
      intent.putExtra("screenMode", 1);
      intent.putExtra("headerValue", rewardDetails.getRewardTitle());
      intent.putExtra("navigatedFromRewardScreen", true);
      intent.putExtra("placeList", rewardDetails.getPlaceList());
      startActivity(intent);
    } else {
      AppState.rewardNavState = 1;
      Intent intent = new Intent(appContext, PlacesListScreen.class);
      intent.putExtra("dealId", rewardDetails.getRewardId());
      intent.putExtra("isFromPlaceDetail", getIntent().getBooleanExtra("isFromPlaceDetail", false));
      intent.putExtra("screenMode", 1);
      intent.putExtra("headerValue", rewardDetails.getRewardTitle());
      intent.putExtra("navigatedFromRewardScreen", true);
      intent.putExtra("placeList", rewardDetails.getPlaceList());
      startActivity(intent);
    }
  }

  /**
   * Runs several independent checks on return, each driven by a flag: a reload after registration,
   * a pending GPS dialog, a return from the background with no data, a notification launch, a
   * pending location retry and a return from settings. More than one can fire on the same resume,
   * and several of them call requestLocation.
   */
  @Override
  public void onResume() {
    super.onResume();
    // Reset on every resume so the static helpers use the instance in front.
    appContext = this;
    connectivityListener = handlerHelper;
    if (moreInfoWebView != null) {
      moreInfoWebView.setFocusable(false);
      moreInfoWebView.setFocusableInTouchMode(false);
    }

    // reloadRewardAfterRegistration is consumed once. It is set by openRegistrationScreen or elsewhere, and it
    // triggers a fresh location and details load on return.
    if (AppState.reloadRewardAfterRegistration) {
      AppState.reloadRewardAfterRegistration = false;
      clearCategoryViews();
      // The stored details are marked as having feedback submitted before location and details are
      // requested again.
      if (rewardDetails != null) {
        rewardDetails.setFeedbackSubmitted(true);
      }
      hideProgress();
      requestLocation();
    }

    // The GPS dialog is shown again on every resume until the GPS provider is on, and only then is
    // the flag cleared. The dialog uses a LocationStopper's listener and context and is kept in
    // LocationStopper's static dialogHelper.
    if (AppState.gpsDialogPending) {
      if (LocationUtils.isGpsProviderEnabled(this)) {
        AppState.gpsDialogPending = false;
        showProgress();
        requestLocation();
      }
      else {
        LocationStopper locationStopper = new LocationStopper(this);
        String message = getString(R.string.gpsDisabledDialogText2);
        String positiveText = getString(R.string.settingsDialogboxBtnText);
        String negativeText = getString(R.string.nothanksDialogboxBtnText);

        LocationStopper.dialogHelper = new AlertDialogHelper(locationStopper.listener, locationStopper.context);
        LocationStopper.dialogHelper.showConfirmDialog(AppConstants.gpsDialogTitle, message, positiveText, negativeText);
      }
    }
    // Runs only after onPause cleared isActive and before any details have arrived. A claimable
    // launch needs a location; any other launch fetches directly when online.
    if ((!isActive) && (!rewardsDataObtained)) {
      if (dialogHelper != null) {
        dialogHelper.dismiss();
      }
      boolean isClaimable = Boolean.parseBoolean(getIntent().getStringExtra("isClaimable"));
      if (isClaimable) {
        showProgress();
        requestLocation();
      }
      else if (AllPointsUtils.hasConnectedNetwork(appContext)) {
        showProgress();
        String retailerId = appContext.getResources().getString(R.string.app_retailer_value);
        loadRewardDetails(retailerId);
      }

    }

    // fromNotificationClick is cleared only on onResult's successful non-claim path with a
    // network, so each resume before that starts another load.
    if (fromNotificationClick) {
      showProgress();
      if (LocationUtils.isNetworkProviderEnabled(this)) {
        requestLocation();
      }
      else if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
        String retailerId = appContext.getResources().getString(R.string.app_retailer_value);
        loadRewardDetails(retailerId);
      }
    }

    // This screen only clears refreshRequired and does nothing else with it.
    if (AppState.refreshRequired) {
      AppState.refreshRequired = false;
    }

    // A pending retry either requests a location when location is on, or dismisses the current
    // dialog and closes the screen when it is off. Both branches clear the flag.
    if ((pendingLocationRetry) && (LocationUtils.isLocationEnabled(this)))
    {
      pendingLocationRetry = false;
      showProgress();
      requestLocation();
    } else if ((pendingLocationRetry) && (!LocationUtils.isLocationEnabled(activityContext))) {
      if (dialogHelper.isShowing()) {
        dialogHelper.dismiss();
      }
      pendingLocationRetry = false;
      finish();
    }

    // returnFromSettings stays set until a resume finds the network provider enabled.
    if (AppState.returnFromSettings) {
      if (LocationUtils.isNetworkProviderEnabled(this)) {
        AppState.returnFromSettings = false;
        showProgress();
        requestLocation();
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.reward_detail_menu, menu);
    return true;
  }

  /**
   * Returning false tells the platform not to open the menu panel, after the parent has run its
   * own handling.
   */
  @Override
  public boolean onMenuOpened(int featureId, Menu menu) {
    super.onMenuOpened(featureId, menu);
    return false;
  }

  /**
   * Share works only with loaded details. The first pager image is offered, or the reward's tag
   * image when the list is empty. The AppState share fields record type Reward and the reward id.
   * The callback manager goes to the dialog so that onActivityResult can route results back to it.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case R.id.action_share:
      if ((imageUrls != null) && (rewardDetails != null)) {
        AppState.shareType = "Reward";
        AppState.shareId = rewardDetails.getRewardId();
        AppState.shareExtra = null;
        TweetTextProvider shareDialog;
        if ((imageUrls != null) && (!imageUrls.isEmpty())) {
          AllPointRewardsApplication.getAppContext();
          shareDialog = new TweetTextProvider(this, (String)imageUrls.get(0), rewardDetails.getRewardTitle(), rewardOffer, 2, callbackManager);
        } else {
          AllPointRewardsApplication.getAppContext();
          shareDialog = new TweetTextProvider(this, rewardDetails.getRewardTagImageURL(), rewardDetails.getRewardTitle(), rewardOffer, 2, callbackManager);
        }
        if (!shareDialog.isShowing())
          shareDialog.show();
      }
      break;
    }

    // Every item, share included, also passes through the parent handler.
    return super.onOptionsItemSelected(item);
  }

  /**
   * Empties the category row container. A failure is printed and otherwise ignored.
   */
  private void clearCategoryViews()
  {
    try
    {
      ((LinearLayout)findViewById(R.id.relativeLayout_listview)).removeAllViews();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Clearing isActive lets onResume detect a return from the background. Unregistering from the
   * event bus stops onEvent deliveries while the screen is paused. The web view is paused after
   * the parent.
   */
  @Override
  public void onPause() {
    isActive = false;

    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onPause();
    moreInfoWebView.onPause();
  }

  /**
   * Static and reliant on appContext. It returns null when no cached message file exists or
   * reading throws, and otherwise whatever MessageLookup.findMessage returns for the code.
   */
  private static String lookupMessage(String messageCode) {
    String message = null;
    try {
      if (CacheFiles.hasCachedFile(appContext, appContext.getString(R.string.defaultMessagesDetail))) {
        ArrayList messages = (ArrayList)CacheFiles.loadList(appContext, appContext.getString(R.string.defaultMessagesDetail));

        message = MessageLookup.findMessage(messages, messageCode);
      }
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
    return message;
  }

  /**
   * A claim tap needs a login and location. A logged-in user with location on gets a loading view
   * and a location request, and claimRequested makes onResult run the store-radius check. With
   * location off the location error opens, and a logged-out user goes to registration. The
   * feedback row opens the feedback form for this reward when logged in, and registration
   * otherwise.
   */
  @Override
  public void onClick(View view)
  {
    if (view.getId() == R.id.btnRewardsDetailClaimIt) {
      if (AppPreferences.isLoggedIn(this)) {
        if (LocationUtils.isLocationEnabled(activityContext)) {
          claimRequested = true;
          AppState.claimInProgress = true;
          showLoading();
          requestLocation();
        } else {
          openLocationError();
        }

      }
      else
        openRegistrationScreen();
    }
    else if (view.getId() == R.id.reward_feedback_layout) {
      if (AppPreferences.isLoggedIn(this)) {
        Intent rewardFeedbackIntent = new Intent(this, FeedBackFormScreen.class);
        rewardFeedbackIntent.putExtra("name", rewardDetails.getRewardTitle());
        rewardFeedbackIntent.putExtra("screenMode", 2);
        rewardFeedbackIntent.putExtra("entityId", rewardDetails.getRewardId());
        startActivity(rewardFeedbackIntent);
      }
      else {
        openRegistrationScreen();
      }
    }
  }

  /**
   * Sets reloadRewardAfterRegistration before leaving, so the next onResume here reloads location
   * and details. onDestroy clears the flag if this screen is destroyed first.
   */
  private void openRegistrationScreen() {
    AppState.reloadRewardAfterRegistration = true;

    Intent intent = new Intent(this, RegistrationScreen.class);
    intent.putExtra("fromDetailScreen", true);
    intent.putExtra("FromSideBar", false);
    startActivity(intent);
    overridePendingTransition(R.anim.activity_push_up_in, R.anim.push_up_out);
  }

  /**
   * Asks for confirmation with the reward's info text. dialogState 3 routes the positive answer.
   * One test sets both the title and the positive label: claimable and neither push-to-print nor
   * discountable gives the alert title with the use-now label. Any other combination gives no
   * title and the continue label. A failure is printed and no dialog appears.
   */
  protected final void showClaimConfirmation() {
    try {
      locationPendingState = -1;
      dialogHelper = new AlertDialogHelper(this, this);
      // dialogState 3 makes the positive answer in onDialogButtonClicked open ClaimItScreen and close
      // this screen.
      dialogState = 3;

      String title = (Boolean.parseBoolean(rewardDetails.getIsClaimable())) && (!Boolean.parseBoolean(rewardDetails.getPushToPrint())) && (!Boolean.parseBoolean(rewardDetails.getIsDiscountable())) ? getString(R.string.alertUserTitleText) : null;

      dialogHelper.showConfirmDialog(title, rewardDetails.getInfoText(), (Boolean.parseBoolean(rewardDetails.getIsClaimable())) && (!Boolean.parseBoolean(rewardDetails.getPushToPrint())) && (!Boolean.parseBoolean(rewardDetails.getIsDiscountable())) ? getString(R.string.UseNowDialogBtnText) : getString(R.string.continueDialogboxBtnText), getString(R.string.cancelDialogBtnText));
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Shows a single-button dialog whose OK goes back through dialogState 1. It builds the dialog
   * and button text from appContext, so appContext must already be set.
   */
  protected final void showErrorDialog(String message) {
    locationPendingState = -1;
    dialogState = 1;
    String buttonText = appContext.getString(R.string.okDialogBtnText);

    dialogHelper = new AlertDialogHelper(this, appContext);
    dialogHelper.showOkDialog(message, buttonText);
  }

  /**
   * Code 0 runs the action chosen by dialogState. Code 1 only dismisses the dialog. Any other code
   * gets only the parent handling, which always runs first.
   */
  @Override
  public final void onDialogButtonClicked(int redirectCode)
  {
    super.onDialogButtonClicked(redirectCode);
    if (dialogDismissed) {
      dialogDismissed = false;
    }

    switch (redirectCode)
    {
    case 0:
      if (dialogState == 1) {
        onBackPressed();
      }
      else if (dialogState == 108) {
        // For 108, the skipped and deferred flags are cleared so the prompt does not return. With
        // location on, a fresh location is requested. With it off, a non-zero last location, or
        // none, becomes the user location and the details load straight away.
        AppState.locationSetupSkipped = false;
        AppState.locationSetupDeferred = false;

        if (LocationUtils.isLocationEnabled(activityContext)) {
          showProgress();
          dialogHelper.dismiss();
          requestLocation();
        }
        else {
          if ((AppState.lastKnownLocation != null) && (AppState.lastKnownLocation.getLatitude() != 0.0D) && (AppState.lastKnownLocation.getLongitude() != 0.0D))
          {
            UserLocation.getUserLocationObject().setObtainedLocation(AppState.lastKnownLocation);
          }
          else {
            UserLocation.getUserLocationObject().setCurrentApplicationLocation(null);
          }
          AllPointsUtils.refreshUserLocation();

          String retailerId = appContext.getResources().getString(R.string.app_retailer_value);
          loadRewardDetails(retailerId);
        }
      } else if (dialogState == 14)
      {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activityContext.startActivity(intent);
        dialogHelper.dismiss();
        AppState.locationSettingsOpened = true;
      } else if (dialogState == 3) {
        dialogHelper.dismiss();

        Intent claimIntent = new Intent(this, ClaimItScreen.class);
        claimIntent.putExtra("screenMode", 2);
        claimIntent.putExtra("rewardDetails", rewardDetails);
        startActivity(claimIntent);
        finish();
      } else {
        // Only state 110 finishes the screen; any other state leaves it open.
        if (dialogState != 110) break; finish();
      }

      break;
    case 1:
      dialogHelper.dismiss();
    }
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    // Cancels the requests queued under the tag rewards_detail_data_request once the screen is no
    // longer visible.
    AllPointRewardsApplication.getInstance().cancelAll("rewards_detail_data_request");
  }

  @Override
  protected void onDestroy()
  {
    // Cleared so that a later instance does not reload on its first resume because of a
    // registration started from this one.
    AppState.reloadRewardAfterRegistration = false;
    rewardDetails = null;
    super.onDestroy();
  }

  /**
   * Receives the location result. On success the shared location state is refreshed. A pending
   * claim then builds a check-claim request from the reward's coordinates and POSTs it to the
   * store-radius endpoint, with DealClaimabilityListener and DealClaimabilityErrorListener
   * handling the reply. Without a pending claim, the rows are cleared and the details fetched
   * again when online. On failure loading stops, the claim flag is dropped and message 2 goes to
   * handlerHelper. Any exception is printed.
   */
  @Override
  public final void onResult(boolean success)
  {
    try
    {
      super.onResult(success);
      if (success) {
        AllPointsUtils.updateLocationState(appContext);
        AllPointsUtils.refreshUserLocation();
        if (claimRequested) {
          claimRequested = false;

          // The Location gets an empty provider name and only holds the reward's latitude and
          // longitude for the request.
          Location rewardLocation = new Location("");
          rewardLocation.setLatitude(rewardDetails.getLatitude());
          rewardLocation.setLongitude(rewardDetails.getLongitude());

          CheckClaimRequest claimRequest = new CheckClaimRequest();
          ClaimRequestFactory.fillCheckClaimRequest(claimRequest, rewardLocation, rewardDetails.getRewardId(), "REWARD");

          if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
            GsonRequest<DealClaimabilityResponse> request = new GsonRequest(Request.Method.POST, ConsumerEndpoints.deviceWithinStoreRadiusUrl, AllPointsUtils.toJson(claimRequest), DealClaimabilityResponse.class, new DealClaimabilityListener(this), new DealClaimabilityErrorListener(this));
            AllPointRewardsApplication.getInstance().addToRequestQueue(request);
          }

        }
        else
        {
          clearCategoryViews();
          if (AllPointsUtils.hasConnectedNetwork(appContext)) {
            showProgress();

            if (fromNotificationClick) {
              fromNotificationClick = false;
            }
            String retailerId = appContext.getResources().getString(R.string.app_retailer_value);
            loadRewardDetails(retailerId);
          }
          claimFlowActive = false;
        }
      } else {
        hideLoading();
        if (claimRequested) {
          claimRequested = false;
        }
        dialogDismissed = true;
        handlerHelper.sendMessage(2);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows an OK dialog without changing dialogState, so the button acts on whatever state the
   * caller set first; onCreate sets 108 before calling it.
   */
  protected final void showMessageDialog(String message) {
    locationPendingState = -1;
    dialogHelper = new AlertDialogHelper(this, this);
    dialogHelper.showOkDialog(message, getString(R.string.okDialogBtnText));
  }

  /**
   * Swaps the containers cached in reloadSidebar, so it needs reloadSidebar to have run.
   */
  private void showProgress() {
    contentLayout.setVisibility(View.GONE);
    progressLayout.setVisibility(View.VISIBLE);
  }

  protected final void hideProgress() {
    contentLayout.setVisibility(View.VISIBLE);
    progressLayout.setVisibility(View.GONE);
  }

  /**
   * Back first closes an open drawer. When the launch intent says the stack was cleared, back
   * opens the dashboard with CLEAR_TOP and sets skipTaskCheck instead of leaving normally.
   * Otherwise the normal back handling runs.
   */
  @Override
  public void onBackPressed()
  {
    if (!closeDrawerIfOpen()) {
      boolean stackCleared = getIntent().getBooleanExtra("isStackCleared", false);
      if (stackCleared) {
        BaseActivity.skipTaskCheck = true;

        Intent intent = new Intent(this, MyDashboardScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
      } else {
        super.onBackPressed();
      }
    }
  }

  /**
   * Results are forwarded to the callback manager that the share dialog received, so results it
   * started reach it.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (callbackManager != null)
      callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Shows an OK dialog with dialogState 110, so the positive button finishes the screen.
   */
  protected final void showDialogAndFinish(String message)
  {
    locationPendingState = -1;
    dialogState = 110;

    dialogHelper = new AlertDialogHelper(this, this);
    dialogHelper.showOkDialog(message, getString(R.string.okDialogBtnText));
  }
}
