/*
 * Either forwards straight to the dashboard or shows the tutorial. onCreate checks a tutorial
 * preference flag and the login state; if either holds, it starts the dashboard in a new, cleared
 * task and finishes. Otherwise it shows the layout, checks Google Play services, starts the
 * registration service and adds the tutorial fragment. Every finish runs without a transition
 * animation.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.evrovia.allpointsrewards.core.gcm.RegistrationIntentService;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.view.deals2.ErrorDialogFragment;
import com.evrovia.allpointsrewards.view.deals2.TutorialFragment;
import com.evrovia.circlekarizona.R;

public class TutorialScreen extends android.support.v4.app.FragmentActivity {
    /**
     * Static reference set only when the tutorial is actually shown; the dashboard branch leaves
     * it unchanged.
     */
    public static Activity activity = null;
    private TutorialFragment tutorialFragment;

    @Override
    public void onCreate(Bundle bundle) {
        // It must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        // The stored environment is reset to null each time this screen is created, before the
        // branch below.
        AppPreferences.saveEnvironment(null, this);
        // The app_information flag in the tutoria_shared_pref file, or an existing login, skips
        // the tutorial.
        if (getSharedPreferences("tutoria_shared_pref", MODE_PRIVATE).getBoolean("app_information", false) || AppPreferences.isLoggedIn(this)) {
            Intent intent = new Intent(this, MyDashboardScreen.class);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // With FLAG_ACTIVITY_CLEAR_TASK and FLAG_ACTIVITY_NEW_TASK together, the
            // dashboard starts a fresh task without this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Zero animations are requested here and again in finish.
            overridePendingTransition(0, 0);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.tutorial_screen);
        AllPointsUtils.executeBackgroundTask("AppLaunchTutorial");
        activity = this;
        int playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Without SUCCESS, Play services are not usable. The error dialog is shown only if
        // one is returned, and start-up continues either way.
        if (playServicesStatus != ConnectionResult.SUCCESS) {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(playServicesStatus, this, 0);
            if (errorDialog != null) {
                ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
                errorDialogFragment.dialog = errorDialog;
                errorDialogFragment.prepare();
                errorDialogFragment.show(getSupportFragmentManager(), "LocationSample");
            }
        }
        // The registration service is started whether or not Play services were reported
        // available.
        startService(new Intent(this, RegistrationIntentService.class));
        this.tutorialFragment = new TutorialFragment();
        // No back-stack entry is added, so the back key is handled by onBackPressed below.
        getSupportFragmentManager().beginTransaction().add(R.id.rewardsFragmentLayout, this.tutorialFragment).disallowAddToBackStack().commit();
    }

    @Override
    public void onBackPressed() {
        // Finishing first goes through the override below, so leaving has no exit animation.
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
