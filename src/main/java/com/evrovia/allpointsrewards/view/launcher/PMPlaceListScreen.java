/*
 * Shows a list of places in one of three modes picked from the intent extras: fuel price editing
 * (the default), scan link, or beacon setup. onCreate and onResume send a Volley POST to a
 * mode-specific endpoint, tagged "pm_places_list_screen" so onStop can cancel it. Results are
 * drawn by showPlaces, which builds one editable row per place inside listContainer, or by
 * showScanPlaces, which fills a ListView or skips it when there is one place. Pressing Update runs
 * validateFuelPrice for each place, which reads the row view at the same index as the place. It
 * then posts the collected PMFuelPriceRequest list. hasUnsavedChanges and pendingAction tie the
 * edit, back-press and dialog callbacks together.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.core.adapters.GenericListAdapter;
import com.evrovia.allpointsrewards.core.adapters.PlaceHolder;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.PlacesEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.presenters.ValidationPatterns;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.BeaconRequestFactory;
import com.evrovia.allpointsrewards.core.utility.PmRequestFactory;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.location.LocationCallback;
import com.evrovia.allpointsrewards.model.PMFuelPriceRequest;
import com.evrovia.allpointsrewards.model.PMPlaceDetails;
import com.evrovia.allpointsrewards.model.PMPlacesResponse;
import com.evrovia.allpointsrewards.model.PMRequest;
import com.evrovia.allpointsrewards.model.SetAttributesResponse;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Lists places: for editing their fuel prices, or for picking a place when coming from a scan
 * link or beacon setup.
 */
public class PMPlaceListScreen extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, DialogListener, LocationCallback {

	/**
	 * Last response given to showPlaces or showScanPlaces; it is kept even when it carries an
	 * error code or message.
	 */
	public PMPlacesResponse response;
	/**
	 * Place list from the last response without errors. In fuel price mode, entry i matches child
	 * i of listContainer. In list mode, entry i is ListView position i + 1.
	 */
	protected ArrayList<PMPlaceDetails> places;
	/**
	 * Becomes true once a response with an empty error code and message is shown. It survives
	 * recreation through the saved state, and onResume refetches only while it is false.
	 */
	protected boolean placesLoaded;
	protected ImageLoader imageLoader;

    /**
     * Update button in fuel price mode, hidden in the other modes. It is enabled by
     * formatFuelPriceInput and by onDialogButtonClicked, and disabled while the exit prompt is
     * open.
     */
    protected TextView headerButton;
    /**
     * Tells onDialogButtonClicked which dialog is answering: 1 for the exit prompt, 18 for the
     * invalid price dialog.
     */
    protected int pendingAction;

	private boolean fromScan;
	private boolean fromBeacon;
	private LinearLayout listContainer;
	private ListView listView;
	private RelativeLayout progressLayout;
	/**
	 * Static, so the reference is shared by every instance of this screen. onCreate assigns it and
	 * hideProgress uses it without a null check.
	 */
	private static RelativeLayout listLayout;
	private GenericListAdapter adapter;
	private HandlerHelper presenter;
	/**
	 * Rebuilt on every Update press; validateFuelPrice appends one entry per place whose price
	 * passes.
	 */
	private ArrayList<PMFuelPriceRequest> fuelPriceRequests;
	private AlertDialogHelper dialog;
	/**
	 * Set on the first edit and cleared when Update is pressed. It is set again if the update
	 * cannot be sent, and onBackPressed prompts while it is true.
	 */
	boolean hasUnsavedChanges;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this
		// comes ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.pm_places_screen);
		activityContext = this;
		isActive = true;
		// Volley image loader used by showPlaces to fetch fuel brand icons.
		this.imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
		presenter = new HandlerHelper(this);
		presenter.initHandler();
		isActive = true;
		connectivityListener = presenter;

        headerButton = (TextView) findViewById(R.id.headerButton);
        // The mode flags default to false, so no extras means fuel price mode; fromScan wins if
        // both are set.
        fromScan = getIntent().getBooleanExtra("fromScan", false);
        fromBeacon = getIntent().getBooleanExtra("fromBeacon", false);

