/*
 * Lists videos from a YouTube playlist and plays the tapped one. onCreate sets up the action bar,
 * a cancellable progress dialog and the list, then starts LoadYoutubeVideoData. That task fetches
 * the playlist on a background thread only when a network looks available. onPostExecute hands the
 * fetched text to a new VideosAdapter, or shows a no-network dialog and the empty view. Row taps
 * read the video id from the static VideosAdapter.mylist at the tapped position. Cancelling the
 * progress dialog or destroying the activity cancels the load.
 */
package com.syterio.in.android.uhconverter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeIntents;
import com.syterio.in.android.uhconverter.adapters.VideosAdapter;
import com.syterio.in.android.uhconverter.utils.FontStyle;
import com.syterio.in.android.uhconverter.utils.Utils;
import com.syterio.in.android.uhconverter.utils.XMLUtils;

import java.util.Locale;

import org.w3c.dom.Document;

public class VideosActivity extends BaseActivity {

	
	public ProgressDialog myProgressDialog;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
	 * visible on the UI thread.
	 */
	private String jsonPlayList;
	private static ListView lv;
	private Document doc;
	/**
	 * Kept so onDestroy and the progress dialog's cancel listener can cancel the load.
	 */
	private LoadYoutubeVideoData async;
	VideosAdapter videoAdapter;
	View emptyView;
	private Tracker gaTracker = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences mSharedPref = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
		String cultureLocale =  mSharedPref.getString("LOCALE","en");
		if(!cultureLocale.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
			Intent in = new Intent(getApplicationContext(), SplashScreen.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			finish();
		}


		setContentView(R.layout.video);

		GATracker tracker = (GATracker) getApplication();
        gaTracker = tracker.getTracker(GATracker.TrackerName.APP_TRACKER);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);
		TextView actionbarText = getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text);
		actionbarText.setText(R.string.menu_videos);

		Toolbar parent =(Toolbar) getSupportActionBar().getCustomView().getParent(); //first get parent toolbar of current action bar
		parent.setContentInsetsAbsolute(0, 0); // set content insets programmatically to 0dp
		actionbarText.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontStyle.header);
		myProgressDialog = new ProgressDialog(this);
		myProgressDialog.setMessage(getResources().getString(
				R.string.Loading));
		myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		lv = findViewById(R.id.list);
		emptyView = findViewById(android.R.id.empty);
		lv.setEmptyView(emptyView);
		// Hidden at first so the empty message appears only after a failed load, not while
		// loading.
		emptyView.setVisibility(View.GONE);

		lv.setTextFilterEnabled(true);

		async = new LoadYoutubeVideoData();
		// execute() calls onPreExecute on this thread right away, so the progress dialog is
		// showing before onCreate returns.
		async.execute();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int position,
					long rowId) {
				try {
					// Plays in the YouTube app only when one can take the play intent. The two
					// true flags ask for fullscreen and for the player to close when the video
					// ends.
					if (YouTubeIntents
							.canResolvePlayVideoIntent(VideosActivity.this)) {
						startActivity(YouTubeIntents
								.createPlayVideoIntentWithOptions(
										VideosActivity.this, VideosAdapter.mylist
												.get(position).get("MEDIAURL"),
										true, true));
					} else {
						// Without the YouTube app the details screen shows the player's error and
						// offers to install it.
						startActivity(new Intent(VideosActivity.this, YoutubeVideoDitails.class)
								.putExtra("VIDEO_ID", VideosAdapter.mylist.get(position).get("MEDIAURL"))
								.putExtra("VIDEO_DESC", VideosAdapter.mylist.get(position).get("VIDEO_DESC")));
					}
				} catch (Exception e) {
				}
			}

		});

		lv.setSmoothScrollbarEnabled(true);

		myProgressDialog.setCanceledOnTouchOutside(false);
		// Back cancels the dialog but touching outside does not. A cancel stops the load and
		// closes the screen.
		myProgressDialog.setCancelable(true);

		myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (dialog != null) {
					async.cancel(true);
					finish();
				}
			}
		});

	}

	@Override
	protected void onStart() {
			super.onStart();
			Utils.prepareAndsendGATrackingInfo(getResources().getString(R.string.menu_videos), getApplicationContext(), gaTracker, this);
	}

	   @Override
	    protected void onStop() {
	        super.onStop();
	        Utils.stopGATracking(getApplicationContext(), this);
	    }

	@Override
	protected void onDestroy() {
		// A load still running when the screen goes (rotation, close) ends here with its dialog.
		async.cancel(true);
		myProgressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	private class LoadYoutubeVideoData extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {

			WifiManager wifiManager = (WifiManager) getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
			// Counts as connected when Wi-Fi is on with a nonzero IP address, or when the active
			// network is connected or connecting.
			if ((wifiManager.isWifiEnabled()
					&& wifiManager.getConnectionInfo() != null && wifiManager
					.getConnectionInfo().getIpAddress() != 0)
					|| (activeNetwork != null && activeNetwork.isConnectedOrConnecting())) {
				{
					jsonPlayList = XMLUtils.getTSSVideoPlayList(getString(R.string.developer_key),getString(R.string.playlist_id));
					// true means only that a fetch was attempted; the playlist text itself travels
					// in jsonPlayList.
					return true;
				}
			}
			return false;

		}

		@Override
		protected void onCancelled() {

		}

		@Override
		protected void onPostExecute(Boolean result) {
			// After a cancel nothing here runs, so neither the dialog nor the list is touched.
			if (!isCancelled()) {
				myProgressDialog.dismiss();
				if (result) {
					videoAdapter = new VideosAdapter(VideosActivity.this, jsonPlayList, doc);
					lv.setAdapter(videoAdapter);
				} else {
					// Shows the no-network dialog and reveals the empty view behind it.
					createDialog();
					emptyView.setVisibility(View.VISIBLE);
				}

				super.onPostExecute(result);
			}
		}

		@Override
		protected void onPreExecute() {
			myProgressDialog.show();
		}
	}

	public void createDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources()
				.getString(R.string.no_network_available));
		// Not cancellable, so back cannot dismiss it, and OK, which finishes the activity, is the
		// only way out.
		builder.setMessage(
				getResources().getString(R.string.no_connection_try_later))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								finish();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}
}
