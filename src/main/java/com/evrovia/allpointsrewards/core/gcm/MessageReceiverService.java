/*
 * Shows a system notification for each incoming GCM message that has a text or a title. The
 * EntityType extra picks the screen a tap opens: deal, place, product or reward details, with
 * EntityId passed as that screen's id extra. Any other or blank type falls back to the app's
 * launch intent. The notification id and the PendingIntent request code both come from the shared
 * ServiceConfig.notificationId counter, which advances by one after each post.
 */
package com.evrovia.allpointsrewards.core.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.view.launcher.DealDetailScreen;
import com.evrovia.allpointsrewards.view.launcher.MyRewardsDetailsScreen;
import com.evrovia.allpointsrewards.view.launcher.PlacesDetailScreen;
import com.evrovia.allpointsrewards.view.launcher.ProductDetailScreen;
import com.evrovia.circlekarizona.R;

import org.apache.commons.lang3.StringUtils;

public class MessageReceiverService extends GcmListenerService {


    @Override
    public final void onMessageReceived(String from, Bundle extras) {
        // The service's base context is used to start the activity, look up system services and
        // read resources.
        Context context = getBaseContext();
        Log.i("GCMIntentServiceHandler", "Apstaging  Received message");
        // Each of these four extras can be absent, so any of them may be null.
        String message = extras.getString("val");
        String title = extras.getString("title");
        String entityId = extras.getString("EntityId");
        String entityType = extras.getString("EntityType");
        // A notification is built only if at least one of the message and the title is non-empty.
        // A message with neither is dropped silently.
        if (!TextUtils.isEmpty(message) || !TextUtils.isEmpty(title)) {
            int smallIcon = AllPointsUtils.getNotificationIcon();
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent;
            // Types are compared case-insensitively, so "deal" and "Deal" both open the deal
            // screen. The blank check keeps a null type out of equalsIgnoreCase.
            if (StringUtils.isNotBlank(entityType) && entityType.equalsIgnoreCase("DEAL")) {
                notificationIntent = new Intent(context, DealDetailScreen.class);
                notificationIntent.putExtra("dealId", entityId);
                notificationIntent.putExtra("fromNotificationClick", true);
                // NEW_TASK is needed because the activity starts from outside an activity context.
                // CLEAR_TOP reuses an existing instance of the screen and finishes any activities
                // above it.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (StringUtils.isNotBlank(entityType) && entityType.equalsIgnoreCase("PlaceDetails")) {
                notificationIntent = new Intent(context, PlacesDetailScreen.class);
                notificationIntent.putExtra("placeId", entityId);
                notificationIntent.putExtra("fromNotificationClick", true);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (StringUtils.isNotBlank(entityType) && entityType.equalsIgnoreCase("ProductDetails")) {
                notificationIntent = new Intent(context, ProductDetailScreen.class);
                notificationIntent.putExtra("productId", entityId);
                notificationIntent.putExtra("fromNotificationClick", true);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (StringUtils.isNotBlank(entityType) && entityType.equalsIgnoreCase("RewardDetails")) {
                notificationIntent = new Intent(context, MyRewardsDetailsScreen.class);
                notificationIntent.putExtra("rewardId", entityId);
                // Only the reward screen receives this fixed InfoID value in addition to its id.
                notificationIntent.putExtra("InfoID", "4");
                notificationIntent.putExtra("fromNotificationClick", true);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                // This is the same intent the home-screen launcher uses, so the tap opens the app
                // normally and carries no entity extras.
                notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            }
            // The request code is the id the notification is posted under, so each notification
            // has its own PendingIntent and keeps its own extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, ServiceConfig.notificationId,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context)
                            .setTicker(title)
                            .setSmallIcon(smallIcon)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setWhen(when);

            // Sets the accent colour shown with the small icon on platforms that support it.
            builder.setColor(context.getResources().getColor(R.color.toolbar));

            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            // ONLY_ALERT_ONCE stops the sound from replaying if a notification under the same id
            // is updated. FLAG_AUTO_CANCEL repeats what setAutoCancel already set.
            notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
            notification.defaults |= Notification.DEFAULT_SOUND;

            // The post-increment posts under the current id and then advances the counter. For
            // example, id 5 is used here and by the PendingIntent above, and the next message gets
            // 6, so earlier notifications are not replaced.
            notificationManager.notify(ServiceConfig.notificationId++, notification);
        }
    }
}
