/*
 * Shows one deal's details and runs its claim and favorite flows. onCreate and refreshDeal call
 * loadDealDetails, which posts a location-tagged request; the parsed DealDetails arrives in
 * onEvent through the EventBus registration, and that handler fills the image pager, the more-info
 * web view, the claim button and the category rows. Pressing claim sets claimPending and starts a
 * location request; a successful onResult then posts a check-claim request whose
 * DealClaimabilityResponse opens a dialog. The shared resultCode field records which dialog is
 * open, and onDialogButtonClicked reads it to pick the next screen. Favorite toggles are held in
 * isFavorite and sent only from onPause.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.DialogInterface;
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
import android.util.Log;
import android.view.Menu;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.api.ClaimabilityErrorListener;
import com.evrovia.allpointsrewards.api.ClaimabilitySuccessListener;
import com.evrovia.allpointsrewards.api.DealDetailsErrorListener;
import com.evrovia.allpointsrewards.api.DealDetailsSuccessListener;
import com.evrovia.allpointsrewards.api.DealsRequests;
import com.evrovia.allpointsrewards.api.DefaultMessagesSuccessListener;
import com.evrovia.allpointsrewards.api.ErrorRelayOne;
import com.evrovia.allpointsrewards.api.SetAttributesErrorListener;
import com.evrovia.allpointsrewards.api.SetAttributesSuccessListener;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.ConsumerEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.DealsEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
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
import com.evrovia.allpointsrewards.core.utility.dialog.TweetTextProvider;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.core.viewpagerindicator.CirclePageIndicator;
import com.evrovia.allpointsrewards.core.viewpagerindicator.ViewPagerAware;
import com.evrovia.allpointsrewards.model.AnalyticsEventsTrackingData;
import com.evrovia.allpointsrewards.model.CheckClaimRequest;
import com.evrovia.allpointsrewards.model.DealClaimabilityResponse;
import com.evrovia.allpointsrewards.model.DealDetails;
import com.evrovia.allpointsrewards.model.DealsRequest;
import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;
import com.evrovia.allpointsrewards.model.ProductDetailCategories;
import com.evrovia.allpointsrewards.model.RewardContents;
import com.evrovia.allpointsrewards.model.SetAttributesResponse;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.circlekarizona.R;

import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 * Suppresses deprecation warnings for the whole class, which calls older APIs such as
 * setTextAppearance(Context, int) and Resources.getColor(int); the class also handles clicks on
 * the claim button and the feedback layout.
 */
@SuppressWarnings("deprecation")
public class DealDetailScreen extends NavDrawerBaseActivity implements View.OnClickListener {

	/**
	 * Shows the more-info and fine-print HTML; onDestroy sets it to null, so the show and hide
	 * helpers depend on running before that point.
	 */
	private WebView			                moreInfoWebView;
	protected ViewPager                     imagePager;
	private HandlerHelper                   helper;	
    /**
     * Image addresses for the pager, rebuilt on every successful detail load: deal images in
     * content order, a video thumbnail where a video entry appears, and the deal's main image only
     * when no content entry supplied one. The share action uses the first entry.
     */
    protected ArrayList<String>			    imageUrls			= new ArrayList<String>();
	/**
	 * Marks which dialog is open: 1 for errors, 3 for the claim confirmation, 110 for an already
	 * printed deal; 0, 4 and 14 are also handled in onDialogButtonClicked. Each dialog path sets
	 * it before showing, since the button handler reads only this field.
	 */
	protected int			                resultCode;
	private Button			                claimButton;
	protected DealDetails 	                dealDetails;
	/**
	 * Set once a detail response or network error has been handled, whether it succeeded or not;
	 * while it is true, onResume skips the refresh it would otherwise run after the screen was
	 * stopped.
	 */
	protected boolean		                errorShown;
	private RelativeLayout                  moreInfoTable;
	private TextView		                featureBoxText;
	/**
	 * Current favorite state as toggled from the menu; onPause compares it with initialFavorite to
	 * decide whether a request goes out.
	 */
	private boolean		                    isFavorite;
	/**
	 * The favorite value last loaded from the server or last sent; onPause sends a change only
	 * when isFavorite differs from it, then copies isFavorite into it.
	 */
	private boolean		                    initialFavorite;
	/**
	 * Built on the first share tap and reused after that, so the image and text it shows are those
	 * of the deal loaded at that first tap.
	 */
	private TweetTextProvider               shareDialog;
	public static boolean		            feedbackSent	= false;
	private RelativeLayout                  progressLayout;
	/**
	 * Read from the intent in onCreate; it picks the location-first load path there, keeps
	 * onResume from refreshing after a stop, and is cleared in onResult once the default messages
	 * request has been posted.
	 */
	private boolean		                    fromNotification;
	private boolean                         fromBeacon;
	/**
	 * Beacon coordinates read from the intent when fromBeacon is set; loadDealDetails and onResult
	 * use them only when both are nonzero, so a zero in either one counts as no beacon position.
	 */
	private double		                    beaconLatitude;
	private double                          beaconLongitude;
	private TextView		                dealNameText;
    private boolean		                    settingsChanged;
    private LinearLayout                    tabScreenView;
    /**
     * True from a claim tap until the next onResult or an OK on an error dialog; onResult uses it
     * to tell a claim location request from a plain refresh, and clears it in both outcomes.
     */
    private boolean                         claimPending;
    /**
     * Set when the user confirms the claim and ClaimItScreen opens; while it stays false, onResume
     * clears AppState.pendingClaimPrompt.
     */
    private boolean                         claimStarted;
    /**
     * Set when onResult fails. The next dialog button press is then absorbed: the dialog is
     * dismissed only when resultCode is 0, the flag is cleared, and none of the resultCode actions
     * run for that press.
     */
    private boolean                         restartPending;
    private MenuItem                        favoriteMenuItem;
    protected ViewPagerAware                pageIndicator;
    protected DealImagesPagerAdapter        pagerAdapter;
    private com.facebook.CallbackManager                  callbackManager;
    protected ImageView                     dealImageView;
    /**
     * Set in onCreate to the application's Volley ImageLoader.
     */
    protected com.android.volley.toolbox.ImageLoader  requestQueue;
    /**
     * videoId and videoThumbnailUrl come from a DealVideos content entry; a non-blank videoId
     * makes onEvent hide dealImageView.
     */
    String videoThumbnailUrl;
    protected String videoId;

    /**
     * Reads the login state from AppPreferences through the screen's application context; being
     * static, it takes the screen as its argument.
     */
    static boolean isUserLoggedIn(DealDetailScreen screen) {
        return AppPreferences.isLoggedIn(screen.getApplicationContext());
    }

