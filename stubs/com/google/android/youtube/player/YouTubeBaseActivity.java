// Stand-in for com.google.android.youtube.player.YouTubeBaseActivity (YouTube Android Player API):
// the Activity a YouTubePlayerView must live in.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Empty, where the library's passes the activity's life-cycle on to its player views.
 */
public class YouTubeBaseActivity extends Activity {
}
