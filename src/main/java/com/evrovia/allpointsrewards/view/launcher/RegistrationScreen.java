/*
 * Shows the registration choice screen, with login, sign-up and skip buttons all routed through
 * onClick. Login and sign-up forward six extras from the launching intent to the next screen. Skip
 * either opens the dashboard or closes this screen, depending on which origin flag the intent
 * carries. Pausing after arriving from the tutorial marks the tutorial as seen, and a returning
 * activity that reports RESULT_OK closes the screen.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.circlekarizona.R;

/**
 * Screen offering login, sign-up or skipping registration.
 */
public class RegistrationScreen extends BaseActivity implements View.OnClickListener {
    /**
     * Static reference to the latest instance, set in onCreate.
     */
    public static Activity currentActivity;
    protected ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AllPointsUtils.executeBackgroundTask("Register");

        currentActivity = this;
        // The layout must be set before the buttons are looked up below.
        super.setContentView(R.layout.user_registration_screen);
        setToolbarTitle(getString(R.string.app_name));

        imageLoader = AllPointRewardsApplication
                .getInstance().getImageLoader();

        findViewById(R.id.loginButton).setOnClickListener(this);
        findViewById(R.id.skipButton).setOnClickListener(this);
        findViewById(R.id.signup_Button).setOnClickListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, not just on skip, so merely leaving the screen after the tutorial
        // records it as seen.
        if (getIntent().getBooleanExtra("fromTutorialScreen", false)) {
            AppPreferences.markTutorialSeen(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.loginButton) {
            Intent intent = new Intent(RegistrationScreen.this,
                    MyRewardsLoginScreen.class);
            // Missing extras come through as false for the booleans and null for the strings, and
            // are forwarded as such.
            intent.putExtra("FromSideBar", getIntent().getBooleanExtra("FromSideBar", false));
            intent.putExtra("ActivityName", getIntent().getStringExtra("ActivityName"));
            intent.putExtra("IsAppFeedbackSaved", getIntent()
                    .getStringExtra("IsAppFeedbackSaved"));
            intent.putExtra("headerValue", getIntent().getStringExtra("headerValue"));
            intent.putExtra("fromDetailScreen", getIntent().getBooleanExtra("fromDetailScreen", false));
            intent.putExtra("fromAboutScreen", getIntent().getBooleanExtra("fromAboutScreen", false));

            startActivity(intent);
        } else if (view.getId() == R.id.skipButton) {
            // Coming from the splash screen, skip always goes to the dashboard. Otherwise this
            // screen closes with a push-down animation, after first clearing registrationPending or
            // opening the dashboard depending on the origin.
            if (!getIntent().getBooleanExtra("fromSplashScreen", false)) {
                if (getIntent().getBooleanExtra("fromDetailScreen", false)) {
                    // From the detail screen, skip clears the pending-registration flag and then
                    // just closes.
                    PlacesDetailScreen.registrationPending = false;
                }
                // to hide this screen if comes from tutorialscreen
                else if (getIntent().getBooleanExtra("fromTutorialScreen", false)) {
                    Intent intent = new Intent(RegistrationScreen.this, MyDashboardScreen.class);
                    startActivity(intent);
                    // Marked seen after the dashboard starts; finish below then closes this
                    // screen.
                    AppPreferences.markTutorialSeen(this);
                }

                finish();
                overridePendingTransition(0, R.anim.push_down_out);

            } else {
                // From the splash screen, the dashboard opens and this screen finishes with the
                // default transition.
                Intent intent = new Intent(RegistrationScreen.this,
                        MyDashboardScreen.class);
                startActivity(intent);
                finish();
            }
        } else if (view.getId() == R.id.signup_Button) {
            Intent intent = new Intent(RegistrationScreen.this,
                    MyRewardsJoinScreen.class);
            intent.putExtra("FromSideBar", getIntent().getBooleanExtra("FromSideBar", false));
            intent.putExtra("ActivityName", getIntent().getStringExtra("ActivityName"));
            intent.putExtra("IsAppFeedbackSaved", getIntent()
                    .getStringExtra("IsAppFeedbackSaved"));
            intent.putExtra("headerValue", getIntent().getStringExtra("headerValue"));
            intent.putExtra("fromDetailScreen", getIntent().getBooleanExtra("fromDetailScreen", false));
            intent.putExtra("fromAboutScreen", getIntent().getBooleanExtra("fromAboutScreen", false));

            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the screen open.
        if (resultCode == RESULT_OK)
            finish();
    }
}
