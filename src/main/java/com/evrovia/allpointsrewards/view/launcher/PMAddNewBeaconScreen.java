/*
 * Scans over Bluetooth for a beacon while an animated view plays, then lets the user go on to the
 * beacon add/edit screen with the found MAC. onCreate registers with the EventBus, loads the GIF
 * and reads the place id. Each onResume either prompts for Bluetooth settings or, if no scan
 * exists yet and the adapter is on, starts one. Scan results reach onEvent through the bus, and
 * onDestroy unregisters, then stops the scan and detaches the user.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Movie;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.widget.CustomGifView;
import com.evrovia.ble.BteApi;
import com.evrovia.circlekarizona.R;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Plays a searching animation while looking for a beacon. It offers Bluetooth settings when the
 * adapter is not enabled.
 */
public class PMAddNewBeaconScreen extends BaseActivity implements View.OnClickListener, DialogListener
{
	private Button saveNextButton;
	private CustomGifView addNewBeaconView;
	private ImageView beacon_foundView;
	private AlertDialogHelper alertDialog;
	private String placeId;
	private Context context;
	/**
	 * Null until the first scan starts; it stops onResume from starting a second scan and tells
	 * onDestroy whether there is anything to stop.
	 */
	private BteApi scanApi;
	/**
	 * Latest MAC reported by onEvent, handed to the next screen as "beacon_mac".
	 */
	private String beaconMac;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pm_add_new_beacon);
		// Registration lets greenrobot EventBus deliver posted JSONObject events to onEvent;
		// onDestroy removes it.
		EventBus.getDefault().register(this);
		this.context = this;
		beacon_foundView = (ImageView) this.findViewById(R.id.beacon_foundView);

		placeId = getIntent().getStringExtra("beaconForPlaceId");

		saveNextButton = (Button) findViewById(R.id.beaconSaveNextBtn);
		saveNextButton.setVisibility(View.GONE);
		saveNextButton.setOnClickListener(this);
		this.findViewById(R.id.beaconCancelBtn).setOnClickListener(this);

		addNewBeaconView = (CustomGifView) this.findViewById(R.id.addNewBeaconView);
		// setLayerType exists only from API 11 onward, which is what this version check ensures.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			addNewBeaconView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Load the animated GIF into the view
		addNewBeaconView.movie = Movie.decodeStream(context.getResources().openRawResource(R.drawable.add_new_beacon));
		this.findViewById(R.id.beaconDetectText).setVisibility(View.VISIBLE);
		AllPointsUtils.executeBackgroundTask("BeaconList");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		// Runs on every resume, so returning from settings checks again. The prompt shows unless
		// an adapter exists and is enabled.
		if (!(adapter != null && adapter.isEnabled()))
		{
			alertDialog = new AlertDialogHelper(this, this);
			alertDialog.showConfirmDialog(ServiceConfig.appName, getString(R.string.bluetooth_off_msg), "Settings", "Cancel");
		}
		else if (scanApi == null)
		{
			startBeaconScan();
		}
	}

	// Attaches the logged-in user to the BLE API and starts one scan for a beacon's broadcast;
	// what the scan finds comes back through onEvent.
	private void startBeaconScan()
	{
		try
		{
			scanApi = new BteApi();
			scanApi.open(new JSONObject().put("apiKey", "YOUR_API_KEY"), new BeaconScanHost(this), "release");
			JSONObject user = new JSONObject();
			// Integer.parseInt throws for a non-numeric consumer id; the catch below swallows it,
			// but scanApi is already set, so later resumes do not retry the scan.
			user.put("userID", Integer.parseInt(AppPreferences.getConsumerId(this)));
			user.put("email", AppPreferences.getEmailId(this));
			// An absent birth date is sent as an empty string.
			user.put("birthDate", getSharedPreferences("login_shared_pref", MODE_PRIVATE).getString("loggedin_user_birth_date", ""));
			scanApi.execute(new JSONObject().put("command", "attach").put("details", user));
			JSONObject scan = new JSONObject().put("start", true).put("trans", true).put("scanDuration", 30000)
					.put("idleDuration", 1000).put("count", 1).put("oldAge", 30000);
			scanApi.execute(new JSONObject().put("command", "scan").put("details", scan));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// A beacon's broadcast found by the scan: it shows as found, and Next takes its MAC on
	public void onEvent(JSONObject response)
	{
		// optString returns an empty string when the key is missing, so events without a MAC
		// change nothing.
		String mac = response.optString("posMacAddress");
		if (!mac.isEmpty())
		{
			// A later event with a MAC replaces the earlier one, so Next sends the latest MAC.
			beaconMac = mac;
			addNewBeaconView.setVisibility(View.GONE);
			beacon_foundView.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.beaconDetectText)).setText("Beacon found");
			saveNextButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onDialogButtonClicked(int dialogCode)
	{
		if (alertDialog != null)
		{
			alertDialog.dismiss();
		}

		// Code 0 opens the system Bluetooth settings; returning from there runs onResume, which
		// checks the adapter again. Other codes only close the dialog.
		switch (dialogCode)
		{
			case 0:
			{
				Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unregistering here pairs with the register call in onCreate, so no events reach a
		// destroyed screen.
		EventBus.getDefault().unregister(this);
		if (scanApi != null)
		{
			// Stops the scan and detaches the user; both run once this screen is gone.
			try
			{
				scanApi.execute(new JSONObject().put("command", "scan").put("details", new JSONObject().put("start", false)));
				scanApi.execute(new JSONObject().put("command", "detach"));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.beaconSaveNextBtn:
			{
				// The extra keys match the ones PMBeaconAddEditScreen reads, with addBeacon set to
				// true so that screen sends "0" as the place beacon id.
				Intent beacon = new Intent(context, PMBeaconAddEditScreen.class);
				beacon.putExtra("beaconForPlaceId", placeId);
				beacon.putExtra("addBeacon", true);
				beacon.putExtra("beacon_mac", beaconMac);
				startActivity(beacon);
			}
			// The save case has no break, so after launching the add/edit screen it falls through
			// to finish, and back from that screen skips this one.
			case R.id.beaconCancelBtn:
				finish();
			break;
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
	}
}
