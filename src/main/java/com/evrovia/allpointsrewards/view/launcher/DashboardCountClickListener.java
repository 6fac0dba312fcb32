/*
 * Handles a tap on one dashboard count tile by branching on the tile's key string and opening the
 * matching screen. The reward-points tile starts a reward details fetch and opens the details
 * screen for that reward. The earned-rewards tile goes to the new-reward screen, or to
 * registration when no user is logged in. The favorite deal, place and product tiles set the
 * shared AppState.fromDashboard flag before opening their screens. A key that matches none of the
 * five strings does nothing.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.view.View;

import com.evrovia.allpointsrewards.api.RewardService;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.utility.ProductRequests;
import com.evrovia.allpointsrewards.model.DashBoardCounts;
import com.evrovia.circlekarizona.R;

import org.apache.commons.lang3.StringUtils;

final class DashboardCountClickListener implements View.OnClickListener {

    private final DashBoardCounts counts;
    private final MyDashboardScreen screen;

    DashboardCountClickListener(MyDashboardScreen screen, DashBoardCounts counts) {
        this.screen = screen;
        this.counts = counts;
    }

    @Override
    public void onClick(View v) {
        // counts.getKey() must not be null here, since equalsIgnoreCase is called on it. The later
        // branches compare with StringUtils.equals, which is case-sensitive.
        if ((counts.getKey()).equalsIgnoreCase("DS_RewardPoints")) {
            RewardService rewardService = new RewardService();
            // The fetch uses the same reward id and info id "4" that the intent below carries to
            // MyRewardsDetailsScreen.
            rewardService.fetchRewardDetails(counts.getRewardId(),
                    ServiceConfig.appRetailerId, "4", null, null,
                    screen.getResources().getString(R.string.app_retailer_value));

            Intent intent = new Intent(screen.activityContext, MyRewardsDetailsScreen.class);
            intent.putExtra("isFromDashboard", true);
            intent.putExtra("rewardId", counts.getRewardId());
            intent.putExtra("InfoID", "4");
            screen.activityContext.startActivity(intent);
        } else if (StringUtils.equals(counts.getKey(), "DS_EarnedRewardCount")) {
            // A logged-out user goes to RegistrationScreen with NewRewardActivity's class name in
            // ActivityName and FromSideBar false, and the screen switch uses a push-up animation.
            if (AppPreferences.isLoggedIn(screen.activityContext)) {
                screen.startActivity(new Intent(screen.activityContext, NewRewardActivity.class));
            } else {
                Intent intent = new Intent(screen.activityContext, RegistrationScreen.class);
                intent.putExtra("FromSideBar", false);
                intent.putExtra("ActivityName", NewRewardActivity.class.getName());
                screen.startActivity(intent);
                screen.overridePendingTransition(R.anim.activity_push_up_in,
                        R.anim.push_up_out);
            }
        } else if (StringUtils.equals(counts.getKey(), "DS_FavoriteDeal")) {
            // The shared static flag is set in addition to the fromDashboardScreen extra put on
            // the intent.
            AppState.fromDashboard = true;
            Intent intent = new Intent(screen, DealsFragmentActivity.class);
            intent.putExtra("fromDashboardScreen",true);
            screen.startActivity(intent);
        } else if (StringUtils.equals(counts.getKey(), "DS_FavoritePlace")) {
            AppState.fromDashboard = true;
            Intent intent = new Intent(screen, PlacesFragmentActivity.class);
            intent.putExtra("fromDashboardScreen",true);
            screen.startActivity(intent);
        } else if (StringUtils.equals(counts.getKey(), "DS_FavoriteProduct")) {
            AppState.fromDashboard = true;
            // Three product requests are started before ProductFragmentActivity opens: products
            // with "403", master categories for "ALL", and brands tagged
            // product_fragment_screen_requests. None of their results are used in this listener.
            ProductRequests.fetchProducts(screen.activityContext, "403");
            ProductRequests.fetchMasterCategories(screen.activityContext, "ALL", null);
            ProductRequests.fetchProductBrands(screen.activityContext, null, null,
                    "product_fragment_screen_requests");
            Intent intent = new Intent(screen, ProductFragmentActivity.class);
            intent.putExtra("fromDashboardScreen", true);
            screen.startActivity(intent);

        }
    }
}
