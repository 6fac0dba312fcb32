package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.ConsumerEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.presenters.ValidationPatterns;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ConsumerRequestFactory;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.dialog.LoadingDialogHelper;
import com.evrovia.allpointsrewards.model.ConsumerRequest;
import com.evrovia.allpointsrewards.model.ConsumerResponse;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

/**
 * This activity is for updating the user's password.
 */
public class MyRewardsChangePasswordScreen extends BaseActivity implements OnClickListener,
		DialogListener
{

	private EditText newPasswordInput, oldPasswordInput;
	/**
	 * Result code by default set to 0
	 */
	protected int resultCode = 0;

	private AlertDialogHelper dialogHelper;
	protected static Context context;

	/**
	 * The handler helper used for handling messages sent from the other classes
	 */
	private HandlerHelper handlerHelper;

	String oldPassword, newPassword, emailId;

	/**
	 * Method to show message to user on whether the password changed or not
	 * 
	 * @param response
	 *            Response object to get success message
	 */
	public final void onChangePasswordResponse(ConsumerResponse response)
	{
	
		// The success branch runs only when both the error code and the error message pass the
		// single-argument check; otherwise the server's error message is shown.
		if (StringUtils.isEmpty(response.getErrorCode())
				&& StringUtils.isEmpty(response.getErrorMessage()))
		{
			// The success flag is compared to the string "true"; any other value shows the
			// server's own message.
			if (StringUtils.equals(response.getSuccess(), "true"))
			{
				// show password changed successfully message
				resultCode = 12;

				showMessage(getString(R.string.changePasswordSuccessMsg));
			}
			else
			{
				showMessage(response.getMessage());
			}
		}
		else
		{
			showMessage(response.getErrorMessage());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// A window feature must be requested before any content view is set, so this comes before
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.myrewards_changepasswordscreen);

		AllPointsUtils.executeBackgroundTask("ChangePassword");

		context = this;
		handlerHelper = new HandlerHelper(this);
		handlerHelper.initHandler();
		connectivityListener = handlerHelper;
		setToolbarTitle(getString(R.string.change_password_txt));
		newPasswordInput = (EditText) findViewById(R.id.edtTxtNewPassword);
		oldPasswordInput = (EditText) findViewById(R.id.edtTxtOldPassword);

		showBackNavigation();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.changepassword_menu, menu);
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu)
	{
		super.onMenuOpened(featureId, menu);
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
			case R.id.action_update:
			{
				submitPasswordChange();
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v)
	{
		// The header button and the update menu action submit the same way.
		if (v.getId() == R.id.headerButton)
		{
			submitPasswordChange();
		}

		if (v.getId() == R.id.homeImageIcon)
		{
			// Move back to previous activity
			onBackPressed();
		}
	}

	/**
	 * Used to send the request for password change
	 * 
	 * Updates the password if user gives valid current password and already
	 * used user name
	 */
	private void submitPasswordChange()
	{
		// Getting password from the user
		oldPassword = oldPasswordInput.getText().toString();
		newPassword = newPasswordInput.getText().toString();

		// Checking for old and new password are not empty

		if (!StringUtils.isBlank(oldPassword)
				&& !StringUtils.isBlank(newPassword))
		{
			// Check old and new password are same
			if (StringUtils.equals(oldPassword, newPassword))
			{
				showMessage(getString(R.string.changePasswordValidation));
			}
			else
			{
				// Check whether newpassword and old password contains any
				// special character
				if (ValidationPatterns.rateInputStrength(newPassword) == 5)
				{
					showMessage(getString(R.string.specialCharacterPasswordMsg));

				}
				else if (ValidationPatterns.rateInputStrength(oldPassword) == 5)
				{
					showMessage(getString(R.string.specialCharacterPasswordMsg));

				}
				else if (ValidationPatterns.rateInputStrength(newPassword) != 3)
				{
					showMessage(getString(R.string.invalidPasswordMsg));
				}
				else if (ValidationPatterns.rateInputStrength(oldPassword) != 3)
				{
					showMessage(getString(R.string.invalidPasswordMsg));
				}
				else
				{

					if (AllPointsUtils.hasConnectedNetwork(context))
					{

						// Sending change password request to the server

						if (AppPreferences.isLoggedIn(getApplicationContext()))
						{

							if (AllPointsUtils.hasConnectedNetwork(context))
							{

								// Show loading Popup
								try
								{
									// A failure to show the loading dialog is only logged; the
									// request is still sent.
									LoadingDialogHelper dialogHelper =
											LoadingDialogHelper.getInstance(activityContext);
									if (dialogHelper != null)
									{
										dialogHelper.show("Loading...");
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}

								emailId = AppPreferences.getEmailId(getApplicationContext());

								// Checking for network connection
								if (AllPointsUtils.hasConnectedNetwork(context))
								{
									// Old and new passwords are set on top of whatever the factory
									// fills in.
									ConsumerRequest changeRequest = ConsumerRequestFactory.buildConsumerRequest();
									changeRequest.setOldPassword(oldPassword);
									changeRequest.setNewPassword(newPassword);
									GsonRequest<ConsumerResponse> changePasswordRequest =
											new GsonRequest<ConsumerResponse>(
													Request.Method.POST,
													ConsumerEndpoints.changePasswordUrl,
													AllPointsUtils
															.toJson(changeRequest),
													ConsumerResponse.class,
													new ChangePasswordResponseListener(this),
													new ChangePasswordErrorListener(this));
									// This request is queued without a tag.
									AllPointRewardsApplication.getInstance().addToRequestQueue(
											changePasswordRequest);
								}
							}
							else
							{
								// Show network failure message
								handlerHelper.sendMessage(200);

							}
						}

					}
					else
					{
						// Show network failure message
						handlerHelper.sendMessage(200);

					}

				}
			}
		}
		else
		{
			showMessage(context.getString(R.string.fieldsEmptyMsg));
		}
	}

	/**
	 * Hides the loading dialog
	 */
	public final void hideLoadingDialog()
	{
		try
		{
			// Uses the same shared loading dialog that submitPasswordChange showed.
			LoadingDialogHelper dialogHelper = LoadingDialogHelper.getInstance(activityContext);
			if (dialogHelper != null)
			{
				dialogHelper.dismiss();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected final void showMessage(String message)
	{
		// A new helper replaces the field each time, so onDialogButtonClicked dismisses only the latest
		// message.
		dialogHelper = new AlertDialogHelper(this, this);
		dialogHelper.showOkDialog(message, "OK");
	}
	/**
	 * Dialog click listener
	 */
	@Override
	public final void onDialogButtonClicked(int position)
	{
		dialogHelper.dismiss();

		if (resultCode == 12)
		{
			finish();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The static context is pointed back at this instance when the screen returns to the
		// foreground.
		context = this;

		connectivityListener = handlerHelper;
	}
}
