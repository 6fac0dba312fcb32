package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.view.View;

final class WelcomeVideoClickListener implements View.OnClickListener {
    private final WelcomeImagePagerAdapter adapter;

    WelcomeVideoClickListener(WelcomeImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The click reads the screen's videoUniqueId at click time, not the entry of the page it sits
        // on.
        Intent intent = new Intent(adapter.screen, PlayerViewDemoActivity.class);
        intent.putExtra("VideoUrl", adapter.screen.videoUniqueId);
        adapter.screen.startActivity(intent);
    }
}
