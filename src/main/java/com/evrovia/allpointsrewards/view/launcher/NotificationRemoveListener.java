/*
 * Success callback for a notification delete: removes that notification from the dashboard's list
 * and saves the updated list through storeNotificationList.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.model.InAppNotification;

import com.android.volley.Response;

final class NotificationRemoveListener implements Response.Listener {

    private final MyDashboardScreen screen;
    private final InAppNotification notification;

    NotificationRemoveListener(
            MyDashboardScreen screen, InAppNotification notification) {

        this.screen = screen;
        this.notification = notification;
    }

    @Override
    public void onResponse(Object response) {
        // With no list loaded there is nothing to update or store, so the response is ignored.
        if (screen.notificationList != null) {
            screen.notificationList.remove(notification);
            MyDashboardScreen.storeNotificationList(screen, screen.notificationList);
        }
    }
}