    /**
     * Handles the deal details response delivered by EventBus. A response with neither an error
     * code nor an error message replaces dealDetails and redraws the screen; one carrying either
     * shows the error branch; a null one shows the data-not-available message. Each of the three
     * branches sets errorShown.
     */
    public void onEvent(DealDetails eventDealDetails) {
		 if(eventDealDetails!=null){
  	           // Success needs both fields empty; a response with only an error code still goes to
  	           // the error branch, where no dialog opens because there is no message to show.
  	           if(StringUtils.isEmpty(eventDealDetails.getErrorCode())&&StringUtils.isEmpty(eventDealDetails.getErrorMessage()))
  	           {
  	        	 dealDetails=eventDealDetails;
  	        	// Records a Click analytics event for the loaded deal. From Honeycomb on, plain
  	        	// execute() runs AsyncTasks one at a time, so the task is given the thread pool
  	        	// executor there instead.
  	        	AnalyticsEventsTrackingData analyticsEventTrackingData = AnalyticsTrackingFactory.forDeal(dealDetails, "Click");
  				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
  					new AnalyticsEventTask().executeOnExecutor(
  							AsyncTask.THREAD_POOL_EXECUTOR,
  							analyticsEventTrackingData);
  				else
  					new AnalyticsEventTask().execute(analyticsEventTrackingData);
                  errorShown=true;
                  // Clears the list from an earlier load, so a reload such as the one after
                  // returning from registration does not append a second copy of every image.
                  if(imageUrls!=null && !imageUrls.isEmpty())
                	  imageUrls.clear();
                  if(dealDetails.getDealContents()!=null&&!dealDetails.getDealContents().isEmpty())
                   for(RewardContents rewardContent:dealDetails.getDealContents()){
                  	// Content types are matched ignoring case. A DealImages entry adds its url; a
                  	// DealVideos entry sets videoId and adds a thumbnail address made of the
                  	// video_thumbnail_host_uri string, the id and /hqdefault.jpg. With two images
                  	// followed by one video, the list holds three entries in that order.
                  	if(rewardContent.getContentType().equalsIgnoreCase("DealImages"))
                  		imageUrls.add(rewardContent.getUrl()); 
                  	//for video
                  	if(rewardContent.getContentType().equalsIgnoreCase("DealVideos"))
                  	{
                  		   videoId=rewardContent.getVideoUniqueId();
                           videoThumbnailUrl=getString(R.string.video_thumbnail_host_uri)+videoId+"/hqdefault.jpg";
                           imageUrls.add(videoThumbnailUrl);
                  	}
                  }
                  // Falls back to the deal's main image when no content entry produced one, so the
                  // list holds at least one entry for the pager.
                  if(imageUrls!=null&& imageUrls.isEmpty())
                	  imageUrls.add(dealDetails.getImageUrl());
                  if(StringUtils.isNotBlank(videoId))
                  dealImageView.setVisibility(View.INVISIBLE);
          		// A new adapter is made for each load and the pager looked up again;
          		// removeAllViews drops the page views of a previous load before the new adapter is
          		// set.
          		pagerAdapter = new DealImagesPagerAdapter(this);
                imagePager = (ViewPager) findViewById(R.id.awesomepager);
                imagePager.removeAllViews();
               
     			imagePager.setAdapter(pagerAdapter);
     			imagePager.setOnTouchListener(new DealDetailTouchListener(this));
                
                // The circle indicator is attached only with two or more entries; with a single
                // image it is left as the layout defines it.
                if(imageUrls!=null&&imageUrls.size()>1)    {
                 pageIndicator=(CirclePageIndicator)findViewById(R.id.indicator);
                 pageIndicator.setViewPager(imagePager);
                }
              // All view-filling steps share one try block; an exception anywhere in them is
              // printed and the page progress hidden, leaving the views filled up to that point.
              try{
                  clearCategoryViews();
                  
                  // parseBoolean gives false for null or any text other than true (ignoring case),
                  // so a missing flag reads as not favorite. initialFavorite takes the same value
                  // so onPause sends nothing until the user toggles, and invalidateOptionsMenu
                  // redraws the favorite icon through onCreateOptionsMenu.
                  isFavorite=Boolean.parseBoolean(dealDetails.getIsFavorite());
                  initialFavorite=isFavorite;
                  invalidateOptionsMenu();
                  dealNameText.setText(dealDetails.getDisplayName());
                  showBackNavigation();
                  featureBoxText.setText(dealDetails.getFeatureBox());
                  String moreHeader= Uri.encode(getDefaultMessage("HTMLStyle"));
                  String moreInfo =null;
                  TextView quantityValueTV = (TextView) findViewById(R.id.quantityValueTV);
                  // An available count of -1 is shown as Unlimited; any other number, including 0,
                  // is shown as it is, for example 25 becomes the text 25.
                  if(dealDetails.getAvailable()==-1)
                  { 
                	  quantityValueTV.setText("Unlimited");
                  }
                  else
                  { 
                	  quantityValueTV.setText(""+dealDetails.getAvailable());
                  }
                  // moreInfo is built from up to three parts in order: header, more-info text,
                  // fine print. With only fine print, the header (or an empty string) and a
                  // newline start the page; with neither text, moreInfo stays null and the web
                  // view is not loaded.
                  if (StringUtils.isNotEmpty(dealDetails.getMoreInfo()))
                  {
                	  if(StringUtils.isNotEmpty(moreHeader))
                	  {
                		  // loadData without base64 reads its data as percent-encoded, so the header
                		  // and the deal text go through Uri.encode.
                		  moreInfo = moreHeader+"\n"+Uri.encode(dealDetails.getMoreInfo());
                	  }
                	  else
                	  {
                		  moreInfo ="\n"+Uri.encode(dealDetails.getMoreInfo());
                	  }
                  }
                  if (StringUtils.isNotEmpty(dealDetails.getFinePrint()))
				  {
                	  // %23 is the percent-encoded form of the hash sign, needed because loadData
                	  // reads the whole string as percent-encoded; a bare hash would cut the page
                	  // off at the colour value.
                	  moreInfo = (moreInfo != null ? moreInfo : StringUtils.defaultString(moreHeader)+"\n")+"\n<b><u><font color=\"%23800000\">Fine Print</font></u></b>\n" +
 							Uri.encode(dealDetails.getFinePrint());
				  }
                  if(StringUtils.isNotEmpty(moreInfo))
                  {
                	  moreInfoWebView.loadData(moreInfo, "text/html", "utf-8");
                	  moreInfoWebView.setVisibility(View.VISIBLE);
                  }
                  claimButton.setText(""+dealDetails.getVariableButtonText());
                  // Two flags select one of three layouts. Not claimable and of type Claimable: a
                  // disabled claim button under the Coupon title. Not claimable and any other
                  // type: no button, the noCouponTV text, the quantity row hidden, and the Store
                  // Special title. Claimable: an enabled button under the Coupon title.
                  if(!Boolean.parseBoolean(dealDetails.getIsClaimable())){
                	  if(TextUtils.equals(dealDetails.getDealType(), "Claimable"))
                	  {
                		claimButton.setEnabled(false);
                		claimButton.setTextAppearance(this, R.style.placedetail_check_in_disable_style);
                		claimButton.setBackgroundResource(R.drawable.claim_disable_btn_selector);
                		claimButton.setVisibility(View.VISIBLE);
                		TextView notClaimable  = (TextView) findViewById(R.id.noCouponTV);
                    	notClaimable.setVisibility(View.GONE);
                        findViewById(R.id.placeBarSeperator).setVisibility(View.VISIBLE);
                        setToolbarTitle("Coupon");
                	  }else
                	  {	
                		setToolbarTitle("Store Special");
                		TextView notClaimable  = (TextView) findViewById(R.id.noCouponTV);
                		notClaimable.setVisibility(View.VISIBLE);
                         RelativeLayout quantityContainer = (RelativeLayout) findViewById(R.id.quantityContainer);
                         quantityContainer.setVisibility(View.GONE);
                         findViewById(R.id.placeBarSeperator).setVisibility(View.GONE);
                         findViewById(R.id.claimTextSeperator).setVisibility(View.VISIBLE); 
                         claimButton.setVisibility(View.GONE);
                	  }
                  }else{
                	  claimButton.setEnabled(true);
                	  TextView notClaimable  = (TextView) findViewById(R.id.noCouponTV);
                	  notClaimable.setVisibility(View.GONE);
                	  claimButton.setVisibility(View.VISIBLE);
                	  claimButton.setTextAppearance(this, R.style.deal_detail_claimIt_Button);
                      findViewById(R.id.placeBarSeperator).setVisibility(View.VISIBLE);
                      findViewById(R.id.claimTextSeperator).setVisibility(View.INVISIBLE);
                      setToolbarTitle("Coupon");
                  }
                  
                  // Category rows are rebuilt only when the deal has categories;
                  // clearCategoryViews near the top of the block has already emptied the container
                  // for a reload.
                  if(dealDetails!=null&&dealDetails.getDealDetailCategories()!=null&&!dealDetails.getDealDetailCategories().isEmpty())populateCategories();
                  moreInfoTable.setVisibility(View.VISIBLE);
                  moreInfoWebView.setVisibility(View.VISIBLE);
                  featureBoxText.setVisibility(View.VISIBLE);
                
                  hidePageProgress();
              }catch(Exception  e){
            	  hidePageProgress();
            	  e.printStackTrace();
              }
               }else
                   {  
            	   hidePageProgress();
                       errorShown=true;
                       // resultCode 1 routes the dialog's OK button through the error branch of
                       // onDialogButtonClicked.
                       resultCode=1;
                       // The content views are hidden only when there is a message to show; with
                       // just an error code, the page stays as it was and no dialog opens.
                       if(!TextUtils.isEmpty(eventDealDetails.getErrorMessage()))
                       {
                       moreInfoWebView.setVisibility(View.INVISIBLE);
                       moreInfoTable.setVisibility(View.INVISIBLE);
                       tabScreenView.setVisibility(View.INVISIBLE);
                       showErrorDialog(eventDealDetails.getErrorMessage());
                       }
         			boolean fromDashboardNotification = getIntent().getBooleanExtra("isFromDashboard", false);
         			// An ERR-001 code on a screen opened with isFromDashboard passes the intent's
         			// notificationId to AllPointsUtils.postInAppNotification.
         			if(StringUtils.equals(eventDealDetails.getErrorCode(), "ERR-001") && fromDashboardNotification)
         			{
         				String notificationId = getIntent().getStringExtra("notificationId");
         				AllPointsUtils.postInAppNotification(activityContext, notificationId);
         			}
                   }
                   }
           else{
          	 // A null response is treated as missing data: the generic data-not-available message
          	 // is shown with resultCode 1.
          	 hidePageProgress();
       		errorShown=true;
               resultCode=1;
               showErrorDialog(activityContext.getString(R.string.dataNotAvailableText));
          }
    }
    
