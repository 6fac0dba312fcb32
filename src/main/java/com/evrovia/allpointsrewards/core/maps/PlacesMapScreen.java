/*
 * Shows places from the places search service as markers on a Google map and lets the user search
 * again by keyword, by category, by the map's centre or by the device location. Keyword, category
 * and device-location searches end in requestPlaces, which queues a tagged POST request. The
 * PlacesResponse or Throwable handlers then replace places, redraw the markers with refreshMarkers
 * followed by addFuelMarkers, and move the camera. refreshMarkers splits places into fuelPlaces
 * and otherPlaces, and both drawing methods fetch icons asynchronously; addPriceMarker turns a
 * place and an optional brand bitmap into a marker image. State is shared through fields and the
 * static AppState values, and pendingRequestCode tells onDialogButtonClicked which dialog the user
 * is answering.
 */
package com.evrovia.allpointsrewards.core.maps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.api.PlacesPassErrorListener;
import com.evrovia.allpointsrewards.api.PlacesPassListener;
import com.evrovia.allpointsrewards.core.adapters.AutoCompleteHolder;
import com.evrovia.allpointsrewards.core.adapters.GenericListAdapter;
import com.evrovia.allpointsrewards.core.autocomplete.PlacesSearchWatcher;
import com.evrovia.allpointsrewards.core.autocomplete.PredictionCallback;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.PlacesEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.presenters.UiHelper;
import com.evrovia.allpointsrewards.core.presenters.ValidationPatterns;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.Categories;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.model.PlacesResponse;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.allpointsrewards.model.api.googleprediction.Prediction;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.PlacesScreen;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PlacesMapScreen.java
 * 
 * This activity is used to show the places fetch from server in the device
 * locator.it has many places and categories which is filter with category.
 */

