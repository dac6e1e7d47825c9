/*
 * Shows country facts and a map marker for a place chosen on another screen. The starting intent
 * supplies COUNTRY_CODE, CITY_NAME and coordinates under lati and longi. onCreate reads them,
 * fills the text fields from TimezoneDB by country code, then asks the map fragment for its map
 * asynchronously. When onMapReady delivers the map, updatePlaces drops a marker at those
 * coordinates and animates the camera there. Theme, language check and analytics start/stop follow
 * the same steps as TimezoneCity.
 */
package com.syterio.in.android.uhconverter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.syterio.in.android.uhconverter.contentprovider.TimezoneDB;
import com.syterio.in.android.uhconverter.utils.Constants;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.util.Locale;

public class TimezoneDetails extends BaseActivity implements OnMapReadyCallback {

	private TextView headerButton,headerText;
	private String countryCode,placeName;
	private TextView txtArea, txtCallingCode, txtCapital, txtCountry, txtCurrencyCode,
					txtISO, txtPopulation, txtPlace;
	private GoogleMap map;
	private Marker userMarker;
	public static int theme;
	/**
	 * Set once from the intent in onCreate and read later by updatePlaces, after the map arrives.
	 */
	double lat,longt;
	private Tracker gaTracker = null;
	SharedPreferences mSharedPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(Constants.dm);
		// Same preferences file the other screens read; a THEME_TYPE of 0 or unset means the light
		// theme.
		mSharedPref = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
		int type = mSharedPref.getInt("THEME_TYPE", 0);
		if ( type == 0) {
			setTheme(R.style.Theme_light);
		}
		else {
			setTheme(R.style.Theme_dark);
		}
		mSharedPref = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
		String cultureLocale =  mSharedPref.getString("LOCALE","en");
		if(!cultureLocale.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
			Intent in = new Intent(getApplicationContext(), SplashScreen.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			finish();
		}

		setContentView(R.layout.time_zone_details);

		GATracker tracker = (GATracker) getApplication();
        gaTracker = tracker.getTracker(GATracker.TrackerName.APP_TRACKER);


		Intent intent = getIntent();
		countryCode = intent.getStringExtra("COUNTRY_CODE");
		placeName =  intent.getStringExtra("CITY_NAME");
		// Missing extras default to 0, so without them the marker is placed at latitude 0,
		// longitude 0.
		lat = intent.getDoubleExtra("lati", 0);
		longt = intent.getDoubleExtra("longi", 0);


		findViews();

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);

		TextView actionbarText = getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text);
		actionbarText.setText(getResources().getString(R.string.header_timezone_details));

		Toolbar parent =(Toolbar) getSupportActionBar().getCustomView().getParent(); //first get parent toolbar of current action bar
		parent.setContentInsetsAbsolute(0, 0); // set content insets programmatically to 0dp



		// Must follow findViews, since it writes into the TextViews found there.
		updateResultsValues(countryCode);

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // map stays null until onMapReady runs, so nothing before that point may use it.
        mapFragment.getMapAsync(this);
	

	}

	@Override
	protected void onStart() {
			super.onStart();
			Utils.prepareAndsendGATrackingInfo(getResources().getString(R.string.time_zone), getApplicationContext(), gaTracker, this);
	}

	   @Override
	    protected void onStop() {
	        super.onStop();
	        Utils.stopGATracking(getApplicationContext(), this);
	    }

	private void updatePlaces() {
        GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        LatLng latLng = new LatLng(lat, longt);
		// Removing the earlier marker keeps at most one marker on the map across calls.
		if (userMarker != null) {
		userMarker.remove();
		}
		userMarker = map.addMarker(new MarkerOptions()
				.position(latLng)
				.title(placeName)
				.snippet("Your last recorded location"));
		// Zooms to level 10 over 3000 ms. With no callback, nothing runs when the animation ends
		// or is interrupted.
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10), 3000, null);
    }

	View.OnClickListener headerButtonListner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			headerButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
			finish();
		}
	};

	private void findViews() {
		headerButton= findViewById(R.id.headerbutton_text);
		headerText = findViewById(R.id.headerText);
		txtArea = findViewById(R.id.tzd_txt_area);
		txtCallingCode = findViewById(R.id.tzd_txt_calling_code);
		txtCapital = findViewById(R.id.tzd_txt_capital);
		txtCountry = findViewById(R.id.tzd_txt_country);
		txtCurrencyCode = findViewById(R.id.tzd_txt_currencyCode);
		txtISO = findViewById(R.id.tzd_txt_iso_code);
		txtPopulation = findViewById(R.id.tzd_txt_population);
		txtPlace = findViewById(R.id.tzd_place);

	}

	private void updateResultsValues(String countryCode) {
		TimezoneDB tDB = new TimezoneDB(this);
		// Only the first row is read. A null cursor leaves every field as the layout set it.
		Cursor cursor = tDB.getTimezoneDetails(countryCode);
		if (cursor != null) {
			cursor.moveToFirst();
			// The stored Area string is shown as is with m² appended, e.g. "100" displays as
			// "100m²".
			txtArea.setText(cursor.getString(cursor.getColumnIndex("Area")) + "m²");
			txtCapital.setText(cursor.getString(cursor.getColumnIndex("Capital")));
			txtCountry.setText(cursor.getString(cursor.getColumnIndex("Country")));
			String currency = cursor.getString(cursor.getColumnIndex("CurrencyCode"));
			currency = formatCurrencyName(currency,cursor.getString(cursor.getColumnIndex("CurrencyName")));
			txtCurrencyCode.setText(currency);
			txtISO.setText(cursor.getString(cursor.getColumnIndex("ISO")));
			txtPopulation.setText(cursor.getString(cursor.getColumnIndex("Population")));
			txtCallingCode.setText(formatCallingCode(cursor.getString(cursor.getColumnIndex("Phone"))));
			txtPlace.setText(placeName);
			// The place label gets the same country drawable that TimezoneCity puts on its rows.
			txtPlace.setCompoundDrawablesWithIntrinsicBounds(Utils.getImageName(countryCode, this), null, null, null);
			cursor.close();
		}
	}

	/**
	 * Returns "" only when both parts are empty. Otherwise it formats name(code), e.g. "Euro" and
	 * "EUR" give "Euro(EUR)".
	 */
	private String formatCurrencyName(String code, String name) {
		if (TextUtils.isEmpty(code) && TextUtils.isEmpty(name))
			return "";
		return name+"("+code+")";
				
	}

	/**
	 * Empty or null codes show "---". A code already holding "+" passes through; otherwise one is
	 * prefixed, e.g. "91" becomes "+91".
	 */
	private String formatCallingCode(String code) {
		if (TextUtils.isEmpty(code) || code == null)
			return "---";
		if (code.contains("+"))
			return code;
		else
			return "+"+code;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		 map = googleMap;
		 // The map type is set before updatePlaces adds the marker and moves the camera.
		 if (map != null) {
	            // The Map is verified. It is now safe to manipulate the map.
	            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	            updatePlaces();

	        }
	}
}
