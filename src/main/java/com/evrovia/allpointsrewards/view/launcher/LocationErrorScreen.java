/*
 * Shows a full-screen notice when network or location access is missing, with title and message
 * taken from the intent. A click on the error message view leads to startRequestedAction, which
 * opens the settings action named in the intent. On each resume, the screen closes itself once the
 * check named by the "condition" extra passes. The static isShowing flag is set when settings are
 * launched and cleared on resume and on finish.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.circlekarizona.R;

/** Controller for location services error notification */
public class LocationErrorScreen extends BaseActivity {
	protected TextView titleView, descriptionView;
	protected String condition;
	/**
	 * Static, so its value is shared by every instance and readable without a reference to one.
	 */
	public static boolean isShowing;

	/**
	 * Marks the pending settings request and starts the activity for the
	 * action passed in the launching intent.
	 */
	static void startRequestedAction(LocationErrorScreen screen) {
		// The static flags are set before the settings activity starts, so they are already true
		// when this screen goes into the background.
		NavDrawerBaseActivity.locationSettingsRequested = true;
		isShowing = true;
		if (screen.getIntent().getBooleanExtra("fromDetailScreen", false)) {
			AppState.settingsRequestedFromDetail = true;
		}
		screen.startActivity(new Intent(screen.getIntent().getStringExtra("action")));
	}

	/**
	 * Called when the activity is starting.
	 *
	 * @param savedInstanceState A mapping from String values to various Parcelable types.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before content is set, which is why it comes before super.onCreate and
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.location_error_layout);
		condition = getIntent().getStringExtra("condition");
		titleView = (TextView) findViewById(R.id.notificationTitleTV);
		descriptionView = (TextView) findViewById(R.id.notificationDescriptionTV);
		setToolbarTitle("Home");
		findViewById(R.id.location_service_error_msg).setOnClickListener(new LocationErrorRetryListener(this));
		((TextView) findViewById(R.id.notificationTitleTV)).setText(getIntent()
				.getStringExtra("title"));
		((TextView) findViewById(R.id.notificationDescriptionTV)).setText(getIntent()
				.getStringExtra("message"));
	}

	/**
	 * Called when the activity will start interacting with the user.
	 * Finishes once the specified condition is satisfied.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Resuming means the user is back on this screen, so the flag set when settings were
		// launched is cleared.
		isShowing = false;
		if (!TextUtils.isEmpty(condition)) {
			Intent intent = getIntent();
			String condition = this.condition;
			boolean finished = false;
			// Each clause only tests when condition equals its letter. With "B" and location off,
			// the second clause fails and the screen stays; with "A" and a connected network, it
			// finishes. Any other value passes all three clauses and finishes at once.
			if ((!condition.equals("A") || AllPointsUtils.hasConnectedNetwork(this))
					&& (!condition.equals("B") || LocationUtils.isLocationEnabled(this))
					&& (!condition.equals("C") || LocationUtils.isNetworkProviderEnabled(this))) {
				finished = true;
			}
			if (finished) {
				// Launched from the dashboard, the screen restarts the dashboard in a new, cleared
				// task before finishing.
				if (intent.getBooleanExtra("isFromDashBoard", false)) {
					Intent tmpIntent = new Intent(this, MyDashboardScreen.class);
					if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
						tmpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					}
					tmpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					tmpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					tmpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(tmpIntent);
				}
				this.finish();
			}
		}
	}

	/**
	 * Called when the back key is pressed. Finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	/**
	 * Requests that this Activity be closed without a transition animation and
	 * clears the showing flag.
	 */
	@Override
	public void finish() {
		// Passing 0 for both animations closes the screen without a transition, and the flag is
		// cleared on every finish path, including back presses.
		overridePendingTransition(0, 0);
		isShowing = false;
		super.finish();
	}
}
