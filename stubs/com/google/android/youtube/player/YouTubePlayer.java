// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API), with
// its Provider and OnInitializedListener.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * The only player method here; play, pause, cueVideo and the others are absent.
     */
    void loadVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
