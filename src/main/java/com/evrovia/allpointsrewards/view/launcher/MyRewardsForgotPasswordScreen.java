/*
 * Lets the user request a password reset by email and reports the server's answer in an OK alert.
 * Tapping the submit menu item validates the typed address, wraps it in a consumer request and
 * posts it as JSON to the forgot-password endpoint on the app's request queue, under a tag that
 * onStop cancels. onForgotPasswordResponse turns the reply into an alert. On success it first sets
 * resultCode to 12, so closing that alert in onDialogButtonClicked opens the login screen.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.ConsumerEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.InputValidator;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ConsumerRequestFactory;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.model.ConsumerRequest;
import com.evrovia.allpointsrewards.model.ForgotPasswordResponse;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

public class MyRewardsForgotPasswordScreen extends BaseActivity implements
		DialogListener {

	/** Displays alert messages. */
	private AlertDialogHelper alertDialog;

	/** Email id entered by user to get password. */
	private String email;

	/** Email Address Edit Text instance. */
	EditText emailField;

	/**
	 * Static and reassigned in both onCreate and onResume, so it refers to the latest instance
	 * created or resumed; message strings and the login intent are built from it.
	 */
	public static Context currentContext;

	/** Set to 12 once the reset request succeeded. */
	protected int resultCode;

	HandlerHelper loadingHelper;



	/**
	 * Shows the result of the forgot password request.
	 */
	public final void onForgotPasswordResponse(
			final ForgotPasswordResponse forgotPasswordResponse) {
		// Outcomes: a null reply, or one without error fields whose success is not "true", shows
		// the typed email followed by ChangeRequestErrorMsg. A non-empty error code or message
		// shows the server's error message. Only success "true" with both error fields empty shows
		// the server's message and arms navigation.
		if (forgotPasswordResponse != null) {
			if (StringUtils.isEmpty(forgotPasswordResponse
					.getErrorCode())
					&& StringUtils.isEmpty(forgotPasswordResponse.getErrorMessage())) {
				// StringUtils.equals is null-safe and case-sensitive, so a success value of null
				// or "True" takes the error branch below.
				if (StringUtils.equals(
						forgotPasswordResponse.getSuccess(), "true")) {
					// Must be set before the alert is shown so that onDialogButtonClicked finds it when
					// the user closes that alert.
					resultCode = 12;
					showAlert(forgotPasswordResponse.getMessage());

				} else {
					showAlert(emailField.getText() + " "
							+ currentContext.getString(R.string.ChangeRequestErrorMsg));

				}
			} else {
				showAlert(forgotPasswordResponse.getErrorMessage());
			}
		} else {
			showAlert(emailField.getText() + " "
					+ currentContext.getString(R.string.ChangeRequestErrorMsg));
		}
		// Sent to the handler helper after whichever alert was shown.
		loadingHelper.sendMessage(2);

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


		super.setContentView(R.layout.myrewards_forgotpasswordscreen);
		currentContext = this;
		loadingHelper = new HandlerHelper(this);
		loadingHelper.initHandler();
		connectivityListener=loadingHelper;
		setToolbarTitle(getString(R.string.forgot_pass_txt));
		showBackNavigation();
		emailField = (EditText) findViewById(R.id.forgotPassword_email_EditText);
		AllPointsUtils.executeBackgroundTask("ForgotPassword");

	}


	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		getMenuInflater().inflate(R.menu.forgotpassword_menu, menu);

		return true;
	}

	@Override
	public boolean onMenuOpened(final int featureId, final Menu menu) {
		super.onMenuOpened(featureId, menu);
		// Lets the base class react, then returns false.
		return false;

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {



		switch (item.getItemId()) {
			case R.id.action_submit:
				email = emailField.getText().toString();

				// The check is on untrimmed text, so an input of only spaces passes here and is
				// then rejected by isValidEmail with the same alert.
				if (StringUtils.isEmpty(email)) {
					showAlert(getString(R.string.userProfileInvalidEmailAddressAlert));

				} else {
					if (emailField.getText().toString() != null
							&& !emailField.getText()
							.toString().equalsIgnoreCase("")) {

						if (InputValidator
								.isValidEmail(emailField.getText().toString())) {
							email = emailField.getText().toString();
							if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
								if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
									String forgotPassurl = ConsumerEndpoints.forgotPasswordUrl;

									GsonRequest<ForgotPasswordResponse> forgotPasswordRequest;
									ConsumerRequest consumerRequest = ConsumerRequestFactory.buildConsumerRequest();
									consumerRequest.setEmailId(email);
									String forgotPasswordRequestParamas = AllPointsUtils
											.toJson(consumerRequest);

									// Builds a POST whose body is the consumer request as JSON,
									// with the reply parsed into ForgotPasswordResponse; both
									// listeners are given this activity.
									forgotPasswordRequest = new GsonRequest(Request.Method.POST, forgotPassurl, forgotPasswordRequestParamas, ForgotPasswordResponse.class, new ForgotPasswordResponseListener(this), new ForgotPasswordErrorListener(this));
									AllPointRewardsApplication.getInstance().addToRequestQueue(forgotPasswordRequest, "rewards_forgot_password_data_request");
								}

							} else {
								// Without a connection no request or alert is made; only message
								// 200 goes to the handler helper.
								loadingHelper.sendMessage(200);
							}
						}

						else {
							showAlert(currentContext.getString(R.string.userProfileInvalidEmailAddressAlert));

						}
					}
				}
				break;


		}
		// Every item, including submit, also goes to the base class handler.
		return super.onOptionsItemSelected(item);
	}

	protected final void showAlert(final String message) {

		// A new helper is made for each alert and kept in the field, so onDialogButtonClicked dismisses
		// the latest one.
		alertDialog = new AlertDialogHelper(this, this);
		alertDialog.showOkDialog(message,
				getString(R.string.okDialogBtnText));
	}

	@Override
	public void onResume() {
		connectivityListener=loadingHelper;
		currentContext = this;
		super.onResume();
	}



	@Override
	public final void onDialogButtonClicked(final int which) {
		alertDialog.dismiss();
		// Only 12 navigates, and only the success branch sets it, so alerts for errors or bad
		// input just close.
		if (resultCode==12){
			Intent intent=new Intent(currentContext,MyRewardsLoginScreen.class);
			// CLEAR_TOP with NEW_TASK brings back a login screen already in the stack and drops
			// the activities above it, including this one.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels a forgot-password request still queued or in flight under this tag once the
		// screen is no longer visible.
		AllPointRewardsApplication.getInstance().cancelAll("rewards_forgot_password_data_request");
	}


}
