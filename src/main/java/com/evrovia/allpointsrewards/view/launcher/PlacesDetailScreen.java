/*
 * Shows one place's details: name, address, phone, fuel price, map, a category list and a check-in
 * button. onCreate sets the layout and registers on EventBus, onCreateOptionsMenu binds most views
 * and asks for the map, and onResume decides whether to fetch details through requestPlaceDetails.
 * A PlaceDetails arriving at onEvent is stored in placeDetails, then bindPlaceDetails fills the
 * views. Static flags on this class and fields on AppState carry refresh, registration, check-in
 * and navigation state between this screen and the screens it opens. Favourite and rating changes
 * are posted from onPause, and a check-in goes from onCheckinClicked through requestLocation to
 * onResult.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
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
import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.ConsumerEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.allpointsrewards.core.maps.DealsMapScreen;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.AnalyticsEventTask;
import com.evrovia.allpointsrewards.core.utility.AnalyticsTrackingFactory;
import com.evrovia.allpointsrewards.core.utility.ClaimRequestFactory;
import com.evrovia.allpointsrewards.core.utility.ProductRequests;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.TweetTextProvider;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.core.utility.widget.CustomViewFlipper;
import com.evrovia.allpointsrewards.model.AnalyticsEventsTrackingData;
import com.evrovia.allpointsrewards.model.CheckClaimRequest;
import com.evrovia.allpointsrewards.model.DealClaimabilityResponse;
import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;
import com.evrovia.allpointsrewards.model.PlaceDetailCategories;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.model.SetAttributesResponse;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.allpointsrewards.view.deals.PlaceCategoriesAdapter;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import de.greenrobot.event.EventBus;

/**
 * Acts both as the activity and as the click listener for its own buttons; dialog results come
 * back through onDialogButtonClicked, and location results through onResult.
 */
