/*
 * Shared failure handling for YouTube player screens. Subclasses supply the player provider and
 * their own success callback, since onInitializationSuccess is left to them. This class turns a
 * failed initialization into either the library's recovery dialog or a toast, and it retries after
 * the dialog returns.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the YouTube player screens. A player that fails to initialise is reported: a failure the
 * user can mend shows the library's recovery dialog, and on the return from it the player is
 * initialised again through {@link #getPlayerView()}; any other failure is shown as a toast.
 */
public abstract class BaseDemoActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	/**
	 * The request code given to the recovery dialog; onActivityResult acts only on this code.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 1;

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		// The library decides which failures the user can recover from.
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			// The result's text is included in the toast so that the reason is visible.
			Toast.makeText(this, "There was an error initializing the YouTubePlayer ("
					+ errorReason.toString() + ")", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any return from the recovery dialog starts another
		// initialization.
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			// Retry initialization if the user performed a recovery action
			getPlayerView().initialize("YOUR_YOUTUBE_API_KEY", this);
		}
	}

	/** The view (or fragment) that holds this screen's player. */
	protected abstract YouTubePlayer.Provider getPlayerView();
}
