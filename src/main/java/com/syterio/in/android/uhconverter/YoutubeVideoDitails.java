package com.syterio.in.android.uhconverter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.syterio.in.android.uhconverter.utils.FontStyle;

import java.util.Locale;

/**
 * Shows one YouTube video with its description beside or below it, and switches to a player-only
 * layout whenever the player reports fullscreen.
 */
public class YoutubeVideoDitails extends YouTubeFailureRecoveryActivity
		implements YouTubePlayer.OnFullscreenListener {

	private LinearLayout baseLayout;

	private YouTubePlayerView playerView;

	private View headerView;

	private TextView headerButtun;

	private ScrollView otherViews;

	private boolean fullscreen;

	private String videoId;

	private static final int PORTRAIT_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

	private Tracker gaTracker = null;

	TextView doneText;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SharedPreferences pref_LangSet = getSharedPreferences(
				"UHC_Prefrences", MODE_PRIVATE);
		String language_pref = pref_LangSet.getString("LOCALE", "en");
		// If the stored language (default "en") differs from the device's default language, the
		// splash screen is started with CLEAR_TOP and this activity finishes.
		if (!language_pref.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
			Intent intent = new Intent(getApplicationContext(),
					SplashScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.video_details);

		// Get tracker.
		gaTracker = ((GATracker) getApplication())
				.getTracker(GATracker.TrackerName.APP_TRACKER);

		headerView = findViewById(R.id.header);
		headerButtun = findViewById(R.id.headerbutton_text);
		final TextView headerText = findViewById(R.id.headerText);
		otherViews = findViewById(R.id.other_views);
		final TextView textView = findViewById(R.id.video_details_text);
		playerView = findViewById(R.id.player);
		baseLayout = findViewById(R.id.layout);
		headerView.setVisibility(View.VISIBLE);
		headerButtun.setBackgroundResource(R.drawable.ok_btn_selector);
		headerButtun.setText(R.string.ok);
		headerButtun.setVisibility(View.VISIBLE);
		headerText.setText(R.string.video_details);
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontStyle.header);
		final Intent intent = getIntent();
		// The id must be read before the player initializes, because onInitializationSuccess cues
		// it.
		videoId = intent.getStringExtra("VIDEO_ID");
		textView.setText(intent.getStringExtra("VIDEO_DESC"));
		playerView.initialize("YOUR_YOUTUBE_API_KEY", this);

		// Runs once here so the first layout already matches the current orientation, before any
		// fullscreen or configuration callback arrives.
		doLayout();

		headerButtun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button. Use NavUtils to
			// navigate up one level in the application structure.
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				// This activity is NOT part of this app's task, so create a
				// new task when navigating up, with a synthesized back stack.
				TaskStackBuilder.create(this)
						// Add all of this activity's parents to the back stack
						.addNextIntentWithParentStack(upIntent)
						// Navigate up to the closest parent
						.startActivities();
			} else {
				// This activity is part of this app's task, so simply
				// navigate up to the logical parent activity.
				upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				NavUtils.navigateUpTo(this, upIntent);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onFullscreen(boolean isFullscreen) {
		fullscreen = isFullscreen;
		doLayout();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		doLayout();
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {
		// With the custom-layout flag the player leaves arranging the screen to this activity;
		// onFullscreen then drives doLayout.
		player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
		player.setOnFullscreenListener(YoutubeVideoDitails.this);

		// A restored player keeps its own state, so the video is cued only on a fresh start.
		if (!wasRestored) {
			player.cueVideo(videoId);
		}
		// The current flags are OR-ed in so the custom-layout flag set above is kept alongside
		// always-fullscreen-in-landscape.
		int flags = player.getFullscreenControlFlags();
		setRequestedOrientation(PORTRAIT_ORIENTATION);
		player.setFullscreenControlFlags(flags
				| YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
	}

	/**
	 * Returns a {@link com.google.android.youtube.player.YouTubePlayer.Provider}
	 * for the {@link com.google.android.youtube.player.YouTubePlayerView}.
	 * 
	 * @return a {@link com.google.android.youtube.player.YouTubePlayer.Provider}
	 *         for the {@link com.google.android.youtube.player.YouTubePlayerView}
	 */
	@Override
	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
		return playerView;
	}

	/**
	 * Sets the layout depending on whether or not the video is displayed in
	 * fullscreen, as well as the device's current orientation.
	 */
	private void doLayout() {
		// The cast requires the player's parent to be a LinearLayout; any other parent throws
		// ClassCastException.
		LinearLayout.LayoutParams playerParams = (LinearLayout.LayoutParams) playerView
				.getLayoutParams();
		// Fullscreen hides the header and description, lets the player fill its parent, and clears
		// the container padding.
		if (fullscreen) {
			// When in fullscreen, the visibility of all other views than the
			// player should be set to GONE and the player should be set to
			// fill the parent.
			playerParams.width = LayoutParams.MATCH_PARENT;
			playerParams.height = LayoutParams.MATCH_PARENT;
			otherViews.setVisibility(View.GONE);
			headerView.setVisibility(View.GONE);
			findViewById(R.id.player_vew_ly).setPadding(0, 0,
					0, 0);
		} else {

			// When not in fullscreen, the visibility of all other views than
			// the player should be set to VISIBLE, and the player no longer
			// stretches to cover the parent view. In landscape the other views
			// are placed beside the player, otherwise below it.
			otherViews.setVisibility(View.VISIBLE);
			headerView.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams otherViewsParams = otherViews
					.getLayoutParams();
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Width 0 lets the horizontal LinearLayout share width by weight; the player takes
				// weight 1.
				otherViewsParams.width = 0;
				playerParams.width = 0;
				playerParams.height = LayoutParams.WRAP_CONTENT;
				otherViewsParams.height = LayoutParams.MATCH_PARENT;
				playerParams.weight = 1;
				baseLayout.setOrientation(LinearLayout.HORIZONTAL);
			} else {
				otherViewsParams.width = LayoutParams.MATCH_PARENT;
				playerParams.width = LayoutParams.MATCH_PARENT;
				playerParams.height = LayoutParams.WRAP_CONTENT;
				// Player weight 0 keeps its wrap-content height; the other views get height 0, so
				// their height in the vertical layout comes only from their weight.
				playerParams.weight = 0;
				otherViewsParams.height = 0;
				baseLayout.setOrientation(LinearLayout.VERTICAL);
				// Padding is in pixels and is set only in portrait; fullscreen resets it to 0,
				// while landscape leaves whatever was set before.
				findViewById(R.id.player_vew_ly).setPadding(10,
						10, 10, 10);
			}
		}
	}
}
