/*
 * Base for the app's screens: it wraps each screen's layout in a shared toolbar layout, watches
 * connectivity, keeps the location service running and decides on pause whether the app went to
 * the background. onCreate builds the toolbar frame and registers ConnectivityReceiver.
 * connectivityCheckPending arms that receiver for one check: onCreate and onResume set it, the
 * receiver and onPause clear it. onResume restarts or starts LocationService and may send the user
 * to the dashboard when a reward redirect is pending without a known location. The class also
 * posts reward notifications and turns a dialog's OK into a redirect after a check-in.
 */
package com.evrovia.allpointsrewards.core.baseclasses;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.location.LocationService;
import com.evrovia.allpointsrewards.core.presenters.AppActions;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.dialog.ErrorDialogLauncher;
import com.evrovia.allpointsrewards.core.utility.dialog.LocationStopper;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.handmark.pulltorefresh.library.extras.CustomTextView;
import com.evrovia.allpointsrewards.model.CheckInPlaceResponse;
import com.evrovia.allpointsrewards.model.EarnReward;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.MyDashboardScreen;
import com.evrovia.allpointsrewards.view.launcher.MyRewardsDetailsScreen;
import com.evrovia.allpointsrewards.view.launcher.NewRewardActivity;
import com.evrovia.allpointsrewards.view.launcher.RewardListActivity;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity
        implements DialogListener {
    /**
     * When true, the next onPause skips checkAppInBackground; onPause then resets it, so it covers
     * one pause only.
     */
    public static boolean skipTaskCheck = false;
    private final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    /**
     * True while ConnectivityReceiver may act on its next broadcast.
     */
    protected boolean connectivityCheckPending;
    public boolean isActive;
    public Context activityContext;
    /**
     * When true, a pending reward redirect in onResume sends the user to the dashboard if no
     * location is known yet.
     */
    public boolean redirectOnNoLocation;
    /**
     * Must be set before onCreate runs: when false, onCreate installs the toolbar layout and the
     * setContentView overrides put content into its frame.
     */
    protected boolean useSystemContentView;
    public HandlerHelper connectivityListener;
    private CheckInPlaceResponse checkInResponse;
    protected AlertDialogHelper pendingDialog;
    private Toolbar toolbar;
    private CustomTextView toolbarTitle;
    private FrameLayout contentFrame;
    /**
     * Starts at -1. onDialogButtonClicked acts only when this is 20.
     */
    private int pendingRedirectCode;

    public BaseActivity() {
        this.redirectOnNoLocation = true;
        this.pendingRedirectCode = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this branch contentFrame stays null, and the setContentView overrides would fail
        // unless useSystemContentView is true.
        if (!this.useSystemContentView) {
            // set base content layout for all pages
            super.setContentView(R.layout.without_nav_drawer_activity);
            this.toolbar = (Toolbar) findViewById(R.id.toolbar);
            this.toolbarTitle = (CustomTextView) toolbar.findViewById(R.id.toolbar_title);
            this.contentFrame = (FrameLayout) findViewById(R.id.frame);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new BackClickListener(this));
        }

        this.isActive = true;
        this.activityContext = this;
        // Each created activity becomes the application's baseContext, so it points to the most
        // recently created screen.
        AllPointRewardsApplication.instance.baseContext = this;

        // add neccessary intent filters
        IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(this.connectivityReceiver, connectivityFilter);
        this.connectivityCheckPending = true;
    }

    public void showBackNavigation() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            if (toolbar != null)
                toolbar.setNavigationIcon(R.drawable.ic_back);
        }
    }

    public void setSubtitle(String subTitle) {
        // Needs the toolbar layout from onCreate; with useSystemContentView true the toolbar is
        // null and this throws.
        TextView tv = (TextView) this.toolbar.findViewById(R.id.toolbar_subtitle);
        tv.setVisibility(View.VISIBLE);
        tv.setText(subTitle);
    }

    @Override
    public void setContentView(int layoutResId) {
        if (!useSystemContentView) {
            // Replaces the frame's content rather than adding to it, so the toolbar is kept and
            // only the screen's own layout changes.
            this.contentFrame.removeAllViews();
            this.contentFrame.addView(LayoutInflater.from(this).inflate(layoutResId, this.contentFrame, false));
        } else
            super.setContentView(layoutResId);
    }

    @Override
    public void setContentView(View view) {
        if (!useSystemContentView) {
            this.contentFrame.removeAllViews();
            this.contentFrame.addView(view);
        } else
            super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        if (!useSystemContentView) {
            this.contentFrame.removeAllViews();
            this.contentFrame.addView(view, layoutParams);
        } else
            super.setContentView(view);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        if (!useSystemContentView) {
            this.contentFrame.addView(view, params);
        } else
            super.addContentView(view, params);
    }

    public void setToolbarTitle(String title) {
        if (this.toolbarTitle != null) {
            this.toolbarTitle.setText(title);
        }
    }

    @SuppressWarnings("deprecation")
    public final void showRewardNotifications(ArrayList<EarnReward> rewards, String infoId) {
        if ((rewards == null) || (rewards.isEmpty())) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        for (EarnReward reward : rewards) {
            Intent intent = new Intent(getApplicationContext(), MyRewardsDetailsScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("rewardId", reward.getRewardId() + "");
            intent.putExtra("InfoID", infoId);
            intent.putExtra("RewardEarnedId", reward.getRewardEarnedId() + "");
            intent.putExtra("isStackCleared", true);
            AppState.redirectToReward = true;
            // The request code is the reward id and FLAG_UPDATE_CURRENT is set, so two
            // notifications for the same reward share one PendingIntent carrying the latest
            // extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), reward.getRewardId(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String rewardText = getApplicationContext().getString(R.string.earnd_reward);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.activityContext).setTicker("Reward").setSmallIcon(AllPointsUtils.getNotificationIcon());
            mBuilder.setColor(this.getResources().getColor(R.color.toolbar));
            NotificationCompat.Builder bt = mBuilder.setContentTitle(reward.getRewardName() + "").setContentText(rewardText).setAutoCancel(true).setWhen(System.currentTimeMillis());
            bt.setContentIntent(pendingIntent);
            Notification notification = bt.build();
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            // The id adds a running counter so repeated rewards get new ids: reward 5 with counter
            // 3 posts id 8, and the counter becomes 4.
            notificationManager.notify(reward.getRewardId() + AppState.notificationCounter, notification);
            AppState.notificationCounter++;
        }
    }

    /**
     * Reports the app as backgrounded when the top task's top activity is from another package, or
     * when this activity is finishing as the task's only running activity. In that case it cancels
     * pending deal and place requests if AppState.pendingCancel is set, marks location as not
     * ready, starts the location service if needed and clears the saved navigation state.
     */
    public final boolean checkAppInBackground() {
        boolean inBackground = false;
        // getRunningTasks(1) returns at most the top task, read as element 0.
        ActivityManager.RunningTaskInfo topTask = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
        boolean finishing = isFinishing();
        if (!topTask.topActivity.getPackageName().startsWith(getPackageName())) {
            inBackground = true;
        }
        boolean onlyActivity = topTask.numRunning == 1;
        if (finishing && onlyActivity) {
            inBackground = true;
        }
        if (inBackground) {
            if (AppState.pendingCancel) {
                AppState.pendingCancel = false;
                AllPointRewardsApplication.getInstance().cancelDealRequests();
                AllPointRewardsApplication.getInstance().cancelPlaceRequests();
            }
            AllPointRewardsApplication.locationReady = false;
            AllPointsUtils.startLocationServiceIfNeeded(this, this.activityContext);
            AppState.lastPlace = null;
            AppState.pendingCancel = false;
            AppState.dashboardRedirect = false;

        }
        return inBackground;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A running service is stopped and started again when the app was minimising; a stopped
        // service is just started.
        if ((AllPointsUtils.isLocationServiceRunning(this, this.activityContext)) && (LocationService.isAppMinimising)) {
            AppActions.stopServiceOf(this.activityContext, LocationService.class);
            AppActions.startServiceOf(this.activityContext, LocationService.class);
        } else {
            if (!AllPointsUtils.isLocationServiceRunning(this, this.activityContext)) {
                AppActions.startServiceOf(this.activityContext, LocationService.class);
            }
        }
        AppState.resumed = false;

        getWindow().setWindowAnimations(0);

        // connectivity check
        if (!this.connectivityCheckPending) {
            IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(this.connectivityReceiver, connectivityFilter);
        }
        this.connectivityCheckPending = true;
        if (AppState.redirectToReward) {
            Location currentLocation = UserLocation.getUserLocationObject().getCurrentApplicationLocation();
            // The dashboard itself is excluded so that it is not finished and reopened, and the
            // redirect can be turned off per screen or by AppState.locationCheckSkipped.
            if (this.redirectOnNoLocation && currentLocation == null && !(this instanceof MyDashboardScreen) && !AppState.locationCheckSkipped) {
                // no location yet: go back to the dashboard
                Log.d("Test", "Location object is null");
                finish();
                Intent intent = new Intent(getApplicationContext(), MyDashboardScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                AppState.dashboardRedirected = true;
            }
        } else
            AppState.redirectToReward = false;


    }

    @Override
    public void onPause() {
        // Runs before super.onPause and before isActive is cleared, while this activity may still
        // be the top one.
        if (!BaseActivity.skipTaskCheck)
            checkAppInBackground();
        BaseActivity.skipTaskCheck = false;
        this.isActive = false;
        try {
            ErrorDialogLauncher.dismissDialog();
            LocationStopper.dismissDialog();
            // Disarms the receiver so a connectivity change while paused shows nothing; onResume
            // arms it again.
            this.connectivityCheckPending = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
        Log.d("ON Pause----->>>", "On Pause");
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(this.connectivityReceiver);
        super.onDestroy();
        Log.d("ON Destroy----->>>", "On Destroy");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDialogButtonClicked(int which) {
        if (this.pendingDialog != null)
            this.pendingDialog.dismiss();
        Intent intent;
        switch (which) {
            case 0:
                if (this.pendingRedirectCode == 20) {
                    intent = new Intent();
                    switch (this.checkInResponse.getRedirectionScreen()) {
                        case 1:
                            intent.setClass(activityContext, NewRewardActivity.class);
                            break;
                        case 2:
                            intent.setClass(activityContext, RewardListActivity.class);
                            intent.putExtra("RetailerId", this.checkInResponse.getRewardInfo().getProgramRetailerId());
                            intent.putExtra("RewardName", this.checkInResponse.getRewardInfo().getProgramName());
                            break;
                        case 3:
                            intent.setClass(activityContext, MyRewardsDetailsScreen.class);
                            intent.putExtra("RewardEarnedId", this.checkInResponse.getRewardInfo().getEarnedRewardId());
                            intent.putExtra("rewardId", this.checkInResponse.getRewardInfo().getRewardId());
                            intent.putExtra("InfoID", this.checkInResponse.getInfoId());
                            intent.putExtra("AppRetailerId", this.checkInResponse.getRewardInfo().getProgramRetailerId());
                            break;
                        default:
                            break;
                    }
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
