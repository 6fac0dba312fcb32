package com.evrovia.allpointsrewards.view.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.evrovia.allpointsrewards.core.gcm.RegistrationIntentService;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.view.deals2.ErrorDialogFragment;
import com.evrovia.allpointsrewards.view.deals2.TutorialFragment;
import com.evrovia.circlekarizona.R;

/**
 * Launch screen. It goes straight to the dashboard once the tutorial flag is set or the user is
 * logged in; otherwise it shows the tutorial.
 */
public class TutorialScreen extends android.support.v4.app.FragmentActivity {
    public static Activity activity = null;
    private TutorialFragment tutorialFragment;

    @Override
    public void onCreate(Bundle bundle) {
        // 1 is FEATURE_NO_TITLE. It must be requested before any content is set.
        requestWindowFeature(1);
        super.onCreate(bundle);
        AppPreferences.saveEnvironment(null, this);
        // Mode 0 is MODE_PRIVATE.
        if (getSharedPreferences("tutoria_shared_pref", 0).getBoolean("app_information", false) || AppPreferences.isLoggedIn(this)) {
            Intent intent = new Intent(this, MyDashboardScreen.class);
            if (Build.VERSION.SDK_INT <= 10) {
                intent.addFlags(32768);
            }
            // 32768 is FLAG_ACTIVITY_CLEAR_TASK and 268435456 is FLAG_ACTIVITY_NEW_TASK, so the
            // dashboard starts a fresh task without this screen.
            intent.addFlags(32768);
            intent.addFlags(268435456);
            intent.addFlags(67108864);
            overridePendingTransition(0, 0);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.tutorial_screen);
        AllPointsUtils.executeBackgroundTask("AppLaunchTutorial");
        activity = this;
        int isGooglePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // A non-zero status means Play services are not usable. The error dialog is shown only if
        // one is returned, and start-up continues either way.
        if (isGooglePlayServicesAvailable != 0) {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(isGooglePlayServicesAvailable, this, 0);
            if (errorDialog != null) {
                ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
                errorDialogFragment.dialog = errorDialog;
                errorDialogFragment.prepare();
                errorDialogFragment.show(getSupportFragmentManager(), "LocationSample");
            }
        }
        startService(new Intent(this, RegistrationIntentService.class));
        this.tutorialFragment = new TutorialFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.rewardsFragmentLayout, this.tutorialFragment).disallowAddToBackStack().commit();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        overridePendingTransition(0, 0);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
