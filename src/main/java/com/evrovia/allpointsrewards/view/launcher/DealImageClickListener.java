/*
 * Click handler for the play button on a deal image page; it opens the video player activity with
 * the detail screen's videoId under the "VideoUrl" extra.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.view.View;

final class DealImageClickListener implements android.view.View.OnClickListener {
    final DealImagesPagerAdapter adapter;

    DealImageClickListener(DealImagesPagerAdapter dealImagesPagerAdapter) {
        this.adapter = dealImagesPagerAdapter;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.adapter.screen, PlayerViewDemoActivity.class);
        intent.putExtra("VideoUrl", this.adapter.screen.videoId);
        this.adapter.screen.startActivity(intent);
    }
}
