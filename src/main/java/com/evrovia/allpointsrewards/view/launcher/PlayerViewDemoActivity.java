/*
 * Plays one YouTube video in an embedded, non-fullscreen player view, with this activity as the
 * initialization listener. After a successful start it loads the id from the "VideoUrl" extra, and
 * getPlayerView hands the same view to the base class.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.os.Bundle;
import android.view.Window;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.evrovia.circlekarizona.R;

/**
 * A simple demonstration of how to use the {@link YouTubePlayerView} as a
 * non-fullscreen player.
 */
public class PlayerViewDemoActivity extends BaseDemoActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.playerview_demo);

		((YouTubePlayerView) findViewById(R.id.youtube_view))
				.initialize(
						"YOUR_YOUTUBE_API_KEY",
						this);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {
		// A restored player keeps its earlier state, so the video is loaded only on a fresh
		// initialization.
		if (!wasRestored) {
			player.loadVideo(getIntent().getStringExtra("VideoUrl"));
		}
	}

	@Override
	protected final YouTubePlayer.Provider getPlayerView() {
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}
}
