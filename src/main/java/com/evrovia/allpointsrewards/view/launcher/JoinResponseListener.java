/*
 * Dismisses the join screen's progress dialog, then hands the create-consumer response, null
 * included, to handleCreateConsumerResponse.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.CreateConsumerResponse;

/** Handles responses from the create consumer request. */
final class JoinResponseListener implements Response.Listener<CreateConsumerResponse> {
    private final MyRewardsJoinScreen screen;

    JoinResponseListener(MyRewardsJoinScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(CreateConsumerResponse response) {
        // The dialog closes before the response is handled, the reverse of the order used by the
        // check-in listener.
        screen.dismissProgressDialog();
        screen.handleCreateConsumerResponse(response);
    }
}
