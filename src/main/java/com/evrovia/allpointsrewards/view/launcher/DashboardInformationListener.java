/*
 * Applies a dashboard information response and guards against a change of server environment. The
 * environment saved in preferences is compared with the one in the response. When none is saved or
 * the two match, the response goes to onDashboardInfoLoaded. When they differ, the user is logged
 * out of the app preferences and Facebook, the session cleaner is cleared, the new environment is
 * saved, the dashboard is fetched again, and the login-dependent views are reset. A null response
 * is ignored.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.facebook.login.LoginManager;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.twitter.session.SessionCleaner;
import com.evrovia.allpointsrewards.model.DashboardInformationResponse;
import com.evrovia.circlekarizona.R;

import org.apache.commons.lang3.StringUtils;

/** Handles the dashboard information response. */
final class DashboardInformationListener implements Response.Listener<DashboardInformationResponse> {

    private final MyDashboardScreen screen;

    DashboardInformationListener(MyDashboardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(DashboardInformationResponse response) {
        if (response != null) {
            // dashboardVisible is set only while the screen is not finishing.
            if (!screen.isFinishing()) {
                screen.dashboardVisible = true;
            }

            screen.environment =
                    AppPreferences.getEnvironment(screen.activityContext.getApplicationContext());

            // StringUtils.isEmpty treats both null and "" as empty, so with no saved environment
            // the response is accepted as is. A saved value that differs from
            // response.getEnvironment(), including a null value in the response, takes the reset
            // path.
            if (StringUtils.isEmpty(screen.environment) || StringUtils.equals(screen.environment,
                    response.getEnvironment())) {
                screen.onDashboardInfoLoaded(response);
            } else {
                AppPreferences.logout(screen);
                LoginManager.getInstance().logOut();

                SessionCleaner sc = new SessionCleaner(screen.activityContext);
                sc.clear();

                // The old value is cleared and the response's environment is saved, so a later
                // response with that same environment passes the check above.
                AppPreferences.clearEnvironment(screen.activityContext);
                AppPreferences.saveEnvironment(response.getEnvironment(), screen.activityContext);

                // The flag is set before the refresh, so it is already true while fetchDashboardInfo
                // runs.
                screen.refreshInfoPending = true;
                // The refetched response is checked against the environment saved just above.
                screen.fetchDashboardInfo();

                // isLoggedIn is read after the logout calls, so the views follow the state those
                // calls leave. The notification layout's children are removed only in the
                // logged-out case.
                if (AppPreferences.isLoggedIn(screen)) {
                    screen.findViewById(R.id.userlayout).setVisibility(View.VISIBLE);
                    screen.findViewById(R.id.signUpOrLoginbtn).setVisibility(View.GONE);
                    screen.findViewById(R.id.button_checkin).setVisibility(View.VISIBLE);
                } else {
                    screen.findViewById(R.id.signUpOrLoginbtn).setVisibility(View.VISIBLE);
                    screen.findViewById(R.id.userlayout).setVisibility(View.GONE);
                    screen.findViewById(R.id.button_checkin).setVisibility(View.GONE);
                    ((LinearLayout) screen.findViewById(R.id.notification_linearLayout))
                            .removeAllViews();
                }
            }
        }
    }
}
