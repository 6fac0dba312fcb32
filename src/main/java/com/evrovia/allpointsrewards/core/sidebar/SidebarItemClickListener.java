/*
 * Routes a tap on a sidebar row to a screen chosen by the item's key. It first closes the drawer
 * when the Context is a NavDrawerBaseActivity, records the position, then runs one branch per key.
 * Most branches go through SidebarController.launchActivity with FakeLauncherActivity, skip the
 * launch when the current activity already is the target (compared by simple class name), and
 * reset selectedTabIndex to -1. Settings, About and Help use lastAction to ignore a repeated tap,
 * while the other keys clear it. Unlisted keys, such as the divider's null key, do nothing, and
 * any exception is printed and swallowed.
 */
package com.evrovia.allpointsrewards.core.sidebar;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.CountInfoList;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.allpointsrewards.view.launcher.DealsFragmentActivity;
import com.evrovia.allpointsrewards.view.launcher.FakeLauncherActivity;
import com.evrovia.allpointsrewards.view.launcher.InformationScreen;
import com.evrovia.allpointsrewards.view.launcher.LocationErrorScreen;
import com.evrovia.allpointsrewards.view.launcher.MobilePayPlacesScreen;
import com.evrovia.allpointsrewards.view.launcher.MyDashboardScreen;
import com.evrovia.allpointsrewards.view.launcher.NewRewardActivity;
import com.evrovia.allpointsrewards.view.launcher.PlaceManagerFragmentActivity;
import com.evrovia.allpointsrewards.view.launcher.PlacesFragmentActivity;
import com.evrovia.allpointsrewards.view.launcher.ProductNewHomeScreen;
import com.evrovia.allpointsrewards.view.launcher.RegistrationScreen;
import com.evrovia.allpointsrewards.view.launcher.RewardListActivity;
import com.evrovia.allpointsrewards.view.launcher.SettingsScreen;
import com.evrovia.circlekarizona.R;

import org.apache.commons.lang3.StringUtils;

final class SidebarItemClickListener implements AdapterView.OnItemClickListener {

    final SidebarController sidebar;

    SidebarItemClickListener(SidebarController sidebar) {
        this.sidebar = sidebar;
    }

    @Override

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is one ahead of the adapter index, so tapping row 3 reads adapter item 2
        // and stores 2 as the selected position.
        position -= 1;
        // The drawer closes before the try block, so it closes even when the tapped item cannot be
        // handled.
        if (SidebarController.context instanceof NavDrawerBaseActivity) {
            NavDrawerBaseActivity myActivity = (NavDrawerBaseActivity) SidebarController.context;
            // close the drawer on the left side (Gravity.LEFT)
            myActivity.drawerLayout.closeDrawer(Gravity.LEFT);
        }

