package com.syterio.in.android.uhconverter;

import android.app.Activity;

import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the screens that host a YouTube player: the subclass hands out its player view and is told
 * when the player is ready.
 */
public abstract class YouTubeFailureRecoveryActivity extends Activity
		implements YouTubePlayer.OnInitializedListener {

	protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
