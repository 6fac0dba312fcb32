package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

final class RewardDetailsErrorListener implements Response.ErrorListener {

    private final MyRewardsDetailsScreen screen;

    RewardDetailsErrorListener(MyRewardsDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The text comes from the static appContext. The details view and loading are hidden,
        // but no progress dialog is dismissed.
        screen.showErrorDialog(MyRewardsDetailsScreen.appContext
                .getString(R.string.problemConnectingNetworkText));
        screen.findViewById(R.id.tab1_screen_view).setVisibility(View.INVISIBLE);
        screen.hideLoading();
    }
}