        try {
            // The position is stored before the item lookup, so it changes even for rows whose key
            // matches no branch.
            AppState.selectedSidebarPosition = position;
            CountInfoList item = (CountInfoList) sidebar.adapter.getItem(position);
            final String key = item.getKey();
            if (StringUtils.equals(key, "SB_PlaceManager")) {
                // Clearing lastAction lets a later tap on Settings, About or Help run again.
                SidebarController.lastAction = null;
                if (!StringUtils.equals(SidebarController.context.getClass().getSimpleName(), PlaceManagerFragmentActivity.class.getSimpleName())) {
                    AppState.selectedTabIndex = -1;
                    SidebarController.launchActivity(SidebarController.context, FakeLauncherActivity.class, PlaceManagerFragmentActivity.class);
                }
            } else if (StringUtils.equals(key, "SB_MobilePay")) {
                SidebarController.lastAction = null;
                if (!StringUtils.equals(SidebarController.context.getClass().getSimpleName(), MobilePayPlacesScreen.class.getSimpleName())) {

                    // The error screen is shown only when location services are off and neither a
                    // current nor a previously obtained location exists; any one of these is
                    // enough to open MobilePayPlacesScreen.
                    if (!LocationUtils.isLocationEnabled(SidebarController.context) && LocationUtils.getCurrentLocation() == null && UserLocation.getUserLocationObject().getObtainedLocation() == null) {
                        Intent intent = new Intent(SidebarController.context, LocationErrorScreen.class);
                        intent.putExtra("message", SidebarController.context.getString(R.string.location_warning_description));
                        intent.putExtra("title", SidebarController.context.getString(R.string.location_warning_title));
                        intent.putExtra("action", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.putExtra("condition", "B");
                        intent.putExtra("shouldStayInTheApp", true);
                        SidebarController.context.startActivity(intent);
                    } else {
                        AppState.selectedTabIndex = -1;
                        SidebarController.launchActivity(SidebarController.context, FakeLauncherActivity.class, MobilePayPlacesScreen.class);
                    }
                }
            } else if (StringUtils.equals(key, "SB_Places")) {

                SidebarController.lastAction = null;
                // Selecting Places while already on it clears keepScreenState; from any other
                // screen except MyDashboardScreen, the current activity is finished first. Unlike
                // most branches, Places is relaunched either way.
                if (StringUtils.equals(SidebarController.context.getClass().getSimpleName(), PlacesFragmentActivity.class.getSimpleName())) {
                    AppState.keepScreenState = false;
                } else {
                    if (!StringUtils.equals(SidebarController.context.getClass().getSimpleName(), MyDashboardScreen.class.getSimpleName())) {
                        ((Activity) SidebarController.context).finish();
                    }
                }
                AppState.selectedTabIndex = -1;
                // launchActivity adds isFromSideBar here because the target is
                // PlacesFragmentActivity.
                SidebarController.launchActivity(SidebarController.context, FakeLauncherActivity.class, PlacesFragmentActivity.class);
            } else if (StringUtils.equals(key, "SB_Deals")) {
                SidebarController.lastAction = null;
                if (!StringUtils.equals(SidebarController.context.getClass().getSimpleName(), DealsFragmentActivity.class.getSimpleName())) {

                    // The current activity is not DealsFragmentActivity at this point, so the path
                    // depends on askLocationPreference: false launches deals directly, true asks
                    // the user first.
                    if (StringUtils.equals(SidebarController.context.getClass().getSimpleName(), DealsFragmentActivity.class.getSimpleName()) || !AppState.askLocationPreference) {
                        // Going straight to deals also drops keepScreenState, and the current
                        // activity is finished afterwards unless it is MyDashboardScreen.
                        if (!AppState.askLocationPreference && !StringUtils.equals(SidebarController.context.getClass().getSimpleName(), DealsFragmentActivity.class.getSimpleName()))
                            AppState.keepScreenState = false;
                        AppState.selectedTabIndex = -1;
                        SidebarController.launchActivity(SidebarController.context, FakeLauncherActivity.class, DealsFragmentActivity.class);
                        if (!StringUtils.equals(SidebarController.context.getClass().getSimpleName(), MyDashboardScreen.class.getSimpleName()))
                            ((Activity) SidebarController.context).finish();
                    } else {
                        // The question is asked once: the preference is cleared, and pendingAction
                        // is set to 13 so SidebarDialogListener knows the reply belongs to this
                        // dialog.
                        AppState.askLocationPreference = false;
                        sidebar.pendingAction = 13;
                        String userLocation = AppState.userLocationName;

                        // Names longer than 16 characters are cut to 13 plus an ellipsis for the
                        // button label, so a 20-character name becomes 16 characters, while the
                        // message text keeps the full name.
                        if (StringUtils.isNotEmpty(AppState.userLocationName) && AppState.userLocationName.length() > 16) {
                            userLocation = StringUtils.left(AppState.userLocationName, 13) + "...";
                        }

                        sidebar.dialog = new AlertDialogHelper(
                                sidebar.dialogCallback, SidebarController.context);
                        sidebar.dialog
                                .showConfirmDialog(null, SidebarController.context.getString(
                                        R.string.userLocationPrefrenceDialogboxText) + " "
                                        + AppState.userLocationName + "?",

                                        SidebarController.context.getString(R.string.yesDialogboxBtnText),
                                        userLocation);

                    }
                }
            } else if (StringUtils.equals(key, "SB_Products")) {
                SidebarController.lastAction = null;
                if (!StringUtils.equals(SidebarController.context.getClass().getSimpleName(), ProductNewHomeScreen.class.getSimpleName())) {
                    AppState.selectedTabIndex = -1;
                    SidebarController.launchActivity(SidebarController.context, FakeLauncherActivity.class, ProductNewHomeScreen.class);
                    if (!StringUtils.equals(SidebarController.context.getClass().getSimpleName(), MyDashboardScreen.class.getSimpleName()))
                        ((Activity) SidebarController.context).finish();
                }

            } else if (StringUtils.equals(key, "SB_Rewards")) {
                SidebarController.lastAction = null;
                NewRewardActivity.awaitingLocation = false;
                // Signed-out users go to RegistrationScreen with NewRewardActivity's full class
                // name as a String in ActivityName, unlike the Class object that launchActivity
                // puts there.
                if (!AppPreferences.isLoggedIn(SidebarController.context)) {
                    AppState.selectedTabIndex = -1;
                    Intent intent = new Intent(SidebarController.context, RegistrationScreen.class);
                    intent.putExtra("FromSideBar", true);
                    intent.putExtra("ActivityName", NewRewardActivity.class.getName());
                    // The slide-up transition replaces the default animation for both the
                    // registration and the rewards launch.
                    SidebarController.context.startActivity(intent);
                    ((Activity) SidebarController.context).overridePendingTransition(R.anim.activity_push_up_in, R.anim.push_up_out);
                } else {
                    // Signed-in users are sent to NewRewardActivity unless already on it or on
                    // RewardListActivity; this comparison ignores case, unlike the other branches.
                    if (!StringUtils.equalsIgnoreCase(SidebarController.context.getClass().getSimpleName(), NewRewardActivity.class.getSimpleName()) && !StringUtils.equalsIgnoreCase(SidebarController.context.getClass().getSimpleName(), RewardListActivity.class.getSimpleName())) {
                        SidebarController.launchActivity(SidebarController.context, FakeLauncherActivity.class, NewRewardActivity.class);
                        ((Activity) SidebarController.context).overridePendingTransition(R.anim.activity_push_up_in, R.anim.push_up_out);
                    }
                }
            } else if (StringUtils.equals(key, "SB_Sign_In")) {
                SidebarController.lastAction = null;
                // skipTaskCheck is set before the screen check, so it becomes true even when the
                // tap is ignored because MyDashboardScreen is already showing.
                BaseActivity.skipTaskCheck = true;
                if (!StringUtils.equals(SidebarController.context.getClass().getSimpleName(), MyDashboardScreen.class.getSimpleName())) {
                    AppState.selectedTabIndex = -1;
                    Intent intent = new Intent(SidebarController.context, MyDashboardScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SidebarController.context.startActivity(intent);
                }
            } else if (StringUtils.equals(key, "SB_Settings")) {

                // Settings runs unless it was the last action and the current screen is
                // SettingsScreen; either mismatch lets it run, so coming back to Settings from
                // another screen works even after an earlier Settings tap.
                if (!StringUtils.equals(SidebarController.lastAction, key)
                        || !SidebarController.context.getClass().getSimpleName().equalsIgnoreCase(SettingsScreen.class.getSimpleName())) {
                    if (!AppPreferences.isLoggedIn(SidebarController.context)) {

                        String activityName = MyDashboardScreen.class.getName();

                        Intent intent = new Intent(
                                SidebarController.context,
                                RegistrationScreen.class);
                        intent.putExtra("FromSideBar", true);
                        intent.putExtra("ActivityName", activityName);
                        SidebarController.context.startActivity(intent);
                        ((Activity) SidebarController.context)
                                .overridePendingTransition(
                                        R.anim.activity_push_up_in,
                                        R.anim.push_up_out);
                        // Returning here leaves lastAction unchanged, so a later Settings tap
                        // after signing in is not ignored.
                        return;
                    }

                    Intent intent = new Intent(SidebarController.context,
                            SettingsScreen.class);
                    SidebarController.context.startActivity(intent);
                }

                // Recorded after the check, so a second tap while still on SettingsScreen does
                // nothing.
                SidebarController.lastAction = key;

            } else if (StringUtils.equals(key, "SB_About")) {
                // About checks only lastAction, not the current screen, so it does not reopen
                // until another item changes lastAction.
                if (!StringUtils.equals(SidebarController.lastAction, key)) {
                    Intent intent = new Intent(SidebarController.context, SettingsScreen.class);
                    intent.putExtra("isForAbout", true);
                    SidebarController.context.startActivity(intent);
                }
                SidebarController.lastAction = key;

            } else if (StringUtils.equals(key, "SB_Help")) {
                if (!StringUtils.equals(key, SidebarController.lastAction)) {

                    AppState.selectedTabIndex = -1;
                    // Help clears both the task and the top before starting FakeLauncherActivity,
                    // with InformationScreen as the destination and the how-to content type.
                    Intent info = new Intent(SidebarController.context, FakeLauncherActivity.class);
                    info.putExtra("type", "AndroidHowToContent");
                    info.putExtra("navigateFromHomeScreen", true);
                    info.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    info.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    info.putExtra("ActivityName", InformationScreen.class);
                    SidebarController.context.startActivity(info);
                    if (!StringUtils.equals(SidebarController.context.getClass().getSimpleName(), MyDashboardScreen.class.getSimpleName()))
                        ((Activity) SidebarController.context).finish();
                }
                // Set even when the launch is skipped, so repeated Help taps stay ignored until
                // another item changes lastAction.
                SidebarController.lastAction = key;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
