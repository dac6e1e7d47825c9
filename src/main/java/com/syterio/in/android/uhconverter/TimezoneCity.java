/*
 * Lets the user search cities by typed text and hands the picked city's id back to the screen that
 * started it. onCreate applies the stored theme, redirects to SplashScreen when the stored
 * language differs from the device's, then wires up the search box and the list. Each text change
 * re-queries TimezoneDB and refills cityList in place. Because the adapter holds that same list,
 * notifyDataSetChanged is enough to redraw it. A row tap puts the city's id under CITY_ID in a
 * RESULT_OK intent and finishes.
 */
package com.syterio.in.android.uhconverter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.Tracker;
import com.syterio.in.android.uhconverter.contentprovider.TimezoneDB;
import com.syterio.in.android.uhconverter.dto.CityDO;
import com.syterio.in.android.uhconverter.utils.Constants;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TimezoneCity extends BaseActivity{
	private ListView list;
	private EditText searchText;
	SharedPreferences mSharedPref;
	/**
	 * Shared by the text watcher, the click listener and CityAdapter. It is cleared and refilled,
	 * never replaced, because the adapter was built around this instance.
	 */
	List<CityDO> cityList;

	TimezoneDB tDb;
	CityAdapter adapter;
	/**
	 * Column names read from the cursor that getAllCity returns; countryCode is read by its
	 * literal name instead.
	 */
	static final String id = "_id", cityName = "name";
	private Tracker gaTracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(Constants.dm);

		mSharedPref = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
		// THEME_TYPE 0, which is also the default when unset, selects light and any other value
		// selects dark. setTheme runs before setContentView so the layout is inflated with the
		// chosen theme.
		int type = mSharedPref.getInt("THEME_TYPE", 0);
		if ( type == 0) {
			setTheme(R.style.Theme_light);
		}
		else {
			setTheme(R.style.Theme_dark);
		}

		String cultureLocale =  mSharedPref.getString("LOCALE","en");
		// The stored LOCALE (default "en") is compared case-insensitively with the device
		// language. For example, a stored "en" against a device set to "fr" starts SplashScreen
		// with CLEAR_TOP and finishes this screen.
		if(!cultureLocale.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
			Intent in = new Intent(getApplicationContext(), SplashScreen.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			finish();
		}


		setContentView(R.layout.timezone_city);

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);

		TextView actionbarText = getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text);
		actionbarText.setText(getResources().getString(R.string.city_name));

		Toolbar parent =(Toolbar) getSupportActionBar().getCustomView().getParent(); //first get parent toolbar of current action bar
		parent.setContentInsetsAbsolute(0, 0); // set content insets programmatically to 0dp

		GATracker tracker = (GATracker) getApplication();
        gaTracker = tracker.getTracker(GATracker.TrackerName.APP_TRACKER);

		findViews();
		cityList = new ArrayList<CityDO>();
		tDb = new TimezoneDB(this);
		adapter = new CityAdapter(TimezoneCity.this, R.layout.timezone_city_row,
				R.id.tz_city_row_textview, cityList);
		list.setAdapter(adapter);
		searchText.addTextChangedListener(searchTextWatcher);
		list.setOnItemClickListener(listItemClickListener);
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

	private void findViews() {
		searchText = findViewById(R.id.tz_city_search);
		list = findViewById(R.id.list);
	}

	AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parentView, View itemView, int position,
				long rowId) {
			Intent intent = new Intent(TimezoneCity.this, Timezone.class);
			// position indexes cityList directly, which lines up with the rows because the adapter
			// shows this same list.
			intent.putExtra("CITY_ID", cityList.get(position).getId());
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable editable) {

		}

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
			Cursor cityResult;
			// An emptied search box clears the list without querying the database.
			if (TextUtils.isEmpty(text)) {
				cityList.clear();
			} else {
				cityResult = tDb.getAllCity(text.toString());
				// A null cursor leaves the previous results on screen. Otherwise the old results
				// are dropped and each returned row becomes one CityDO.
				if (cityResult != null) {
					cityList.clear();
					while (cityResult.moveToNext()) {
						CityDO cityDO = new CityDO();
						cityDO.setCityName(cityResult.getString(cityResult.getColumnIndex(cityName)));
						cityDO.setId(cityResult.getString(cityResult.getColumnIndex(id)));
						cityDO.setCountryCode(cityResult.getString(cityResult.getColumnIndex("countryCode")));
						cityList.add(cityDO);
					}
					cityResult.close();
				}
			}
			// Runs on every path, so a cleared, refilled or unchanged list is redrawn.
			adapter.notifyDataSetChanged();
		}
	};

	private class CityAdapter extends ArrayAdapter<CityDO> {

		public CityAdapter(Context context, int resource,
				int textViewResourceId, List<CityDO> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ArrayAdapter inflates or recycles the row. The text is then replaced with the city
			// name, and the drawable Utils.getImageName gives for the city's country code is put
			// on the left.
			View view = super.getView(position, convertView, parent);
			TextView tv = view.findViewById(R.id.tz_city_row_textview);
			tv.setText(cityList.get(position).getCityName());
			tv.setCompoundDrawablesWithIntrinsicBounds(Utils.getImageName(cityList.get(position).getCountryCode(), TimezoneCity.this), null, null, null);
			return view;
		}
	}
}
