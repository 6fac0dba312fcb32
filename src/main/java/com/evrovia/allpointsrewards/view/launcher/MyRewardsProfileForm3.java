/*
 * Shows, adds and saves the signed-in consumer's loyalty reward IDs as editable rows. Entry from
 * one of five intent extras triggers a POST for consumer details, with listeners that receive this
 * activity; otherwise the static consumerDetail already in memory fills the rows through
 * populateLoyaltyIds. Saving goes from validateLoyaltyIds, which checks every row, to
 * submitLoyaltyIds, which POSTs the comma-joined IDs on that same detail object. Dialog answers
 * come back through onDialogButtonClicked, which reads nextAction, while intent extras pick the
 * back and skip destinations.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppConstants;
import com.evrovia.allpointsrewards.core.endpoints.ConsumerEndpoints;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.presenters.ValidationPatterns;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.CheckDigitUtils;
import com.evrovia.allpointsrewards.core.utility.ConsumerRequestFactory;
import com.evrovia.allpointsrewards.core.utility.MessageLookup;
import com.evrovia.allpointsrewards.core.utility.cache.CacheFiles;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.dialog.LoadingDialogHelper;
import com.evrovia.allpointsrewards.model.ConsumerDetailResponse;
import com.evrovia.allpointsrewards.model.ConsumerResponse;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that is its own click listener for the skip, add and header buttons, and its own
 * DialogListener, so every dialog it opens reports back to onDialogButtonClicked.
 */
