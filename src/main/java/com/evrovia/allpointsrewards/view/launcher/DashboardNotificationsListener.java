/*
 * Receives dashboard notifications. A non-null response is first stored through
 * MyDashboardScreen.storeNotifications, and then its in-app notification is shown on the screen. A
 * null response changes nothing.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.DashBoardNotifications;

/** Handles the dashboard notifications response. */
final class DashboardNotificationsListener implements Response.Listener<DashBoardNotifications> {

    private final MyDashboardScreen screen;

    DashboardNotificationsListener(MyDashboardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(DashBoardNotifications response) {
        if (response != null) {
            MyDashboardScreen.storeNotifications(screen, response);
            screen.showNotifications(response.getInAppNotification());
        }
    }
}
