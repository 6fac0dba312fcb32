/*
 * Adds or edits a place's beacon: the user picks a beacon type and then one of that type's numbers
 * from lists the server returns, then posts the choice. onCreate reads the intent extras, shows a
 * progress dialog and, when online, POSTs for the types. onBeaconTypesLoaded and
 * onPickerItemSelected are static entry points that receive the screen and update its fields.
 * Every request carries the same queue tag, so onDestroy can cancel them. addBeacon decides
 * whether the PMBeaconDetails from the intent is read; in add mode the place beacon id is sent as
 * "0".
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.PlacesEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.BeaconRequestFactory;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.model.BeaconRequest;
import com.evrovia.allpointsrewards.model.BeaconType;
import com.evrovia.allpointsrewards.model.BeaconTypesResponse;
import com.evrovia.allpointsrewards.model.PMBeaconDetails;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

public class PMBeaconAddEditScreen extends BaseActivity implements View.OnClickListener, DialogListener
{
	Context	context;
	/**
	 * When false (edit mode), beaconDetails must be non-null, because onCreate, save and
	 * onBeaconTypesLoaded all dereference it.
	 */
	boolean	addBeacon;
	ArrayList<BeaconType> beaconTypes;
	private ProgressDialog	progressDialog;
	private String			placeId;
	private AlertDialogHelper alertDialog;
	/**
	 * Set by showError but not read by onDialogButtonClicked.
	 */
	protected int pendingErrorCode;
	Button saveNextButton;
	/**
	 * Stays null until the types response arrives, which is why offline no type list is available
	 * for the picker.
	 */
	String[] beaconTypeNames;
	TextView beaconTypeText;
	TextView beaconNumberText;
	/**
	 * Null until a type is chosen or preselected; save and the number picker both refuse to act
	 * while it is null.
	 */
	BeaconType selectedBeaconType;
	PMBeaconDetails beaconDetails;

	// Fills the type names for the picker; when editing, preselects the beacon's current type
	static void onBeaconTypesLoaded(PMBeaconAddEditScreen screen, BeaconTypesResponse response)
	{
		// The progress dialog from onCreate is closed before the list is read.
		screen.hideProgress();
		screen.beaconTypes = response.getBeaconTypesList();
		screen.beaconTypeNames = new String[screen.beaconTypes.size()];

		for (int i = 0; i < screen.beaconTypes.size(); i++)
		{
			screen.beaconTypeNames[i] = screen.beaconTypes.get(i).getBeaconType();

			// Matching is by exact name; if no type name equals the beacon's, selectedBeaconType
			// stays null and save shows the select-type toast.
			if (!screen.addBeacon && screen.beaconTypes.get(i).getBeaconType().equals(screen.beaconDetails.getBeaconType()))
			{
				screen.selectedBeaconType = screen.beaconTypes.get(i);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm_beacon_add_edit);
		this.context = this;
		beaconTypes = new ArrayList<BeaconType>();
		// The scan screen does not send this extra, so in add mode it is null and is read only
		// when addBeacon is false.
		beaconDetails = (PMBeaconDetails) getIntent().getSerializableExtra("beaconList");
		placeId = getIntent().getStringExtra("beaconForPlaceId");
		addBeacon = getIntent().getBooleanExtra("addBeacon", false);
		beaconTypeText = (TextView) findViewById(R.id.beacon_type_text);
		beaconNumberText = (TextView) findViewById(R.id.beacon_number_text);
		LinearLayout beaconTypeLayout = (LinearLayout) findViewById(R.id.beaconTypeLayout);
		LinearLayout beaconNumberLayout = (LinearLayout) findViewById(R.id.beaconNumberLayout);

		saveNextButton = (Button) findViewById(R.id.beaconSaveNextBtn);

		if (!addBeacon)
		{
			// In edit mode save is usable at once, since type and number are already set; in add
			// mode onPickerItemSelected reveals it.
			saveNextButton.setVisibility(View.VISIBLE);
			beaconTypeText.setText(beaconDetails.getBeaconType());
			beaconNumberText.setText(beaconDetails.getBeaconNumber());
		}
		else
		{
			beaconTypeText.setText(getString(R.string.beaconUnassigned));
			beaconNumberText.setText(getString(R.string.beaconUnassigned));
		}

		beaconTypeLayout.setOnClickListener(this);
		beaconNumberLayout.setOnClickListener(this);
		saveNextButton.setOnClickListener(this);
		this.findViewById(R.id.beaconCancelBtn).setOnClickListener(this);
		showProgress();

		if (AllPointsUtils.hasConnectedNetwork(context))
		{
			final String URL = PlacesEndpoints.PLACE_BEACON_TYPE_N_NUMBER;
			String place_id = placeId;
			// A new beacon has no place beacon id yet, so "0" is sent.
			String placeBeaconId = "0";
			if (!addBeacon)
			{
				placeBeaconId = beaconDetails.getPlaceBeaconId();
			}

			BeaconRequest beaconRequest = BeaconRequestFactory.buildBeaconRequest(context);
			beaconRequest.setPlace_id(place_id);
			beaconRequest.setPlaceBeaconId(placeBeaconId);
			String JsonRqs = AllPointsUtils.toJson(beaconRequest);

			GsonRequest<BeaconTypesResponse> serviceRequest = new GsonRequest<BeaconTypesResponse>(Request.Method.POST,
					URL,
					JsonRqs,
					BeaconTypesResponse.class,
					new PMBeaconTypesResponseListener(this),
					new PMBeaconErrorListener(this)
					);
			// The tag lets onDestroy cancel requests still in flight.
			AllPointRewardsApplication.getInstance().addToRequestQueue(serviceRequest, "pm_beacon_add_edit_screen");
		}
		else
		{
			// Offline, the progress dialog is closed and no types load, so the pickers have
			// nothing to offer.
			hideProgress();
		}

		AllPointsUtils.executeBackgroundTask("BeaconAdd");
	}

	protected final void showError(String message)
	{
		// onDialogButtonClicked finishes the screen whatever code the dialog returns.
		pendingErrorCode = 1;

		alertDialog = new AlertDialogHelper(this, this);
		alertDialog.showOkDialog(message, getString(R.string.okDialogBtnText));
	}

	private void showPickerDialog(String[] stringArray, boolean typeOrNumber)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(typeOrNumber ? getString(R.string.beaconTypeText) : getString(R.string.beaconNumberText));
		builder.setCancelable(false);
		// -1 means no item starts checked; the picker can only be left by choosing an item or
		// pressing cancel.
		builder.setSingleChoiceItems(stringArray, -1, new PMBeaconConfirmClickListener(this, typeOrNumber));

		builder.setNegativeButton(getString(R.string.cancelDialogBtnText), new PMBeaconDismissClickListener(this));

		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.beaconSaveNextBtn:
			{
				if (selectedBeaconType == null)
				{
					Toast.makeText(context, getString(R.string.beaconSelectType), Toast.LENGTH_LONG).show();
					// This break ends the whole case, so no request is sent without a type.
					break;
				}
				showProgress();
				final String URL = PlacesEndpoints.PLACE_BEACON_SAVE;
				String place_id = placeId;
				String placeBeaconId = "0";
				if (!addBeacon)
				{
					placeBeaconId = beaconDetails.getPlaceBeaconId();
				}
				// Only the scan screen puts "beacon_mac"; when it is absent, Bundle.getString
				// returns null and null is set on the request.
				String beacon_id = this.getIntent().getExtras().getString("beacon_mac");
				// The number is taken from the label; in edit mode it is the existing number
				// unless the user picked another.
				String beacon_number = beaconNumberText.getText().toString();
				String beacon_TypeId = selectedBeaconType.getBeaconTypeId();

				BeaconRequest beaconRequest = BeaconRequestFactory.buildBeaconRequest(context);
				beaconRequest.setPlace_id(place_id);
				beaconRequest.setPlaceBeaconId(placeBeaconId);
				beaconRequest.setBeacon_id(beacon_id);
				beaconRequest.setBeacon_number(beacon_number);
				beaconRequest.setBeacon_TypeId(beacon_TypeId);
				String JsonRqs = AllPointsUtils.toJson(beaconRequest);

				GsonRequest<BeaconTypesResponse> serviceRequest = new GsonRequest<BeaconTypesResponse>(Request.Method.POST,
						URL,
						JsonRqs,
						BeaconTypesResponse.class,
						new PMBeaconToastResponseListener(this),
						new PMBeaconAddErrorListener(this)
						);
				AllPointRewardsApplication.getInstance().addToRequestQueue(serviceRequest, "pm_beacon_add_edit_screen");
			}
			break;

			case R.id.beaconTypeLayout:
				showPickerDialog(beaconTypeNames, true);
			break;

			case R.id.beaconNumberLayout:
				if (selectedBeaconType != null)
				{
					// The picker takes an array, so the chosen type's number list is copied into
					// one of matching size.
					showPickerDialog(selectedBeaconType.getBeaconNumber().toArray(new String[selectedBeaconType.getBeaconNumber().size()]), false);
				}
				else
				{
					Toast.makeText(context, getString(R.string.beaconSelectType), Toast.LENGTH_LONG).show();
				}
			break;

			case R.id.beaconCancelBtn:
				finish();
			break;
		}
	}

	@Override
	public final void onDialogButtonClicked(int dialogCode)
	{
		// Every dialog code closes the screen.
		alertDialog.dismiss();
		finish();
	}

	private void showProgress()
	{
		try
		{
			// ProgressDialog.THEME_HOLO_LIGHT needs API 11, matching the version check.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
			{
				progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			}
			else
			{
				progressDialog = new ProgressDialog(context);
			}

			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Loading");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected final void hideProgress()
	{
		try
		{
			// The catch also covers a progressDialog that was never created.
			progressDialog.dismiss();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels the requests tagged for this screen so their listeners do not run after the
		// screen is destroyed.
		AllPointRewardsApplication.getInstance().cancelAll("pm_beacon_add_edit_screen");
	}

	// Applies a picker choice; the save button shows only once both type and number are assigned
	static void onPickerItemSelected(PMBeaconAddEditScreen screen, int which, boolean typeOrNumber)
	{
		if (typeOrNumber)
		{
			// Choosing a type resets the number, since numbers come from the selected type's own
			// list.
			screen.selectedBeaconType = screen.beaconTypes.get(which);
			screen.beaconTypeText.setText(screen.selectedBeaconType.getBeaconType());
			screen.beaconNumberText.setText(screen.getString(R.string.beaconUnassigned));
		}
		else
		{
			// selectedBeaconType is non-null here, because the number picker opens only after a
			// type is set.
			screen.beaconNumberText.setText(screen.selectedBeaconType.getBeaconNumber().get(which));
		}

		// For example, picking a type first hides save because the number reads as unassigned;
		// picking a number next makes both assigned and shows it. In edit mode, picking a new type
		// hides save until a number is chosen again.
		if (!screen.beaconTypeText.getText().equals(screen.getString(R.string.beaconUnassigned))
				&& !screen.beaconNumberText.getText().equals(screen.getString(R.string.beaconUnassigned)))
		{
			screen.saveNextButton.setVisibility(View.VISIBLE);
		}
		else
		{
			screen.saveNextButton.setVisibility(View.GONE);
		}
	}
}
