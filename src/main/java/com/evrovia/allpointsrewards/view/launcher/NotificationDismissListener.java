/*
 * Dismisses an in-app notification card. When online, it posts a delete request whose success
 * handler drops the notification from the dashboard's stored list. In every case it removes the
 * card view from its layout at once.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.model.InAppNotification;
import com.evrovia.allpointsrewards.model.ProductFavoriteRatingResponse;

final class NotificationDismissListener implements View.OnClickListener {

    private final MyDashboardScreen screen;
    private final LinearLayout layout;
    private final View view;

    NotificationDismissListener(
            MyDashboardScreen screen, LinearLayout layout, View view) {

        this.screen = screen;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        InAppNotification notification = (InAppNotification) v.getTag();
        final Context context = screen.activityContext;

        // When offline, no request is sent, so the notification stays in the screen's
        // notificationList even though its card is gone.
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            String inAppNotificationId = notification.getInAppNotificationId();
            String json = AllPointsUtils.buildInAppNotificationJson(
                    context, inAppNotificationId);

            // The id comes from the tapped view's tag; NotificationRemoveListener updates the list
            // only after the server answers.
            GsonRequest<ProductFavoriteRatingResponse> req =
                    new GsonRequest<ProductFavoriteRatingResponse>(
                    Request.Method.POST,
                    ComponentsEndpoints.deleteNotificationUrl, json,
                    ProductFavoriteRatingResponse.class,
                    new NotificationRemoveListener(screen, notification),
                    new DashboardErrorIgnorer(screen));

            AllPointRewardsApplication.getInstance().addToRequestQueue(req);
        }

        // Removal does not wait for the request, so the card disappears even if the delete later
        // fails.
        layout.removeView(view);
    }
}