public class MyRewardsProfileForm3 extends BaseActivity implements OnClickListener,
		DialogListener {

	/**
	 * True once details have been shown, saved across recreation so onResume does not fetch again.
	 */
	protected boolean dataObtained;
	private RelativeLayout progressLayout;
	protected MyRewardsProfileForm3 activity;
	Context context;
	TextView skipButton;
	private LinearLayout contentLayout;
	/**
	 * Compared case-insensitively with "true" when going back and when a result dialog is
	 * answered; it starts empty, so those checks fail until it is assigned.
	 */
	protected String updateSuccess = "";
	AlertDialogHelper dialog;
	/**
	 * Selects what onDialogButtonClicked does on choice 0: 12 follows an update result, 1 follows
	 * a load error, and 6 removes a row.
	 */
	protected int nextAction;
	View loyaltyIdCell;
	LinearLayout loyaltyLayout;
	ImageView deleteIcon;
	protected LoadingDialogHelper progressDialog;
	/**
	 * Static, so it outlives this instance; onCreate reads it when no launch extra asks for a
	 * fresh fetch, and submitLoyaltyIds edits and sends it.
	 */
	public static ConsumerDetailResponse consumerDetail;
	/**
	 * One EditText per visible ID row; validation and submission walk this list in insertion
	 * order.
	 */
	protected ArrayList<EditText> loyaltyIdFields = new ArrayList<EditText>();
	private HandlerHelper sessionHelper;
	protected ConsumerResponse consumerResponse;
	/**
	 * Retailer id sent with the detail request; the resource text "null" becomes a real null in
	 * onCreate.
	 */
	private String retailerValue;

	// Hides the soft keyboard if a view currently has focus
	public static void hideKeyboard(Activity activity) {
		// A null activity or no focused view is a no-op, because hiding needs the focused view's
		// window token.
		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (activity.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Without a connection nothing is queued, so the caller's progress layout stays up until
	 * something else hides it.
	 */
	private void fetchConsumerDetails(String retailerId) {
		if (AllPointsUtils.hasConnectedNetwork(context)) {
			GsonRequest<ConsumerDetailResponse> gsonRequest = new GsonRequest<ConsumerDetailResponse>(
					Request.Method.POST, ConsumerEndpoints.consumerDetailsUrl,
					AllPointsUtils.toJson(ConsumerRequestFactory
							.buildConsumerRequestWithRetailerId(retailerId)),
					ConsumerDetailResponse.class,
					new ProfileForm3DetailListener(this),
					new ProfileForm3DetailErrorListener(this));
			// The tag lets onStop cancel this fetch when the screen leaves view.
			AllPointRewardsApplication.getInstance().addToRequestQueue(
					gsonRequest, "rewards_profile_form3_request");

		}
	}

	/**
	 * Does nothing when consumerDetail is null, so a save before any details arrive sends no
	 * request.
	 */
	private void submitLoyaltyIds() {
		if (consumerDetail != null) {
			// This is the same object as the static field, not a copy, so the fields set below
			// stay on consumerDetail afterward.
			ConsumerDetailResponse consumerDetailRequest = consumerDetail;
			StringBuffer idsBuffer = null;
			// Joins non-blank fields with a trailing comma each; for rows "123", "" and "456" the
			// buffer becomes "123,456," and the last comma is cut below.
			if (!loyaltyIdFields.isEmpty()) {
				idsBuffer = new StringBuffer();
				for (EditText text : loyaltyIdFields) {
					if (org.apache.commons.lang3.StringUtils.isNotBlank(text.getText()
							.toString())) {
						idsBuffer.append(text.getText()).append(",");
					}
				}
			}
			// No fields, or only blank ones, send null, which clears the stored IDs.
			consumerDetailRequest.setLoyaltyRFId((idsBuffer != null && idsBuffer
					.length() > 0) ? idsBuffer.substring(0,
					idsBuffer.length() - 1) : null);
			consumerDetailRequest
					.setAuthKey("YOUR_AUTH_KEY");
			consumerDetailRequest
					.setConsumerId(AppPreferences
							.getConsumerId(context
									.getApplicationContext()));
			consumerDetailRequest.setLoyaltyRewardId(true);
			// The request is built only when connected; otherwise the method returns silently.
			if (AllPointsUtils.hasConnectedNetwork(context)) {
				GsonRequest<ConsumerResponse> gsonRequest = new GsonRequest<ConsumerResponse>(
						Request.Method.POST, ConsumerEndpoints.consumerUpdateUrl,
						AllPointsUtils.toJson(consumerDetailRequest),
						ConsumerResponse.class,
						new MyRewardsProfileResponseListener(this),
						new MyRewardsProfileErrorListener(this));
				AllPointRewardsApplication.getInstance().addToRequestQueue(
						gsonRequest);
			}
		}
	}

	private void showDialog(String message, String btnLabel) {
		// A new helper each time means dialog always refers to the latest dialog, which
		// onDialogButtonClicked dismisses.
		dialog = new AlertDialogHelper(activity, context);
		dialog.showOkDialog(message, btnLabel);
	}

	/**
	 * Both outcomes set nextAction to 12 so that answering the dialog can move on; a null message
	 * shows nothing.
	 */
	protected final void handleUpdateResult(String message) {
		if (message != null) {
			if (message.equalsIgnoreCase("true")) {
				nextAction = 12;
				showDialog(context
						.getString(R.string.userProfileUpdate),
						context.getString(R.string.okDialogBtnText));
			} else {
				nextAction = 12;
				// Any value other than "true" shows the text from consumerResponse, so that field
				// must be set before this call.
				showDialog(consumerResponse.getMessage(),
						context.getString(R.string.okDialogBtnText));
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		// Set before super.onCreate so the base class sees it from the start.
		redirectOnNoLocation=false;
		// Window features must be requested before content is set, hence before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		context = this;
		super.setContentView(R.layout.myrewards_profile_form3screen);
		sessionHelper = new HandlerHelper(this);
		sessionHelper.initHandler();
		retailerValue = context.getResources().getString(R.string.app_retailer_value);
		// The resource cannot hold a Java null, so the literal text "null" stands for no retailer.
		if(retailerValue.equalsIgnoreCase("null"))
		{
			retailerValue = null;
		}
		AllPointsUtils.executeBackgroundTask("AddRewardID");
		activity = this;
		// Re-assigned in onResume as well, so connectivity events reach this screen's handler.
		connectivityListener = sessionHelper;
		dialog = new AlertDialogHelper(activity, context);
		progressLayout = (RelativeLayout) findViewById(R.id.rewardsIdScreenProgressLayout);
		contentLayout = (LinearLayout) findViewById(R.id.tab1_screen_view);

		setToolbarTitle(getString(R.string.myrewardsId_txt));
		showBackNavigation();

		skipButton = (TextView) findViewById(R.id.skipButton);
		skipButton.setOnClickListener(this);

		// Skip is offered only during sign-up; in that flow the up arrow is also disabled, so back
		// navigation is off too.
		if (!getIntent().getBooleanExtra("FromSignUpScreen", false)) {
			skipButton.setVisibility(View.GONE);
		} else {
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);
				getSupportActionBar().setHomeButtonEnabled(false);
			}
		}

		final Button saveIdsButton = (Button) findViewById(R.id.profile_AddLoyaltyId_Button);
		saveIdsButton.setOnClickListener(this);

		// These entry points always load fresh details; any other entry relies on consumerDetail
		// left in memory.
		if (getIntent().getBooleanExtra("FromDashboardScreen", false)
				|| getIntent().getBooleanExtra("FromRewardsScreen", false)
				|| getIntent().getBooleanExtra("FromAllRewardsListScreen",
				false)
				|| getIntent().getBooleanExtra("FromSignUpScreen", false)
				|| getIntent().getBooleanExtra("fromSettings", false)) {
			if (AllPointsUtils.hasConnectedNetwork(context)) {
				showProgress();
				fetchConsumerDetails(retailerValue);
			}
		} else {
			// Details count as valid only when both the error code and the error message are
			// empty; otherwise the error is shown with nextAction 1, so OK goes back.
			if (consumerDetail != null) {
				if (org.apache.commons.lang3.StringUtils.isEmpty(consumerDetail.getErrorCode())
						&& org.apache.commons.lang3.StringUtils.isEmpty(consumerDetail
								.getErrorMessage())) {
					dataObtained = true;
					populateLoyaltyIds(consumerDetail);
					hideProgress();
				} else {
					hideProgress();
					nextAction = 1;
					showError(consumerDetail.getErrorMessage());
				}
			} else {
				hideProgress();
				nextAction = 1;
				showError(context.getString(R.string.dataNotAvailableText));
			}
		}
		// Restored after the fetch decision above, so it matters to the following onResume, which
		// skips a second fetch when details were already shown.
		if (bundle != null) {
			dataObtained = bundle.getBoolean("ProfileForm3DataObtained",
					false);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putBoolean("ProfileForm3DataObtained", dataObtained);
	}

	/**
	 * Looks up a message by type in the cached default-messages list; no cache file, a null list
	 * or any exception gives null.
	 */
	private String getDefaultMessage(String messageType) {
		String message = null;
		try {
			if (CacheFiles.hasCachedFile(context,
					context.getString(R.string.defaultMessagesDetail))) {
				ArrayList resultList = (ArrayList) CacheFiles
						.loadList(context,
								context.getString(R.string.defaultMessagesDetail));
				if (resultList != null) {
					message = MessageLookup
							.findMessage((List) resultList, messageType);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Adds one row per non-empty comma-separated ID under myTableLayout; any exception is printed
	 * and leaves the rows built so far.
	 */
	protected final void populateLoyaltyIds(ConsumerDetailResponse consumerDetailsResp) {
		try{
			if(org.apache.commons.lang3.StringUtils
					.isNotEmpty(consumerDetailsResp.getLoyaltyRFId())) {
				final LinearLayout ll = (LinearLayout) findViewById(R.id.myTableLayout);
				// commons-lang split treats adjacent commas as one, so "a,,b" gives two rows.
				String[] idArray = org.apache.commons.lang3.StringUtils
						.split(consumerDetailsResp
								.getLoyaltyRFId(), ",");
				for (String id : idArray) {
					if (org.apache.commons.lang3.StringUtils.isNotEmpty(id)) {
						final View loyaltyIdCell = getLayoutInflater()
								.inflate(R.layout.loyaltyidcell,
										null);
						ImageView deleteIc = (ImageView) loyaltyIdCell
								.findViewById(R.id.deleteIV);
						EditText idEditText = (EditText) loyaltyIdCell
								.findViewById(R.id.loyaltyIdET);
						deleteIc.setImageDrawable(getApplicationContext()
								.getResources()
								.getDrawable(R.drawable.signup_delete_icon));
						// The remove listener gets the row and its parent so that it can take out
						// this exact cell.
						deleteIc
								.setOnClickListener(new LoyaltyCardRemoveClickListener(
										MyRewardsProfileForm3.this,
										loyaltyIdCell, ll));
						// The tag is the list size before adding, so the first loaded row is
						// tagged 0.
						idEditText.setTag(loyaltyIdFields.size());
						loyaltyIdFields.add(idEditText);
						idEditText.setText(id);

						TableRow.LayoutParams layoutParams= null;
						switch (AllPointsUtils.getScreenDensityDpi(this)) {
							case 120:
								layoutParams = new TableRow.LayoutParams(0, 25, 1.0f);
								break;
							case 160:
								layoutParams = new TableRow.LayoutParams(0, 35, 1.0f);
								break;
							case 240:
								layoutParams = new TableRow.LayoutParams(0, 60, 1.0f);
								break;
							default:
								layoutParams = new TableRow.LayoutParams(0, 80, 1.0f);
								break;
						}
						layoutParams.setMargins(3, 2, 3, 2);
						// Adding to parent layout
						ll.addView(loyaltyIdCell,new TableLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		connectivityListener=sessionHelper;
		context = this;
		// Fetches only when the base-class isActive flag is false and nothing has been shown yet;
		// isActive is not set in this class.
		if (!isActive && !dataObtained) {
			if (AllPointsUtils.hasConnectedNetwork(context)) {
				showProgress();
				fetchConsumerDetails(retailerValue);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels only requests tagged for this screen's detail fetch.
		AllPointRewardsApplication.getInstance().cancelAll("rewards_profile_form3_request");
	}

	@Override
	public void onBackPressed() {
		// During sign-up back does nothing, which forces the user to save or skip.
		if (!getIntent().getBooleanExtra("FromSignUpScreen", false)) {
			if (getIntent().getBooleanExtra("FromDashboardScreen", false)) {
				// Set before opening the dashboard; only the base class reads it.
				skipTaskCheck = true;
				Intent homeIntent = new Intent(MyRewardsProfileForm3.this,
						MyDashboardScreen.class);
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
			} else if (getIntent().getBooleanExtra("FromRewardsScreen", false)) {
				Intent homeIntent = new Intent(MyRewardsProfileForm3.this,
						NewRewardActivity.class);
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
			} else if (updateSuccess.equalsIgnoreCase("true")) {
				if (getIntent()
						.getBooleanExtra("FromAllRewardsListScreen", false)) {
					Intent intent = new Intent(context, NewRewardActivity.class);
					NewRewardActivity.rewardsDataObtained = false;
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// A header button press hides the keyboard first so that a dialog is not covered by it.
		if (view.getId() == R.id.headerButton) {
			hideKeyboard(this);
			validateLoyaltyIds();
		} else if (view.getId() == R.id.skipButton) {
			skipToNextScreen();
		} else if (view.getId() == R.id.profile_AddLoyaltyId_Button) {
			TableLayout tableLayout = (TableLayout) findViewById(R.id.myTableLayout);
			try {
				View loyaltyIdCell = getLayoutInflater().inflate(R.layout.loyaltyidcell, null);
				deleteIcon = (ImageView) loyaltyIdCell.findViewById(R.id.deleteIV);
				final EditText idEditText = (EditText) loyaltyIdCell.findViewById(R.id.loyaltyIdET);
				// Here the tag is taken after adding, so the first added row is tagged 1.
				loyaltyIdFields.add(idEditText);
				idEditText.setTag(loyaltyIdFields.size());
				deleteIcon.setOnClickListener(new LoyaltyCardAddClickListener(MyRewardsProfileForm3.this, loyaltyIdCell, tableLayout));
				idEditText.requestFocus();
				// Waits 300 ms after requesting focus before asking for the keyboard, once the new
				// row is attached.
				idEditText.postDelayed(new ShowSoftInputRunnable(this, idEditText), 300);
				tableLayout.addView(loyaltyIdCell);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even when inflating failed, returning focus to the table.
			tableLayout.requestFocus();
		} else if (view.getId() == R.id.homeImageIcon) {
			onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.addloyality_menu, menu);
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
		switch (item.getItemId()) {
			case R.id.action_update:
				hideKeyboard(this);
				VolleyRequestManager volleyManager = AllPointRewardsApplication.getInstance().volleyManager;
				com.android.volley.RequestQueue mRequestQueue = volleyManager
						.getRequestQueue();
				// Cancels pending reward requests tagged by other screens before the save starts.
				mRequestQueue.cancelAll("rewards_active_reward_request");
				mRequestQueue.cancelAll("rewards_new_reward_activity_request");
				validateLoyaltyIds();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A blank row blocks the save and shows the cached update message; otherwise each row is
	 * checked in order and the first failure stops the loop and shows the invalid-ID dialog.
	 */
	private void validateLoyaltyIds() {
		final String loyalTySavedMsg = getDefaultMessage("ProfileUpdateMessage");
		if (!loyaltyIdFields.isEmpty()) {
			boolean spaceFound = false;
			for (EditText text : loyaltyIdFields) {
				if (org.apache.commons.lang3.StringUtils.isBlank(text.getText().toString())) {
					spaceFound = true;
					break;
				}
			}
			if (spaceFound) {
				showDialog(loyalTySavedMsg,
						getString(R.string.okDialogBtnText));
			} else {
				boolean successValue = false;
				for (EditText text : loyaltyIdFields) {
				if (org.apache.commons.lang3.StringUtils.isNotBlank(text.getText().toString())) {
					String card = text.getText().toString();
					String validateCard = null;
					boolean isTenDigitNumber = false;
					String rewardId = null;


					// Rows matching this pattern take the c...x checksum route; all others must
					// pass the ten-digit check-digit test.
					boolean isChecksumId = ValidationPatterns.isGridSizeValid(card);

					if (isChecksumId) {
						new CheckDigitUtils();
						// Lowercase markers are tried first; uppercase is used only when the
						// lowercase result is blank.
						rewardId = org.apache.commons.lang3.StringUtils.substringBetween(card, "c", "x");
						if (org.apache.commons.lang3.StringUtils.isBlank(rewardId)) {
							rewardId = org.apache.commons.lang3.StringUtils.substringBetween(card, "C", "X");
						}
						validateCard = org.apache.commons.lang3.StringUtils.substringAfter(card, "x");
						if (org.apache.commons.lang3.StringUtils.isBlank(validateCard)) {
							validateCard = org.apache.commons.lang3.StringUtils.substringAfter(card, "X");
						}

						// XOR of the id characters, seeded with 27, must equal the number after the x
						int checksum = 27;
						if (org.apache.commons.lang3.StringUtils.isNotBlank(rewardId)) {
							for (int i = 0; i < rewardId.length(); i++) {
								checksum ^= rewardId.charAt(i);
							}
						}
						if (org.apache.commons.lang3.StringUtils.isNotBlank(validateCard) && checksum == Integer.parseInt(validateCard)) {
							successValue = true;
						} else {
							successValue = false;
						}
					} else {
						isTenDigitNumber = ValidationPatterns.isTenDigitNumber(card);
						if (isTenDigitNumber) {
							new CheckDigitUtils();
							// "0099".substring(2) is "99", which is prefixed to the formatted
							// card, itself built from "00" plus the card.
							boolean uniqueCheckDigit = CheckDigitUtils.isValidCheckDigit("0099"
									.substring("0099".length() - 2)
									+ CheckDigitUtils.formatCardNumber("00" + card, card.length()));

							System.out.println("**************** Success Value ***********" + uniqueCheckDigit);

							successValue = uniqueCheckDigit;
						} else {
							successValue = false;
						}
					}
					if (!successValue) {
						break;
					}
				}
			}
				// successValue holds the last row checked, and a failure breaks the loop, so it is
				// true only when every row passed.
				if (successValue) {
					if (AllPointsUtils.hasConnectedNetwork(context)) {
						// Only this path also shows the loading dialog. onDialogButtonClicked
						// dismisses it when the result dialog is answered.
						progressDialog = LoadingDialogHelper
								.getInstance(context);
						if (progressDialog != null) {
							progressDialog.show("Loading...");
						}
						showProgress();
						submitLoyaltyIds();
					} else {
						// With no connection the handler gets message 200 instead of a request.
						sessionHelper.sendMessage(200);
					}
				} else {
					showDialog(
							getString(R.string.rewardIDNotAvailableText),
									getString(R.string.okDialogBtnText));
				}
			}
		} else {
			// With no rows at all, validation is skipped and the save clears the stored IDs.
			if (AllPointsUtils.hasConnectedNetwork(context)) {
				showProgress();
				submitLoyaltyIds();
			} else {
				sessionHelper.sendMessage(200);
			}
		}
	}

	/**
	 * Picks the next screen from the FromSideBar, fromAboutScreen and fromHomeScreen extras and
	 * the ActivityName extra, then finishes this one.
	 */
	private void skipToNextScreen() {
		Intent intent = null;
		if (getIntent().getBooleanExtra("FromSideBar", false)
				|| getIntent().getBooleanExtra("fromAboutScreen", false)) {
			intent = new Intent();
			if (org.apache.commons.lang3.StringUtils.equals(getIntent().getStringExtra("ActivityName"), FeedBackFormScreen.class.getName())
				|| org.apache.commons.lang3.StringUtils.equals(getIntent().getStringExtra("ActivityName"), FeedBackFormScreen.class.getName())) {
				String name = getIntent().getStringExtra("ActivityName");
				AppConstants.currentScreenIndex = -1;
				if (getIntent().getBooleanExtra("fromAboutScreen", false)) {
					AppConstants.isFromAboutScreen = true;
				}
				intent.putExtra("fromAboutScreen", getIntent().getBooleanExtra("fromAboutScreen", false));
				intent.setClassName(getApplicationContext(), name);
				intent.putExtra("ActivityName", FeedBackFormScreen.class);
				intent.putExtra("IsAppFeedbackSaved", getIntent().getStringExtra("IsAppFeedbackSaved"));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				startActivity(intent);
			} else if (org.apache.commons.lang3.StringUtils.equals(getIntent().getStringExtra("ActivityName"), MyRewardsProfileForm2.class.getName())) {
				// Resets the shared screen index, then restarts through FakeLauncherActivity with
				// a cleared task.
				AppConstants.currentScreenIndex = -1;
				intent.setClassName(getApplicationContext(),
						FakeLauncherActivity.class.getName());
				intent.putExtra("headerValue", getIntent().getStringExtra("headerValue"));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("ActivityName", MyRewardsProfileForm2.class);
				finish();
				startActivity(intent);
			} else if (org.apache.commons.lang3.StringUtils.equals(getIntent().getStringExtra("ActivityName"), NewRewardActivity.class.getName())) {
				AppConstants.currentScreenIndex = -1;
				intent.setClassName(getApplicationContext(),
						FakeLauncherActivity.class.getName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("ActivityName", NewRewardActivity.class);
				finish();
				startActivity(intent);
			} else if (org.apache.commons.lang3.StringUtils.equals(getIntent().getStringExtra("ActivityName"), TutorialScreen.class.getName())) {
				intent.setClassName(getApplicationContext(), MyDashboardScreen.class.getName());
				// CLEAR_TASK is added below for every API level anyway, so this check changes
				// nothing.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("isFromTutorialScreen", true);
				intent.putExtra("slide", "slide");
				startActivity(intent);
				finish();
				// Also closes the tutorial screen behind this one, if its static reference is
				// still set.
				AppConstants.isTutorialShowing = false;
				if (null != TutorialScreen.activity)
					TutorialScreen.activity.finish();
			} else if (org.apache.commons.lang3.StringUtils.equals(getIntent().getStringExtra("ActivityName"),
					MyDashboardScreen.class.getName())) {
				skipTaskCheck = true;
				Intent homeIntent = new Intent(MyRewardsProfileForm3.this,
						MyDashboardScreen.class);
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
			} else if (org.apache.commons.lang3.StringUtils.equals(getIntent().getStringExtra("ActivityName"), CheckInScreen.class.getName())) {
				String name = getIntent().getStringExtra("ActivityName");
				intent.setClassName(getApplicationContext(), name);
				finish();
				startActivity(intent);
			}
		} else {
			if (org.apache.commons.lang3.StringUtils.equals(getIntent().getStringExtra("ActivityName"), NewRewardActivity.class.getName())) {
				startActivity(new Intent(context, NewRewardActivity.class));
			} else if (getIntent().getBooleanExtra("fromHomeScreen", false)) {
				skipTaskCheck = true;
				startActivity(new Intent(context, MyDashboardScreen.class));
			}
			// Outside the side bar and about-screen flows, this screen always finishes, even when
			// no other screen was started.
			finish();
		}
	}

	/**
	 * Sets no nextAction; whatever value is already there decides what a confirmation does.
	 */
	protected final void showDeleteConfirmation() {
		dialog = new AlertDialogHelper(this, this);
		dialog.showConfirmDialog(null,
				getString(R.string.loyalty_delete_confirmation_txt),
				getString(R.string.okDialogBtnText),
				getString(R.string.cancelDialogBtnText));
	}

	@Override
	public final void onDialogButtonClicked(int choice) {
		// Dismisses the loading dialog as well, which only the validated-save path opens.
		dialog.dismiss();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		switch (choice) {
			case 0:
				if (nextAction == 12) {
					// navigate to next screen
					if (updateSuccess.equalsIgnoreCase("true")) {
						// Sign-up moves forward through the skip logic; other flows leave through
						// the back logic.
						if (getIntent().getBooleanExtra("FromSignUpScreen", false)) {
							skipToNextScreen();
						} else {
							onBackPressed();
						}
					}
				} else if (nextAction == 1) {
					onBackPressed();
				} else if (nextAction == 6) {
					// Remove row from Screen UI
					loyaltyLayout.removeView(loyaltyIdCell);
					loyaltyIdFields
							.remove(loyaltyIdCell
									.findViewById(R.id.loyaltyIdET));
				}
				break;

			case 1:
				dialog.dismiss();
		}

	}

	protected final void showError(final String errMsg) {
		dialog = new AlertDialogHelper(this, this);
		dialog.showOkDialog(errMsg,
				getString(R.string.okDialogBtnText));
	}

	/**
	 * Shows the progress layout and hides the content; hideProgress reverses this.
	 */
	private void showProgress() {
		progressLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
	}

	protected final void hideProgress() {
		progressLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}
}
