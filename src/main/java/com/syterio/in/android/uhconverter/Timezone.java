/*
 * Shows the device's home time and place above a reorderable list of saved cities, each with its
 * own local time, plus a time-picker web page that can shift every row to a chosen hour. onCreate
 * loads the cities marked active in TimezoneDB into timList, which also backs the list adapter.
 * Adding a city through an activity result marks its row active, and fling-removing marks it
 * inactive. The picker page calls getScrolledTime, which posts to updateDateTime to recompute the
 * visible rows from time zone offsets, while a repeating handler task redraws the picker and
 * rebinds the rows. A location client is connected in onStart and disconnected in onStop;
 * getAddress reverse-geocodes the last location and fetches a temperature for the header.
 */
package com.syterio.in.android.uhconverter;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.syterio.in.android.uhconverter.adapters.TimezoneAdapter;
import com.syterio.in.android.uhconverter.contentprovider.TimezoneDB;
import com.syterio.in.android.uhconverter.dto.CityDO;
import com.syterio.in.android.uhconverter.dto.LocTempXMLParse;
import com.syterio.in.android.uhconverter.utils.Constants;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as its own location listener and as the connection callback and failure listener for the
 * location client built at the end of onCreate.
 */
public class Timezone extends BaseActivity implements LocationListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Intent extra key for the city name sent to TimezoneDetails.
	 */
	public final static String CITY_NAME = "CITY_NAME";

	/**
	 * Extra key read from a returned Intent in onActivityResult to look up the chosen city row.
	 */
	public final static String CITY_ID = "CITY_ID";

	public final static String COUNTRY_CODE = "COUNTRY_CODE";
	private DragSortListView timezoneListView;
	private ImageView imgAdd;
	private WebView timepicker;

	private TextView txtCurrentPlace;

	private TextView txtCurrentTime;

	private ImageView imgHome;

	/**
	 * Reassigned for each visible row in updateDateTime, so after a pass it holds the zone of the
	 * last row handled.
	 */
	TimeZone foreign;

	/**
	 * Same list instance that is handed to the adapter; the click and sort listeners index it
	 * directly, so they rely on its order matching the adapter's.
	 */
	private List<CityDO> timList;

	private TimezoneDB tDB;

	private TimezoneAdapter adapter;
	public final static String LATI = "lati";
	public final static String LONGI = "longi";

	private DragSortController mController;

	/**
	 * mDragStartMode, mRemoveEnabled, mRemoveMode and mSortEnabled are only read in
	 * buildController, so changing them later does not reach the built controller; mDragEnabled is
	 * reapplied whenever the list is found non-empty.
	 */
	private int mDragStartMode = DragSortController.ON_DRAG;
	private boolean mRemoveEnabled = true;
	private int mRemoveMode = DragSortController.FLING_REMOVE;
	private boolean mSortEnabled = true;
	private boolean mDragEnabled = true;
	private ImageView imgSortList;

	private TextView txtTemp;
	String countryCode;

	private GoogleApiClient mGoogleApiClient;

	/**
	 * Each run starts a background refresh and then reposts itself 60000 ms later, so once started
	 * it keeps cycling until onDestroy removes it.
	 */
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			new UpdateDateTime().execute("");
			mHandler.postDelayed(mRunnable, 60000);

		}
	};
	private LocationRequest mLocationRequest;

	/**
	 * Persisted in mPrefs in onPause and restored in onResume; onConnected only asks for location
	 * updates while it is true.
	 */
	boolean mUpdatesRequested = false;

	SharedPreferences mPrefs;

	SharedPreferences.Editor mEditor;
	private Tracker gaTracker = null;

	/**
	 * Moves a dragged row within the adapter only; no database row is written, so the new order is
	 * not stored.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// A drop onto its own position needs no change.
			if (from != to) {
				CityDO item = adapter.getItem(from);
				adapter.remove(item);
				adapter.insert(item, to);
			}

		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// Writes state 0 for the row; onActivityResult writes 1 when a city is added, so the
			// flag tracks which cities are in the list.
			ContentValues statCV = new ContentValues();
			statCV.put("state", 0);
			// The item is read before removal because after adapter.remove the index which no
			// longer refers to it.
			tDB.updteTimezoneState(statCV, adapter.getItem(which).getId());
			adapter.remove(adapter.getItem(which));
		}
	};

	/**
	 * Opens the details screen with the tapped city's country code, name and coordinates, read
	 * from timList at the clicked position.
	 */
	AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent detailsView = new Intent(Timezone.this,
					TimezoneDetails.class);

			detailsView.putExtra(COUNTRY_CODE, timList.get(position)
					.getCountryCode());
			detailsView
					.putExtra(CITY_NAME, timList.get(position).getCityName());
			detailsView.putExtra(LATI, timList.get(position).getLat());
			detailsView.putExtra(LONGI, timList.get(position).getLongt());

			// Uses request code 1 like the add button; onActivityResult checks only for RESULT_OK,
			// so both returns are handled the same way.
			startActivityForResult(detailsView, 1);
		}
	};
	private Handler mHandler;

	View.OnClickListener addButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent timezoneCityView = new Intent(Timezone.this,
					TimezoneCity.class);
			startActivityForResult(timezoneCityView, 1);

		}
	};
	View.OnClickListener sortButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The toast only tells the user whether there is anything to order; the sort below
			// runs in either case.
			if (timList.size() < 2)
				Toast.makeText(Timezone.this,
						getResources().getString(
								R.string.hamburger_hit_toast_less),
						Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(Timezone.this,
						getResources().getString(
								R.string.hamburger_hit_toast_sort),
						Toast.LENGTH_SHORT).show();

			// Sorting timList in place and then notifying the adapter redraws the list in name
			// order; the order is not written to the database.
			Collections.sort(timList, new CityComparator());
			adapter.notifyDataSetChanged();

		}

	};

	View.OnClickListener homeButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Refreshes the picker and the rows without waiting for the next minute cycle.
			new UpdateDateTime().execute("");

		}

	};

	/**
	 * Theme chosen in onCreate, kept so onStart can notice a later change of the THEME_TYPE
	 * setting.
	 */
	public static int theme;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the minute cycle, which would otherwise keep reposting itself after the activity
		// is gone.
		mHandler.removeCallbacks(mRunnable);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Drops the window background once the layout is showing.
		getWindow().setBackgroundDrawable(null);
	}

	@Override
	protected void onStart() {

		// Connecting here pairs with the disconnect in onStop; onConnected or onConnectionFailed
		// reports the outcome.
		mGoogleApiClient.connect();
		super.onStart();

		Utils.prepareAndsendGATrackingInfo(
				getResources().getString(R.string.time_zone),
				getApplicationContext(), gaTracker, this);
		SharedPreferences pref = getSharedPreferences("UHC_Prefrences",
				Context.MODE_PRIVATE);
		int themeType = pref.getInt("THEME_TYPE", 0);
		// setTheme only takes effect before the views are built, so a changed theme setting is
		// applied by restarting the activity.
		if (theme != themeType) {
			finish();
			startActivity(new Intent(this, getClass()));
		}

	}

	@Override
	public void onPause() {
		// Save the current setting for updates
		mEditor.putBoolean(
				"com.example.android.location.KEY_UPDATES_REQUESTED",
				mUpdatesRequested);
		// commit writes synchronously, so the flag is stored before the activity can be stopped.
		mEditor.commit();
		super.onPause();

	}

	@Override
	public void onStop() {

		// After disconnect() is called, the client is considered "dead".
		mGoogleApiClient.disconnect();
		super.onStop();
		Utils.stopGATracking(getApplicationContext(), this);
	}

	@Override
	protected void onResume() {
		// The first resume writes false under the key, so later resumes always find it.
		if (mPrefs.contains("com.example.android.location.KEY_UPDATES_REQUESTED")) {
			mUpdatesRequested = mPrefs.getBoolean(
					"com.example.android.location.KEY_UPDATES_REQUESTED", false);
		} else {

			// Otherwise, turn off location updates and save the state
			mEditor.putBoolean("com.example.android.location.KEY_UPDATES_REQUESTED", false);
			mEditor.commit();
		}
		super.onResume();

		TimeZone tmZon = TimeZone.getDefault();

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"EEE, d MMM yyyy HH:mm:ss Z", Locale.getDefault());
		dateFormat.setTimeZone(tmZon);

		Calendar c = Calendar.getInstance(tmZon);
		// Shows the current home time at once; the background task started next also redraws the
		// picker.
		updateCurrentTimezone(c);
		new UpdateDateTime().execute("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"UHC_Prefrences", Context.MODE_PRIVATE);
		int tempTheme = sharedPreferences.getInt("THEME_TYPE", 0);
		// Any stored value other than 0 selects the dark style and records theme as 1.
		if (tempTheme == 0) {
			theme = 0;
			setTheme(R.style.Theme_light);
		} else {
			theme = 1;
			setTheme(R.style.Theme_dark);
		}
		String prefLocale = sharedPreferences.getString("LOCALE", "en");
		String curLocale = Locale.getDefault().getLanguage();
		// A saved language that differs from the current one sends the app back through
		// SplashScreen; finish() does not leave onCreate, so the rest of the setup still runs.
		if (!prefLocale.equalsIgnoreCase(curLocale)) {
			Intent splash = new Intent(getApplicationContext(),
					SplashScreen.class);
			splash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(splash);
			finish();
		}

		setContentView(R.layout.timezone);

		// Obtain the shared Tracker instance.
		GATracker application = (GATracker) getApplication();
		gaTracker = application.getTracker(GATracker.TrackerName.APP_TRACKER);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);
		TextView actionTitle = getSupportActionBar().getCustomView()
				.findViewById(R.id.actionbar_text);

		actionTitle.setText(R.string.timezone);
		((Toolbar) getSupportActionBar().getCustomView().getParent())
				.setContentInsetsAbsolute(0, 0);
		findViews();

		timepicker.setVerticalScrollBarEnabled(false);
		timepicker.setHorizontalScrollBarEnabled(false);
		timepicker.setScrollbarFadingEnabled(true);
		timepicker.getSettings().setJavaScriptEnabled(true);
		timepicker.getSettings().setSaveFormData(false);
		timepicker.getSettings().setSupportZoom(false);
		timepicker.getSettings().setPluginState(WebSettings.PluginState.ON);
		timepicker.getSettings().setDatabaseEnabled(true);
		timepicker.getSettings().setDomStorageEnabled(true);
		timepicker.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		timepicker.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		// Screens narrower than 320 pixels get medium zoom; wider ones get far zoom and a wide
		// viewport so the picker page fits.
		if (Constants.dm.widthPixels < 320) {
			timepicker.getSettings().setDefaultZoom(
					WebSettings.ZoomDensity.MEDIUM);
		} else {
			timepicker.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

			timepicker.getSettings().setUseWideViewPort(true);

		}
		// The page reaches this object as time_picker, and only methods marked
		// @JavascriptInterface, here getScrolledTime, are callable from its script.
		timepicker.addJavascriptInterface(new MyJavaScriptInterface(),
				"time_picker");
		timepicker.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		timepicker.loadUrl("file:///android_asset/www/picker.html");

		final ProgressBar pb = findViewById(R.id.time_picker_progress);
		final ImageView verticalImg = findViewById(R.id.imageView1);

		// Shows the progress bar while the picker page loads and swaps it for the image once the
		// load finishes.
		timepicker.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				pb.setVisibility(View.VISIBLE);
				verticalImg.setVisibility(View.GONE);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pb.setVisibility(View.GONE);
				verticalImg.setVisibility(View.VISIBLE);
			}
		});
		tDB = new TimezoneDB(this);
		timList = new LinkedList<CityDO>();

		// Each row becomes a CityDO with columns looked up by name; the cursor is closed once
		// every row is read.
		Cursor c = tDB.getTimezoneBasedOnState();

		if (null != c) {
			while (c.moveToNext()) {
				CityDO cdo = new CityDO();

				cdo.setId(c.getString(c.getColumnIndex("_id")));
				cdo.setCityName(c.getString(c.getColumnIndex("name")));
				cdo.setCountyrName(c.getString(c.getColumnIndex("Country")));
				cdo.setCountryCode(c.getString(c.getColumnIndex("countryCode")));
				cdo.setLat(c.getDouble(c.getColumnIndex("latitude")));
				cdo.setLongt(c.getDouble(c.getColumnIndex("longitude")));
				cdo.setTimezone(c.getString(c.getColumnIndex("timezone")));

				timList.add(cdo);
			}
			c.close();
		}

		adapter = new TimezoneAdapter(this, 0, timList);
		timezoneListView.setAdapter(adapter);

		timezoneListView.setDropListener(onDrop);
		timezoneListView.setRemoveListener(onRemove);

		// The controller serves both as float view manager and as touch listener, so its
		// startDragPosition decides whether a touch starts a drag.
		mController = buildController(timezoneListView);
		timezoneListView.setFloatViewManager(mController);
		timezoneListView.setOnTouchListener(mController);
		// Dragging stays off while the list is empty; onActivityResult turns it back on once a
		// city is added.
		if (timList.size() != 0)
			timezoneListView.setDragEnabled(mDragEnabled);
		else
			timezoneListView.setDragEnabled(false);
		timezoneListView.setOnItemClickListener(listItemClickListener);

		// Created on the main thread, so the repeating runnable touches views on that thread.
		mHandler = new Handler();
		mHandler.postAtTime(mRunnable, 6000);

		TimeZone tmZon = TimeZone.getDefault();
		// Needs tDB, which is why it runs only after the database helper is created above.
		updateCurrentPlace();

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"EEE, d MMM yyyy HH:mm:ss Z", Locale.getDefault());
		dateFormat.setTimeZone(tmZon);

		Calendar c1 = Calendar.getInstance(tmZon);
		updateCurrentTimezone(c1);

		imgAdd.setOnClickListener(addButtonListener);
		imgHome.setOnClickListener(homeButtonClickListener);
		imgSortList.setOnClickListener(sortButtonListener);

		// Default request of 5000 ms interval and 1000 ms fastest interval at high accuracy;
		// onConnected replaces it when updates are requested.
		mLocationRequest = LocationRequest.create();

		mLocationRequest.setInterval(5000);

		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		mLocationRequest
				.setFastestInterval(1000);

		mUpdatesRequested = false;

		mPrefs = getSharedPreferences("com.example.android.location.SHARED_PREFERENCES",
				Context.MODE_PRIVATE);

		// Get a SharedPreferences editor
		mEditor = mPrefs.edit();

		// Built in onCreate because onStart, which always follows, calls connect on it.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();

	}

	/**
	 * Looks up the country code for the default zone ID in the database; any failure, such as a
	 * null or empty cursor, falls back to the SIM's country ISO code.
	 */
	private void updateCurrentPlace() {
		TimeZone tmZon = TimeZone.getDefault();
		String timezoneId = tmZon.getID();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		Cursor c = null;
		try {
			c = tDB
					.getCountryDetailsBasedonTZ(timezoneId);
			c.moveToFirst();
			countryCode = c.getString(c.getColumnIndex("ISO"));
		} catch (Exception e) {
			countryCode = telephonyManager.getSimCountryIso();
		}
		if (c != null)
			c.close();
		// Shows the part after the last slash, e.g. "Asia/Kolkata" gives "Kolkata" and
		// "America/Argentina/Buenos_Aires" gives "Buenos_Aires"; an ID without a slash, such as
		// "UTC", shows whole.
		try {
			txtCurrentPlace.setText(tmZon.getID().substring(tmZon.getID().lastIndexOf('/') + 1));

		} catch (Exception e) {
			txtCurrentPlace.setText(tmZon.getID().split("/")[0]);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled return adds nothing. Nothing checks timList first, so choosing a city
		// already shown appends it again.
		if (resultCode == RESULT_OK) {
			String cityId = data.getStringExtra(CITY_ID);
			Cursor c = tDB.getTimezoneBasedOnCity(cityId);
			// An ID with no row leaves the list unchanged; a found row is appended and marked
			// active with state 1.
			if (c.moveToNext()) {

				CityDO cdo = new CityDO();
				cdo.setId(cityId);
				cdo.setCityName(c.getString(c.getColumnIndex("name")));
				cdo.setCountyrName(c.getString(c.getColumnIndex("Country")));
				cdo.setCountryCode(c.getString(c.getColumnIndex("countryCode")));
				cdo.setLat(c.getDouble(c.getColumnIndex("latitude")));
				cdo.setLongt(c.getDouble(c.getColumnIndex("longitude")));
				cdo.setTimezone(c.getString(c.getColumnIndex("timezone")));

				timList.add(cdo);

				ContentValues statCV = new ContentValues();
				statCV.put("state", 1);
				tDB.updteTimezoneState(statCV, cityId);
			}
			c.close();

			adapter.notifyDataSetChanged();
		}
		// Runs after every result, including a cancel, so drag permission always matches whether
		// the list is empty.
		if (timList.size() != 0)
			timezoneListView.setDragEnabled(mDragEnabled);
		else
			timezoneListView.setDragEnabled(false);
	}

	public DragSortController getController() {
		return mController;
	}

	/**
	 * Builds the drag controller with the row view tz_list_view_ly as its handle and copies in the
	 * remove, sort and drag-start settings.
	 */
	public DragSortController buildController(DragSortListView dslv) {
		MyDSController controller = new MyDSController(dslv);
		controller.setDragHandleId(R.id.tz_list_view_ly);
		controller.setRemoveEnabled(mRemoveEnabled);
		controller.setSortEnabled(mSortEnabled);
		controller.setDragInitMode(mDragStartMode);
		controller.setRemoveMode(mRemoveMode);
		return controller;
	}

	private void findViews() {
		timezoneListView = findViewById(R.id.tz_list);
		imgAdd = findViewById(R.id.tz_add);
		timepicker = findViewById(R.id.time_picker);
		txtCurrentPlace = findViewById(R.id.tz_home_place);
		txtCurrentTime = findViewById(R.id.tz_home_time);
		imgHome = findViewById(R.id.tz_home);
		imgSortList = findViewById(R.id.tz__sort_list);
		txtTemp = findViewById(R.id.tz_home_temp);

	}

	// Offset of subTimeZone from homeTimeZone in seconds, including DST of both zones now
	private static long getOffsetSeconds(TimeZone homeTimeZone,
			TimeZone subTimeZone) {

		// Both offsets use the same instant, so each zone's daylight saving is judged at the same
		// moment.
		long now = new Date().getTime();
		// E.g. home offset +19800000 ms, sub raw +3600000 ms with 3600000 ms DST active:
		// 3600000 + 3600000 - 19800000 = -12600000 ms, returned as -12600 s.
		long offsetMillis = subTimeZone.getOffset(now)
				- homeTimeZone.getOffset(now);

		return offsetMillis / 1000;
	}

	/**
	 * Expects "hours:minutes suffix" with a space before the suffix; any other shape throws on the
	 * UI thread. The 12-hour time becomes 0-23: 12 AM is 0 and PM adds 12.
	 */
	private void updateDateTime(String currentTime) {
		// The text is split on the colon and then on the space; for example "12:30 PM" gives 12 %
		// 12 + 12 = 12, and "9:05 PM" gives 21 and 5.
		int hrs = Integer.parseInt(currentTime.split(":")[0]);
		int min = Integer.parseInt(currentTime.split(":")[1].split(" ")[0]);
		String amPmSub = currentTime.split(":")[1].split(" ")[1];
		hrs = hrs % 12 + (amPmSub.equalsIgnoreCase("PM") ? 12 : 0);
		// Only rows on screen are updated; the rest get fresh times when updateCurrentTimezone
		// rebinds them.
		if (timList.size() != 0 && adapter.getCount() != 0) {
			int firstListItemPos = timezoneListView.getFirstVisiblePosition();
			int lastListItemPos = timezoneListView.getLastVisiblePosition();
			for (int i = firstListItemPos; i <= lastListItemPos; i++) {
				long minute = 0, hour = 0;
				String day = "";

				// TimeZone.getTimeZone returns GMT for an ID it does not know, so such a row is
				// shown at GMT.
				foreign = TimeZone
						.getTimeZone(((CityDO) timezoneListView
								.getAdapter().getItem(i)).getTimezone());

				TimeZone sysTz = TimeZone.getDefault();
				TimeZone subTz = foreign;
				// The picked time as seconds since the home day's midnight, shifted next by the
				// row zone's offset.
				long sec = hrs * 3600 + min * 60;
				long difInSec = getOffsetSeconds(sysTz, subTz);
				// With home at +05:30, a picked 21:00 gives 75600 s; for a zone at UTC with no
				// daylight saving the offset is -19800, so the sum is 55800 s, shown as 15:30
				// today.
				long secAfterModify = sec + difInSec;
				// Java's / and % truncate toward zero, so a negative sum such as -1800 gives modHr
				// 0 and modMin -30; the day therefore follows the sign of the sum.
				long modHr = secAfterModify / 3600;
				long modMin = (secAfterModify % 3600) / 60;
				long finalMin = 0, finalHr = 0;
				// Past midnight counts as tomorrow: home 23:00 with a zone two hours ahead gives
				// 90000 s, so modHr is 25 and the row shows 01 tomorrow.
				if (modHr >= 24) {
					day = this.getResources().getString(R.string.tomorrow);
					finalHr = modHr - 24;
				} else if (secAfterModify < 0) {
					day = this.getResources()
							.getString(R.string.yesterday);
					finalHr = 24 + modHr;
				} else {
					day = this.getResources().getString(R.string.today);
					finalHr = modHr;
				}

				// A negative minute borrows an hour: for -1800 the yesterday branch sets the hour
				// to 24, then minutes become 30 and the hour 23, giving 23:30; for -5400 the hour
				// goes from 23 to 22, giving 22:30.
				if (modMin < 0) {
					finalMin = 60 + modMin;
					if ((finalHr + 23) >= 24)
						finalHr += -1;
					else
						finalHr += 23;
				} else if (modMin > 59) {
					finalMin = modMin - 59;
					if ((finalHr - 23) < 0)
						finalHr -= -1;
					else
						finalHr -= 23;
				} else {
					finalMin = modMin;
				}
				minute = finalMin;
				hour = finalHr;

				// getChildAt counts from the first visible row, so the adapter position is shifted
				// by firstListItemPos.
				View view = timezoneListView.getChildAt(i
						- firstListItemPos);
				String sFinal = String.format("%02d", hour) + ":"
						+ String.format("%02d", minute).replace("-", "");
				((TextView) view.findViewById(R.id.tz_list_time))
						.setText(sFinal);
				((TextView) view.findViewById(R.id.tz_list_day_details))
						.setText(day);

			}
		}

		// The header shows the picked time in 24-hour form, not the current clock.
		txtCurrentTime.setText(String.format("%02d", hrs) + ":"
				+ String.format("%02d", min));
	}

	/**
	 * Digits are formatted in Locale.US so the header keeps ASCII digits whatever the device
	 * language.
	 */
	private void updateCurrentTimezone(Calendar c) {

		String min = String.format(Locale.US, "%02d",
				c.get(Calendar.MINUTE));
		String hour = String.format(Locale.US, "%02d",
				(c.get(Calendar.HOUR_OF_DAY)));
		txtCurrentTime.setText(hour + ":" + min);

		if (timList.size() != 0 && adapter.getCount() != 0) {
			int firstListItemPos = timezoneListView.getFirstVisiblePosition();
			int lastListItemPos = timezoneListView.getLastVisiblePosition();
			for (int i = firstListItemPos; i <= lastListItemPos; i++) {
				View view = timezoneListView.getChildAt(i
						- firstListItemPos);
				// The returned view is ignored, so this refresh relies on the adapter drawing into
				// the passed, already visible row view.
				timezoneListView.getAdapter().getView(i, view,
						timezoneListView);

			}
		}
	}

	private class MyDSController extends DragSortController {

		DragSortListView mDslv;

		public MyDSController(DragSortListView dslv) {
			super(dslv);
			setDragHandleId(R.id.tz_list_view_ly);
			mDslv = dslv;
		}

		@Override
		public View onCreateFloatView(int position) {
			// The floating copy is a fresh row view; level 10000 is the top of the Drawable level
			// range, selecting the background's end state while dragging.
			View v = adapter.getView(position, null, mDslv);
			v.getBackground().setLevel(10000);
			return v;
		}

		@Override
		public int startDragPosition(MotionEvent ev) {
			// A drag starts only on the handle and only when the touch is in the left third of the
			// list; on a 900-pixel-wide list that means x below 300.
			int res = super.dragHandleHitPosition(ev);
			int width = mDslv.getWidth();
			if (((int) ev.getX()) < (width / 3)) {

				return res;
			} else {

				return DragSortController.MISS;
			}

		}

		/**
		 * Left empty so nothing is cleaned up when the floating view is dropped.
		 */
		@Override
		public void onDestroyFloatView(View floatView) {

		}
	};

	/**
	 * The background step only builds a Calendar for the default zone; onPostExecute runs on the
	 * main thread, redraws the picker page and rebinds the header and visible rows.
	 */
	private class UpdateDateTime extends AsyncTask<String, Void, Calendar> {

		@Override
		protected Calendar doInBackground(String... params) {

			TimeZone tmZon = TimeZone.getDefault();

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"EEE, d MMM yyyy HH:mm:ss Z", Locale.getDefault());
			dateFormat.setTimeZone(tmZon);

			return Calendar.getInstance(tmZon);
		}

		@Override
		protected void onPostExecute(Calendar result) {
			super.onPostExecute(result);
			// Created on the main thread here, so its Handler posts the page redraw to that
			// thread.
			MyJavaScriptInterface scriptInterface = new MyJavaScriptInterface();
			scriptInterface.setTime();
			if (result != null)
				updateCurrentTimezone(result);
		}

	}

	/**
	 * Returns whatever dialog was passed to setDialog, so setDialog has to be called before show;
	 * otherwise onCreateDialog returns null.
	 */
	public static class ErrorDialogFragment extends DialogFragment {

		private Dialog mDialog = null;

		public ErrorDialogFragment() {
			super();
			mDialog = null;
		}

		public void setDialog(Dialog dialog) {
			mDialog = dialog;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return mDialog;
		}
	}

	/**
	 * Reverse-geocodes one address, looks up a place ID for its locality and country code, and
	 * then reads the temperature in Celsius for that ID.
	 */
	protected class GetAddressTask extends AsyncTask<Location, Void, String> {

		Context localContext;

		public GetAddressTask(Context context) {

			super();
			localContext = context;
		}

		@Override
		protected String doInBackground(Location... params) {

			Geocoder geocoder =
					new Geocoder(localContext, Locale.getDefault());

			List<Address> addresses = null;
			Location loc = params[0];

			// An I/O or argument failure returns a message string in place of the result; any
			// other exception, including a null location, returns null.
			try {

				addresses = geocoder.getFromLocation(loc.getLatitude(),
						loc.getLongitude(), 1);

			} catch (IOException exception1) {

				return
						(getString(R.string.IO_Exception_getFromLocation));

			} catch (IllegalArgumentException exception2) {

				return getString(R.string.illegal_argument_exception,
						loc.getLatitude(), loc.getLongitude());

			} catch (Exception e) {

				return (null);
			}

			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);

				String countryCode = address.getCountryCode();
				String locality = address.getLocality();
				LocTempXMLParse parser;

				// The service base URLs are settings, by default the places and weather services.
				SharedPreferences urls = getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE);
				// Base URLs come from the UHC_Prefrences settings, with the defaults used when no
				// value is saved.
				String placesUrl = urls.getString("PLACES_BASE_URL", "http://where.yahooapis.com") + "/v1/places.q("
						+ locality
						+ ","
						+ countryCode
						+ ")?appid=YOUR_YAHOO_APP_ID";

				parser = new LocTempXMLParse();
				parser.parseXMLForWOID(parser.getXMLStream(placesUrl));

				String weatherUrl = urls.getString("WEATHER_BASE_URL", "http://weather.yahooapis.com") + "/forecastrss?w="
						+ parser.getWOID() + "&u=c";
				parser.parseXMLForTemp(parser
						.getXMLStream(weatherUrl));

				// Fields are joined with underscores so that onPostExecute can take the third one
				// as the temperature.
				return countryCode + "_" + locality + "_" + parser.getTemp();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String address) {
			try {
				if (address != null) {

					txtCurrentPlace.setText(address);
					txtTemp.setText(address.split("_")[2] + "C");

				}else{
					updateCurrentPlace();
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns true when Play services report SUCCESS; otherwise shows the services' own error
	 * dialog, when one exists, and returns false.
	 */
	private boolean servicesConnected() {

		int resultCode =
				GooglePlayServicesUtil.
				isGooglePlayServicesAvailable(this);

		if (ConnectionResult.SUCCESS == resultCode) {

			return true;
		} else {

			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
					resultCode,
					this,
					0);

			if (errorDialog != null) {

				ErrorDialogFragment errorFragment =
						new ErrorDialogFragment();

				errorFragment.setDialog(errorDialog);

				errorFragment.show(
						getSupportFragmentManager(),
						"LocationSample");
			}

			return false;
		}
	}

	/**
	 * Stops with a toast if no geocoder exists, and returns silently without location permission.
	 * A null last location ends in GetAddressTask as null, so the header falls back to the time
	 * zone name.
	 */
	public void getAddress() {

		if (!Geocoder.isPresent()) {
			Toast.makeText(this, R.string.no_geocoder_available,
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (servicesConnected()) {


			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
			Location location = LocationServices.FusedLocationApi
					.getLastLocation(mGoogleApiClient);

			(new GetAddressTask(this)).execute(location);
		}
	}

	/**
	 * String.compareTo orders by character code and is case-sensitive, so "berlin" sorts after
	 * "Zurich".
	 */
	class CityComparator implements Comparator<CityDO> {

		@Override
		public int compare(CityDO lhs, CityDO rhs) {
			return lhs.getCityName().compareTo(rhs.getCityName());
		}

	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

		// A resolvable failure starts the services' resolution flow, and a failure to send it is
		// ignored; otherwise an error dialog is shown.
		if (connectionResult.hasResolution()) {
			try {

				connectionResult.startResolutionForResult(
						this,
						9000);

			} catch (IntentSender.SendIntentException e) {

			}
		} else {

			showErrorDialog(connectionResult.getErrorCode());
		}
	}

	private void showErrorDialog(int errorCode) {

		Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
				errorCode,
				this,
				9000);

		if (errorDialog != null) {

			ErrorDialogFragment errorFragment = new ErrorDialogFragment();

			errorFragment.setDialog(errorDialog);

			errorFragment.show(
					getSupportFragmentManager(),
					"LocationSample");
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Nothing is requested unless updates were asked for; the request is replaced with a 1000
		// ms interval, and the call returns quietly without location permission.
		if (mUpdatesRequested) {
			mLocationRequest = LocationRequest.create();

			mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

			mLocationRequest
					.setInterval(1000);

			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
			LocationServices.FusedLocationApi.requestLocationUpdates(
					mGoogleApiClient, mLocationRequest, this);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	/**
	 * The Handler is bound to the thread that creates the instance, the main thread in both places
	 * shown, so posted work can touch views.
	 */
	public class MyJavaScriptInterface {
		Context mContext;
		private Handler timeHandler = new Handler();

		public MyJavaScriptInterface() {
		}

		MyJavaScriptInterface(Context c) {
			mContext = c;
		}

		/**
		 * Runs the page's drawVisualization function through a javascript: URL on the main thread.
		 */
		public void setTime() {
			timeHandler.post(new Runnable() {
				@Override
				public void run() {

					timepicker
							.loadUrl("javascript:(function () { drawVisualization();})()");
				}
			});

		}

		@JavascriptInterface
		public void getScrolledTime(final String currentTime) {
			timeHandler.post(new Runnable() {
				@Override
				public void run() {
					updateDateTime(currentTime);
				}
			});

		}
	}
}
