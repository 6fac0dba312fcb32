/*
 * Lists the beacons of one place and lets the user delete one, exchanging JSON with the server
 * through Volley. The place id and name come from intent extras in onCreate. Each onResume with a
 * network connection swaps the list for the progress bar and posts a beacon request for that
 * place. setBeaconsFromResponse stores and shows the result. Deleting needs selectedBeacon set
 * before showDeleteDialog, after which onDialogButtonClicked posts the delete request;
 * pendingAction tells that shared callback which dialog is open.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.adapters.BeaconHolder;
import com.evrovia.allpointsrewards.core.adapters.GenericListAdapter;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.PlacesEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.BeaconRequestFactory;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.model.BeaconRequest;
import com.evrovia.allpointsrewards.model.BeaconTypesResponse;
import com.evrovia.allpointsrewards.model.PMBeaconDetails;
import com.evrovia.allpointsrewards.model.PMPlacesResponse;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

/**
 * Acts as its own DialogListener, so both the OK dialog and the delete confirmation report their
 * buttons to onDialogButtonClicked.
 */
public class PMBeaconListScreen extends BaseActivity implements DialogListener{

	//	Declaring the Activity Context
	Context context;

	//	Declaring the progress bar
	private static ProgressBar progressBar;

	// Declaring the AlertDialog helper
	private AlertDialogHelper dialogHelper;

	//	Declaring the OnClickListener
	View.OnClickListener clickListener = new PMBeaconListClickListener(this);

	/**
	 * Carries an add-beacon header row above the beacons and a footer spacer below them.
	 */
	private ListView beaconListView;

	//	1 = plain OK dialog, 110 = delete confirmation dialog
	protected int pendingAction;

	/**
	 * Id of the place whose beacons are shown; read once in onCreate and sent in both the list and
	 * the delete requests.
	 */
	String placeId;

	//	Beacon list from the server
	ArrayList<PMBeaconDetails> beacons;

	//	Selected beacon to be deleted
	PMBeaconDetails selectedBeacon;

	//	Stores the beacons received from the server and shows them
	static void setBeaconsFromResponse(PMBeaconListScreen screen, PMPlacesResponse response) {
		// Replaces the list rather than merging, so the screen always reflects only the latest
		// response.
		screen.beacons = response.getpMBeaconList();
		screen.showBeaconList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before any content is set, since Android rejects window features requested
		// after setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pm_beacon_list);

		context = this;

		// Starts empty so the field is not null before the first response is stored.
		beacons = new ArrayList<PMBeaconDetails>();

		//	Getting the ListView object
		beaconListView = (ListView) findViewById(R.id.beaconListView);

		//		Setting title for the Activity
		View homeImage = findViewById(R.id.homeImageIcon);
		homeImage.setBackgroundResource(R.drawable.upcaret);
		homeImage.setOnClickListener(clickListener);
		TextView titleText = (TextView) findViewById(R.id.titleTextView);
		titleText.setText(getString(R.string.beaconText));

		// Every request this screen makes is keyed by this extra, so callers must supply it.
		placeId = getIntent().getStringExtra("beaconForPlaceId");

		// Giving header to the Activity
		TextView tvCheckInText = (TextView) findViewById(R.id.tvCheckInText);
		tvCheckInText.setText(getIntent().getStringExtra("beaconForPlaceName"));

		progressBar = (ProgressBar) findViewById(R.id.beaconListProgress);

		View headerForBeacons = getLayoutInflater().inflate(R.layout.add_beacon_header_view,
				null);
		// Added before any adapter is set, which older ListView versions require; the header takes
		// list position 0, so beacon rows start at position 1.
		beaconListView.addHeaderView(headerForBeacons);
		headerForBeacons.setOnClickListener(clickListener);

		AllPointsUtils.addFooterSpacer(context, beaconListView);

		AllPointsUtils.executeBackgroundTask("BeaconList");
	}