    /**
     * Receives the response to the favorite request sent from onPause; any non-null response
     * adjusts the DS_FavoriteDeal dashboard count using the current isFavorite value, and nothing
     * else in the body is read.
     */
    public void onEvent(SetAttributesResponse eventSetAttributesResponse) {
        if(eventSetAttributesResponse!=null){
        	AllPointsUtils.incrementDashboardCount("DS_FavoriteDeal", this, isFavorite);
           
           }   
    }
    
    /**
     * Receives the default-messages response requested from onResult for notification launches.
     * Non-empty lists are cached first, then AppName is read back from the cache file, so a value
     * cached earlier is still used when this response is null or empty.
     */
    public void onEvent(DefaultMessagesResponse defaultMessagesResponse) {
		if (defaultMessagesResponse != null
				&& !defaultMessagesResponse.getDefaultMessages().isEmpty()
				&& !defaultMessagesResponse.getAboutUs().isEmpty()) {
			AllPointsUtils.cacheContentFiles(activityContext,
					defaultMessagesResponse.getAboutUs(), defaultMessagesResponse.getDefaultMessages());
		}
		try {
			if (CacheFiles.hasCachedFile(activityContext,
					activityContext.getString(R.string.defaultMessagesDetail))) {
	             ArrayList message = (ArrayList)CacheFiles.loadList(activityContext, activityContext.getString(R.string.defaultMessagesDetail));
	             ServiceConfig.appName = MessageLookup.findMessage(message, "AppName");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	/**
	 * Answers the check-claim request posted in onResult. A response without errors and inside the
	 * store radius opens one of two dialogs: an OK dialog with the print message and resultCode
	 * 110 for a printed deal, otherwise a confirm dialog with resultCode 3 that leads to
	 * ClaimItScreen. A response outside the radius or carrying an error shows its error message.
	 */
	public void onEvent(DealClaimabilityResponse claimabilityResponse) {
	    if(claimabilityResponse!=null){
	           // hideLoading belongs to the claim flow started with showLoading. hidePageProgress is
	           // the page-level progress layout, and the two are not interchangeable.
	           hideLoading();
	           if(StringUtils.isEmpty(claimabilityResponse.getErrorCode())&&StringUtils.isEmpty(claimabilityResponse.getErrorMessage()))
	            {
	            	if(claimabilityResponse.isDeviceWithinStoreRadius()){
	                	// parseBoolean turns any missing or non-true flag into false, so the
	                	// printed-deal dialog needs at least one of the push-to-print and
	                	// discountable flags to read true and isDealPrinted to report true.
	                	if((Boolean.parseBoolean(dealDetails.getPushToPrint()) || Boolean.parseBoolean(dealDetails.getIsDiscountable()))&& dealDetails.isDealPrinted()){
	            			String message  = dealDetails.getPrintMessage();
	        				resultCode= 110;
	        				dialogHelper = new AlertDialogHelper(this, this);
	        				dialogHelper.showOkDialog(message, getString(R.string.okDialogBtnText));
	                	}else{
	                		try {
	                			// locationPendingState holds the positive button constant while
	                			// the confirm dialog is open; onDialogButtonClicked and
	                			// showErrorDialog put it back to -1.
	                			locationPendingState = DialogInterface.BUTTON_POSITIVE;
	                			dialogHelper = new AlertDialogHelper(this, this);
	                			resultCode = 3;
	                			// A deal that is not claimable, or is push-to-print or
	                			// discountable, gets no title and the continueDialogboxBtnText
	                			// label; only a plain claimable deal gets the alertUserTitleText
	                			// title and the UseNowDialogBtnText label.
	                			String alertTitleMessage = (!Boolean.parseBoolean(dealDetails.getIsClaimable())
	            						|| Boolean.parseBoolean(dealDetails.getPushToPrint()) || Boolean.parseBoolean(dealDetails.getIsDiscountable())) ? null
	            						: getString(R.string.alertUserTitleText);
	            				
	            				dialogHelper.showConfirmDialog(alertTitleMessage, dealDetails.getInfoText(),
	            						(!Boolean.parseBoolean(dealDetails.getIsClaimable())
	            								|| Boolean.parseBoolean(dealDetails.getPushToPrint())
	            								|| Boolean.parseBoolean(dealDetails.getIsDiscountable()) ?
	            								getString(R.string.continueDialogboxBtnText) :
	            								getString(R.string.UseNowDialogBtnText)),
	            						getString(R.string.cancelDialogBtnText));
	            			} catch (Exception e) {
	            				e.printStackTrace();
	            			}
	                	} 	
	            	}else
	            	{
	            		showErrorDialog(claimabilityResponse.getErrorMessage());
	            	}
	            }else
	            {
	               showErrorDialog(claimabilityResponse.getErrorMessage());
	               
	            }
	   }else
		   {  hideLoading();
			   resultCode=1;
               showErrorDialog(activityContext.getString(R.string.dataNotAvailableText));
		   }	   
	}
	
    
    
    /**
     * Any non-null Throwable delivered through the bus ends the page progress and shows the
     * connection message with resultCode 1; errorShown then stops onResume from retrying after the
     * screen returns.
     */
    @Override
	public void onEvent(Throwable error) {
        if(error!=null){
       	   hidePageProgress();
       	   resultCode=1;
       	   showErrorDialog(activityContext.getString(R.string.problemConnectingNetworkText));
       	   errorShown=true;
        }
	}
    
    /**
     * Runs the base handling but returns false, which keeps the panel menu from opening.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
    	super.onMenuOpened(featureId, menu);
        return false;
    }

	/**
	 * Volley error callback: it ends the claim loading indicator, not the page progress, and shows
	 * the connection message with resultCode 1.
	 */
	public void onErrorResponse(VolleyError error)
	{
	       hideLoading();
           resultCode=1;
           showErrorDialog(activityContext.getString(R.string.problemConnectingNetworkText));
	}
	
	/**
	 * Posts the deal details request for the dealId in the intent extras. With no connected
	 * network it returns without a request, so any page progress shown by the caller stays on
	 * screen.
	 */
	private void loadDealDetails() {
		Bundle localBundle = getIntent().getExtras();
		String dealId = localBundle.getString("dealId");
		
		if (!AllPointsUtils.hasConnectedNetwork(activityContext))
			return;
		
		Location beaconLocation = null;
		
		// A beacon position is used only for a beacon launch with both coordinates nonzero; it
		// then takes the place of the app's current location for this request.
		if (fromBeacon && beaconLatitude != 0 && beaconLongitude != 0) {
			beaconLocation = new Location("");
			beaconLocation.setLatitude(beaconLatitude);
			beaconLocation.setLongitude(beaconLongitude);
		}
		
		if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
			DealsRequests detailsRequests = new DealsRequests();
			String url = DealsEndpoints.dealsDetailsUrl;
			UserLocation location = UserLocation.getUserLocationObject();
			Location lastLocation = (beaconLocation == null) ? location.getCurrentApplicationLocation() : beaconLocation;
			DealsRequest dealsRequest = DealsRequests.buildRequest();
			// Device coordinates come from AllPointRewardsApplication.lastLocation when set.
			// Accuracy is first taken from the obtained location and turned from metres into feet
			// by multiplying by 3.28, so 10 m is sent as about 32.8.
			String accuracyInFeet = null;
			if(AllPointRewardsApplication.lastLocation!=null)
			 {
			  if (location.getObtainedLocation() != null)
			   accuracyInFeet = String.valueOf(location.getObtainedLocation().getAccuracy() * 3.28f);
			  if (AllPointRewardsApplication.lastLocation != null)
			   {
			    dealsRequest.setDeviceLatitude(String.valueOf(AllPointRewardsApplication.lastLocation.getLatitude()));
			    dealsRequest.setDeviceLongitude(String.valueOf(AllPointRewardsApplication.lastLocation.getLongitude()));
			   }
			 }

			// Later values override earlier ones. With a beacon, its coordinates fill both the
			// search and device fields and accuracy becomes 0. Otherwise the current application
			// location fills the search fields and its own accuracy replaces the earlier figure.
			// With no location here, only what the block above set is sent.
			if (lastLocation != null) {
				if (beaconLocation != null) {
					dealsRequest.setLatitude(String.valueOf(beaconLocation.getLatitude()));
					dealsRequest.setLongitude(String.valueOf(beaconLocation.getLongitude()));
					dealsRequest.setDeviceLatitude(String.valueOf(beaconLocation.getLatitude()));
					dealsRequest.setDeviceLongitude(String.valueOf(beaconLocation.getLongitude()));
					accuracyInFeet = String.valueOf("0");
				} else {
					accuracyInFeet = String.valueOf(lastLocation.getAccuracy() * 3.28f);
					dealsRequest.setLatitude(String.valueOf(lastLocation.getLatitude()));
					dealsRequest.setLongitude(String.valueOf(lastLocation.getLongitude()));
				}
			}
			dealsRequest.setGpsAccuracyInFeet(accuracyInFeet);
			dealsRequest.setDealId(dealId);


		  // The DealsRequest is serialized to JSON and posted, and the reply is parsed into
		  // DealDetails; the request goes into the application queue under the
		  // deal_detail_screen_requests tag.
		  String jsonObject = AllPointsUtils.toJson(dealsRequest);
		  DealDetailsSuccessListener successListener = new DealDetailsSuccessListener(detailsRequests);
		  DealDetailsErrorListener errorListener = new DealDetailsErrorListener(detailsRequests);
		  GsonRequest<DealDetails> gsonObjRequest = new GsonRequest<DealDetails>(
				                                                             Request.Method.POST, url, jsonObject, DealDetails.class,
				                                                             successListener, errorListener);
		   AllPointRewardsApplication.getInstance().addToRequestQueue(gsonObjRequest,"deal_detail_screen_requests");
		
		}
	}
	
	/**
	 * Set-up order matters: EventBus registration comes before any request so the response has a
	 * subscriber, activityContext is assigned before the network checks that read it, and the
	 * content view is set before any findViewById.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AllPointsUtils.executeBackgroundTask("DealDetails");
		// Guarded because onResume registers too, and EventBus rejects a second registration of
		// the same subscriber.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		callbackManager = com.facebook.CallbackManager.Factory.create();
		activityContext =this;
		
		super.setContentView(R.layout.featuredeal_screen);
	
		refreshSidebar();
		requestQueue=AllPointRewardsApplication.getInstance().getImageLoader();
		helper = new HandlerHelper(this);
		helper.initHandler();
		isActive=true;
		// The handler helper becomes the base class's connectivity listener; onResume assigns it
		// again each time the screen resumes.
		connectivityListener=helper;
		fromNotification = getIntent().getBooleanExtra("fromNotificationClick", false);
		// The notification flag is also copied into the shared AppState.fromNotificationClick
		// field.
		AppState.fromNotificationClick = fromNotification;
		fromBeacon = getIntent().getBooleanExtra("fromBeaconDetection", false);
		if(fromBeacon) {
			beaconLatitude = getIntent().getDoubleExtra("beaconLatitude", 0);
			beaconLongitude = getIntent().getDoubleExtra("beaconLongitude", 0);
		}
        // A deal passed in the intent under dealDetail is kept until a successful detail response
        // replaces it; the claim, share, feedback and navigation handlers all read this field.
        dealDetails  = (DealDetails) getIntent()
				.getSerializableExtra("dealDetail");
		
		 
         claimButton = (Button) findViewById(R.id.btnClaimIt);
         featureBoxText = (TextView) findViewById(R.id.txtDealValueDescrption);
         dealNameText = (TextView) findViewById(R.id.txtDealName);
         moreInfoTable = (RelativeLayout) findViewById(R.id.tableForMoreInformation);
         moreInfoWebView = (WebView) findViewById(R.id.webviewMoreInfo);
         // The web view is set up once: JavaScript on, not focusable, software layer, no cache, a
         // transparent background from Honeycomb on (SDK above GINGERBREAD_MR1), and about:blank
         // until deal text arrives.
         moreInfoWebView.getSettings().setJavaScriptEnabled(true);
         moreInfoWebView.setFocusable(false);
         moreInfoWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
         moreInfoWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
         if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
        	 moreInfoWebView.setBackgroundColor(Color.TRANSPARENT);
         moreInfoWebView.setFocusableInTouchMode(false);
         moreInfoWebView.loadUrl("about:blank");
		 claimButton.setOnClickListener(this);
		 tabScreenView = (LinearLayout) findViewById(R.id.tab1_screen_view);
		 progressLayout = (RelativeLayout) findViewById(R.id.dealDetailsProgressLayout);
		 // Claim button, web view, feature text and table start hidden; onEvent shows them once
		 // details have loaded.
		 claimButton.setVisibility(View.GONE);
         moreInfoWebView.setVisibility(View.INVISIBLE);
         featureBoxText.setVisibility(View.INVISIBLE);
         moreInfoTable.setVisibility(View.INVISIBLE);
         dealImageView=(ImageView)findViewById(R.id.dealimageVideo);
		 dealImageView.setOnClickListener(new VideoPlayClickListener(this));         
		// A notification launch asks for a location first when the network provider is on, so the
		// reload happens from onResult; with the provider off it loads at once if online. Other
		// launches refresh at once.
		if (fromNotification)
		{
			redirectOnNoLocation = false;
			showPageProgress();
			boolean locationEnabled = LocationUtils.isNetworkProviderEnabled(this);
			if(locationEnabled){
				requestLocation();
			}else{
				if (AllPointsUtils.hasConnectedNetwork(activityContext))
				{
					loadDealDetails();
				}
			}
		} else
		{
			showPageProgress();
			refreshDeal();
		}
	}
	
    @Override
    protected final void openCheckIn() { 
       final  Intent dealIntent = new Intent(this, CheckInScreen.class);
       startActivity(dealIntent); 
    }
    
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.deal_detail_menu, menu);
		// Shows the loaded favorite state; onEvent(DealDetails) has the menu made again.
		favoriteMenuItem = menu.findItem(R.id.action_fav);
		favoriteMenuItem.setIcon((isFavorite)?R.drawable.favorite_btn_select:R.drawable.favorite_btn_unselect);
		favoriteMenuItem.setTitle((isFavorite)?getString(R.string.action_fav):getString(R.string.action_unfav));
		return true;
	}

    /**
     * Share fills the shared AppState share fields before showing the dialog; the favorite item
     * only flips the local state and its icon, leaving the server update to onPause.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Handle item selection
    	switch (item.getItemId()) {

    		case R.id.action_share:

				if (dealDetails != null)
				{
					AppState.shareType = "Deal";
					AppState.shareId = dealDetails.getDealId();
					AppState.shareExtra = null;

					// The dialog takes the first pager image, or the deal's main image when the
					// list is empty, along with the deal name, the feature box text, 0 and the
					// Facebook callback manager.
					if (shareDialog == null)
					{
						if (imageUrls != null && !imageUrls.isEmpty()) {
							AllPointRewardsApplication.getAppContext();
							shareDialog = new TweetTextProvider(this.activityContext,
																	   imageUrls.get(0),
																	   dealDetails.getDealName(),
									                                   dealDetails.getFeatureBox(),
							                                  0,
																	   callbackManager);
						} else {
							AllPointRewardsApplication.getAppContext();
							shareDialog = new TweetTextProvider(this.activityContext,
																	   dealDetails.getImageUrl(),
																	   dealDetails.getDealName(),
									                                   dealDetails.getFeatureBox(),
							                                  0,
																	   callbackManager);
						}
					}

					if (!shareDialog.isShowing())
					{
						shareDialog.show();
					}
				}
          break;

    		case R.id.action_fav:
    			// Guests are sent to registration instead of toggling; a logged-in toggle also
    			// cancels pending deal requests through the application object.
    			if(dealDetails!=null&&item.getItemId()==R.id.action_fav){
    			if(AppPreferences.isLoggedIn(this))  
    			{
    	               this.isFavorite=!isFavorite;
    	               item.setIcon((isFavorite)?R.drawable.favorite_btn_select:R.drawable.favorite_btn_unselect);
    	               item.setTitle((isFavorite)?getString(R.string.action_fav):getString(R.string.action_unfav));
    	               AllPointRewardsApplication.getInstance().cancelDealRequests();
    	               
    			}else
    			       openRegistrationScreen();
    			}
    			break;
    	}
    	// Every item also reaches the base handler, including the two handled above.
    	return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the registration screen from this detail screen.
     */
    protected final void openRegistrationScreen() {
       // The returningFromRegistration flag makes onResume mark feedback as submitted and reload
       // the deal when the user comes back; onDestroy clears it.
       AppState.returningFromRegistration = true;
  	   Intent loginIntent = new Intent(this, RegistrationScreen.class);
       loginIntent.putExtra("fromDetailScreen", true);
       loginIntent.putExtra("FromSideBar", false);
       startActivity(loginIntent);
       overridePendingTransition(R.anim.activity_push_up_in, R.anim.push_up_out);
    }
    
	/**
	 * Runs several one-shot checks, each clearing its AppState flag before acting: a return from
	 * registration reloads the deal, a pending location refresh or a newly enabled location
	 * provider starts a location request, and a stopped, error-free, non-notification screen
	 * refreshes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		connectivityListener=helper;
		activityContext =this;

		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		
		if(moreInfoWebView != null)	{
            moreInfoWebView.setFocusable(false);
            moreInfoWebView.setFocusableInTouchMode(false);
		}
		
		if (AppState.returningFromRegistration) {
			AppState.returningFromRegistration = false;
			if(dealDetails != null)
				dealDetails.setFeedbackSubmitted(true);
			clearCategoryViews();
			refreshDeal();
		}
		
		if (AppState.pendingLocationRefresh) {
			AppState.pendingLocationRefresh = false;
			showPageProgress();
			requestLocation();
		}
		
		if (!fromNotification)
		{
			// isActive becomes false in onStop, so this refresh runs only after the screen was
			// stopped and while no error has been handled; any open dialog is dismissed first.
			if (!isActive && !errorShown) {
				if(dialogHelper != null)
					dialogHelper.dismiss();
				refreshDeal();
			}
		}
		
		if (AppState.pendingLocationEnable && LocationUtils.isNetworkProviderEnabled(this)) {
			AppState.pendingLocationEnable = false;
			showPageProgress();
			requestLocation();
			settingsChanged = true;
		}
		
		// pendingClaimPrompt and pendingSync are only cleared on this screen, with no further
		// action.
		if (!claimStarted && AppState.pendingClaimPrompt) {
			AppState.pendingClaimPrompt = false;
		}
		
		if  (AppState.pendingSync) {
			AppState.pendingSync = false;
		}
		
	}
	
	/**
	 * Empties the category row container; any failure, such as a missing or differently typed
	 * view, is printed and ignored.
	 */
	private void clearCategoryViews() {
		try {
			((LinearLayout) findViewById(R.id.dealCategoryDataContainer)).removeAllViews();

		   } catch (Exception e) {
			  e.printStackTrace();
			}
		}
	
	/**
	 * Online it shows page progress and loads; offline it hides the progress so the page does not
	 * stay in its loading state.
	 */
	private void refreshDeal(){
		if (AllPointsUtils.hasConnectedNetwork(activityContext))
		{
			showPageProgress();
			loadDealDetails();
		} else
		{
			hidePageProgress();
		}
	}
	
	/**
	 * Keeps categories whose group id contains 99999900 or 99999901. Among them, a
	 * GetPlacesByDealId entry fills the fixed place row, and addCategoryRows turns the rest into
	 * rows. With none kept, the category container, place row and divider are hidden.
	 */
	private void populateCategories()
	{
		ArrayList<ProductDetailCategories> detailCategories = new ArrayList<ProductDetailCategories>();
		ArrayList<ProductDetailCategories> categoriesList = new ArrayList<ProductDetailCategories>();

		if (!detailCategories.isEmpty()) {
			detailCategories.clear();
		}

		if (!categoriesList.isEmpty()) {
			categoriesList.clear();
		}
		for (ProductDetailCategories dealCategories : dealDetails.getDealDetailCategories()) {
            if (StringUtils.containsIgnoreCase(dealCategories.getGroupId(), "99999900") || StringUtils.containsIgnoreCase(dealCategories.getGroupId(),"99999901")) {
                detailCategories.add(dealCategories);
            }
		}
		if (!detailCategories.isEmpty())
		{
			for (ProductDetailCategories categories : detailCategories) {
				if (TextUtils.equals(categories.getInformation(), "GetPlacesByDealId"))
				{
					findViewById(R.id.placeContainer).setVisibility(View.VISIBLE);
					findViewById(R.id.placeDivider).setVisibility(View.VISIBLE);
					TextView txtDealCategoryName = (TextView) findViewById(R.id.txtDealCategoryName);
					TextView txtDealCategoryValue = (TextView) findViewById(R.id.milesText);

					txtDealCategoryName.setText(categories.getName());
					ImageView iconView = (ImageView) findViewById(R.id.imgvIcon_listitem_type1);
					// The icon is the drawable named icn_detail_ plus the lower-cased category
					// name, so a category named Stores looks up icn_detail_stores; getIdentifier
					// returns 0 when no such drawable exists, and icn_detail_promopage is used
					// then.
					int resID = getResources().getIdentifier("icn_detail_"+ categories.getName().toLowerCase() , "drawable", getPackageName());

					if(resID == 0){
						resID = R.drawable.icn_detail_promopage;
					}
			
					iconView.setImageResource(resID);

					// A blank distance or -1 leaves the text untouched; 0 is shown as 0.0 mi; any
					// other value gets mi appended, so 2.5 becomes 2.5 mi. A non-numeric value
					// throws here and is caught by the try block in onEvent.
					if (StringUtils.isNotBlank(dealDetails.getDistance())
								&& Double.valueOf(dealDetails.getDistance()) != -1)
					{
						if(dealDetails.getDistance().equals("0")){
							txtDealCategoryValue.setText(dealDetails.getDistance()+".0 mi");
						}else{
							txtDealCategoryValue.setText(dealDetails.getDistance()+" mi");
						}
					}
					findViewById(R.id.placeContainer).setOnClickListener(new DealPlacesClickListener(this, categories));
				}
			}
			addCategoryRows(detailCategories);

		} else
		{
			findViewById(R.id.dealCategoryDataContainer).setVisibility(View.GONE);
			findViewById(R.id.placeContainer).setVisibility(View.GONE);
			findViewById(R.id.placeDivider).setVisibility(View.GONE);
		}
	}

    /**
     * Adds one inflated row per category other than GetPlacesByDealId, each followed by a 1 dp
     * divider in the list_divider colour, with a DealFeedbackClickListener on the row. A row that
     * fails is skipped with its stack trace printed, and the rest are still added.
     */
    private void addCategoryRows(final ArrayList<ProductDetailCategories> detailCategories) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dealCategoryDataContainer);
		if (!detailCategories.isEmpty())
		{
			for (final ProductDetailCategories productCategories : detailCategories) {
				if (!TextUtils.equals(productCategories.getInformation(), "GetPlacesByDealId"))
				{
					try {
						View v = getLayoutInflater().inflate(R.layout.placedetail_listitem, null);
						((TextView) v.findViewById(R.id.txtDealCategoryName)).setText(productCategories.getName());
						NetworkImageView iconView = (NetworkImageView) v.findViewById(R.id.imgvIcon_listitem_type1);
						int imageId = getResources().getIdentifier("icn_detail_"+productCategories.getName().toString().toLowerCase(), "drawable", getPackageName());
						iconView.setDefaultImageResId(imageId);
						linearLayout.addView(v);
	
						LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								(int) AllPointsUtils.dpToPx(1.0f, this));
	
						lineParams.setMargins(0, 0, 0, 0); // LEFT TOP RIGHT BOTTOM
						TextView spaceTxt = new TextView(this);
						spaceTxt.setLayoutParams(lineParams);
						spaceTxt.setBackgroundColor(getResources().getColor(R.color.list_divider));
						linearLayout.addView(spaceTxt);
	
						v.setOnClickListener(new DealFeedbackClickListener(this, productCategories));
					} catch (Exception e) {
						e.printStackTrace();
					}
	
				}
			}
	
		  }

	   }
	
    /**
     * AppState.fakeLauncherMode alternates the launch style. At 1, ProductScreen is opened through
     * FakeLauncherActivity with CLEAR_TOP and the mode becomes -1; at any other value it opens
     * directly and the mode becomes 1. Starting from -1, two calls open directly, then through the
     * launcher.
     */
    public final void openDealProducts() {
    	if (AppState.fakeLauncherMode == 1)
    	{
        	AppState.fakeLauncherMode = -1;
            Intent i = new Intent(activityContext, FakeLauncherActivity.class);
        	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("ActivityName", ProductScreen.class);
            i.putExtra("detailMode", 2);
            i.putExtra("dealId", dealDetails.getDealId());
            i.putExtra("name", dealDetails.getFeatureBox());
            i.putExtra("screenMode", 0);              
            startActivity(i);
    	} else
    	{
        	AppState.fakeLauncherMode = 1;
            final Intent productIntent = new Intent(this,ProductScreen.class);
            productIntent.putExtra("dealId", dealDetails.getDealId());
            productIntent.putExtra("name", dealDetails.getFeatureBox());
            productIntent.putExtra("notFromProductFragment", true);
            productIntent.putExtra("screenMode", 0);

            startActivity(productIntent);
    	}
    	
	}
		    
	/**
	 * Opens PlacesListScreen for this deal with the retailer name and the feature box as header
	 * value; both paths pass screenMode 1.
	 */
	public final void openPlacesList() {
	       // Uses the same fakeLauncherMode alternation as openDealProducts.
	       if (AppState.fakeLauncherMode == 1)
	       {
	           AppState.fakeLauncherMode = -1;
	           Intent i = new Intent(activityContext, FakeLauncherActivity.class);
	           i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	           i.putExtra("ActivityName", PlacesListScreen.class);
	           i.putExtra("detailMode", 2);
               i.putExtra("dealId", dealDetails.getDealId());
               i.putExtra("PartnerRetailerName", dealDetails.getPartnerRetailerName());
               i.putExtra("headerValue", dealDetails.getFeatureBox());
               i.putExtra("screenMode", 1);              
               startActivity(i);
	       } else
	       {
	           AppState.fakeLauncherMode = 1;
	           final Intent placesListIntent = new Intent(this,
	        		   PlacesListScreen.class);
	           
	           
	        placesListIntent.putExtra("dealId", dealDetails.getDealId());
			placesListIntent.putExtra("PartnerRetailerName",
											 dealDetails.getPartnerRetailerName());
			placesListIntent.putExtra("headerValue", dealDetails.getFeatureBox());
            placesListIntent.putExtra("screenMode", 1);

			startActivity(placesListIntent);
	       }

		    
		    }
    
    /**
     * Replaces dialogHelper with a new helper and shows an OK dialog with msg;
     * locationPendingState goes back to -1, as it does in onDialogButtonClicked.
     */
    private void showErrorDialog(String msg) {
	       locationPendingState = -1;
	       // Every error dialog uses resultCode 1, so OK runs the error handling in
	       // onDialogButtonClicked.
	       resultCode=1;
           dialogHelper = new AlertDialogHelper(this, this);
           if(!dialogHelper.isShowing())
             dialogHelper.showOkDialog(msg,getString(R.string.okDialogBtnText));
    	}
 
	@Override
	public void onClick(View view) {
		// For a login-required deal, guests go to registration. With location off,
		// openLocationError runs. For the partner named in the check below, the partner deal url
		// opens in InformationScreen; otherwise the claim loading shows and a location request
		// starts, continued in onResult.
		if (view.getId() == R.id.btnClaimIt) {
				if (Boolean.parseBoolean(dealDetails.getLoginRequired())
						&& !AppPreferences.isLoggedIn(getApplicationContext()))
				{
					openRegistrationScreen();
				} else
				{
					boolean locationEnabled = LocationUtils.isLocationEnabled(activityContext);
					if (locationEnabled)
					{
                        claimPending = true;
                         if(dealDetails.getPartnerName()!=null && dealDetails.getPartnerName().equalsIgnoreCase("MPhoria"))
                           {
                            Intent i=new Intent(this,InformationScreen.class);
                            i.putExtra("partnerDealUrl", dealDetails.getPartnerDealUrl());
                            i.putExtra("partnerDealName",dealDetails.getPartnerName());
                            startActivity(i);
                           }else
                           {	
                    		AppState.pendingLocationRefresh = true;
                    		AppState.pendingLocationRefresh = false;
                    		showLoading();
                    		requestLocation();
                           }

					} else
					{
						openLocationError();
					}
				}
		} else if (view.getId() == R.id.feedback_layout) {
			
			// Feedback needs a login; a logged-in user gets FeedBackFormScreen with the deal name,
			// id and this screen's name.
			if (!AppPreferences.isLoggedIn(getApplicationContext()))
			{
				openRegistrationScreen();
			} else
			{
					Intent feedBackIntent = new Intent(this, FeedBackFormScreen.class);
					feedBackIntent.putExtra("name",dealDetails.getDealName());
					feedBackIntent.putExtra("ScreenName", "DealDetailScreen");
                    feedBackIntent.putExtra("screenMode", 0);
                    feedBackIntent.putExtra("entityId", dealDetails.getDealId());
					startActivity(feedBackIntent);

			}

		}
	}
	
	/**
	 * Hides the content behind the progress layout; hidePageProgress shows the table and tab view
	 * again but not the web view, which onEvent shows itself.
	 */
	private void showPageProgress()
	{
		moreInfoWebView.setVisibility(View.INVISIBLE);
        moreInfoTable.setVisibility(View.INVISIBLE);
        tabScreenView.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
	}
    
	private void hidePageProgress()
	{
		// Any exception while changing visibility, for example after onDestroy cleared views, is
		// printed and ignored.
		try{
		moreInfoTable.setVisibility(View.VISIBLE);
        tabScreenView.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final void onDialogButtonClicked(int which) {
		// Resets locationPendingState and runs the base handling first; which is the index passed
		// in by the dialog helper, with 0 running the resultCode actions and 1 only marking the
		// settings as opened for code 14.
		locationPendingState = -1;
		super.onDialogButtonClicked(which);
		// After a failed onResult the press is absorbed: the dialog is dismissed only for
		// resultCode 0, and none of the actions below run.
		if (restartPending)
		{
			if (resultCode == 0)
			{
				dialogHelper.dismiss();
			}
			restartPending = false;
		} else
		{
            dialogHelper.dismiss();
			switch (which) {
		    case 0:
				// Codes 0 and 1 end any pending claim; code 1 also returns to MyDashboardScreen
				// with NEW_TASK and CLEAR_TOP when the screen came from the dashboard or a
				// notification. Code 4 always goes there.
				if (resultCode == 1
						|| resultCode == 0)
				{
					claimPending = false;
					
					if (resultCode == 1 &&
							(getIntent().getBooleanExtra("isFromDashboard", false) ||
							 getIntent().getBooleanExtra("fromNotificationClick", false))) {
						final Intent dialogIntent = new Intent(activityContext, MyDashboardScreen.class);
				        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(dialogIntent);
					}
					
				} else if (resultCode == 4) {
					final Intent dialogIntent = new Intent(activityContext, MyDashboardScreen.class);
			        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(dialogIntent);
				}
				// A second chain, checked after the first, so codes 14, 3 and 110 act here: 14
				// opens the location settings, 3 passes dealDetails to ClaimItScreen and finishes
				// this screen, and 110 only finishes it.
				if (resultCode == 14) {
					 Intent i = 
			         new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			         activityContext.startActivity(i);
			         AppState.locationSettingsOpened = true;
				} else if (resultCode == 3)
				{
					claimStarted = true;
                    Intent intent = new Intent(this, ClaimItScreen.class);
	              	intent.putExtra("dealDetails", dealDetails);
				    startActivity(intent);
					finish();
				} else if (resultCode == 110) {
					finish();
				}

				break;
			case 1:
				if (resultCode == 14) {
					AppState.locationSettingsOpened = true;
				}
                break;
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
		// isActive false is how onResume knows the screen was stopped and may need a refresh.
		isActive=false;
	}

	/**
	 * Returns null when no default messages file is cached or reading it throws; otherwise returns
	 * whatever MessageLookup.findMessage gives for key.
	 */
	private String getDefaultMessage(String key) {
		try {
			if (CacheFiles.hasCachedFile(activityContext,
					activityContext.getString(R.string.defaultMessagesDetail))) {
				final ArrayList defaultMessagesFromFile = (ArrayList)CacheFiles.loadList(activityContext, activityContext.getString(R.string.defaultMessagesDetail));
				return MessageLookup.findMessage(defaultMessagesFromFile, key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	 protected void onDestroy() {
		// Clears the registration flag and drops the dialog helper and web view references before
		// unregistering from EventBus.
		AppState.returningFromRegistration = false;
		settingsChanged = false;
		Log.d("Cleanup", "Deal Detail Screen");
		dialogHelper = null;
		moreInfoWebView = null;
		// Paired with the EventBus calls in onCreate and onResume.
		EventBus.getDefault().unregister(this);
	   super.onDestroy();
	 }

	@Override
	public final void onResult(boolean isSuccess)
	{
		try
		{
			// Base handling runs first. With success and claimPending, a check-claim request is
			// built around the deal's coordinates and posted, with the answer arriving in
			// onEvent(DealClaimabilityResponse). With success otherwise, the deal reloads. Failure
			// sets restartPending and hides both progress indicators.
			super.onResult(isSuccess);
			if (isSuccess)
			{
				if (claimPending)
				{
					Location dealLocation = new Location("");
					dealLocation.setLatitude(dealDetails.getLatitude());
					dealLocation.setLongitude(dealDetails.getLongitude());
					
					CheckClaimRequest checkClaimRequest = new CheckClaimRequest();
					ClaimRequestFactory.fillCheckClaimRequest(checkClaimRequest, dealLocation, dealDetails.getDealId(), "DEAL");
					
					if (AllPointsUtils.hasConnectedNetwork(activityContext))
			        {
						DealsRequests claimabilityRequests = new DealsRequests();
			            
			            // Beacon coordinates replace the device position only when both are
			            // nonzero; a beacon at latitude 0 keeps the position filled in by
			            // ClaimRequestFactory.
			            if(beaconLatitude!=0 && beaconLongitude!=0){
			            	checkClaimRequest.setDeviceLatitude(beaconLatitude);
							checkClaimRequest.setDeviceLongitude(beaconLongitude);
			            }
			            
						String url= ConsumerEndpoints.checkClaimUrl;
						String jsonObject =  AllPointsUtils.toJson(checkClaimRequest);
			            ClaimabilitySuccessListener successListener = new ClaimabilitySuccessListener(claimabilityRequests);
						ErrorRelayOne errorListener = new ErrorRelayOne(claimabilityRequests);
					    GsonRequest<DealClaimabilityResponse> gsonObjRequest = new GsonRequest<DealClaimabilityResponse>(
					                                      Request.Method.POST, url, jsonObject, DealClaimabilityResponse.class,
					                                      successListener, errorListener);
		                AllPointRewardsApplication.getInstance().addToRequestQueue(gsonObjRequest); 
		    		 }
					// Cleared even when offline and no request was posted, so the next successful
					// result reloads the deal instead of claiming.
					claimPending = false;
				} else
				{
					clearCategoryViews();
					hidePageProgress();
					refreshDeal();
					
					if (fromNotification)
					{
						if (AllPointsUtils.hasConnectedNetwork(activityContext))
				        {
							DealsRequests claimabilityRequests = new DealsRequests();
				            String url = ComponentsEndpoints.defaultMessagesUrl;
							String jsonObject =  AllPointsUtils.toJson(AllPointsUtils.createDefaultMessageRequest());
		                    DefaultMessagesSuccessListener successListener = new DefaultMessagesSuccessListener(claimabilityRequests);
		                    ClaimabilityErrorListener errorListener = new ClaimabilityErrorListener(claimabilityRequests);
						    GsonRequest<DefaultMessagesResponse> gsonObjRequest = new GsonRequest<DefaultMessagesResponse>(
							                                      Request.Method.POST, url, jsonObject, DefaultMessagesResponse.class,
							                                      successListener, errorListener);
					        AllPointRewardsApplication.getInstance().addToRequestQueue(gsonObjRequest,"get_default_messages");
					    }
						// Cleared so the default messages request is posted once, and so later
						// onResume calls may refresh the screen normally.
						fromNotification = false;
					}
				}
			} else
			{
				restartPending = true;
				hideLoading();
				if (claimPending)
				{
					claimPending = false;
				}
				hidePageProgress();
			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		
	}
    
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise, a screen launched with isStackCleared sets
        // BaseActivity.skipTaskCheck and opens MyDashboardScreen with NEW_TASK and CLEAR_TOP
        // instead of running the base back handling.
        if(!closeDrawerIfOpen())
        {
        	if (getIntent().getBooleanExtra("isStackCleared", false))
	     	{
        		BaseActivity.skipTaskCheck = true;
	     	    Intent dialogIntent = new Intent(this, MyDashboardScreen.class);
	      	    dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	      	   startActivity(dialogIntent);
	     	} else
	     	{
	     		super.onBackPressed();
	     	}
        }
    	
    }    
    
    @Override
    public void onPause() {
    	// The favorite change is sent only here, once, when the screen pauses and the value
    	// differs from the one last loaded or sent. Toggling twice before leaving sends
    	// nothing.
    	if (isFavorite != initialFavorite && AppPreferences.isLoggedIn(this))
		{
    		AppState.favoriteChanged = true;
    		AppState.favoriteSyncRequested = true;
    		AppState.favoriteValue = isFavorite;
    		// The AppState favorite fields are set even offline. The request needs a connection
    		// and loaded details, and only a sent request updates initialFavorite, so a pause
    		// while offline leaves the change to be sent at a later pause.
    		if (activityContext != null && AllPointsUtils.hasConnectedNetwork(activityContext) && dealDetails != null)
	        {
				DealsRequests favoriteRequests = new DealsRequests();
		        String dealId= dealDetails.getDealId();
		        
		        // Sent as the text true or false.
		        String isFavorite = Boolean.toString(this.isFavorite);
		        String url = DealsEndpoints.setAttributesUrl;
				DealsRequest dealsRequest =  DealsRequests.buildRequest();
				dealsRequest.setDealId(dealId);
				dealsRequest.setFavorite(isFavorite);
					
				String jsonObject = AllPointsUtils.toJson(dealsRequest);
				SetAttributesSuccessListener successListener = new SetAttributesSuccessListener(favoriteRequests);
				SetAttributesErrorListener errorListener = new SetAttributesErrorListener(favoriteRequests);
				GsonRequest<SetAttributesResponse> gsonObjRequest = new GsonRequest<SetAttributesResponse>(
						                                                                              Request.Method.POST, url, jsonObject, SetAttributesResponse.class,
						                                                                              successListener, errorListener);
	            AllPointRewardsApplication.getInstance().addToRequestQueue(gsonObjRequest);
	            initialFavorite = this.isFavorite;

    		 }
		}
    	
    	super.onPause();
    }
    
    @Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data)
	{
		super.onActivityResult(requestCode, responseCode, data);	
		// Passes every activity result on to the Facebook CallbackManager that the share dialog
		// was given, so results of sharing reach it.
		callbackManager.onActivityResult(requestCode, responseCode, data);
		
	}
}
