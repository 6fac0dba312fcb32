/*
 * Routes a tap on an in-app notification to the screen its action string names, reading the
 * InAppNotification from the tapped view's tag. Most actions start an activity with extras
 * carrying the notification and entity ids. PlaceDetails is handed to the dashboard's
 * openPlaceDetails, and ProductDetails also queues a product-detail request before opening its
 * screen. StringUtils.equals is null-safe, so a null or unknown action matches no branch and the
 * tap does nothing.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.endpoints.ProductsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.NetworkErrorListener;
import com.evrovia.allpointsrewards.core.utility.ProductDetailListener;
import com.evrovia.allpointsrewards.core.utility.ProductRequests;
import com.evrovia.allpointsrewards.model.InAppNotification;
import com.evrovia.allpointsrewards.model.ProductDetail;

import org.apache.commons.lang3.StringUtils;

final class NotificationActionClickListener implements View.OnClickListener {

    private final MyDashboardScreen screen;

    NotificationActionClickListener(MyDashboardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold an InAppNotification; a null tag makes the getAction calls
        // below throw NullPointerException.
        InAppNotification notification = (InAppNotification) v.getTag();

        // ConumserProfile and ProfileDetails are matched as exact strings, and both open the same
        // profile form with fromDashBoard set.
        if (StringUtils.equals(notification.getAction(), "ConumserProfile")) {
            Intent intent = new Intent(screen, MyRewardsProfileForm1.class);
            intent.putExtra("fromDashBoard", true);
            screen.startActivity(intent);
        }

        else if (StringUtils.equals(notification.getAction(), "ProfileDetails")) {
            Intent intent = new Intent(screen, MyRewardsProfileForm1.class);
            intent.putExtra("fromDashBoard", true);
            screen.startActivity(intent);
        }

        else if (StringUtils.equals(
                notification.getAction(), "RewardDetails")) {

            String redeem = null;
            // Only reward info ids 1 and 2 pass the entity id on as RewardEarnedId: an id of "2"
            // sends the entity id, while "3" sends null. Integer.valueOf throws
            // NumberFormatException for a null or non-numeric id.
            if (Integer.valueOf(notification.getRewardInfoId())==1 || Integer.valueOf(notification.getRewardInfoId())==2){
                redeem = notification.getEntityId();
            }else{
                redeem = null;
            }
            // The reward id and info id are sent for every reward notification, whatever
            // RewardEarnedId holds.
            Intent intent = new Intent(screen, MyRewardsDetailsScreen.class);
            intent.putExtra("isFromDashboard", true);
            intent.putExtra("RewardEarnedId", redeem);
            intent.putExtra("notificationId", notification.getInAppNotificationId());
            intent.putExtra("rewardId", notification.getEntityId());
            intent.putExtra("InfoID", notification.getRewardInfoId());
            screen.startActivity(intent);
        }

        else if (StringUtils.equals(
                notification.getAction(), "RewardHome")) {

            Intent intent = new Intent(screen, NewRewardActivity.class);
            screen.startActivity(intent);
        }

        else if (StringUtils.equals(
                notification.getAction(), "DealDetails")) {

            Intent intent = new Intent(screen, DealDetailScreen.class);
            intent.putExtra("isFromDashboard", true);
            intent.putExtra("notificationId", notification.getInAppNotificationId());
            intent.putExtra("dealId", notification.getEntityId());
            screen.startActivity(intent);
        }

        else if (StringUtils.equals(
                notification.getAction(), "PlaceDetails")) {

            // Unlike the other actions, place details are opened through the dashboard screen,
            // which receives the whole notification.
            screen.openPlaceDetails(notification, true);
        }

        else if (StringUtils.equals(
                notification.getAction(), "ProductDetails")) {

            Context context = screen.activityContext;
            String productId = notification.getEntityId();

            // The detail request is queued only when a network is connected; the product screen
            // opens in either case and is handed the product id.
            if (AllPointsUtils.hasConnectedNetwork(context)) {
                GsonRequest<ProductDetail> req =
                        new GsonRequest<ProductDetail>(
                        Request.Method.POST,
                        ProductsEndpoints.productDetailsUrl,
                        AllPointsUtils.toJson(
                                ProductRequests.createProductByIdRequest(
                                        context, productId)),
                        ProductDetail.class,
                        new ProductDetailListener(),
                        new NetworkErrorListener());

                // The request goes on the application queue under the
                // product_detail_screen_requests tag, with results going to ProductDetailListener
                // and failures to NetworkErrorListener.
                AllPointRewardsApplication.getInstance().addToRequestQueue(
                        req, "product_detail_screen_requests");
            }

            Intent intent = new Intent(screen, ProductDetailScreen.class);
            intent.putExtra("isFromDashboard", true);
            intent.putExtra("notificationId", notification.getInAppNotificationId());
            intent.putExtra("productId", notification.getEntityId());
            screen.startActivity(intent);
        }

        else if (StringUtils.equals(
                notification.getAction(), "PlacesHome")) {

            Intent intent = new Intent(screen, PlacesFragmentActivity.class);
            screen.startActivity(intent);
        }

        else if (StringUtils.equals(
                notification.getAction(), "NewRewardID")) {
            // NewRewardID opens the third profile form, flagged with FromDashboardScreen rather
            // than the fromDashBoard key used for the first form.
            Intent intent = new Intent(screen, MyRewardsProfileForm3.class);
            intent.putExtra("FromDashboardScreen", true);
            screen.startActivity(intent);
        }
        else if (StringUtils.equals(
                notification.getAction(), "PlaceDetails")) {

            screen.openPlaceDetails(notification, false);
        }
    }
}