	public void onMenuClick(View anchorView) {
		// A new popup is built and inflated from the main menu on each call, anchored to the
		// tapped view.
		PopupMenu popup = new PopupMenu(context, anchorView);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.main, popup.getMenu());
		popup.setOnMenuItemClickListener(new BeaconMenuItemClickListener(this, anchorView));
		popup.show();
	}

	protected final void showOkDialog(String msg) {
		// Marks the open dialog as informational, so a positive click in onDialogButtonClicked
		// only dismisses it.
		pendingAction = 1;
		dialogHelper = new AlertDialogHelper(PMBeaconListScreen.this, PMBeaconListScreen.this);
		dialogHelper.showOkDialog(msg, getString(R.string.okDialogBtnText));
	}

	final void showBeaconList() {
		beaconListView.setVisibility(View.VISIBLE);
		BeaconHolder beaconHolder = new BeaconHolder(context);
		// A fresh adapter wraps the current beacons list on every call, so no stale rows survive a
		// reload.
		GenericListAdapter beaconListAdapter = new GenericListAdapter(context,
				R.layout.pm_beacon_list_item, beaconHolder, beacons);
		beaconListView.setAdapter(beaconListAdapter);
	}

	public final void showDeleteDialog() {

		//if selectedBeacon is not null then show dialog for deletion
		if (selectedBeacon != null) {
			// Without a selected beacon nothing is shown and pendingAction keeps its old value.
			pendingAction = 110;
			dialogHelper = new AlertDialogHelper(PMBeaconListScreen.this, PMBeaconListScreen.this);
			dialogHelper.showConfirmDialog(getString(R.string.beaconDeleteDialogTitle),
					getString(R.string.beaconDeleteDialogText) + " "
							+ selectedBeacon.getBeaconType() + " "
							+ selectedBeacon.getBeaconNumber() + "?", getString(R.string.yesText),
					getString(R.string.noText));
		}
	}

	@Override
	public final void onDialogButtonClicked(int dialogCode) {
		// Code 0 is handled as the positive button and 1 as the negative; other codes do nothing.
		switch (dialogCode) {
		case 0:
			dialogHelper.dismiss();
			// Any value but 1 sends the delete request; e.g. 110 from showDeleteDialog deletes,
			// while 1 from showOkDialog only closes the dialog.
			if (pendingAction != 1) {
				// Offline, the dialog closes and nothing is sent, leaving the list as it was.
				if (AllPointsUtils.hasConnectedNetwork(context)) {
					showProgress();
					String placeBeaconId = selectedBeacon.getPlaceBeaconId();
					BeaconRequest beaconRequest = BeaconRequestFactory.buildBeaconRequest(context);
					beaconRequest.setPlace_id(placeId);
					// The request identifies the beacon by the place id together with the chosen
					// beacon's place-beacon id.
					beaconRequest.setPlaceBeaconId(placeBeaconId);
					String requestBody = AllPointsUtils.toJson(beaconRequest);
					GsonRequest deleteRequest = new GsonRequest<>(Request.Method.POST, PlacesEndpoints.DELETE_PLACE_BEACON_URL,
							requestBody, BeaconTypesResponse.class, new BeaconDeleteResponseListener(this),
							new BeaconErrorListener(this));
					// Uses the same tag as the list request so onStop cancels it too.
					AllPointRewardsApplication.getInstance().addToRequestQueue(deleteRequest, "pm_beacon_list_screen");
				}
			}
			break;
		case 1:
			dialogHelper.dismiss();
			break;
		default:
			break;
		}
	}

	private void showProgress() {
		beaconListView.setVisibility(View.GONE);

		progressBar.setVisibility(View.VISIBLE);
	}

	protected final void showList() {
		// Undoes showProgress, bringing the list back and hiding the progress bar.
		beaconListView.setVisibility(View.VISIBLE);

		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (AllPointsUtils.hasConnectedNetwork(context)) {
			// The list stays hidden while the request is in flight.
			showProgress();

			if (AllPointsUtils.hasConnectedNetwork(context)) {
				BeaconRequest beaconRequest = BeaconRequestFactory.buildBeaconRequest(context);
				beaconRequest.setPlace_id(placeId);
				String requestBody = AllPointsUtils.toJson(beaconRequest);
				// Sent on every resume, so coming back from another screen reloads the beacons
				// from the server.
				GsonRequest beaconsRequest = new GsonRequest<>(Request.Method.POST, PlacesEndpoints.GET_PLACE_BEACONS_URL,
						requestBody, PMPlacesResponse.class, new PMBeaconListPlacesListener(this),
						new PMBeaconListErrorListener(this));
				AllPointRewardsApplication.getInstance().addToRequestQueue(beaconsRequest, "pm_beacon_list_screen");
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
		// Cancels every request queued under this tag. The tag must stay identical to the one used
		// in onResume and onDialogButtonClicked, or those callbacks can still arrive after the screen
		// stops.
		AllPointRewardsApplication.getInstance().cancelAll("pm_beacon_list_screen");
	}
}