        if (fromScan) {
            setToolbarTitle("Scan Link");
            headerButton.setVisibility(View.INVISIBLE);
        }
        else if (fromBeacon) {
            // In beacon mode the home icon shows an up caret, and onClick finishes the screen when
            // it is tapped.
            findViewById(R.id.homeImageIcon).setBackgroundResource(R.drawable.upcaret);
            findViewById(R.id.homeImageIcon).setVisibility(View.VISIBLE);
            findViewById(R.id.homeImageIcon).setOnClickListener(this);
            setToolbarTitle(getString(R.string.beaconText));
            headerButton.setVisibility(View.INVISIBLE);
        }
        else {
            // Fuel price mode hides the place name bar and starts with Update disabled until a
            // price field is touched.
            setToolbarTitle("Fuel Price");
            findViewById(R.id.placeNameContainer).setVisibility(View.GONE);
            headerButton.setText("Update");
            headerButton.setEnabled(false);
            headerButton.setOnClickListener(this);
		}

		listView = (ListView) findViewById(R.id.pmlistview);
		// The header spacer takes ListView position 0, which is why onItemClick subtracts one from
		// the position.
		AllPointsUtils.addHeaderSpacer(this, listView);
		AllPointsUtils.addFooterSpacer(this, listView);
		listContainer = (LinearLayout) findViewById(R.id.pmlinearLayout);
		progressLayout = (RelativeLayout) findViewById(R.id.pmplacesListProgressLayout);
		listLayout = (RelativeLayout) findViewById(R.id.pmplacesListLayout);
		if (savedInstanceState != null) {
			// Restores the loaded flag written by onSaveInstanceState under the same key.
			placesLoaded = savedInstanceState.getBoolean("PMFuelPricePlaceList", false);
		}

		AllPointsUtils.executeBackgroundTask("PlaceManagerPlacesList");

        // Without a network nothing is requested and the progress view is never shown.
        if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
            showProgress();

