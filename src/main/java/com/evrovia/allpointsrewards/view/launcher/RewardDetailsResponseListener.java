/*
 * Applies a reward details response to the details screen. A non-null response is stored, turned
 * into a click analytics event, and marks the data as obtained. With no error fields, progress is
 * hidden and the details are shown; otherwise the error message appears and the details view
 * becomes invisible. A null response shows the data-not-available text. Loading is hidden and an
 * analytics task runs in every case.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.utility.AnalyticsEventTask;
import com.evrovia.allpointsrewards.core.utility.AnalyticsTrackingFactory;
import com.evrovia.allpointsrewards.model.RewardDetails;
import com.evrovia.circlekarizona.R;

import org.apache.commons.lang3.StringUtils;

final class RewardDetailsResponseListener implements Response.Listener<RewardDetails> {

    private final MyRewardsDetailsScreen screen;

    RewardDetailsResponseListener(MyRewardsDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(RewardDetails response) {
        if (response != null) {
            screen.rewardDetails = response;

            // Build the click analytics event
            screen.analyticsData =
                    AnalyticsTrackingFactory.forReward(screen.rewardDetails,
                            "Click");
            screen.rewardsDataObtained = true;

            // Earlier image urls are cleared on every non-null response, error or not, before the
            // details are shown.
            if (screen.imageUrls != null && !screen.imageUrls.isEmpty()) {
                screen.imageUrls.clear();
            }

            if (StringUtils.isEmpty(screen.rewardDetails.getErrorCode()) &&
                    StringUtils.isEmpty(screen.rewardDetails.getErrorMessage())) {
                screen.hideProgress();
                screen.showRewardDetails();
            } else {
                screen.showErrorDialog(screen.rewardDetails.getErrorMessage());
                screen.findViewById(R.id.tab1_screen_view).setVisibility(View.INVISIBLE);
            }
        } else {
            screen.showErrorDialog(screen.getString(R.string.dataNotAvailableText));
            screen.findViewById(R.id.tab1_screen_view).setVisibility(View.INVISIBLE);
        }
        // This runs on all three paths, success, error response and null.
        screen.hideLoading();

        // The task is given screen.analyticsData, which for a null response is whatever value that
        // field held before. From Honeycomb on, executeOnExecutor with THREAD_POOL_EXECUTOR lets
        // the task run alongside other AsyncTasks; plain execute is used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new AnalyticsEventTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    screen.analyticsData);
        } else {
            new AnalyticsEventTask().execute(screen.analyticsData);
        }
    }
}
