package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.view.View;

/** Opens the reward video in the player screen. */
final class RewardDetailsVideoClickListener implements View.OnClickListener {

    private final MyRewardsDetailsScreen screen;

    RewardDetailsVideoClickListener(MyRewardsDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(screen, PlayerViewDemoActivity.class);
        // The screen's videoUniqueId is read at click time, not when the listener is built.
        intent.putExtra("VideoUrl", screen.videoUniqueId);
        screen.startActivity(intent);
    }
}
