/*
 * Signs a user in and routes them onward from the intent that opened this screen. onClick checks
 * the email and password fields and builds a consumer request holding the email, the password, a
 * device token and a retailer id. It posts this to the check-login endpoint on the app's request
 * queue, tagged so onStop can cancel it. onLoginResponse either alerts or saves the session and
 * picks the next screen from the extras FromSideBar, fromAboutScreen, ActivityName, fromHomeScreen
 * and fromDetailScreen. Along the way it sets shared AppState flags and finishes the registration
 * or tutorial screens through their static references. The handler helper receives message 1 when
 * sign-in starts and message 2 on its exit paths.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ConsumerEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.InputValidator;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ConsumerRequestFactory;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.model.CheckLoginResponse;
import com.evrovia.allpointsrewards.model.ConsumerRequest;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

public class MyRewardsLoginScreen extends BaseActivity implements View.OnClickListener,DialogListener {

    /** Email Address Edit text instance. */
    private EditText emailField;

    /** Password Edit text instance. */
    private EditText passwordField;
    HandlerHelper loadingHelper;
    /**
     * Static; reset in onCreate and onResume so string lookups use the current instance.
     */
    protected static Context currentContext;

    /**
     * This method saves login session and navigates the user to required
     * activity.
     */
    protected final void onLoginResponse(final CheckLoginResponse loginResponse) {
        // Any exception thrown while saving or routing is printed and swallowed. Message 2 is then
        // sent here and again after the try block.
        try {
            if (loginResponse != null) {
                if (StringUtils.isEmpty(loginResponse.getErrorCode()) && StringUtils.isEmpty(loginResponse.getErrorMessage())) {
                    // Only the exact string "false" counts as a rejected login; null or any other
                    // status goes down the success path.
                    if (StringUtils.equals(loginResponse.getLoginStatus(), "false")) {
                        loadingHelper.sendMessage(2);
                        showAlert(currentContext.getString(R.string.invalid_user));
                        // Clears only the password, so the user can retry with the same email.
                        passwordField.setText("");
                    } else {
                        // Stores login id, consumer id, email, role and date of birth through
                        // AppPreferences. The first name is saved separately under
                        // "login_user_name".
                        AppPreferences
                                .saveLoginSession(
                                        loginResponse.getLoginID(),
                                        loginResponse.getConsumerId(),
                                        loginResponse.getEmail(),
                                        loginResponse.getRole(),
                                        loginResponse.getDateOfBirth(),
                                        currentContext);
                        AppPreferences.saveValue(currentContext,
                                loginResponse.getFirstName(),
                                "login_user_name");
                        // finish only schedules the activity to end, so the routing below still
                        // runs and can start the next screen.
                        finish();
                        AppState.reloadSidebarRequested = true;
                        AppState.selectedTabIndex = -1;
                        // Closes a registration screen left open through its static reference, so
                        // going back does not return to it.
                        if (RegistrationScreen.currentActivity != null) {
                            RegistrationScreen.currentActivity.finish();
                        }

                        // Routing order: callers from the sidebar or about screen go by
                        // ActivityName. Others go, in order, to NewRewardActivity,
                        // FeedBackFormScreen, the dashboard for fromHomeScreen, or a return for
                        // fromDetailScreen. If nothing matches, no screen is started and the
                        // earlier finish just closes the login.
                        if (getIntent().getBooleanExtra("FromSideBar", false) || getIntent().getBooleanExtra("fromAboutScreen", false)) {
                            Intent intent = new Intent();

                            /** If Extra string name is equal to FeedBackFormScreen then send user to that screen else to respective fragments */
                            if (StringUtils.equals(getIntent().getStringExtra("ActivityName"), FeedBackFormScreen.class.getName()) || StringUtils.equals(getIntent().getStringExtra("ActivityName"), FeedBackFormScreen.class.getName())) {
                                // Reopens the named feedback screen with CLEAR_TOP, forwarding
                                // IsAppFeedbackSaved and fromAboutScreen. Callers from the about
                                // screen also set AppState.returnToAbout.
                                String activityName = getIntent().getStringExtra("ActivityName");
                                AppState.pendingActivityCode = -1;

                                if (getIntent().getBooleanExtra("fromAboutScreen", false)) {
                                    AppState.returnToAbout = true;
                                }

                                intent.setClassName(getApplicationContext(), activityName);
                                intent.putExtra("ActivityName", FeedBackFormScreen.class);
                                intent.putExtra("IsAppFeedbackSaved", getIntent().getStringExtra("IsAppFeedbackSaved"));
                                intent.putExtra("fromAboutScreen", getIntent().getBooleanExtra("fromAboutScreen", false));
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                if (RegistrationScreen.currentActivity != null) {
                                    RegistrationScreen.currentActivity.finish();
                                }
                                startActivity(intent);
                                finish();
                            } else if (StringUtils.equals(getIntent().getStringExtra("ActivityName"), MyRewardsProfileForm2.class.getName())) {
                                AppState.pendingActivityCode = -1;
                                // The profile form is reached through FakeLauncherActivity with
                                // CLEAR_TOP and CLEAR_TASK. The target class goes in ActivityName
                                // and headerValue is passed along.
                                intent.setClassName(getApplicationContext(),
                                        FakeLauncherActivity.class.getName());
                                intent.putExtra("headerValue", getIntent().getStringExtra("headerValue"));
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("ActivityName", MyRewardsProfileForm2.class);
                                if (RegistrationScreen.currentActivity != null) {
                                    RegistrationScreen.currentActivity.finish();
                                }
                                startActivity(intent);

                            } else if (StringUtils.equals(getIntent().getStringExtra("ActivityName"),
                                    TutorialScreen.class.getName())) {
                                // Coming from the tutorial opens the dashboard with
                                // isFromTutorialScreen. It then finishes the tutorial screen,
                                // clears AppState.tutorialPending and records in preferences that
                                // the tutorial was seen.
                                intent.setClassName(getApplicationContext(),
                                        MyDashboardScreen.class.getName());
                                intent.putExtra("isFromTutorialScreen", true);
                                startActivity(intent);
                                if (TutorialScreen.activity != null) {
                                    TutorialScreen.activity.finish();
                                }
                                AppState.tutorialPending = false;
                                AppPreferences.markTutorialSeen(this);
                            } else {
                                if (StringUtils.equals(getIntent().getStringExtra("ActivityName"), NewRewardActivity.class.getName())) {
                                    AppState.pendingActivityCode = -1;
                                    // Same FakeLauncherActivity route as the profile form, with
                                    // the target set to NewRewardActivity.
                                    intent.setClassName(getApplicationContext(), FakeLauncherActivity.class.getName());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.putExtra("ActivityName", NewRewardActivity.class);
                                    if (RegistrationScreen.currentActivity != null) {
                                        RegistrationScreen.currentActivity.finish();
                                    }
                                    startActivity(intent);
                                } else {
                                    // Any other ActivityName is used directly as the class to
                                    // start, with NEW_TASK and CLEAR_TOP. When it names the
                                    // dashboard, skipTaskCheck is set and the logged-in email goes
                                    // along as "Email Address".
                                    intent.setClassName(getApplicationContext(), getIntent().getStringExtra("ActivityName"));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    if ((getIntent().getStringExtra("ActivityName")).equalsIgnoreCase(MyDashboardScreen.class.getName())) {
                                        BaseActivity.skipTaskCheck = true;
                                        intent.putExtra("Email Address",
                                                loginResponse.getEmail());
                                    }
                                    startActivity(intent);
                                }
                            }
                            finish();


                        } else if (StringUtils.equals(getIntent().getStringExtra("ActivityName"), NewRewardActivity.class.getName())) {
                            // Without sidebar or about flags, the reward screen is started
                            // directly on top.
                            startActivity(new Intent(currentContext, NewRewardActivity.class));
                        } else if (StringUtils.equals(getIntent().getStringExtra("ActivityName"), FeedBackFormScreen.class.getName())) {
                            Intent intent = new Intent(currentContext, FeedBackFormScreen.class);
                            // Here IsAppFeedbackSaved is the int 0, while the sidebar route
                            // forwards the caller's string extra under the same key.
                            intent.putExtra("IsAppFeedbackSaved", 0);
                            startActivity(intent);
                        } else if (getIntent().getBooleanExtra("fromHomeScreen", false)) {
                            // The home-screen route sets skipTaskCheck and reaches the dashboard
                            // with CLEAR_TOP.
                            BaseActivity.skipTaskCheck = true;
                            Intent intent = new Intent(MyRewardsLoginScreen.this,
                                    MyDashboardScreen.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        } else if (getIntent().getBooleanExtra("fromDetailScreen", false)) {
                            // The detail-screen route starts nothing. It sets
                            // AppState.returnToDetail and relies on finish to go back.
                            AppState.returnToDetail = true;
                            finish();
                        }
                    }
                } else {

                    loadingHelper.sendMessage(2);
                    // A reply carrying an error code or message shows the server's message as it
                    // is.
                    showAlert(loginResponse.getErrorMessage());
                }

            } else {

                loadingHelper.sendMessage(2);
                // A null reply is reported as an invalid user.
                showAlert(currentContext.getString(R.string.invalid_user));
            }
        } catch (Exception e) {
            loadingHelper.sendMessage(2);
            e.printStackTrace();
        }
        loadingHelper.sendMessage(2);

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // requestWindowFeature must run before content is set. redirectOnNoLocation is assigned
        // before super.onCreate, so any use of it there already sees false.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        redirectOnNoLocation = false;
        super.onCreate(savedInstanceState);
        AllPointsUtils.executeBackgroundTask("Signin");

        super.setContentView(R.layout.myrewards_loginscreen);

        currentContext = this;

        loadingHelper = new HandlerHelper(MyRewardsLoginScreen.this);
        loadingHelper.initHandler();
        connectivityListener = loadingHelper;

        setToolbarTitle(getString(R.string.loginin_txt));
        showBackNavigation();
        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        TextView loginButton = (TextView) findViewById(R.id.signin_Button);
        loginButton.setOnClickListener(this);

        TextView forgotPasswordButton = (TextView) findViewById(R.id.signin_ForgotPassword_Button);
        forgotPasswordButton.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        connectivityListener = loadingHelper;
        currentContext = this;
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.signin_Button) {
            // Message 1 is sent before validation; every failing branch below sends message 2.
            loadingHelper.sendMessage(1);
            emailField = (EditText) findViewById(R.id.signin_email_EditText);
            passwordField = (EditText) findViewById(R.id.signin_password_EditText);
            ((InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    emailField.getWindowToken(), 0);
            // Checks run in this order: both blank, password blank, email blank, then email
            // format. Each uses trimmed text, so "  " counts as blank. The password itself is sent
            // untrimmed, so its spaces reach the server.
            if (StringUtils.isEmpty(emailField.getText().toString().trim())
                    && StringUtils.isEmpty(passwordField.getText().toString().trim())) {
                showAlert(currentContext
                        .getString(R.string.signin_email_password_blank));
                loadingHelper.sendMessage(2);
            } else if (StringUtils.isEmpty(passwordField.getText().toString().trim())) {
                showAlert(currentContext
                        .getString(R.string.signin_password_blank));
                loadingHelper.sendMessage(2);
            } else {
                if (StringUtils.isEmpty(emailField.getText().toString().trim())) {
                    showAlert(currentContext
                            .getString(R.string.signin_email_blank));
                    loadingHelper.sendMessage(2);
                } else if (InputValidator.isValidEmail(emailField
                        .getText().toString().trim())) {

                    if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
                        final String email = emailField.getText().toString().trim();
                        final String password = passwordField.getText().toString();

                        ConsumerRequest consumerRequest = ConsumerRequestFactory.buildConsumerRequest();
                        consumerRequest.setEmailId(email);
                        consumerRequest.setLoginPassword(password);
                        String deviceToken = AppPreferences.getDeviceToken(this);
                        // Falls back to the device id when no device token is stored or it is
                        // empty.
                        deviceToken = (deviceToken == null || TextUtils.isEmpty(deviceToken)) ? AllPointsUtils.getDeviceId(this) : deviceToken;
                        consumerRequest.setDeviceToken(deviceToken);
                        String retailerId = getResources().getString(R.string.app_retailer_value);
                        // A resource value of "null", in any letter case, sends no retailer id
                        // instead of that literal text.
                        if (retailerId.equalsIgnoreCase("null")) {
                            consumerRequest.setRetailerId(null);
                        } else {
                            consumerRequest.setRetailerId(retailerId);
                        }

                        if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
                            // POSTs the request as JSON and parses the reply into
                            // CheckLoginResponse; both listeners are given this activity.
                            GsonRequest<CheckLoginResponse> loginRequest = new GsonRequest<>(Request.Method.POST, ConsumerEndpoints.checkLoginUrl,
                                    AllPointsUtils.toJson(consumerRequest), CheckLoginResponse.class,
                                    new LoginScreenCheckLoginListener(this),
                                    new LoginScreenErrorListener(this)
                            );
                            AllPointRewardsApplication.getInstance().addToRequestQueue(loginRequest, "rewards_login_data");
                        }


                    } else {
                        // With no connection, message 2 is sent and then message 200.
                        loadingHelper.sendMessage(2);
                        loadingHelper.sendMessage(200);
                    }




                } else {
                    loadingHelper.sendMessage(2);
                    showAlert(currentContext
                            .getString(R.string.userProfileInvalidEmailAddressAlert));
                }
            }
        } else if (view.getId() == R.id.signin_ForgotPassword_Button) {
            // The login screen is not finished here, so a successful reset can bring it back with
            // CLEAR_TOP.
            startActivity(new Intent(this, MyRewardsForgotPasswordScreen.class));
        }
    }

    /**
     * Unlike the reset screen, the helper is not kept, and onDialogButtonClicked does nothing.
     */
    protected final void showAlert(final String message) {

        // Each alert gets a new helper; nothing keeps it, and dismissal is left to the dialog
        // itself.
        AlertDialogHelper dialogHelper = new AlertDialogHelper(this, this);
        dialogHelper.showOkDialog(message,
                getString(R.string.okDialogBtnText));
    }

    @Override
    public final void onDialogButtonClicked(final int which) {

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
        // Cancels a check-login request still queued or in flight under this tag once the screen
        // stops.
        AllPointRewardsApplication.getInstance().cancelAll("rewards_login_data");
    }
}
