/*
 * Click handler on the deal detail screen that opens the video player activity, passing the
 * screen's videoId under the "VideoUrl" extra.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.view.View;

final class VideoPlayClickListener implements android.view.View.OnClickListener {
    final DealDetailScreen screen;

    VideoPlayClickListener(DealDetailScreen dealDetailScreen) {
        this.screen = dealDetailScreen;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.screen, PlayerViewDemoActivity.class);
        intent.putExtra("VideoUrl", this.screen.videoId);
        this.screen.startActivity(intent);
    }
}
