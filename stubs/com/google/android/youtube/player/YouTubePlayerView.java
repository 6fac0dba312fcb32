// Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube Android Player API). It
// draws nothing and plays nothing: initialize() answers the listener, on the main thread, with a
// player that keeps the video it is asked to load; getLoadedVideoId (stand-in only) lets a run read
// it. As in the library, the view can only be made in a YouTubeBaseActivity.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class YouTubePlayerView extends ViewGroup implements YouTubePlayer.Provider {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Player player;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!(context instanceof YouTubeBaseActivity)) {
            throw new IllegalStateException("A YouTubePlayerView can only be created with an Activity "
                    + "which extends YouTubeBaseActivity as its context.");
        }
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.length() == 0) {
            throw new IllegalArgumentException("Developer key cannot be null or empty");
        }
        if (player == null) {
            player = new Player();
        }
        final Player ready = player;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // wasRestored is always false, where the library passes true for a player restored
                // from saved state.
                listener.onInitializationSuccess(YouTubePlayerView.this, ready, false);
            }
        });
    }

    /** Stand-in only: the video the player was last asked to load, or null. */
    public String getLoadedVideoId() {
        return player != null ? player.videoId : null;
    }

    /**
     * Places nothing, where the library lays out its player surface.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    private static final class Player implements YouTubePlayer {
        String videoId;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
        }
    }
}