public class PlacesDetailScreen extends NavDrawerBaseActivity implements
        View.OnClickListener {

	static final String TAG = PlacesDetailScreen.class
			.getSimpleName();
	/**
	 * The last details received in onEvent, or null before any arrive; the map, share, check-in,
	 * payment and category code all read it.
	 */
	protected PlaceDetails placeDetails;
	static public boolean locationPrompted;
	/**
	 * Static, so it outlives this instance: promptRegistration sets it and onDestroy clears it,
	 * and while it is true onResume skips its normal first load.
	 */
	static public boolean registrationPending;
	/**
	 * Static; onResume clears it and reloads the details whenever it finds it set.
	 */
	static public boolean reloadRequested;
	/**
	 * Static; onEvent stores the server's wait time here before startCheckInCountdown reads it.
	 */
	static public int checkinWaitSeconds;

	/**
	 * Becomes true once details have been bound; it is saved in onSaveInstanceState and read back
	 * by restoreDataObtained, so a recreated screen does not count as never loaded.
	 */
	protected boolean dataObtained;

	private LinearLayout contentLayout;
	private RelativeLayout progressLayout;
	private CustomViewFlipper viewFlipper;

	protected ImageLoader imageLoader;
	protected GoogleMap map;

	/**
	 * The user's position used as the start point of the directions link; both keep their last
	 * value, 0.0 at first, when no position has been obtained.
	 */
	double userLatitude;
	double userLongitude;

	private HandlerHelper navigationHelper;
	/**
	 * Static; once set, onResume reloads the details even if the other load conditions fail, and
	 * loadPlaceDetailsIfReady clears it when a request is sent.
	 */
	static boolean refreshPending;

	private NetworkImageView dealImage;
	private NetworkImageView fuelIcon;

	private TextView nameView;
	private TextView addressView;
	private TextView fuelPriceView;
	private TextView fuelTypeView;
	private TextView headerTitle;
	TextView checkinButton;
	private PlaceCategoriesAdapter categoriesAdapter;
	/**
	 * Built on the first share tap and reused after that, so it keeps the image, title and
	 * description of the place shown at that moment.
	 */
	private TweetTextProvider shareDialog;
	
	private MenuItem checkinMenuItem;
	private MenuItem favoriteMenuItem;
	/**
	 * The favourite state the user sees; the menu toggle flips it without saving.
	 */
	boolean isFavorite;
	/**
	 * The favourite state as last loaded from the server; onPause compares isFavorite with it to
	 * decide whether to post.
	 */
	private boolean favoriteSaved;
	/**
	 * The rating that onPause compares AppState.userRating against to decide whether the rating
	 * changed.
	 */
	int originalRating;
    /**
     * Read from the intent extra "fromNotificationClick"; while true, onResume skips its first two
     * load branches, and onResult also fetches default messages before clearing it.
     */
    private boolean fromNotification;
	
	/**
	 * Runs once the map is ready.
	 */
	final void setUpMap() {
		// Without a map nothing happens; otherwise the zoom controls and map toolbar are turned
		// off and taps on the map go to PlaceMapClickListener.
		if (map != null) {
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			map.getUiSettings().setZoomControlsEnabled(false);
			map.getUiSettings().setMapToolbarEnabled(false);
			map.setOnMapClickListener(new PlaceMapClickListener(this));

		}
	}

	/**
	 * Runs once the map has finished loading: centres it on the place, as bindPlaceDetails does.
	 */
	final void updateMap() {
		// Does nothing until both the map and the details exist, so whichever arrives later has to
		// trigger the centring.
		if (map != null && placeDetails != null) {
			LatLng coor = new LatLng(placeDetails.getLatitude(), placeDetails.getLongitude());
			map.moveCamera(CameraUpdateFactory.newCameraPosition(
					new CameraPosition.Builder().target(coor).zoom(15.0F).build()));
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Most view fields are bound here rather than in onCreate, so bindPlaceDetails and the
		// handlers that use nameView, favoriteMenuItem or checkinButton rely on this method having
		// run first.
		getMenuInflater().inflate(R.menu.places_detail_menu, menu);
		
		favoriteMenuItem = menu.findItem(R.id.favoriteToggleButton);
		checkinMenuItem = menu.findItem(R.id.btnCheckin);
		// The menu's check-in item stays hidden; check-in is reached through the view looked up by
		// the same id below.
		checkinMenuItem.setVisible(false);
		
		
		// Marks the screen as active for onResume's reload test; onPause and onStop set it back to
		// false.
		isActive = true;
		connectivityListener = navigationHelper;
		// The flag is also copied to AppState so that other code can tell this screen was opened
		// from a notification.
		fromNotification = getIntent().getBooleanExtra("fromNotificationClick", false);
		AppState.openedFromNotification = fromNotification;

	
		checkinButton = (TextView) findViewById(R.id.btnCheckin);

		// Check-in taps go to onClick. The map fragment then delivers its map asynchronously, so
		// every use of map first checks it for null.
		checkinButton.setOnClickListener(this);

		((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.placesMap))
				.getMapAsync(new PlacesDetailMapReadyListener(this));

		
		fuelIcon = (NetworkImageView) findViewById(R.id.imgFuelIcon);
		fuelTypeView = (TextView) findViewById(R.id.fueltype_textview);
		fuelPriceView = (TextView) findViewById(R.id.fuelPriceText);
		 
	
		 
		
		// Both the check-in button and the content flipper stay hidden until details arrive;
		// onEvent and bindPlaceDetails make them visible.
		checkinButton.setVisibility(View.INVISIBLE);
		viewFlipper = (CustomViewFlipper) findViewById(R.id.placesDetail_viewFlipper);
		viewFlipper.setVisibility(View.INVISIBLE);
		
		
		nameView = (TextView) findViewById(R.id.txtPlacesName);
		addressView = (TextView) findViewById(R.id.txtPlacesAddress);
		
		headerTitle = (TextView) findViewById(R.id.dashboardHeaderTitle);
		
		
		

		dealImage=(NetworkImageView)findViewById(R.id.imgDealPlaces);
		dealImage.setOnClickListener(this);


		// Directions taps go to onClick, which builds a route link from the user's position to the
		// place.
		findViewById(R.id.btnDirections).setOnClickListener(this);
		return true;

	}
	
	 @Override
	    public boolean onMenuOpened(int featureId, Menu menu) {
	      
	        super.onMenuOpened(featureId, menu);
	        
	        return false;
	        
	    }
     
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle item selection
	        switch(item.getItemId()){
	            // The check-in menu entry shares its path with the on-screen button.
	            case R.id.btnCheckin:
	                onCheckinClicked();
	                return true;
	            case R.id.btnShareIt:
	                try {
	                    // Share state goes onto AppState as a type, the place ID and no extra
	                    // value.
	                    AppState.shareType = "Place";
	                    AppState.shareId = placeDetails.getPlaceID();
	                    AppState.shareExtra = null;
	                    // Description is "City, State" when both are set, e.g. "Phoenix, AZ"; with
	                    // only a state it reads ", AZ", and with neither it stays empty.
	                    String desc = "";
	                    if (StringUtils.isNotEmpty(placeDetails.getCity()))
	                        desc = placeDetails.getCity();
	                    if (StringUtils.isNotEmpty(placeDetails.getState()))
	                        desc += ", " + placeDetails.getState();
	                    // Built only once per screen, with the Facebook callback manager so that
	                    // results from the share flow can be routed back through onActivityResult.
	                    if( shareDialog == null) {
	                        AllPointRewardsApplication.getAppContext();
	                        String imageName = placeDetails.getImageName();
	                        String placeTitle = placeDetails.getPlaceName();
	                        shareDialog  = new TweetTextProvider(
	                        		this,
	                        		imageName,
	                                desc, placeTitle,
	                                3, callbackManager);
	                    }

	                    if(!shareDialog.isShowing())
	                        shareDialog.show();
	                } catch (Exception e) {
	                    // Any failure while sharing, such as placeDetails still being null, is
	                    // printed and the menu tap is still reported as handled.
	                    e.printStackTrace();
	                }
	                return true;
	                
	            case R.id.favoriteToggleButton:
	            	if (!AppPreferences.isLoggedIn(this)){
	            		promptRegistration();
	            	} else {
		            	
		            	
	            		// Only the local state and the menu icon and title change here; the change
	            		// is sent to the server from onPause when it differs from favoriteSaved.
	            		isFavorite = !isFavorite;
	            		item.setIcon(isFavorite ? R.drawable.favorite_btn_select : R.drawable.favorite_btn_unselect);
	            		item.setTitle(isFavorite ? getString(R.string.action_fav) : getString(R.string.action_unfav));
	            		
	            		
	            		
		            	// Pending place requests are cancelled after a toggle.
		            	AllPointRewardsApplication.getInstance().cancelPlaceRequests();
	            	}
	                return true;
	           

	            default:
					
					break;
	        }

	        // Every item, including unknown ones that hit the default branch, is reported as
	        // handled.
	        return true;
	    }
	
	final void startCheckInCountdown() {
		// The countdown length is in milliseconds, e.g. a wait of 30 seconds gives 30000.
		CheckInCountdownTimer checkInTimer = new CheckInCountdownTimer(
				this, checkinWaitSeconds * 1000);
		checkInTimer.start();
	}

	/**
	 * EventBus handler for place details. A non-null object with no error code or message is
	 * stored, drives the check-in button, fires an analytics event and is bound to the views;
	 * anything else shows an error dialog.
	 */
	public void onEvent(final PlaceDetails placeDetails) {
		Log.d(TAG, "Received PlaceDetails event");
		this.placeDetails = placeDetails;

		if (this.placeDetails != null) {
			// An error is assumed if either the error code or the error message is non-empty; only
			// the message is shown.
			if (!StringUtils.isEmpty(this.placeDetails.getErrorCode())
					|| !StringUtils.isEmpty(this.placeDetails
							.getErrorMessage())) {
				// With code 1, the dialog's first button in onDialogButtonClicked calls onBackPressed
				// and leaves the screen.
				pendingRequestCode = 1;
				showErrorDialog(this.placeDetails.getErrorMessage());
				hideLoadingIndicator();
			} else {
				
						if (StringUtils.equalsIgnoreCase(
								this.placeDetails.getCheckinEnabled(),
								"true")) {
							// The wait decides the button state: 0 shows it enabled, a positive
							// value shows it disabled and starts a countdown of that many seconds,
							// and a negative value shows it disabled with no countdown.
							int waitCheckin = this.placeDetails
									.getWaitSecondsToCheckin();
							if (checkinButton != null) {
								if (waitCheckin == 0) {
									checkinButton.setVisibility(View.VISIBLE);
									checkinButton.setEnabled(true);
									checkinButton
											.setTextAppearance(
													this,
													R.style.placedetail_check_in);

								} else if (waitCheckin > 0) {
									checkinButton.setVisibility(View.VISIBLE);

									checkinButton.setEnabled(false);
									checkinButton
											.setTextAppearance(
													this,
													R.style.placedetail_check_in_disable_style);
									checkinButton
											.setBackgroundColor(getResources()
													.getColor(
															R.color.checkin_btn_disable_bg));
									// Stored statically because startCheckInCountdown reads it to size the
									// countdown.
									checkinWaitSeconds = waitCheckin;
									startCheckInCountdown();
								} else {
									checkinButton.setVisibility(View.VISIBLE);
									checkinButton.setEnabled(false);
									checkinButton
											.setTextAppearance(
													this,
													R.style.placedetail_check_in_disable_style);
									checkinButton
											.setBackgroundColor(getResources()
													.getColor(
															R.color.checkin_btn_disable_bg));
									
								}
							}
						}
					
			

				// A "Click" analytics event is built for this place and sent off the main thread.
				AnalyticsEventsTrackingData analyticsData = AnalyticsTrackingFactory
						.forPlace(this.placeDetails,
								"Click");
				// From Honeycomb on, AsyncTask.execute runs tasks one at a time on a serial
				// executor, so the thread pool executor is named to let this event run alongside
				// other tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new AnalyticsEventTask()
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									analyticsData);
				} else {
					new AnalyticsEventTask()
							.execute(analyticsData);
				}
				// Set before binding, so instance state saved from now on records that data was
				// loaded.
				dataObtained = true;

				bindPlaceDetails();

				hideLoadingIndicator();
			}

		}

		else {
			// A null event is treated as missing data; code 1 makes the dialog's first button
			// leave the screen.
			pendingRequestCode = 1;
			showErrorDialog(activityContext
					.getString(R.string.dataNotAvailableText));
			hideLoadingIndicator();

		}
	}
	
	private void requestPlaceDetails() {
		
		
		// Sends the lookup and returns nothing; the screen is filled only when a PlaceDetails
		// reaches onEvent.
		PlacesApi placesApi = new PlacesApi();
		Intent intent = getIntent();
		// The intent must carry extras; the legacy place ID and the Google place ID come from
		// them, and the reference ID comes from a separate extra that may be absent.
		String placeLegacyId = intent.getExtras().getString("placeId");
		String googlePlaceId = intent.getExtras().getString("googlePlaceId");
		String googlePlaceReferenceId = getIntent().getStringExtra("GooglePlaceReferenceId");
		
		
		
		placesApi.fetchPlaceDetailsByIds(placeLegacyId, googlePlaceId, googlePlaceReferenceId);
		

	}	
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        // The context and the Facebook callback manager are set before anything that might
	        // show a dialog or share.
	        super.onCreate(savedInstanceState);
	        activityContext=this;
			callbackManager = com.facebook.CallbackManager.Factory.create();
	        // EventBus rejects a second registration of the same subscriber, so registration is
	        // checked first; onResume repeats the same check.
	        if(!EventBus.getDefault().isRegistered(this))
            	EventBus.getDefault().register(this);

	        reloadSidebar();
	    	imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();

		    // The helper is kept so that onCreateOptionsMenu and onResume can install it as the
		    // connectivity listener.
		    navigationHelper = new HandlerHelper(this);
			navigationHelper.initHandler();

				restoreDataObtained(savedInstanceState);
				restoreDataObtained(savedInstanceState);
				AllPointsUtils.executeBackgroundTask("PlaceDetails");
	        
	        if(fromNotification){
	       	 
				// On this path the loader is shown and a location fix is requested; when it
				// succeeds, onResult asks for the details.
				showLoadingForPlaces();

				if(LocationUtils.isNetworkProviderEnabled(this)){

				requestLocation();
				}

	       }


	    }

	    @Override
	    protected final void reloadSidebar() {
	        // Sets the layout and binds the content and progress containers that
	        // showLoadingForPlaces and hideLoadingIndicator switch between.
	        super.setContentView(R.layout.placesdetail_screen);
	    	contentLayout = (LinearLayout) findViewById(R.id.tab1_screen_view);
	    	progressLayout = (RelativeLayout) findViewById(R.id.places_detail_ProgressLayout);
			refreshSidebar();

	    }

	    /**
		 * Inserts dashes after the third and sixth digits; returns an empty
		 * string if the number is too short.
		 */
		private static String formatPhoneNumber(String phone) {

			// Works only on digits already stripped by bindPlaceDetails, e.g. "5551234567" becomes
			// "555-1234567" and then "555-123-4567".
			String formattedPhoneNumber = "";
			
			StringBuffer buffPhoneNum=null;
			try {
				
				
				
				 // A null, empty or too-short input makes a StringBuffer call throw; the exception
				 // is caught and the empty result is kept, e.g. "123" gives "". Six digits are the
				 // minimum, and "123456" gives "123-456-".
				 buffPhoneNum = new StringBuffer(phone);
				buffPhoneNum.insert(3, "-");
				StringBuffer buffPhoneNum2 = new StringBuffer(buffPhoneNum.toString());
				
				buffPhoneNum2.insert(7, "-");
			
				formattedPhoneNumber=buffPhoneNum2.toString();
				
			} catch (Exception e) {
			
				
			}
			
			// Longer inputs keep their extra digits after the second dash.
			return formattedPhoneNumber;

		}

	
		

	
		/**
		 * Opens the map screen for the loaded place and does nothing until details exist.
		 * AppState.detailNavigationMode flips between 1 and -1 on each use, and the branch it
		 * picks decides how the map screen is started.
		 */
		public final void openMapScreen(){
			if(placeDetails!=null) {
				// With mode 1 the map is started through FakeLauncherActivity with CLEAR_TOP, and
				// the mode is reset to -1 first.
				if (AppState.detailNavigationMode == 1) {
					AppState.detailNavigationMode = -1;
					ArrayList<PlaceDetails> list = new ArrayList<PlaceDetails>();
					list.add(placeDetails);
					Intent launch = new Intent(
							activityContext,
							FakeLauncherActivity.class);
					launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					launch.putExtra("ActivityName", DealsMapScreen.class);
					launch.putExtra("headerValue", placeDetails.getPlaceName());
					launch.putExtra("placeId", placeDetails.getPlaceID());
					launch.putParcelableArrayListExtra("dealArrayList", list);
					launch.putExtra("detailMode", 1);
					launch.putExtra("screenMode", getIntent().getIntExtra("screenMode", -1));

					startActivity(launch);
				} else {
					// In any other mode, this sets mode 1 and starts the map screen directly,
					// passing the place in a one-element list.
					AppState.detailNavigationMode = 1;
					try {
						ArrayList<PlaceDetails> list = new ArrayList<PlaceDetails>();
						list.add(placeDetails);
						Intent intent = new Intent(PlacesDetailScreen.this,
								DealsMapScreen.class);
						if (placeDetails != null)
							intent.putExtra("headerValue",
									placeDetails.getPlaceName());
						intent.putParcelableArrayListExtra("dealArrayList",
								list);
						intent.putExtra("screenMode", getIntent().getIntExtra("screenMode", -1));
						startActivity(intent);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}

		
		/**
		 * With no saved state, dataObtained keeps its current value.
		 */
		private void restoreDataObtained(Bundle savedInstanceState) {
			if(savedInstanceState !=null){
			dataObtained = savedInstanceState.getBoolean("PlacesDetailDataObtained", false);
			}
			
		}


	    @Override
	    public void onResume() {
	        super.onResume();
	        
	        connectivityListener=navigationHelper;
			activityContext = this;
	        if(!EventBus.getDefault().isRegistered(this))
	        	EventBus.getDefault().register(this);
	        
	        
	        
	        // Java binds && tighter than ||, so refreshPending alone triggers a load; otherwise
	        // the screen must not be from a notification, must be inactive, must have no data and
	        // must have no registration pending.
	        if(!fromNotification && !isActive && (!dataObtained && !registrationPending) || refreshPending){
	        	refreshPending = false;
	        	loadPlaceDetailsIfReady();
	        	
	        }else{
	        	// An active screen that was not opened from a notification re-centres the map
	        	// closer, at zoom 18, and reloads when no registration is pending.
	        	if(!fromNotification && isActive && !registrationPending){
	        		if (map != null && placeDetails != null) {
	        			LatLng coor = new LatLng(placeDetails.getLatitude(), placeDetails.getLongitude());
						CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
						cameraPositionBuilder.target(coor);
						cameraPositionBuilder.zoom(18.0F);
	        			CameraPosition position = cameraPositionBuilder.build();
	                    map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
	        		}
	        		loadPlaceDetailsIfReady();
	        	}
	        }
    		
    		// Set by promptRegistration before it opens the registration screen. The categories adapter
    		// is dropped and the details are reloaded on return.
    		if(AppState.pendingDetailRefresh){
    			AppState.pendingDetailRefresh = false;
    			if(placeDetails != null) {
	        		placeDetails.setFeedbackSubmitted(true);
    			}
        		categoriesAdapter = null;
    			loadPlaceDetailsIfReady();
    		}
        	// A check-in location request is handled only once GPS is available; the flag is
        	// cleared first so that it runs once.
        	if(AppState.checkinLocationRequested && LocationUtils.isGpsLocationAvailable(activityContext)){
        		AppState.checkinLocationRequested = false;
            	showLoadingForPlaces();
            	requestLocation();
        	}
        	
        	// Consumed here so that each request causes one reload.
        	if (reloadRequested) {
    			reloadRequested = false;
    			loadPlaceDetailsIfReady();
    		}
        	
			// Changes made on another screen while this one was inactive are copied into the
			// loaded details and shown again, without a network call.
			if (AppPreferences.isLoggedIn(this) && !isActive && dataObtained && (AppState.favoriteChanged|| AppState.ratingChanged)){
	        	if(AppState.favoriteChanged && placeDetails !=null){
	        		placeDetails.setIsFavorite(Boolean.toString(AppState.favoriteState));
	        	}
	        	if(AppState.ratingChanged && placeDetails !=null){
	        		placeDetails.setUserRating(AppState.userRating);
	        	}
	        	bindPlaceDetails();
	        }
	        
			
	        // Any existing adapter is refreshed so that it shows changed data.
	        if(categoriesAdapter!=null){
	        	categoriesAdapter.notifyDataSetChanged();
	        }
	        
	        // The flag is not cleared here, and the location is asked for only when the network
	        // location provider is on.
	        if(AppState.locationRefreshRequested){
	        	if(LocationUtils.isNetworkProviderEnabled(this)){
	        		showLoadingForPlaces();
	        		requestLocation();
	        	}
	        }
	    }
	    

		private void loadPlaceDetailsIfReady() {
			// Without a connection nothing is sent and refreshPending stays as it is, so a later
			// resume can try again.
			if(AllPointsUtils.hasConnectedNetwork(activityContext)){
	        	showLoadingForPlaces();
	        	requestPlaceDetails();
	        	refreshPending = false;
	        }
		}

		private boolean isLoggedIn() {
			return AppPreferences.isLoggedIn(getApplicationContext());
		}
	    
	    private void bindPlaceDetails(){
	    	// Fills every view from placeDetails. Null details still reset the flipper, show it
	    	// and hide the loader; the map, the check-in button and the categories are updated
	    	// only when details exist.
	    	viewFlipper.setDisplayedChild(0);
	    	
			if(this.placeDetails!=null){
				
				
				dealImage.setImageUrl(this.placeDetails.getImageName(),imageLoader);
				
				String phoneNo = this.placeDetails.getPhone();
				String cleanPhone = "";
				if(phoneNo!=null){
					// Spaces, parentheses and dashes are removed before formatting, e.g. "(555)
					// 123-4567" becomes "5551234567"; a null phone gives "", which formats to "".
					cleanPhone =  phoneNo.replace(" ", "").replace("(", "").replace(")", "").replace("-", "");
				}
				TextView mobileNo= (TextView)findViewById(R.id.txtPlacePhoneNumber);
				mobileNo.setText(formatPhoneNumber(cleanPhone));
				// The server value sets both the shown state and the saved state, so a fresh load
				// discards any unsent toggle.
				isFavorite = Boolean.parseBoolean(this.placeDetails.getIsFavorite());
				favoriteSaved = isFavorite;
				favoriteMenuItem.setIcon(isFavorite ? R.drawable.favorite_btn_select : R.drawable.favorite_btn_unselect);
				favoriteMenuItem.setTitle(isFavorite ? getString(R.string.action_fav) : getString(R.string.action_unfav));
				
				
				
				nameView.setText(this.placeDetails.getPlaceName());
				// The parts are joined as "Address1,\nCity, State", and each part is added only
				// when it is non-null; with no address line the text starts with ",\n".
				StringBuffer addressBuff = new StringBuffer();
				
				if(this.placeDetails.getAddress1()!=null){
					addressBuff.append(this.placeDetails.getAddress1());
				}
				
				if(this.placeDetails.getCity()!=null){
					addressBuff.append(",\n").append(this.placeDetails.getCity());
				}
				
				if(this.placeDetails.getState()!=null){
					addressBuff.append(", ").append(this.placeDetails.getState());
				}
				addressView.setText(addressBuff);

				// The fuel section is touched only when at least one of icon, type or price is
				// non-blank.
				if (StringUtils.isNotBlank(this.placeDetails.getFuelBrandIcon()) ||
						StringUtils.isNotBlank(this.placeDetails.getFuelType()) ||
						StringUtils.isNotBlank(this.placeDetails.getFuelPrice())) {
					if (StringUtils.isNotBlank(this.placeDetails.getFuelBrandIcon())) {
						fuelIcon.setImageUrl(this.placeDetails.getFuelBrandIcon(), imageLoader);
					}
				
					if (StringUtils.isNotBlank(this.placeDetails.getFuelPrice())) {
						
						// The last digit of the price is shown as a superscript
						String superscript = this.placeDetails.getFuelPrice().substring(this.placeDetails.getFuelPrice().length() -1 );
						String maintext = this.placeDetails.getFuelPrice().substring(0, this.placeDetails.getFuelPrice().length() -1 );
						
						// For "3.459" the main text is "3.45" with "9" shown small and raised; a
						// one-character price leaves the main text empty. The price must be
						// non-blank, which the check above ensures.
						String up = maintext + "<sup><small>" + superscript + "</small></sup>"; 
						fuelPriceView.setText(Html.fromHtml(up));
						// The dollar sign view is hidden whether or not a price is present.
						findViewById(R.id.dollarText).setVisibility(View.GONE);
						if(StringUtils.isBlank(this.placeDetails.getFuelBrandIcon()))
							fuelIcon.setDefaultImageResId(R.drawable.ic_default_list_fuel);
					} else {
						findViewById(R.id.dollarText).setVisibility(View.GONE);
					}
					
				}
				
				
				showBackNavigation();
			}
			
			if (map != null) {
				// The map is cleared first so that markers from an earlier bind do not pile up.
				map.clear();
				if (placeDetails!=null) {
					LatLng coor = new LatLng(placeDetails.getLatitude(), placeDetails.getLongitude());
					CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
					cameraPositionBuilder.target(coor);
					cameraPositionBuilder.zoom(15.0F);
					CameraPosition position = cameraPositionBuilder.build();
					map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
					final NetworkImageView tempImageView = (NetworkImageView) findViewById(R.id.tempImageView);
					// The place's map image is fetched and handed to MapImageListener together
					// with the place's coordinates and a spare image view.
					imageLoader.get(placeDetails.getMapImageUrl(), new MapImageListener(this, tempImageView, coor));
				}
			}
			if (placeDetails != null && StringUtils.equalsIgnoreCase(placeDetails.getCheckinEnabled(), "true")) {
				checkinButton.setVisibility(View.VISIBLE);
			}
			viewFlipper.setVisibility(View.VISIBLE);
			// Categories are built only when the list is present and non-empty.
			if(placeDetails!=null && 
					placeDetails.getPlaceDetailCategories()!=null &&
					!placeDetails.getPlaceDetailCategories().isEmpty()) {
				loadCategories();
			}
			hideLoadingIndicator();
	    }
	    
	    private void loadCategories() {
			// Groups 99999900 and 99999901 keep their order, 99999904 goes first
			ArrayList<PlaceDetailCategories> orderedCategories = new ArrayList<PlaceDetailCategories>();
			for(PlaceDetailCategories cat :placeDetails.getPlaceDetailCategories()) {
				if(StringUtils.containsIgnoreCase(cat.getGroupId(), "99999900") ||
						StringUtils.containsIgnoreCase(cat.getGroupId(), "99999901")){
					orderedCategories.add(cat);
				} else if(StringUtils.containsIgnoreCase(cat.getGroupId(), "99999904")) {
					// Each 99999904 entry is put at index 0, so several of them end in reverse
					// order. Source [900 A, 904 B, 901 D, 904 E] gives [E, B, A, D]; other groups
					// are left out here.
					orderedCategories.add(0,cat);
				}
			}

			renderCategoryList(orderedCategories);
		}

	    private void renderCategoryList(ArrayList<PlaceDetailCategories> orderedCategories) {
			// Entries whose group contains 99999902 are added last, so [E, B, A, D] plus a 902 C
			// becomes [E, B, A, D, C].
			for(PlaceDetailCategories cat :placeDetails.getPlaceDetailCategories()) {
				if(StringUtils.containsIgnoreCase(cat.getGroupId(), "99999902")) {
					orderedCategories.add(cat);
				}
			}

			if (!orderedCategories.isEmpty()) {
				LinearLayout listContainer = (LinearLayout) findViewById(R.id.listContainer);
				// Old rows are removed first so that reloading does not duplicate the list.
				listContainer.removeAllViews();
				for (PlaceDetailCategories category : orderedCategories) {
					try {
						LayoutInflater mInflater = getLayoutInflater();
						View listItem = mInflater.inflate(R.layout.placedetail_listitem, null);
						((TextView) listItem.findViewById(R.id.txtDealCategoryName)).setText(category.getName());
						NetworkImageView listIconView = ((NetworkImageView) listItem.findViewById(R.id.imgvIcon_listitem_type1));
						// The icon is chosen by name, e.g. a category "Deals" looks for drawable
						// "icn_detail_deals".
						String drawableName = "icn_detail_" + category.getName().toLowerCase();
						int resId = getResources().getIdentifier(drawableName, "drawable", getPackageName());
						// getIdentifier returns 0 when no such drawable exists, and then the
						// generic icon is used.
						if (resId == 0)
							resId = R.drawable.icn_detail_promopage;
						listIconView.setDefaultImageResId(resId);
						listItem.setOnClickListener(new PlaceCategoryClickListener(PlacesDetailScreen.this, category));
						listContainer.addView(listItem);
						// A 1-pixel divider follows each row.
						TextView divider = new TextView(activityContext);
						divider.setBackgroundColor(getResources().getColor(R.color.list_divider));
						divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
						listContainer.addView(divider);
					} catch (Exception e) {
						// A failing row, such as one whose name is null, is skipped before it is
						// added and the remaining rows still render.
						e.printStackTrace();
					}
				}
			}
		}

		protected final void openPaymentLocation(int pos) {
			// pos must be a valid index into the payment locations; with no locations nothing
			// opens. The whole place and the chosen location are passed to the sign-in screen.
			if (placeDetails.getPaymentLocations() != null && !placeDetails.getPaymentLocations().isEmpty()) {
				Intent intent;
				intent = new Intent(activityContext, NPCSigninScreen.class);
				intent.putExtra("placeDetails", placeDetails);
				intent.putExtra("paymentLocation", (Parcelable) placeDetails.getPaymentLocations().get(pos));
				startActivity(intent);
			}
		}




		/**
		 * Handles clicks on the check-in, call and directions buttons.
		 * 
		 * @param v
		 *            The view that was clicked.
		 */
		@Override
		public void onClick(View v) {
			// Dispatches by view id: check-in, call and directions; other ids do nothing.
			if (v.getId() == R.id.btnCheckin) {
				onCheckinClicked();
			} else if (v.getId() == R.id.btnCall) {
				if (placeDetails != null	&& StringUtils.isNotEmpty(placeDetails.getPhone()))	{
					// Code 6 makes the confirm dialog's first button place the call in
					// onDialogButtonClicked.
					locationPendingState = -1;
					pendingRequestCode = 6;
					dialogHelper = new AlertDialogHelper(this, this);
					dialogHelper.showConfirmDialog(nameView.getText().toString(), placeDetails.getPhone(), "Call", getString(R.string.cancelDialogBtnText));
				}
			}else if(v.getId() == R.id.btnDirections){
				
				
				// The else after the inner block belongs to the location check: location on with
				// no current fix opens the accuracy error, and location off opens the location
				// error.
				if (LocationUtils.isLocationEnabled(activityContext)) 
					if (LocationUtils.getCurrentLocation() != null) {
						
						UserLocation u= UserLocation.getUserLocationObject();
					if(u!=null){
						if(u.getObtainedLocation()!=null){
							
							// When no position has been obtained, the previous coordinates are
							// reused, which are 0.0 at first.
							userLatitude=u.getObtainedLocation().getLatitude();
							userLongitude=u.getObtainedLocation().getLongitude();
						}
					
						
						
					}
					String dest =null;
					if(this.placeDetails!=null){
						// The link uses saddr and daddr as latitude,longitude pairs, e.g.
						// saddr=33.4,-112.0&daddr=33.5,-112.1, and is opened with ACTION_VIEW.
						dest =  "http://maps.google.com/maps?saddr="+userLatitude+","+userLongitude+"&daddr=" + placeDetails.getLatitude() +","+ placeDetails.getLongitude();
						startActivity(new Intent(
								android.content.Intent.ACTION_VIEW,
								Uri.parse(dest)));
					}
					} else {
						openAccuracyError();
					}
				else {
					openLocationError();

				}
				
			}
			
		}
		
		/**
		 * Guests are sent to registration; with location on, the loader is shown and a fix is
		 * requested, and onResult then runs the claim check.
		 */
		private void onCheckinClicked() {
			if (!isLoggedIn()) {
				promptRegistration();
			} else if (LocationUtils.isLocationEnabled(activityContext)) {
				// claimPending tells onResult that this location result belongs to a check-in, not
				// a details reload.
				claimPending = true;
				AppState.checkinLocationRequested = true;
				AppState.checkinInProgress = true;
				AppState.checkinLocationRequested = false;

				showLoadingForPlaces();
				requestLocation();
			} else {
				openLocationError();
			}
		}
		
		private void promptRegistration() {
			// Both flags make onResume reload the details once the user returns from registration.
			registrationPending = true;

			
			AppState.pendingDetailRefresh = true;
			
			Intent i = new Intent(PlacesDetailScreen.this,
					RegistrationScreen.class);
			i.putExtra("FromSideBar", false);
			i.putExtra("fromDetailScreen", true);
			startActivity(i);
			overridePendingTransition(R.anim.activity_push_up_in,
					R.anim.push_up_out);
		}

		@Override
		protected final void openCheckIn() {
				Intent i = new Intent(this,CheckInScreen.class);
				startActivity(i);	
		}

		final void showErrorDialog(String msg) {
			// Clearing the pending location state keeps a waiting location step from acting while
			// the dialog is open.
			locationPendingState = -1;
			dialogHelper = new AlertDialogHelper(this, this);
			dialogHelper.showOkDialog(msg, getString(R.string.okDialogBtnText));

		}
		@Override
		public void onDestroy() {
			Log.d("Cleanup", "PlacesDetailScreen");
			try {
			
				dialogHelper = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// These flags are static, so they are reset here to keep them from carrying into the
			// next instance of the screen.
			registrationPending = false;
			AppState.pendingDetailRefresh = false;
			refreshPending = false;

			super.onDestroy();
		}

		@Override
		public void onPause() {
			// Marks the screen inactive so that onResume can run its reload branch.
			isActive=false;
			AppState.userRating  = 0;
	       
			// Posts only for a logged-in user whose favourite or rating differs from the loaded
			// values, and sets AppState.ratingChanged from whether the rating differed.
			if((isFavorite!=favoriteSaved || AppState.userRating!=originalRating)&&isLoggedIn()) {
		        if(AppState.userRating!=originalRating) {
		            AppState.ratingChanged = true;
		            AppState.ratingUpdated=true;
		        }else {
		            AppState.ratingChanged = false;
		        }
		        // The POST carries the place IDs, the rating and the favourite state as strings;
		        // it is sent only with a connection and loaded details.
		        if(AllPointsUtils.hasConnectedNetwork(this)&&this.placeDetails!=null){
		            String url = ComponentsEndpoints.setMemberPlaceAttributesUrl;
					PlacesApi placesApi = new PlacesApi();


					GsonRequest<SetAttributesResponse> memberDetailsRequest = new GsonRequest<SetAttributesResponse>(
							Request.Method.POST, url,
							AllPointsUtils.toJson(placesApi.buildRatedRequest(
									this.placeDetails.getPlaceID(),
									this.placeDetails.getGooglePlaceId(),
									this.placeDetails.getGooglePlaceReferenceId(),
									Integer.toString(AppState.userRating),
									Boolean.toString(isFavorite))),
							SetAttributesResponse.class,
							new FavoritePlaceResponseListener(this),
							new EmptyErrorListener2(this));
		            AllPointRewardsApplication.getInstance().addToRequestQueue(memberDetailsRequest);
		        }

		    }

	        super.onPause();
		}

		@Override
		public final void showGpsDisableDialog() {
			// Code 14 makes the first button open the system location settings.
			locationPendingState = -1;
			pendingRequestCode = 14;
			dialogHelper = new AlertDialogHelper(this, activityContext);
			dialogHelper.showConfirmDialog(ServiceConfig.appName, activityContext.getString(R.string.gpsHighAccuracyDisable),
				activityContext.getString(R.string.settingsDialogboxBtnText),
				activityContext.getString(R.string.cancelDialogBtnText));
		}
		
		protected void onStart() {

			super.onStart();
		}

		protected void onStop() {
			isActive=false;

			super.onStop();
			// Requests tagged for this screen are cancelled once it stops.
			AllPointRewardsApplication.getInstance().cancelAll("places_detail_screen_request");
		}

		@Override
		public final void onDialogButtonClicked(int code) {
			// Actions are chosen by the pendingRequestCode set when the dialog opened: with the
			// first button, 20 opens the dashboard, 1 goes back, 14 opens location settings and 6
			// places the call; with the second button, 4 opens the dashboard.
			locationPendingState = -1;
			super.onDialogButtonClicked(code);
			switch (code) {

			case 0:
				dialogHelper.dismiss();
				if(pendingRequestCode == 20){
					openDashboard();
				}else if(pendingRequestCode== 1){
					onBackPressed();
				}else if (pendingRequestCode == 14) {
					Intent myIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
					activityContext.startActivity(myIntent);
					AppState.locationSettingsOpened = true;
				} else if (pendingRequestCode == 6) {
					// ACTION_CALL dials straight away with the stored phone number.
					Intent intent = new Intent(Intent.ACTION_CALL);
					String num = "tel:" + placeDetails.getPhone();
					intent.setData(Uri.parse(num));
					startActivity(intent);
				}
				break;

			case 1:
				dialogHelper.dismiss();
				if(pendingRequestCode == 4){
					openDashboard();
				}
				break;

			default:
				break;
			}
			// The code is reset after any button so that the next dialog does not act on a stale
			// value.
			pendingRequestCode = -1;
		}

			private void openDashboard() {
			// NEW_TASK with CLEAR_TOP brings up the dashboard and clears the screens above it.
			Intent intent = new Intent(activityContext,MyDashboardScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		/**
		 * Set by onCheckinClicked and cleared by onResult on success or failure.
		 */
		private boolean claimPending;

		@Override
		public final void onResult(boolean success) {
			// Handles the outcome of a location request. Success with a check-in pending sends a
			// claim check; success otherwise reloads the details; failure drops the pending
			// check-in and hides the loader.
			super.onResult(success);
					if(success) {
						if(claimPending) {
							claimPending = false;
							// The claim request uses the place's own coordinates with type
							// "PLACE", so placeDetails must already be loaded.
							Location location = new Location("");
							location.setLatitude(placeDetails.getLatitude());
							location.setLongitude(placeDetails.getLongitude());
							CheckClaimRequest checkClaimRequest = new CheckClaimRequest();
							ClaimRequestFactory.fillCheckClaimRequest(checkClaimRequest,
									location, placeDetails.getPlaceID(), "PLACE");
							// The radius check runs only with a connection, and its answer goes to
							// the claimability listeners.
							if(AllPointsUtils.hasConnectedNetwork(activityContext)){
								GsonRequest<DealClaimabilityResponse> deviceWithinStoreRadiusRequest
										= new GsonRequest(Request.Method.POST,
										ConsumerEndpoints.deviceWithinStoreRadiusUrl,
										AllPointsUtils.toJson(checkClaimRequest),
										DealClaimabilityResponse.class,
										new ClaimabilityResponseListener(PlacesDetailScreen.this),
										new ClaimabilityErrorListener(PlacesDetailScreen.this));
								AllPointRewardsApplication.getInstance().addToRequestQueue(deviceWithinStoreRadiusRequest);
							}
						
						} else {
							// A location fix without a pending check-in reloads the details when
							// online.
							if(AllPointsUtils.hasConnectedNetwork(activityContext)){
								requestPlaceDetails();
							}
							
							if(fromNotification){
								if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
									GsonRequest<DefaultMessagesResponse> defMsgRequest = new GsonRequest(
											Request.Method.POST, ComponentsEndpoints.defaultMessagesUrl,
											AllPointsUtils.toJson(AllPointsUtils.createDefaultMessageRequest()),
											DefaultMessagesResponse.class, new DefaultMessagesResponseListener(PlacesDetailScreen.this),
											new DefaultMessagesErrorListener(PlacesDetailScreen.this));
									AllPointRewardsApplication.getInstance().addToRequestQueue(defMsgRequest, "get_default_messages");
								}
								// Cleared after the first successful fix, so the default messages
								// are requested at most once per screen.
								fromNotification = false;
							}
						}
					} else {
						if(claimPending) {
							claimPending = false;
						}
						hideLoadingIndicator();
					}
				
		}
			
			
			
	

	protected final void showMessageDialog(String msg) {
			locationPendingState = -1;
			dialogHelper = new AlertDialogHelper(this, this);
			dialogHelper.showOkDialog(msg, getString(R.string.okDialogBtnText));
		}
		private void showLoadingForPlaces() {
			// Hides the content and shows the progress layout; hideLoadingIndicator does the
			// reverse.
			contentLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
	
		}

		protected final void hideLoadingIndicator() {
			contentLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
		}

		@Override
	    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	        super.onRestoreInstanceState(savedInstanceState);

	    }

		@Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
			// Saved under the same key that restoreDataObtained reads.
			outState.putBoolean("PlacesDetailDataObtained", dataObtained);
	    }
	    
	    @Override
			public void onBackPressed() {
		    	// An open drawer takes the back press. A screen started with isStackCleared opens
		    	// the dashboard before finishing, so the user does not leave the app.
		    	if (!closeDrawerIfOpen()) {
		    		if (getIntent().getBooleanExtra("isStackCleared",false)) {
		    			BaseActivity.skipTaskCheck = true;
		    			Intent intent1 = new Intent(this,
		    					MyDashboardScreen.class);
						intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent1);
					}
					super.onBackPressed();
		    	}
			}
			
			
			/**
			 * Created in onCreate and given to the share dialog; onActivityResult passes every
			 * result to it.
			 */
			private CallbackManager callbackManager;
		    
		    @Override
		    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		        super.onActivityResult(requestCode, resultCode, data);
		        callbackManager.onActivityResult(requestCode, resultCode, data);
		    }

		/**
		 * Opens the screen that belongs to a tapped place category.
		 */
		static void onCategoryClicked(PlacesDetailScreen screen, PlaceDetailCategories category) {
			// Groups other than 99999900 and 99999901 are handled first: 99999902 shows
			// information, and the rest need some location source before the mobile-pay option is
			// checked. The 99999900 and 99999901 groups are routed by their information string.
			if (!StringUtils.containsIgnoreCase(category.getGroupId(), "99999900") && !StringUtils.containsIgnoreCase(category.getGroupId(), "99999901")) {
				if (StringUtils.containsIgnoreCase(category.getGroupId(), "99999902")) {
					Intent intent = new Intent(screen, InformationScreen.class);
					intent.putExtra("screenMode", screen.getIntent().getIntExtra("screenMode", -1));
					intent.putExtra("navigateFromPlacesDetailScreen", true);
					intent.putExtra("information", category.getInformation());
					intent.putExtra("headerValue", category.getName());
					screen.startActivity(intent);
				} else if (!LocationUtils.isLocationEnabled(screen.activityContext)
						&& LocationUtils.getCurrentLocation() == null
						&& UserLocation.getUserLocationObject().getObtainedLocation() == null) {
					// Opens the location error only when location is off and neither a current nor
					// a stored position exists.
					screen.openLocationError();
				} else if (category.getInformation().equalsIgnoreCase("GetMobilePayCards")) {
					// More than one payment location shows a chooser; otherwise the first location
					// opens directly.
					if (screen.placeDetails != null && screen.placeDetails.getPaymentLocations() != null
							&& screen.placeDetails.getPaymentLocations().size() > 1) {
						screen.locationPendingState = -1;
						AlertDialog.Builder builder;
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
							builder = new AlertDialog.Builder(screen, AlertDialog.THEME_HOLO_LIGHT);
						} else {
							builder = new AlertDialog.Builder(screen);
						}
						builder.setTitle("Choose your location")
								.setItems(R.array.mobilepay_options, new PaymentLocationClickListener(screen));
						builder.create();
						builder.show();
					} else {
						// Set so that onResume reloads the details when the user comes back from
						// payment.
						refreshPending = true;
						screen.openPaymentLocation(0);
					}
				}
			} else if (category.getInformation().equalsIgnoreCase("GetDealsByPlaceID")) {
				// Same mode toggle as openMapScreen: mode 1 goes through FakeLauncherActivity and
				// resets to -1, while any other mode sets 1 and opens the deals screen directly.
				if (AppState.detailNavigationMode == 1) {
					AppState.detailNavigationMode = -1;
					Intent launch = new Intent(screen.activityContext, FakeLauncherActivity.class);
					launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					launch.putExtra("ActivityName", PlacesDealScreen.class);
					launch.putExtra("detailMode", 1);
					launch.putExtra("placeId", screen.getIntent().getExtras().getString("placeId"));
					launch.putExtra("screenMode", screen.getIntent().getIntExtra("screenMode", -1));
					// A second "placeId" extra replaces the first, so the loaded place's ID is
					// what arrives.
					launch.putExtra("placeId", screen.placeDetails.getPlaceID());
					launch.putExtra("name", category.getInformation());
					launch.putExtra("headerValue", screen.placeDetails.getPlaceName());
					screen.startActivity(launch);
				} else {
					AppState.detailNavigationMode = 1;
					Intent intent = new Intent(screen, PlacesDealScreen.class);
					intent.putExtra("screenMode", screen.getIntent().getIntExtra("screenMode", -1));
					intent.putExtra("detailMode", 1);
					intent.putExtra("placeId", screen.placeDetails.getPlaceID());
					intent.putExtra("name", category.getInformation());
					intent.putExtra("headerValue", screen.placeDetails.getPlaceName());
					screen.startActivity(intent);
				}
			} else if (category.getInformation().equalsIgnoreCase("GetRewardListByPlaceId")) {
				// Same mode toggle for rewards; both paths pass screenMode 1 and mark the launch
				// as coming from place detail.
				if (AppState.detailNavigationMode == 1) {
					AppState.detailNavigationMode = -1;
					Intent launch = new Intent(screen.activityContext, FakeLauncherActivity.class);
					launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					launch.putExtra("ActivityName", MyRewardsScreen.class);
					launch.putExtra("detailMode", 1);
					launch.putExtra("placeId", screen.getIntent().getExtras().getString("placeId"));
					launch.putExtra("screenMode", 1);
					launch.putExtra("isFromPlaceDetail", true);
					launch.putExtra("placeId", screen.placeDetails.getPlaceID());
					launch.putExtra("headerValue", screen.placeDetails.getPlaceName());
					launch.putExtra("name", category.getInformation());
					screen.startActivity(launch);
				} else {
					AppState.detailNavigationMode = 1;
					Intent intent = new Intent(screen, MyRewardsScreen.class);
					intent.putExtra("screenMode", 1);
					intent.putExtra("placeId", screen.placeDetails.getPlaceID());
					intent.putExtra("isFromPlaceDetail", true);
					intent.putExtra("headerValue", screen.placeDetails.getPlaceName());
					intent.putExtra("name", category.getInformation());
					screen.startActivity(intent);
				}
			} else if (category.getInformation().equalsIgnoreCase("GetProductsByPlaceId")) {
				if (AppState.detailNavigationMode == 1) {
					AppState.detailNavigationMode = -1;
					// Categories and brands for the place in the intent are requested before the
					// product screen starts.
					ProductRequests.fetchMasterCategories(screen.activityContext, "ALL",
							screen.getIntent().getExtras().getString("placeId"));
					ProductRequests.fetchProductBrands(screen.activityContext, null,
							screen.getIntent().getExtras().getString("placeId"), "product_fragment_screen_requests");
					Intent launch = new Intent(screen.activityContext, FakeLauncherActivity.class);
					launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					launch.putExtra("ActivityName", ProductFragmentActivity.class);
					launch.putExtra("detailMode", 1);
					launch.putExtra("placeId", screen.getIntent().getExtras().getString("placeId"));
					launch.putExtra("screenMode", 1);
					launch.putExtra("placeId", screen.placeDetails.getPlaceID());
					launch.putExtra("name", screen.placeDetails.getPlaceName());
					launch.putExtra("headerValue", screen.placeDetails.getPlaceName());
					screen.startActivity(launch);
				} else {
					ProductRequests.fetchMasterCategories(screen.activityContext, "ALL",
							screen.getIntent().getExtras().getString("placeId"));
					ProductRequests.fetchProductBrands(screen.activityContext, null,
							screen.getIntent().getExtras().getString("placeId"), "product_fragment_screen_requests");
					AppState.detailNavigationMode = 1;
					Intent intent = new Intent(screen, ProductFragmentActivity.class);
					intent.putExtra("screenMode", 1);
					intent.putExtra("placeId", screen.placeDetails.getPlaceID());
					intent.putExtra("name", screen.placeDetails.getPlaceName());
					intent.putExtra("headerValue", screen.placeDetails.getPlaceName());
					screen.startActivity(intent);
				}
			} else if (category.getInformation().equalsIgnoreCase("SubmitFeedback")) {
				// Opens the feedback form with the place's name and ID.
				Intent intent = new Intent(screen, FeedBackFormScreen.class);
				intent.putExtra("name", screen.placeDetails.getPlaceName());
				intent.putExtra("screenMode", 1);
				intent.putExtra("entityId", screen.placeDetails.getPlaceID());
				screen.startActivity(intent);
			}
		}

}