            if (fromScan) {
                requestScanPlaces();
            }
            else if (fromBeacon) {
                requestBeaconPlaces();
            }
            else {
                requestPlaceList();
            }
        }

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Same key that onCreate reads back.
		outState.putBoolean("PMFuelPricePlaceList", placesLoaded);
	}

	/**
	 * Prepares a place's fuel price field for editing.
	 *
	 * @param itemDesc
	 *            place whose fuel price is edited
	 * @param edittxtFuelPrice
	 *            fuel price input field
	 * @param dollarValueView
	 *            text that is cleared when editing starts
	 * @param fuelpriceLayout
	 *            fuel price layout as a whole
	 * @return always false
	 */
	public final boolean formatFuelPriceInput(PMPlaceDetails itemDesc, EditText edittxtFuelPrice,
			TextView dollarValueView, LinearLayout fuelpriceLayout) {
		// Any touch on a price field counts as a change, even if the user types nothing, so Update
		// enables and the back prompt arms.
		headerButton.setEnabled(true);

		hasUnsavedChanges = true;
        dollarValueView.setText(" ");
		// Never reassigned, so the method returns false in every path.
		boolean IsExceeded = false;
		// Only places with a stored price get an editable field; others have their field and
		// layout hidden.
		if (itemDesc.getFuelPrice() != null && StringUtils.isNotEmpty(itemDesc.getFuelPrice())) {
			LinearLayout.LayoutParams layprm = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			edittxtFuelPrice.setGravity(Gravity.CENTER);
			edittxtFuelPrice.setLayoutParams(layprm);
			// Lowers the six-character limit set in showPlaces to five, e.g. "3.459" still fits.
			edittxtFuelPrice.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
			String priceParts[] = edittxtFuelPrice.getText().toString().split("\\.");

			// a price with three decimals loses its last digit
			if (priceParts.length == 2) {
				// Example: "3.459" splits into "3" and "459". The decimal part has three digits,
				// so the text becomes "3.45"; both inner branches cut the last character whatever
				// it is.
				if (priceParts[1] != null && priceParts[1].length() == 3) {
					if (StringUtils.substring(priceParts[1], priceParts[1].length() - 1)
							.equalsIgnoreCase("9")) {
						edittxtFuelPrice.setText(StringUtils.left(edittxtFuelPrice.getText().toString(),
							edittxtFuelPrice.getText().toString().length() - 1));
					} else {
						edittxtFuelPrice.setText(
							StringUtils.left(edittxtFuelPrice.getText().toString(),
								edittxtFuelPrice.getText().toString().length() - 1));
					}
				} else {
					// Re-setting the plain string drops the superscript styling that showPlaces
					// applied to the last digit.
					edittxtFuelPrice.setText(edittxtFuelPrice.getText().toString());
				}
			} else {
				edittxtFuelPrice.setText(edittxtFuelPrice.getText().toString());
			}
			// The cursor was hidden in showPlaces and only appears once editing starts here.
			fuelpriceLayout.setVisibility(View.VISIBLE);
			edittxtFuelPrice.setCursorVisible(true);
		} else {
			edittxtFuelPrice.setVisibility(View.INVISIBLE);
			fuelpriceLayout.setVisibility(View.INVISIBLE);
		}

		return IsExceeded;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		try {
            super.onResume();
            connectivityListener = presenter;
            activityContext = this;

            // onPause sets isActive to false and only onCreate sets it true. So this refetch runs
            // only on a resume after a pause, and only if no list has loaded yet. Any exception is
            // printed and swallowed.
            if (!isActive && !placesLoaded && AllPointsUtils.hasConnectedNetwork(activityContext)) {
                showProgress();
                if (fromScan) {
                    requestScanPlaces();
                }
                else if (fromBeacon) {
                    requestBeaconPlaces();
                }
                else {
                    requestPlaceList();
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestPlaceList() {
		// Posts the base request from PlacesApi to the fuel price place list endpoint. The reply
		// goes to PlaceListSuccessListener or PlaceListErrorListener, and the tag lets onStop
		// cancel it.
		if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
			String url = PlacesEndpoints.pmFuelPricePlaceListUrl;
			PlacesApi api = new PlacesApi();
            String requestBody = AllPointsUtils.toJson(api.buildBaseRequest());
			Class<PMPlacesResponse> classType = PMPlacesResponse.class;
			PlaceListSuccessListener successListener = new PlaceListSuccessListener(this);
			PlaceListErrorListener errorListener = new PlaceListErrorListener(this);
			GsonRequest<PMPlacesResponse> pmPlacesListScreenRequest = new GsonRequest<PMPlacesResponse>(
				Request.Method.POST, url, requestBody, classType, successListener, errorListener);
			AllPointRewardsApplication.getInstance().addToRequestQueue(pmPlacesListScreenRequest,
				"pm_places_list_screen");
		}
	}

    private void requestBeaconPlaces() {
        // Same pattern for beacon setup, but the body comes from BeaconRequestFactory and the
        // beacon endpoint has its own listeners.
        if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
            GsonRequest<PMPlacesResponse> beaconManagerPlaceListRequest
                    = new GsonRequest<PMPlacesResponse>(Request.Method.POST,
                    PlacesEndpoints.placesForBeaconSetupUrl,
                    AllPointsUtils.toJson(BeaconRequestFactory.buildBeaconRequest(activityContext)),
                    PMPlacesResponse.class, new PlaceListResponseListener(this),
                    new PlaceListRetryErrorListener(this));
            AllPointRewardsApplication.getInstance().addToRequestQueue(beaconManagerPlaceListRequest,
                    "pm_places_list_screen");
        }
    }

	/**
	 * A null response shows the no-data view with no message. A response with a non-empty error
	 * code or message shows that message instead of the list.
	 */
	public final void showPlaces(PMPlacesResponse placesResponse) {
		if (placesResponse != null) {
			response = placesResponse;
			if (StringUtils.isEmpty(response.getErrorCode()) && StringUtils.isEmpty(response.getErrorMessage())) {
				findViewById(R.id.tvNoDataText).setVisibility(View.GONE);
				findViewById(R.id.pm_screen_view).setVisibility(View.VISIBLE);
				placesLoaded = true;
				if (places != null) {
					// Empties the list object from the previous response before the field points
					// at the new one.
					places.clear();
				}
				places = response.getpMPlaceList();

                listContainer.setVisibility(View.VISIBLE);
                headerButton.setVisibility(View.VISIBLE);
                // Fuel price rows are added as child views of listContainer, so the ListView stays
                // hidden in this mode.
                listView.setVisibility(View.GONE);
                if (places != null && !places.isEmpty()) {
					// add places
					for (PMPlaceDetails itemDesc : places) {
						// Inflated without a parent, so its layout params are set by hand: full
						// width, wrap height, 7dp bottom margin.
						View placeView = getLayoutInflater().inflate(R.layout.pm_listitem, null);
						LinearLayout.LayoutParams linparms = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						linparms.setMargins(0, 0, 0, (int) AllPointsUtils.dpToPx(7.0f, activityContext));
						placeView.setLayoutParams(linparms);

						TextView txtPlaceName = ((TextView) placeView.findViewById(R.id.txtPlaceName));
						TextView txtPlaceAddress = ((TextView) placeView.findViewById(R.id.txtPlaceAddress));
						NetworkImageView imgFuelIcon = ((NetworkImageView) placeView.findViewById(R.id.imgFuelIcon));
						EditText fuelPriceEditText = ((EditText) placeView.findViewById(R.id.fuelPriceEditText));
						TextView fuelPriceText = ((TextView) placeView.findViewById(R.id.fuelPriceText));
						TextView loyalitytext = ((TextView) placeView.findViewById(R.id.loyalitytext));
						TextView dollarvalue = ((TextView) placeView.findViewById(R.id.dollarValue));
						// Six characters allows a price such as "12.459" before
						// formatFuelPriceInput tightens the limit to five.
						fuelPriceEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
						LinearLayout fuelpriceLayout = (LinearLayout) placeView.findViewById(R.id.fuelpriceLayout);
						RelativeLayout bottomLayout = (RelativeLayout) placeView.findViewById(R.id.bottomLayout);
						TextView lasteditedtext = ((TextView) placeView.findViewById(R.id.lasteditedText));
                        // The touch listener gets this row's place and views, the same four values
                        // formatFuelPriceInput takes.
                        fuelPriceEditText.setOnTouchListener(new PlaceSearchTouchListener(this, itemDesc, fuelPriceEditText,
                                dollarvalue, fuelpriceLayout));

						txtPlaceName.setText(itemDesc.getPlaceName());
						// With both address lines they are joined by a space. With only one, that
						// one is shown. With neither, the text is left as inflated.
						if (StringUtils.isNotEmpty(itemDesc.getAddress1()) && StringUtils.isNotEmpty(itemDesc.getAddress2())) {
							txtPlaceAddress.setText(itemDesc.getAddress1() + " " + itemDesc.getAddress2());
						} else {
							if (StringUtils.isNotEmpty(itemDesc.getAddress1())) {
								txtPlaceAddress.setText(itemDesc.getAddress1());
							}
							if (StringUtils.isNotEmpty(itemDesc.getAddress2())) {
								txtPlaceAddress.setText(itemDesc.getAddress2());
							}
						}

						if (StringUtils.isNotEmpty(itemDesc.getFuelBrandIcon())) {
							imgFuelIcon.setImageUrl(itemDesc.getFuelBrandIcon(), imageLoader);
							imgFuelIcon.setVisibility(View.VISIBLE);
						} else {
							// INVISIBLE rather than GONE keeps the icon's space in the row.
							imgFuelIcon.setVisibility(View.INVISIBLE);
						}
						// the last digit of the price is shown as a superscript
						if (StringUtils.equals(itemDesc.getFuelPriceDisplayType(), "2")) {
							loyalitytext.setVisibility(View.VISIBLE);
							if (itemDesc.getFuelPrice() != null && StringUtils.isNotEmpty(itemDesc.getFuelPrice())) {
                                fuelPriceText.setText(Html.fromHtml(
                                        StringUtils.left(itemDesc.getFuelPrice(), itemDesc.getFuelPrice().length() - 1)
                                        + "<sup><small>"
                                        + StringUtils.substring(itemDesc.getFuelPrice(),
                                                itemDesc.getFuelPrice().length() - 1) + "</small></sup>"));
								fuelPriceText.setVisibility(View.VISIBLE);
								placeView.findViewById(R.id.blue_fuelpriceLayout).setVisibility(View.VISIBLE);
								placeView.findViewById(R.id.fuelpriceLayout).setVisibility(View.GONE);
							} else {
								fuelPriceText.setVisibility(View.GONE);
								placeView.findViewById(R.id.blue_fuelpriceLayout).setVisibility(View.GONE);
								placeView.findViewById(R.id.fuelpriceLayout).setVisibility(View.GONE);
							}
						} else {
							loyalitytext.setVisibility(View.GONE);
							if (itemDesc.getFuelPrice() != null && StringUtils.isNotEmpty(itemDesc.getFuelPrice())) {
								// Other display types put the same superscripted price into the
								// EditText, with the cursor hidden until formatFuelPriceInput
								// runs.
								fuelPriceEditText.setCursorVisible(false);
								fuelpriceLayout.setBackgroundResource(R.drawable.fule_prize_bg);
                                fuelPriceEditText.setText(Html.fromHtml(
                                        StringUtils.left(itemDesc.getFuelPrice(),
                                                itemDesc.getFuelPrice().length() - 1) + "<sup><small>"
                                                + StringUtils.substring(itemDesc.getFuelPrice(),
                                                        itemDesc.getFuelPrice().length() - 1)
                                                + "</small></sup>"));
								fuelPriceEditText.setVisibility(View.VISIBLE);
								placeView.findViewById(R.id.blue_fuelpriceLayout).setVisibility(View.GONE);
								placeView.findViewById(R.id.fuelpriceLayout).setVisibility(View.VISIBLE);
							} else {
								fuelPriceEditText.setVisibility(View.GONE);
								placeView.findViewById(R.id.blue_fuelpriceLayout).setVisibility(View.GONE);
								placeView.findViewById(R.id.fuelpriceLayout).setVisibility(View.GONE);
							}
						}

						// The bottom strip and divider are dropped only when both the brand icon
						// and the last edited date are blank.
						if (StringUtils.isBlank(itemDesc.getFuelBrandIcon())
								&& StringUtils.isBlank(itemDesc.getLastEditedDate())) {
							bottomLayout.setVisibility(View.GONE);
							placeView.findViewById(R.id.dividerText).setVisibility(View.GONE);
						} else {
							bottomLayout.setVisibility(View.VISIBLE);
							placeView.findViewById(R.id.dividerText).setVisibility(View.VISIBLE);
						}

						if (StringUtils.isNotEmpty(itemDesc.getLastEditedDate())) {
							lasteditedtext.setText("Last edited:" + itemDesc.getLastEditedDate());
						}

						// Rows are appended in list order, and validateFuelPrice relies on that by
						// looking up child i for place i.
						listContainer.addView(placeView);
					}
				}
				hideProgress();
			} else {
				hideProgress();
				findViewById(R.id.tvNoDataText).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tvNoDataText)).setText(response.getErrorMessage());
				findViewById(R.id.pm_screen_view).setVisibility(View.GONE);
			}
		} else {
			hideProgress();
			findViewById(R.id.tvNoDataText).setVisibility(View.VISIBLE);
			findViewById(R.id.pm_screen_view).setVisibility(View.GONE);
		}
	}

	private void requestScanPlaces() {
		if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
			// Posts the base request to the scan place list endpoint. showScanPlaces checks
			// fromScan itself, so it can also handle beacon results.
			String url = PlacesEndpoints.pmScanPlaceListUrl;
			PlacesApi api = new PlacesApi();
			String requestBody = AllPointsUtils.toJson(api.buildBaseRequest());
			Class<PMPlacesResponse> classType = PMPlacesResponse.class;
			PlaceListRefreshResponseListener successListener = new PlaceListRefreshResponseListener(this);
			PlaceListRefreshErrorListener errorListener = new PlaceListRefreshErrorListener(this);
			GsonRequest<PMPlacesResponse> pmPlacesListScreenRequest = new GsonRequest<PMPlacesResponse>(
				Request.Method.POST, url, requestBody, classType, successListener, errorListener);
			AllPointRewardsApplication.getInstance().addToRequestQueue(pmPlacesListScreenRequest,
				"pm_places_list_screen");
		}
	}

	public final void showScanPlaces(PMPlacesResponse placesResponse) {
		if (placesResponse != null) {
			response = placesResponse;
			if (StringUtils.isEmpty(response.getErrorCode()) && StringUtils.isEmpty(response.getErrorMessage())) {
				findViewById(R.id.tvNoDataText).setVisibility(View.GONE);
				findViewById(R.id.pm_screen_view).setVisibility(View.VISIBLE);
				placesLoaded = true;
				if (places != null) {
					places.clear();
				}
				places = response.getpMPlaceList();
				// With exactly one place the screen finishes and moves straight on: a camera check
				// in scan mode, or the beacon list for place 0 otherwise. Code after finish()
				// still runs, so the new activity still starts.
				if (places != null && places.size() == 1) {
					findViewById(R.id.homeImageIcon).setVisibility(View.INVISIBLE);
					finish();
                    if (fromScan) {
                        checkCameraAvailable();
                    }
                    else {
                        openBeaconList(0);
                    }
				} else {
					findViewById(R.id.placeNameContainer).setVisibility(View.VISIBLE);
					// The first result creates the adapter with the scan_listitem layout and swaps
					// the ListView in for listContainer. Later results only replace the adapter's
					// items.
					if (adapter == null) {
						PlaceHolder holder = new PlaceHolder(activityContext);
						adapter = new GenericListAdapter(activityContext, R.layout.scan_listitem, holder, places);
						listView.setOnItemClickListener(this);
						listView.setAdapter(adapter);
                        listView.setVisibility(View.VISIBLE);
                        listContainer.setVisibility(View.GONE);
					} else {
						adapter.setItems(places);
					}
				}
			} else {
				findViewById(R.id.tvNoDataText).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tvNoDataText)).setText(response.getErrorMessage());
				findViewById(R.id.pm_screen_view).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.tvNoDataText).setVisibility(View.VISIBLE);
			findViewById(R.id.pm_screen_view).setVisibility(View.GONE);
		}
		// Runs in every path, including the one-place path that finishes the screen.
		hideProgress();
	}

	/** Hide the progress spinner. */
	protected final void hideProgress() {
		progressLayout.setVisibility(View.GONE);
        // Shows the static list layout assigned in onCreate.
        listLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Show the progress spinner.
	 */
	private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);

        // If the static reference is null, it falls back to the view with id placesListLayout.
        if (listLayout == null) {
            listLayout = (RelativeLayout) findViewById(R.id.placesListLayout);
        }

        listLayout.setVisibility(View.GONE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.headerButton) {
			// Cleared up front; the offline and invalid-price paths set it back to true.
			hasUnsavedChanges = false;

			showProgress();
            boolean isFuelPriceValid = true;

            fuelPriceRequests = new ArrayList<PMFuelPriceRequest>();
            // The flag is threaded through every place, so one invalid price blocks the whole
            // update. The loop still runs to the end, and valid places are still appended to
            // fuelPriceRequests.
            for (int i = 0; i < places.size(); i++) {
                isFuelPriceValid = validateFuelPrice(isFuelPriceValid, i);
			}

            // The request carries only places whose field held text that passed validation.
            if (isFuelPriceValid) {
				showProgress();
                if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
                    String url = PlacesEndpoints.updateFuelPriceUrl;
                    ArrayList<PMFuelPriceRequest> array = fuelPriceRequests;
                    // The price list is attached to the request from PmRequestFactory; the reply
                    // goes to SetAttributesResponseListener or PlaceListLogErrorListener.
                    PMRequest request = PmRequestFactory.createPmRequest();
                    request.setFuelPricePerPlace(array);
                    String requestBody = AllPointsUtils.toJson(request);
                    Class<SetAttributesResponse> classType = SetAttributesResponse.class;
                    SetAttributesResponseListener successListener = new SetAttributesResponseListener(this);
                    PlaceListLogErrorListener errorListener = new PlaceListLogErrorListener(this);
                    GsonRequest<SetAttributesResponse> pmFuelPriceRequest = new GsonRequest<SetAttributesResponse>(
                            Request.Method.POST, url, requestBody, classType, successListener, errorListener);
                    AllPointRewardsApplication.getInstance().addToRequestQueue(pmFuelPriceRequest,
                            "pm_places_list_screen");
                } else {
                    // Offline: nothing is sent, the edits count as unsaved again, and a short
                    // toast explains why.
                    hideProgress();
                    hasUnsavedChanges = true;
                    Toast.makeText(this, getString(R.string.network_warning_title), Toast.LENGTH_SHORT).show();
                }
            } else {
				hideProgress();
				hasUnsavedChanges = true;
				// 18 marks the invalid-price dialog; when it is answered, onDialogButtonClicked
				// enables Update again.
				pendingAction = 18;
				showErrorDialog(getString(R.string.invalid_fuelprice));
			}
        } else if (viewId == R.id.homeImageIcon) {
            // The home icon finishes directly, without the unsaved changes prompt that
            // onBackPressed shows.
            finish();
        }
	}

    private boolean validateFuelPrice(boolean fuelPriceValidFlag, int index) {
        // Returns the incoming flag, or false if this place's price is invalid. It appends a
        // request only for a valid price. Places with no stored price are neither checked nor
        // sent.
        PMPlaceDetails itemDesc = places.get(index);

        if (StringUtils.isNotEmpty(itemDesc.getFuelPrice())) {
            // Assumes listContainer child index equals the place index, as built in showPlaces.
            View view = listContainer.getChildAt(index);
            EditText edittxtFuelPrice = (EditText) view.findViewById(R.id.fuelPriceEditText);
            String strFuelPrice = edittxtFuelPrice.getText().toString();
            if (StringUtils.isNotEmpty(strFuelPrice)) {
                if (strFuelPrice.contains(".")) {
                    // Same three-decimal trim as formatFuelPriceInput: "3.459" becomes "3.45",
                    // while "3.4" and "3" are unchanged.
                    String priceParts[] = strFuelPrice.split("\\.");

                    if (priceParts.length == 2) {
                        if (priceParts[1] != null && priceParts[1].length() == 3) {
                            strFuelPrice = StringUtils.left(strFuelPrice, strFuelPrice.length() - 1);
                        }
                    }
                }
                if (StringUtils.isNotEmpty(strFuelPrice)) {
                    // The text must pass ValidationPatterns.isDecimalValid and then lie between 1
                    // and 99.99, e.g. "0.99" fails and "3.45" passes.
                    if (ValidationPatterns.isDecimalValid(strFuelPrice)) {
                        // The float is widened to double: 99.99f is about 99.98999786, which is
                        // below 99.99, so "99.99" is accepted.
                        if (Float.parseFloat(strFuelPrice) < 1 || Float.parseFloat(strFuelPrice) > 99.99) {
                            fuelPriceValidFlag = false;
                        } else {
                            try {
                                // If building the request throws, the exception is printed and the
                                // place is left out while the flag stays as it was.
                                PMFuelPriceRequest fuelPriceRequest = new PMFuelPriceRequest();
                                fuelPriceRequest.setPlaceId(itemDesc.getPlaceID());
                                fuelPriceRequest.setFuelPrice(strFuelPrice);
                                fuelPriceRequests.add(fuelPriceRequest);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        fuelPriceValidFlag = false;
                    }
                } else {
                    fuelPriceValidFlag = false;
                }
            }
            else if (!StringUtils.equals(itemDesc.getFuelPriceDisplayType(), "2")
                    && StringUtils.isNotEmpty(itemDesc.getFuelPrice())) {
                // fuel price was blanked out, invalid
                fuelPriceValidFlag = false;
            }
        }

        return fuelPriceValidFlag;
    }

	@Override
	public final void onResult(boolean status) {
		// Location callback: on success the location state is updated; on failure only the
		// progress view is hidden. Exceptions are printed and swallowed.
		try {
			if (status) {
                AllPointsUtils.updateLocationState(activityContext);
			} else {
				hideProgress();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void onDialogButtonClicked(int which) {
		// Assumes dialog was set by showErrorDialog or onBackPressed before any button can be
		// pressed.
		dialog.dismiss();
		switch (which) {
			case 0:
				// Button 0 on the exit prompt leaves through super.onBackPressed, bypassing the
				// unsaved check in this class. On the invalid price dialog it re-enables Update.
				// pendingAction is never reset here.
				if (pendingAction == 1) {
					super.onBackPressed();
				} else if (pendingAction == 18) {
					headerButton.setEnabled(true);
                }
                break;
            case 1:
                // Button 1 re-enables Update, which onBackPressed had disabled.
                headerButton.setEnabled(true);
                break;
		}
	}

	protected final void showErrorDialog(String errorMessage) {
		// A new helper each time, kept in dialog so onDialogButtonClicked can dismiss it.
		dialog = new AlertDialogHelper(PMPlaceListScreen.this, this);
		dialog.showOkDialog(errorMessage, getString(R.string.okDialogBtnText));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPause() {
		// Clearing this lets the next onResume refetch if no list has loaded.
		isActive = false;
		super.onPause();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onBackPressed() {
		// With unsaved edits, the exit prompt is shown instead of leaving. The answer arrives in
		// onDialogButtonClicked with pendingAction 1.
		if (hasUnsavedChanges) {
			// Update stays disabled while the exit prompt is open. onDialogButtonClicked enables it
			// again.
			headerButton.setEnabled(false);
			pendingAction = 1;
			dialog = new AlertDialogHelper(PMPlaceListScreen.this, this);
            dialog.showConfirmDialog(null,
                    "If you exit without updating, your fuel price changes will be lost. Are you sure you want to exit?",
                    getString(R.string.yesText), getString(R.string.noText));
        }
		else {
			super.onBackPressed();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long itemId) {
        // In scan mode a tap only checks for a camera; otherwise it opens the beacon list for the
        // tapped place.
        if (fromScan) {
            checkCameraAvailable();
        }
        else {
            // the list has a header spacer at position 0
            openBeaconList(i - 1);
        }
    }

    private void checkCameraAvailable() {
        PackageManager packageManager = this.getPackageManager();
        // Shows a toast only when the device lacks a camera; nothing else happens in either case.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Toast.makeText(this, "Rear Facing Camera Unavailable",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void openBeaconList(int index) {
        // Passes the place id and name for the place at the index; the index must be within
        // places.
        Intent intent = new Intent(PMPlaceListScreen.this, PMBeaconListScreen.class);
        intent.putExtra("beaconForPlaceId", places.get(index).getPlaceID());
        intent.putExtra("beaconForPlaceName", places.get(index).getPlaceName());
        startActivity(intent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Cancels every pending request with this screen's tag, so Volley will not deliver their
        // responses after the screen stops.
        AllPointRewardsApplication.getInstance().cancelAll("pm_places_list_screen");
    }
}