public class PlacesMapScreen extends NavDrawerBaseActivity implements
		View.OnClickListener, PredictionCallback {

	private static final String TAG = PlacesMapScreen.class.getSimpleName();
	protected EditText searchEditText;
	protected ListView autoCompleteListView;
	/**
	 * Geocode predictions from the latest non-blank search text; when filled, entry n matches
	 * entry n+1 of predictionDescriptions, whose first entry is the Current Location row.
	 */
	protected List<Prediction> predictions;
	protected GenericListAdapter autoCompleteAdapter;
	protected LinearLayout currentLocationLayout;
	protected RelativeLayout autocompleteLayout;
	protected ListView keywordListView;
	/**
	 * categoryId and subCategory come from the intent or from openCategory and go into each search
	 * request; a valid keyword search sets both to null.
	 */
	protected String categoryId;
	protected String subCategory;
	protected com.android.volley.toolbox.ImageLoader imageLoader;
	/**
	 * Refilled by refreshMarkers on each redraw: otherPlaces gets places with a fuel brand icon or
	 * a fuel price, and fuelPlaces gets the rest.
	 */
	protected ArrayList<PlaceDetails> otherPlaces, fuelPlaces;

	protected List<String> predictionDescriptions = null;
	/**
	 * Holds the marker from the most recent addMarker call in refreshMarkers or addPriceMarker.
	 */
	protected com.google.android.gms.maps.model.Marker marker;
	/**
	 * Set when the user asks for a current-location search, so onEvent centres on the device
	 * location instead of the first place; a response, an error or a failed location lookup resets
	 * it.
	 */
	protected boolean currentLocationRequested;
	LinearLayout searchInLocationButton;
	/**
	 * Markers collected during the last redraw; refreshMarkers empties it before drawing again.
	 */
	ArrayList<com.google.android.gms.maps.model.Marker> markers;
	/**
	 * Receives message 1 before a request starts and message 2 when it ends; onCreate and onResume
	 * also install it as connectivityListener.
	 */
	HandlerHelper loadingIndicator;
	/**
	 * Places currently shown. onEvent can leave it null or empty, and onResume can swap in
	 * PlacesScreen.placeDetailsList.
	 */
	protected ArrayList<PlaceDetails> places;
	protected com.google.android.gms.maps.GoogleMap googleMap;

	/**
	 * This arrayList has specific places category with there sub categories.
	 */
	private ArrayList<Categories> masterCategories;
	protected EditText finderSearchField;

	private Context appContext;
	/**
	 * Keyword sent with each search; the value Places Nearby, case ignored, makes the
	 * this-location button fetch the device location instead of searching at the map centre.
	 */
	protected String searchKeyword;
	private double latitude;
	private double longitude;
	/** The reference. */
	protected String reference;
	/**
	 * Its reference is copied into reference when a Go action searches.
	 */
	protected Prediction selectedPrediction;
	RelativeLayout.LayoutParams layoutParams;
	private LinearLayout placeSearchLayout;
	private ImageView searchButton;
	private ImageView currentLocationButton;
	private LinearLayout searchBarLayout;
	private static RelativeLayout mapViewLayout;
	/**
	 * While true, onPredictionsReceived hides the suggestion popup instead of showing it; onEvent
	 * clears it. Being volatile, a write from another thread is seen here.
	 */
	protected volatile boolean searchInProgress = false;
	private MenuItem searchMenuItem;

	View.OnFocusChangeListener focusListener = new PlacesFocusChangeListener(
			PlacesMapScreen.this);

	com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener infoWindowClickListener = new PlacesMarkerClickListener(
			this);

	private int lastSelectedIndex = -1;

	TextView.OnEditorActionListener editorActionListener = new PlacesSearchActionListener(
			this);

	private boolean oldViewShown = false;

	/**
	 * These listeners are made as field initializers, so setUpMap can attach the same instances to
	 * the map each time it runs.
	 */
	com.google.android.gms.maps.GoogleMap.OnCameraChangeListener mapEventListener = new PlacesMapEventListener(
			this);

	/**
	 * Configures the map once it is ready and shows the markers.
	 * 
	 * @param screen
	 *            the screen owning the map
	 */
	static void setUpMap(PlacesMapScreen screen) {
		// Normal map type with the my-location layer on but its built-in button, zoom controls and
		// toolbar off; the screen uses its own current-location button.
		screen.googleMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
		screen.googleMap.setMyLocationEnabled(true);
		screen.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		screen.googleMap.getUiSettings().setZoomControlsEnabled(false);
		screen.googleMap.setInfoWindowAdapter(new DealsInfoWindowAdapter(screen, screen.activityContext));
		screen.googleMap.setOnInfoWindowClickListener(screen.infoWindowClickListener);
		screen.googleMap.setOnCameraChangeListener(screen.mapEventListener);
		screen.googleMap.getUiSettings().setMapToolbarEnabled(false);
		// refreshMarkers must run before addFuelMarkers because it fills otherPlaces, which
		// addFuelMarkers reads. The camera moves only when there is at least one place.
		screen.refreshMarkers();
		screen.addFuelMarkers();
		if (screen.places != null && !screen.places.isEmpty()) {
			screen.moveCamera(screen.places.get(0).getLatitude(),
					screen.places.get(0).getLongitude());
		}
	}

	/**
	 * Handle Service Response.
	 * 
	 * @param response
	 *            the Response
	 */
	public void onEvent(PlacesResponse response) {

		Log.d(TAG, "Received PlacesResponse event");

		// pendingRequestCode 1 is not one of the codes onDialogButtonClicked acts on, so a later
		// dialog answer does nothing extra.
		searchInProgress = false;
		pendingRequestCode = 1;
		// clear any old values
		if (places != null && !places.isEmpty()) {
			places.clear();
		}
		// The cache is dropped first and set again only when a non-empty list arrives.
		AppState.cachedPlaces = null;
		AppState.placesReceived = true;
		// inspect the response object
		if (response != null) {
			// The app's current location becomes the response's city centre or, without one, the
			// stored application location.
			if (response.getCityCenter() != null) {
				AllPointsUtils.updateCurrentLocation(response.getCityCenter()
						.getLatitude(), response.getCityCenter().getLongitude(),
						PlacesMapScreen.this);

			} else {
				Location currentLocation = UserLocation
						.getUserLocationObject().getCurrentApplicationLocation();
				AllPointsUtils.updateCurrentLocation(
						currentLocation.getLatitude(),
						currentLocation.getLongitude(), PlacesMapScreen.this);
			}
			// A non-empty error message or error code counts as failure, and the markers are
			// redrawn from the already cleared places.
			if (!org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorMessage())
					|| !org.apache.commons.lang3.StringUtils.isEmpty(response.getErrorCode())) {
				loadingIndicator.sendMessage(2);// process was error
				refreshMarkers();
				addFuelMarkers();
			} else {
				// get the places
				places = response.getPlaceList();
				if (places != null && !places.isEmpty())
					// save in the response cache
					AppState.cachedPlaces = places;
				refreshMarkers();
				addFuelMarkers();
				loadingIndicator.sendMessage(2);
			}
		} else {
			loadingIndicator.sendMessage(2);// process was error
			refreshMarkers();
			addFuelMarkers();
		}
		// Example: if the first place lies at 40.0, -75.0 and currentLocationRequested is false,
		// the camera moves there at zoom 10; with the flag set it goes to the stored application
		// location instead.
		double latitude, longitude;
		if (places != null && !places.isEmpty() && !currentLocationRequested) {
			latitude = places.get(0).getLatitude();
			longitude = places.get(0).getLongitude();
		} else {
			Location currentLocation = UserLocation.getUserLocationObject()
					.getCurrentApplicationLocation();
			latitude = currentLocation.getLatitude();
			longitude = currentLocation.getLongitude();
		}
		// Cleared so the next response centres on its places again.
		currentLocationRequested = false;
		// set camera
		moveCamera(latitude, longitude);
	}

	@Override
	public void onEvent(Throwable error) {
		// A failed request resets the flag, stops the indicator, reports the network problem and
		// redraws from whatever places still holds.
		currentLocationRequested = false;
		loadingIndicator.sendMessage(2);
		showMessageDialog(
				getString(R.string.problemConnectingNetworkText));
		refreshMarkers();
		addFuelMarkers();
	}

	/** Requests the places matching the current search values. */
	public final void requestPlaces() {

		// create the helper
		PlacesApi helper = new PlacesApi();

		// The search values are copied into locals before the request body is built; any of them
		// may be null.
		String searchKeyword = this.searchKeyword;
		String reference = this.reference;
		String categoryId = this.categoryId;
		String subCategory = this.subCategory;
		// Cancelling by the same tag used when queueing keeps only the newest search in flight;
		// Volley does not deliver a cancelled request's response.
		AllPointRewardsApplication.getInstance().cancelAll(
				"places_map_search_by_data_request");
		String url = PlacesEndpoints.searchPlacesUrl;
		new PlacesApi();
		String requestBody = AllPointsUtils.toJson(PlacesApi.buildSearchRequest(
				searchKeyword, reference, categoryId, subCategory));
		// Success goes to PlacesPassListener and failure to PlacesPassErrorListener, both wrapping
		// the same PlacesApi instance.
		PlacesPassListener passListener = new PlacesPassListener(helper);
		PlacesPassErrorListener passErrorListener = new PlacesPassErrorListener(
				helper);
		GsonRequest request = new GsonRequest<>(Request.Method.POST, url, requestBody,
				PlacesResponse.class, passListener, passErrorListener);
		AllPointRewardsApplication.getInstance().addToRequestQueue(request,
				"places_map_search_by_data_request");
	}

	/**
	 * This method handles the result of getting place predictions for the
	 * autocomplete list.
	 * 
	 * @param newPredictions
	 *            the List of Prediction objects
	 */
	@Override
	public final void onPredictionsReceived(List<Prediction> newPredictions) {
		new UiHelper();
		if (predictionDescriptions == null)
			predictionDescriptions = new ArrayList<String>();
		predictionDescriptions.clear();
		// The Current Location row is added every time, so the list is never empty here and the
		// else branch below runs only while searchInProgress is true.
		predictionDescriptions.add("Current Location");
		try {
			// New predictions are taken only when the search field has non-blank text; otherwise
			// just the Current Location row is offered and predictions keeps its earlier entries.
			if (org.apache.commons.lang3.StringUtils.isNotBlank(this.searchEditText.getText().toString())
					&& newPredictions != null && !newPredictions.isEmpty()) {
				if (predictions == null) {
					predictions = new ArrayList<Prediction>();
				} else {
					predictions.clear();
				}

				for (Prediction item : newPredictions) {
					// Only predictions whose types include geocode are kept. Example: of three
					// predictions where only the second is a geocode, the list becomes Current
					// Location followed by that one description, and predictions holds that single
					// item.
					if (item.types.contains("geocode")) {
						predictionDescriptions.add(item.description);
						predictions.add(item);
					}
				}

			}

			// if there are results
			if (!predictionDescriptions.isEmpty() && !searchInProgress) {
				GenericListAdapter adapter = autoCompleteAdapter;
				// The adapter is built once with the description list and later reused through
				// setItems.
				if (adapter == null) {
					AutoCompleteHolder autoCompleteHolder = new AutoCompleteHolder(
							this.activityContext);
					adapter = new GenericListAdapter(this.activityContext,
							R.layout.listview_type3, autoCompleteHolder,
							predictionDescriptions);
					autoCompleteListView.setAdapter(adapter);
					autoCompleteListView.setVisibility(View.VISIBLE);
					autocompleteLayout.setVisibility(View.VISIBLE);
					// The keyword list is hidden so only the prediction list shows in the shared
					// popup.
					keywordListView.setVisibility(View.GONE);
				} else {
					adapter.setItems(predictionDescriptions);
					autoCompleteListView.setVisibility(View.VISIBLE);
					autocompleteLayout.setVisibility(View.VISIBLE);
					keywordListView.setVisibility(View.GONE);
				}
				autoCompleteAdapter = adapter;
			} else {
				// The popup is hidden only when an adapter already exists.
				if (autoCompleteAdapter != null) {
					autoCompleteAdapter.notifyDataSetChanged();
					autoCompleteListView.setVisibility(View.GONE);
					autocompleteLayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reset the UI and search for places of interest using the text that has
	 * been entered.
	 */
	protected final void searchPlaces() {

		// hide the soft keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through searchEditText's window token, even when the text came
		// from finderSearchField.
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

		// The finder text is saved before resetSearchHint clears that field; a non-empty text also
		// resets the saved list selection to -1.
		if (!org.apache.commons.lang3.StringUtils.isEmpty(finderSearchField.getText().toString())) {
			AppState.searchText = finderSearchField.getText().toString();
			if (AppState.selectedIndex != -1) {
				AppState.selectedIndex = -1;
			}
		}
		resetSearchHint();
		// The stored title is cleared, so a later onCreate opens no category on its own.
		AppState.currentTitle = "";

		// set the flags based on whether data connectivity exists
		if (AllPointsUtils.hasConnectedNetwork(this.activityContext)) {
			// update the UI components
			this.loadingIndicator.sendMessage(1);// start
			// request places
			requestPlaces();

		} else {
			// no do not attempt a network call and update the UI
			this.loadingIndicator.sendMessage(2);
			// Offline no request is made: message 2 stops the indicator and message 200 follows
			// it.
			this.loadingIndicator.sendMessage(200);
		}

	}

	/**
	 * Opens the master category named title: its ids become the search values and its places are
	 * requested. A name not among masterCategories leaves the values and the map as they are.
	 */
	private void openCategory(String title) {
		if (masterCategories != null) {
			for (Categories category : masterCategories) {
				// The first case-insensitive name match wins; title must not be null.
				if (title.equalsIgnoreCase(category.getCategoryName())) {
					this.categoryId = category.getCategoryID();
					this.subCategory = category.getSubCategory();
					searchPlaces();
					return;
				}
			}
		}
	}

	/**
	 * called when activity creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is checked first because onResume registers too, and EventBus throws when
		// one subscriber registers twice.
		if (!de.greenrobot.event.EventBus.getDefault().isRegistered(PlacesMapScreen.this))
			de.greenrobot.event.EventBus.getDefault().register(PlacesMapScreen.this);
		isActive = true;
		appContext = this;
		this.imageLoader = AllPointRewardsApplication.getInstance()
				.getImageLoader();
		// reloadSidebar sets the content view, so it must run before any findViewById call below.
		reloadSidebar();
		// The handler is created after the content view exists.
		loadingIndicator = new HandlerHelper(this);
		loadingIndicator.initHandler();
		this.activityContext = this;
		connectivityListener = this.loadingIndicator;

		markers = new ArrayList<com.google.android.gms.maps.model.Marker>();

		searchKeyword = getIntent().getStringExtra("SearchKeyWord");
		// getExtras must not be null here; missing categoryId or subCategory extras leave those
		// fields null.
		categoryId = getIntent().getExtras().getString("categoryId");
		subCategory = getIntent().getExtras().getString("subCategory");

		// initialize map
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapview);
		PlacesMapReadyListener mapReadyListener = new PlacesMapReadyListener(
				this);
		// deliver the map now if it exists, otherwise once it is created
		mapFragment.getMapAsync(mapReadyListener);
		searchInLocationButton = (LinearLayout) this
				.findViewById(R.id.btnSearchInThisLocation);
		currentLocationButton = (ImageView) this
				.findViewById(R.id.btnSearchInTheCurrentLocation);
		searchInLocationButton.setOnClickListener(this);
		currentLocationButton.setOnClickListener(this);

		this.currentLocationLayout = (LinearLayout) this
				.findViewById(R.id.currentLocationLayout);
		placeSearchLayout = (LinearLayout) findViewById(R.id.placeSearchDoubleLayout);
		finderSearchField = (EditText) findViewById(R.id.edtTxtFinderSeachField);
		searchEditText = (EditText) findViewById(R.id.edtTxtSeachField);
		searchEditText.addTextChangedListener(new PlacesSearchWatcher(this,this));
		autoCompleteListView = (ListView) findViewById(R.id.autoCompleteListview);
		autocompleteLayout = (RelativeLayout) findViewById(R.id.autocompleteLayout);
		keywordListView = (ListView) findViewById(R.id.KeywordListview);

		keywordListView.setOnItemClickListener(new PlacesItemClickListener(
				this));
		// assign action listener to the text box
		this.searchEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
		this.searchEditText
				.setOnEditorActionListener(editorActionListener);

		searchEditText.setOnFocusChangeListener(focusListener);

		autoCompleteListView
				.setOnItemClickListener(new PredictionItemClickListener(this));

		searchBarLayout = (LinearLayout) findViewById(R.id.searchBarLinearLayout);
		mapViewLayout = (RelativeLayout) findViewById(R.id.viewRelativeLayout);
		// Uses the same extra names this screen puts into the PlacesScreen intent.
		places = getIntent().getParcelableArrayListExtra("placeArrayList");
		masterCategories = getIntent().getExtras().getParcelableArrayList(
				"masterCategory");

		// The title is Places either way; a stored title other than Places is treated as a
		// category name and searched at once.
		if (TextUtils.isEmpty(AppState.currentTitle)) {
			setToolbarTitle("Places");

		} else {
			setToolbarTitle("Places");
			if (!AppState.currentTitle.equalsIgnoreCase("Places")) {
				openCategory(AppState.currentTitle);
			}
		}

		// Fresh lists for the marker split; markers is replaced again, dropping the list made
		// above.
		otherPlaces = new ArrayList<PlaceDetails>();
		fuelPlaces = new ArrayList<PlaceDetails>();
		markers = new ArrayList<com.google.android.gms.maps.model.Marker>();

		finderSearchField.setImeOptions(EditorInfo.IME_ACTION_GO);
		finderSearchField.addTextChangedListener(new PlacesTextWatcher(this));
		finderSearchField.setOnEditorActionListener(new PlacesEditorActionListener(this));
		AllPointsUtils.executeBackgroundTask("PlacesMap");
	}

	@Override
	protected final void reloadSidebar() {
		// Runs from onCreate before any view lookup.
		super.setContentView(R.layout.places_map_screen);
		refreshSidebar();
	}

	/**
	 * Only the Go action is handled. If searchEditText holds text, only the search_msg dialog
	 * shows, with pendingRequestCode 0, and no search runs. Otherwise a non-blank finder text must
	 * pass ValidationPatterns; a blank one keeps the previous keyword and category and still
	 * searches. Returns false in every case.
	 */
	public final boolean handleEditorAction(int actionId) {

		if (actionId == EditorInfo.IME_ACTION_GO) {

			String searchText = this.searchEditText.getText().toString();
			if (org.apache.commons.lang3.StringUtils.isNotEmpty(searchText)) {
				pendingRequestCode = 0;
				showMessageDialog(getString(R.string.search_msg));

			} else {
				// validate the Allowed Text
				boolean isValidText = true;
				if (org.apache.commons.lang3.StringUtils.isNotBlank(finderSearchField.getText().toString()
						.trim())) {
					isValidText = ValidationPatterns.isAllowedText(finderSearchField.getText().toString());

					if (isValidText == true) {
						this.searchKeyword = finderSearchField.getText()
								.toString();
						this.categoryId = null;
						this.subCategory = null;
						// A count of zero or less means the trimmed keyword is new, so it is
						// stored once; searchKeyword itself keeps the untrimmed text.
						if (AllPointsUtils
								.countSearchKeyword(finderSearchField.getText()
										.toString().trim()) <= 0) {
							AllPointsUtils.insertSearchKeyword(finderSearchField
									.getText().toString().trim());
						}
					} else {
						showMessageDialog(getString(R.string.unicode_validation));
					}
				}
				if (isValidText == true) {
					// A chosen prediction's reference goes into the search; with none the previous
					// reference stays.
					if (selectedPrediction != null) {
						this.reference = selectedPrediction.reference;
					}

					// call the helper method for the action
					this.searchPlaces();
					// Fields are cleared only after searchPlaces, which reads the finder text
					// first.
					finderSearchField.setText("");
					this.searchEditText.setText("");

					// hide the prediction list
					autoCompleteListView.setVisibility(View.GONE);
					autocompleteLayout.setVisibility(View.GONE);
					// hide the search panel
					this.hideSearchPanel();

				}

			}
		}

		return false;
	}

	public final void onSearchTextChanged(CharSequence charSequence) {
		try {
			ArrayList<String> filterKeywordList = null;
			// Empty text gives no keyword list, and the shared popup stays visible only while the
			// prediction list still shows.
			if (charSequence != null && charSequence.length() > 0) {
				filterKeywordList = AllPointsUtils.searchKeywords(charSequence);
				Log.v("List", filterKeywordList.toString());
			}
			if (filterKeywordList == null || filterKeywordList.isEmpty()) {
				keywordListView.setVisibility(View.GONE);
				if (autoCompleteListView.getVisibility() == View.GONE) {
					autocompleteLayout.setVisibility(View.GONE);
				} else {
					autocompleteLayout.setVisibility(View.VISIBLE);
				}
				// hide the list view
			} else {
				// A new adapter is built for every text change.
				AutoCompleteHolder autoCompleteHolder = new AutoCompleteHolder(
						activityContext);
				GenericListAdapter keywordListAdapter = new GenericListAdapter(
						activityContext, R.layout.listview_type3, autoCompleteHolder,
						filterKeywordList);
				keywordListView.setAdapter(keywordListAdapter);
				// bind the list
				keywordListView.setVisibility(View.VISIBLE);
				// show the search popup
				autocompleteLayout.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hide the search panel for the list view.
	 */
	protected final void hideSearchPanel() {
		// show the panel
		mapViewLayout.setVisibility(View.VISIBLE);
		// Reverses the search menu action: the map returns and the search bar and panel are hidden
		// with the bottom_to_top animation.
		searchBarLayout.setVisibility(View.GONE);
		findViewById(R.id.includesearchLayout).setVisibility(View.GONE);
		Animation slideDownAnimation = AnimationUtils.loadAnimation(this,
				R.anim.bottom_to_top);
		placeSearchLayout.startAnimation(slideDownAnimation);
		placeSearchLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		// onResume checks this false value to apply a pending places refresh.
		isActive = false;
		// An open search panel is closed, so the screen returns showing the map.
		if (placeSearchLayout.getVisibility() == View.VISIBLE) {
			hideSearchPanel();
		}
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.place_map_menu, menu);
		// Kept so the search action can be hidden while the panel is open and shown again by back
		// or onResume.
		searchMenuItem = menu.findItem(R.id.btnsearch);
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		super.onMenuOpened(featureId, menu);
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		Intent placeListIntent;
		switch (item.getItemId()) {

		case R.id.btnsearch:

			// Opens the search panel over the map, runs the expand animation on
			// currentLocationLayout with SearchExpandListener and hides the search action.
			searchBarLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.includesearchLayout).setVisibility(View.VISIBLE);
			placeSearchLayout.setVisibility(View.VISIBLE);
			mapViewLayout.setVisibility(View.GONE);
			placeSearchLayout.invalidate();
			Animation slideDownAnimation = AnimationUtils.loadAnimation(this,
					R.anim.expand);
			slideDownAnimation.setAnimationListener(new SearchExpandListener(this));
			currentLocationLayout.startAnimation(slideDownAnimation);

			searchMenuItem.setVisible(false);
			break;
		case R.id.btnList:
			// When the intent asks for the old view and it has not been shown, this screen just
			// finishes and records the return.
			if (getIntent().getBooleanExtra("isShowoldViewForPlace", false)
					&& !oldViewShown) {
				finishMapScreen();
			} else {
				oldViewShown = false;
				// Passes the current search state under the extra names onCreate reads, plus
				// screenMode 0 and navigatingToList.
				placeListIntent = new Intent(this, PlacesScreen.class);
				placeListIntent.putExtra("screenMode", 0);
				placeListIntent.putExtra("masterCategory", masterCategories);
				placeListIntent.putExtra("placeArrayList", places);
				placeListIntent.putExtra("SearchKeyWord", searchKeyword);
				placeListIntent.putExtra("categoryId", categoryId);
				placeListIntent.putExtra("subCategory", subCategory);
				placeListIntent.putExtra("navigatingToList", true);

				this.startActivity(placeListIntent);
			}
			break;
		default:

			break;

		}

		return true;

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnMap) {
			if (getIntent().getBooleanExtra("isShowoldViewForPlace", false)
					&& !oldViewShown) {
				finishMapScreen();
			}
		} else if (v.getId() == R.id.btnSearchInTheCurrentLocation) {

			// The flag is set before the location check; with location services off only the error
			// shows and the flag stays set.
			currentLocationRequested = true;
			if (LocationUtils.isLocationEnabled(this)) {
				searchInLocationButton.setVisibility(View.INVISIBLE);
				loadingIndicator.sendMessage(1);
				requestLocation();
			} else {
				openLocationError();
			}
		} else if (v.getId() == R.id.btnSearchInThisLocation) {
			searchInLocationButton.setVisibility(View.INVISIBLE);

			if (org.apache.commons.lang3.StringUtils.isNotBlank(searchKeyword)
					&& searchKeyword.equalsIgnoreCase("Places Nearby")) {
				// For "Places Nearby" the prompt is shown once. Code 13 makes onDialogButtonClicked
				// request the location when button 0 is chosen.
				if (AppState.nearbyPromptPending == true) {
					AppState.nearbyPromptPending = false;
					pendingRequestCode = 13;

					showMessageDialog(getString(R.string.nearbyPlaces_SetCurrentLocation));

				} else {
					loadingIndicator.sendMessage(1);
					requestLocation();
				}
			} else {
				// Any other keyword: the map centre becomes the app's location without a new
				// search request here.
				loadingIndicator.sendMessage(1);// start
				AppState.placesReceived = true;

				// update the app state reflecting that the center coordinates
				// of the map changed
				AppState.locationChanged = true;

				reference = null;
				// The centre of the current camera view is the new search point, and reference is
				// cleared so no old prediction takes part.
				LatLng centerCoordinates = googleMap.getCameraPosition().target;

				latitude = centerCoordinates.latitude;
				longitude = centerCoordinates.longitude;
				UserLocation userLocation = UserLocation
						.getUserLocationObject();
				Location gpsLocation = new Location("GPS");
				gpsLocation.setLatitude(latitude);
				gpsLocation.setLongitude(longitude);
				// From Honeycomb on, execute runs tasks one at a time, so the thread pool executor
				// is named to reverse geocode in parallel.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new ReverseGeocodeTask(this, latitude, longitude)
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									new Void[0]);
				} else {
					new ReverseGeocodeTask(this, latitude, longitude)
							.execute();
				}

				AppState.locationObtained = true;
				// The current location object is read before setUserLocationToObtainedLocation
				// and, when not null, given the centre coordinates.
				Location userCurrentLocation = userLocation
						.getCurrentApplicationLocation();
				userLocation.setUserLocationToObtainedLocation(appContext);

				if (userCurrentLocation != null) {
					userCurrentLocation.setLatitude(latitude);
					userCurrentLocation.setLongitude(longitude);
				}
				// update the values in other classes across the application.
				AllPointsUtils.updateCurrentLocation(latitude, longitude,
						PlacesMapScreen.this);

			}

		}

	}

	/**
	 * Method to show Dialog Message box.
	 * 
	 * @param alertMessage
	 *            the alert message
	 */
	protected final void showMessageDialog(String alertMessage) {
		// show the dialog
		this.dialogHelper = new AlertDialogHelper(this,
				this);
		// A new helper is made for each dialog; how its answer is handled depends on
		// pendingRequestCode at that time.
		this.dialogHelper.showOkDialog(alertMessage,
				this.getString(R.string.okDialogBtnText));
	}

	private void finishMapScreen() {
		finish();
		// finish only schedules the close, so the flag is already set before another screen
		// resumes.
		AppState.returnedFromMap = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Context fields and the EventBus registration are restored on each return.
		this.connectivityListener = this.loadingIndicator;
		this.activityContext = this;
		this.appContext = this;
		if (!de.greenrobot.event.EventBus.getDefault().isRegistered(PlacesMapScreen.this))
			de.greenrobot.event.EventBus.getDefault().register(PlacesMapScreen.this);

		// isActive is false only after onPause, so this refresh runs on a return to the
		// screen and not on first start.
		if (!isActive && AppState.refreshPlacesPending == true) {
			// The list is taken only if PlacesScreen left one; it is then nulled there and the
			// pending flag cleared, so the swap happens once. Without a list the flag stays set
			// for the next return.
			if (PlacesScreen.placeDetailsList != null) {
				// clear any old values
				if (places != null && !places.isEmpty()) {
					places.clear();
				}
				// get the places
				places = PlacesScreen.placeDetailsList;
				PlacesScreen.placeDetailsList = null;
				AppState.refreshPlacesPending = false;
			}
		}
		searchInLocationButton.setVisibility(View.GONE);
		// The isshowsearchButton extra hides both search buttons and applies layoutParams to the
		// map button.
		if (getIntent().getBooleanExtra("isshowsearchButton", false)) {
			searchButton.setVisibility(View.INVISIBLE);
			currentLocationButton.setVisibility(View.INVISIBLE);
			findViewById(R.id.btnMap).setLayoutParams(layoutParams);

		}
		if (searchMenuItem != null && !searchMenuItem.isVisible()) {
			searchMenuItem.setVisible(true);
		}
		resetSearchHint();

	}

	/**
	 * Refresh the markers in the map.
	 */
	final void refreshMarkers() {

		// The whole body is in one try, so an exception, for example from a null googleMap or
		// places, ends the redraw early and is only printed.
		try {
			googleMap.clear();
			if (markers != null) {
				markers.clear();
			}
			if (otherPlaces != null && !otherPlaces.isEmpty()) {
				otherPlaces.clear();
			}
			if (fuelPlaces != null && !fuelPlaces.isEmpty()) {
				fuelPlaces.clear();
			}
			// Example: a place with no brand icon and no price goes to fuelPlaces; a place with a
			// price such as 3.49, or with any brand icon, goes to otherPlaces.
			for (PlaceDetails place : places) {
				if (!org.apache.commons.lang3.StringUtils.isNotBlank(place.getFuelBrandIcon())
						&& !org.apache.commons.lang3.StringUtils.isNotBlank(place.getFuelPrice())) {
					fuelPlaces.add(place);
				} else {
					otherPlaces.add(place);
				}
			}
			if (fuelPlaces != null && !fuelPlaces.isEmpty()) {
				// j is a place's index in fuelPlaces and becomes the prefix of its marker title.
				int j = 0;

				for (PlaceDetails fuelPlace : fuelPlaces) {

					// create the latlng object
					final LatLng currentLatLng = new LatLng(
							fuelPlace.getLatitude(), fuelPlace.getLongitude());
					// An isOtherVendor value that is null or any text other than true, case
					// ignored, gets its map image loaded asynchronously and passed with index and
					// position to PlacesPlaceIconListener; true gets a default pin right away.
					if (!Boolean.parseBoolean(fuelPlace.getIsOtherVendor())) {

						ImageView imgView = (ImageView) findViewById(R.id.tempImageView);
						if (fuelPlace != null) {
							this.imageLoader.get(fuelPlace.getMapImageUrl(),
									new PlacesPlaceIconListener(
											PlacesMapScreen.this, imgView,
											currentLatLng, j, fuelPlace));
						}
					} else {
						MarkerOptions markerOptions = new MarkerOptions();
						markerOptions.position(currentLatLng);
						// Title format is index|name, for example 0|Name for the first entry.
						markerOptions.title(j + "|" + fuelPlace.getPlaceName());
						markerOptions.snippet(fuelPlace.getAddress1());
						markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker());
						marker = googleMap.addMarker(markerOptions);
					}

					markers.add(marker);
					j++;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds the fuel markers.
	 */
	final void addFuelMarkers() {
		// The same tempImageView is passed to every icon listener.
		ImageView imgView = (ImageView) findViewById(R.id.tempImageView);
		// loop through the items and add markers
		if (otherPlaces != null && !otherPlaces.isEmpty()) {
			// i counts only places with a non-null brand icon: for otherPlaces A with icon, B with
			// price only and C with icon, A gets 0, C gets 1 and B gets no request.
			int i = 0;

			for (PlaceDetails place : otherPlaces) {

				// create the latlng object
				final LatLng currentLatLng = new LatLng(place.getLatitude(),
						place.getLongitude());
				// add a marker
				if (place.getFuelBrandIcon() != null) {
					this.imageLoader.get(place.getFuelBrandIcon(),
							new PlacesFuelIconListener(PlacesMapScreen.this,
									imgView, place, i, currentLatLng));
					markers.add(marker);
					i++;
				}
			}
		}

	}

	/**
	 * Creates the fuel marker.
	 * 
	 * @param place
	 *            the place
	 * @param index
	 *            the index
	 * @param currentLatLng
	 *            the current lat lng
	 * @param bitmap
	 *            the bitmap
	 */
	public final void addPriceMarker(PlaceDetails place, int index,
			LatLng currentLatLng, Bitmap bitmap) {

		Bitmap.Config conf = Bitmap.Config.ARGB_8888;

		Bitmap originalBitmap = null;
		// bg_fuel_overlay is used only when both price and brand icon are present; otherwise
		// bg_fuel_overlay_text.
		if (org.apache.commons.lang3.StringUtils.isNotBlank(place.getFuelPrice())
				&& org.apache.commons.lang3.StringUtils.isNotBlank(place.getFuelBrandIcon())) {

			originalBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_fuel_overlay);
		} else {
			originalBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_fuel_overlay_text);
		}

		// Scaling to its own size and copying as mutable ARGB_8888 gives an editable bitmap, since
		// a Canvas cannot draw into the immutable bitmap decodeResource returns.
		Bitmap overLayBitmap = Bitmap.createScaledBitmap(originalBitmap,
				originalBitmap.getWidth(), originalBitmap.getHeight(), false);
		Bitmap mutableBitmap = overLayBitmap.copy(conf, true);
		Canvas canvas = new Canvas(mutableBitmap);
		// map_view is inflated without a parent only to be drawn into the bitmap.
		View view = getLayoutInflater().inflate(R.layout.map_view, null);

		RelativeLayout mapLayout = (RelativeLayout) view
				.findViewById(R.id.mapLayout);

		LinearLayout textLayout = (LinearLayout) view
				.findViewById(R.id.textContainer);
		TextView fuelPrice = (TextView) view.findViewById(R.id.textView);
		TextView dollarText = (TextView) view.findViewById(R.id.dollarTextView);
		fuelPrice.setTextAppearance(this.activityContext,
				R.style.TextAppearance_style_F);
		dollarText.setTextAppearance(this.activityContext,R.style.TextAppearance_style_F);

		// the image
		ImageView icon = (ImageView) view
				.findViewById(R.id.fuelBrandImageView);

		if (bitmap != null) {
			icon.setImageBitmap(bitmap);
			icon.setVisibility(View.VISIBLE);
		} else {
			// Without a brand bitmap the text container is centred and pushed down by half of
			// dpToPx's value for 34 dp; if that value is 68, the top margin is 34.
			icon.setVisibility(View.GONE);

			float dp = 34f;
			float fpixel = AllPointsUtils.dpToPx(dp, this.activityContext);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			layoutParams.setMargins(0, ((int) (fpixel) / 2), 0, 0);
			textLayout.setPadding(4, -3, 4, 7);
			textLayout.setLayoutParams(layoutParams);
		}

		if (org.apache.commons.lang3.StringUtils.isNotBlank(place.getFuelPrice())) {
			// The last character is raised as small superscript. Example: 3.459 shows as 3.45
			// followed by a raised 9, and a one-character price shows only that character raised.
			int lastLetterIndex = place.getFuelPrice().length() - 1;
			String lastLetter = place.getFuelPrice().substring(lastLetterIndex);
			String textWithoutDollar = place.getFuelPrice().substring(0,
					lastLetterIndex);
			fuelPrice.setText((Html.fromHtml(textWithoutDollar
					+ "<sup><small>" + lastLetter + "</small></sup>")));
			fuelPrice.setVisibility(View.VISIBLE);
		} else {
			fuelPrice.setVisibility(View.GONE);
			dollarText.setVisibility(View.GONE);
		}
		// The view is sized to the overlay bitmap and laid out 6 pixels from its left edge before
		// drawing.
		mapLayout.measure(canvas.getWidth(), canvas.getHeight());

		mapLayout.layout(6, 0, canvas.getWidth(), canvas.getHeight());

		view.draw(canvas);

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(currentLatLng);
		// Same index|name title format as the default pins, with the overlay bitmap as icon.
		markerOptions.title(index + "|" + place.getPlaceName());
		markerOptions.snippet(place.getAddress1());
		markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(mutableBitmap));
		this.marker = googleMap.addMarker(markerOptions);
	}

	/**
	 * Reset Search Hint.
	 */
	final void resetSearchHint() {
		// The finder field is cleared here, so callers must read it first.
		finderSearchField.setText("");

		// show the latest values reflecting the map currently displays
		this.searchEditText.setHint("near: "
				+ AppState.nearLocationName);
	}

	/**
	 * It is used for moving Camera.
	 * 
	 * @param lat
	 *            the lat
	 * @param lng
	 *            the lng
	 */
	private void moveCamera(double lat, double lng) {
		LatLng latLng = new LatLng(lat, lng);
		CameraPosition.Builder positionBuilder = new CameraPosition.Builder();
		positionBuilder.target(latLng);
		// Zoom is fixed at 10 and the move is instant, with no animation.
		positionBuilder.zoom(10.0F);
		CameraPosition cameraPosition = positionBuilder.build();
		googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
	}

	@Override
	public final void onDialogButtonClicked(int whichButton) {
		super.onDialogButtonClicked(whichButton);
		// Button 0 with code 14 opens the location settings and records that; with code 13 it
		// starts the location request. Button 1 dismisses only the GPS dialog. Other codes, such
		// as 0 or 1, get nothing beyond the base class handling.
		switch (whichButton) {
		case 0:
			dialogHelper.dismiss();
			if (pendingRequestCode == 14) {
				openLocationSettings();
				AppState.gpsSettingsOpened = true;
			} else if (pendingRequestCode == 13) {
				loadingIndicator.sendMessage(1);
				requestLocation();
			}
			break;
		case 1:
			if (pendingRequestCode == 14) {
				dialogHelper.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void showGpsDisableDialog() {

		this.locationPendingState = -1;
		// The code is set before the dialog shows, so onDialogButtonClicked can tell that the GPS dialog
		// was answered.
		pendingRequestCode = 14;
		// The dialog offers settings and cancel buttons; code 14 was set above.
		this.dialogHelper = new AlertDialogHelper(this, this.activityContext);
		this.dialogHelper.showConfirmDialog(
				ServiceConfig.appName,
				this.activityContext.getString(R.string.gpsHighAccuracyDisable),
				this.activityContext.getString(R.string.settingsDialogboxBtnText),
				this.activityContext.getString(R.string.cancelDialogBtnText));

	}

	@Override
	public final void requestLocation() {
		// false is passed through to LocationFinder with this screen as receiver.
		LocationFinder.getInstance().requestLocation(
				getApplicationContext(), this, false);

	}

	@Override
	public final void onResult(boolean locationFound) {
		super.onResult(locationFound);
		// With a location and a network, reference is cleared and places are requested only if
		// refreshUserLocation returns true. Offline, or with no location, the flag resets and the
		// indicator stops; the hint is reset only when a location was found.
		if (locationFound) {
			AllPointsUtils.updateLocationState(this.activityContext);
			// check if connection exists
			if (AllPointsUtils.hasConnectedNetwork(this.activityContext)) {
				this.reference = null;
				// safely refresh the location & show on return
				if (AllPointsUtils.refreshUserLocation()) {
					AppState.locationChanged = true;
					requestPlaces();
				}
			} else {
				currentLocationRequested = false;
				loadingIndicator.sendMessage(2);
				loadingIndicator.sendMessage(200);
			}
			resetSearchHint();
		} else {
			currentLocationRequested = false;
			loadingIndicator.sendMessage(2);
		}
	}

	@Override
	public void onBackPressed() {
		// Each press closes one layer: prediction list, then keyword list, then search panel, and
		// only then the screen.
		if (!searchMenuItem.isVisible()) {
			searchMenuItem.setVisible(true);
		}
		if (autoCompleteListView.getVisibility() == View.VISIBLE) {
			autoCompleteListView.setVisibility(View.GONE);
			autocompleteLayout.setVisibility(View.GONE);
		} else if (keywordListView.getVisibility() == View.VISIBLE) {
			keywordListView.setVisibility(View.GONE);
			autocompleteLayout.setVisibility(View.GONE);
		} else if (placeSearchLayout.getVisibility() == View.VISIBLE) {
			finderSearchField.setText("");
			this.searchEditText.setText("");
			// hide the prediction list
			autoCompleteListView.setVisibility(View.GONE);
			autocompleteLayout.setVisibility(View.GONE);
			// hide the search panel
			this.hideSearchPanel();
		} else {
			System.gc();
			this.finish();
			super.onBackPressed();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// References are dropped after the base class has finished its own teardown.
		places = null;
		masterCategories = null;
		selectedPrediction = null;
		predictionDescriptions = null;
		predictions = null;
		dialogHelper = null;
		autoCompleteAdapter = null;
	}
}
