/*
 * Keeps the unit group's rows in dims and their spinner labels in dimNames. createUnitsList
 * rebuilds both lists, and both spinners index into them by position. Every edit, spinner change,
 * swap or rebuild ends in convert. convert picks a formula from the selected shortcuts and the
 * unit group, then shows the result, and onPause saves that result to history unless an identical
 * entry already exists. onStart restarts the screen when the saved theme differs from the one
 * applied in onCreate. For currency, a Messenger is registered from onResume to onPause so the
 * rate service can trigger a rebuild.
 */
package com.syterio.in.android.uhconverter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.Tracker;
import com.syterio.in.android.uhconverter.contentprovider.UnitConverter;
import com.syterio.in.android.uhconverter.dto.DimensionDO;
import com.syterio.in.android.uhconverter.utils.Constants;
import com.syterio.in.android.uhconverter.utils.CurrencyUpdates;
import com.syterio.in.android.uhconverter.utils.UnitsConverterCalculation;
import com.syterio.in.android.uhconverter.utils.UpdateCurrencyService;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Converts a typed value between two dimensions (rows) of one unit group of the unit table. Opened
 * from the dashboard ("UnitName"), from search (int positions FROM/TO) or from history (key strings
 * FROM/TO and VAL). Temperature, fuel consumption and currency convert by their own rules; the
 * currency group refreshes its rates. A finished conversion is written to History on pause.
 */
public class UnitConversion extends BaseActivity {

	/**
	 * Records the theme applied in onCreate (0 light, 1 dark) so that onStart can compare it with
	 * the preference.
	 */
	public static int theme;
	/**
	 * Request code that marks the Calculator's result in onActivityResult.
	 */
	private static final int CALCALTOR_REQUEST = 2;
	/** what of the message UpdateCurrencyService sends once new rates are stored */
	private static final int CURRENCY_UPDATED = 1234;

	/** Temperature shortcuts and the names tempretureConvert knows them by. */
	private static final Map<String, String> TEMPERATURE = new HashMap<String, String>();
	static {
		// The temperature formula runs only when both selected shortcuts are keys here, for
		// example "°C" to "K".
		TEMPERATURE.put("K", "Kelvin");
		TEMPERATURE.put("°C", "Celsius");
		TEMPERATURE.put("°F", "Fahrenheit");
		TEMPERATURE.put("°R", "Rankine");
	}
	/** Shortcuts fuelComsumptionConvert knows. */
	private static final List<String> FUEL = Arrays.asList("L/100km", "L/100mi", "mpg(US)", "mpg(UK)",
			"km/gal(US)", "km/gal(UK)", "mi/L", "km/L", "gal(US)/100mi", "gal(US)/100km", "gal(UK)/100mi",
			"gal(UK)/100km");

	/**
	 * Must equal the localized R.string.currency text for the currency path to be used.
	 */
	private String unitName;
	private UnitConverter unitDb;
	/**
	 * Sorted by key. A spinner position is an index into this list, and dimNames holds the labels
	 * in the same order.
	 */
	private final List<DimensionDO> dims = new ArrayList<DimensionDO>();
	private final List<String> dimNames = new ArrayList<String>();
	private ArrayAdapter<String> dimAdapter;
	/**
	 * Reset to false by createUnitsList when the unit group has no favourites.
	 */
	private boolean favOnly = false;
	private int precisionVal = 6;

	private EditText edtValue;
	private Spinner spnFrom, spnTo;
	private TextView txtResult;
	private ImageView imgFavFrom, imgFavTo, imgFavFilter, imgRefresh;
	private CustomKeyboard mKeyboardView;

	//Google Analytics
	private Tracker gaTracker = null;

	/**
	 * Runs on the main looper, so createUnitsList updates the views on the UI thread.
	 */
	private final Handler currencyHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CURRENCY_UPDATED) {
				createUnitsList();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences preferences = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
		if (preferences.getInt("THEME_TYPE", 0) == 0) {
			theme = 0;
			setTheme(R.style.Theme_light);
		} else {
			theme = 1;
			setTheme(R.style.Theme_dark);
		}

		// If the saved LOCALE differs from the device language, this finishes the screen and
		// starts SplashScreen with CLEAR_TOP.
		if (!preferences.getString("LOCALE", "en").equalsIgnoreCase(Locale.getDefault().getLanguage())) {
			Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.unit_conversion);

		//Google Analytics
		gaTracker = ((GATracker) getApplication()).getTracker(GATracker.TrackerName.APP_TRACKER);

		// Settings and the theme restart start this screen without extras: fall back to the last unit.
		Intent intent = getIntent();
		unitName = intent.getStringExtra(Constants.UNIT_NAME);
		if (unitName == null) {
			unitName = preferences.getString("LAST_UNIT_NAME", "");
		}
		// Saving the name lets a later start without extras reopen this unit group. commit writes
		// the preference synchronously.
		preferences.edit().putString("LAST_UNIT_NAME", unitName).commit();

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);
		TextView textview = getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text);
		textview.setText(unitName);
		Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
		parent.setContentInsetsAbsolute(0, 0);

		findViews();

		// German, Chinese and Japanese each have their own table, and every other language uses
		// the English table.
		String language = Locale.getDefault().getLanguage();
		String tableName = UnitConverter.TABLE_NAME_EN;
		if (language.equalsIgnoreCase("de")) {
			tableName = UnitConverter.TABLE_NAME_DE;
		} else if (language.equalsIgnoreCase("zh")) {
			tableName = UnitConverter.TABLE_NAME_ZH;
		} else if (language.equalsIgnoreCase("ja")) {
			tableName = UnitConverter.TABLE_NAME_JA;
		}
		unitDb = new UnitConverter(this, tableName);
		precisionVal = preferences.getInt("NO_OF_DIGITS", 6);

		// Both spinners share one adapter over dimNames, so a single notifyDataSetChanged
		// refreshes both.
		dimAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dimNames);
		dimAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnFrom.setAdapter(dimAdapter);
		spnTo.setAdapter(dimAdapter);
		// On this first call neither spinner has a valid selection, so both keys are null, give
		// -1, and are clamped to position 0.
		createUnitsList();

		mKeyboardView = new CustomKeyboard(this, R.id.keyboardview, R.xml.keyboard_for_units);
		mKeyboardView.registerEditText(R.id.edt_unit_value);
		edtValue.addTextChangedListener(valueWatcher);
		edtValue.setOnKeyListener(editTxtKeyListener);
		spnFrom.setOnItemSelectedListener(dimensionSelectedListener);
		spnTo.setOnItemSelectedListener(dimensionSelectedListener);
		imgFavFrom.setOnClickListener(favClickListener);
		imgFavTo.setOnClickListener(favClickListener);
		imgFavFilter.setOnClickListener(favFilterClickListener);

		// From search the extras are positions in its key-ordered list, from history the keys.
		int from = 0, to = 1;
		int activityFrom = intent.getIntExtra(Constants.ACTIVITY_FROM, 0);
		if (activityFrom == 3) {
			from = intent.getIntExtra(Constants.FROM, 0);
			to = intent.getIntExtra(Constants.TO, 1);
		} else if (activityFrom == 4) {
			// A key not found gives -1, which selectDimensions clamps to row 0.
			from = indexOfDimension(intent.getStringExtra(Constants.FROM));
			to = indexOfDimension(intent.getStringExtra(Constants.TO));
			// Setting the text fires valueWatcher, which converts the restored value.
			edtValue.setText(intent.getStringExtra(Constants.VAL));
			edtValue.setSelection(edtValue.getText().length());
		}
		selectDimensions(from, to);

		if (isCurrency()) {
			imgRefresh.setVisibility(View.VISIBLE);
			imgRefresh.setOnClickListener(refreshClickListener);
			// The rate service is started on each create of the currency screen.
			startService(new Intent(this, UpdateCurrencyService.class));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		//Google Analytics
		Utils.prepareAndsendGATrackingInfo(unitName, getApplicationContext(), gaTracker, this);

		// theme is set in onCreate; a theme changed in Settings restarts this screen.
		if (theme != getSharedPreferences("UHC_Prefrences", MODE_PRIVATE).getInt("THEME_TYPE", 0)) {
			// The new intent carries no extras, so the recreated screen reopens the unit from
			// LAST_UNIT_NAME and applies the current theme.
			finish();
			startActivity(new Intent(this, this.getClass()));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume so that a precision changed in Settings takes effect.
		precisionVal = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE).getInt("NO_OF_DIGITS", 6);
		if (isCurrency()) {
			// The Messenger is registered only while the screen is in the foreground, and onPause
			// clears it again.
			Utils.setHandlerMessenger(new Messenger(currencyHandler));
		}
		// Converts again so that a precision changed in Settings shows in the result.
		convert();
	}

	@Override
	protected void onPause() {
		if (isCurrency()) {
			Utils.setHandlerMessenger(null);
		}
		// Saves before super.onPause, while the views still hold the shown conversion.
		saveHistory();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils.stopGATracking(getApplicationContext(), this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unitDb.closeUHDatabase();
	}

	@Override
	public void onBackPressed() {
		// The first back press hides the custom keyboard, and a second one leaves the screen.
		if (mKeyboardView.isCustomKeyboardVisible()) {
			mKeyboardView.hideCustomKeyboard();
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == CALCALTOR_REQUEST && resultCode == RESULT_OK && intent != null) {
			// The new text fires valueWatcher, so the Calculator's result is converted at once.
			edtValue.setText(intent.getStringExtra("Calculator_Result"));
		}
	}

	private void findViews() {
		edtValue = findViewById(R.id.edt_unit_value);
		spnFrom = findViewById(R.id.spn_unit_from);
		spnTo = findViewById(R.id.spn_unit_to);
		txtResult = findViewById(R.id.txt_unit_result);
		imgFavFrom = findViewById(R.id.img_fav_from);
		imgFavTo = findViewById(R.id.img_fav_to);
		imgFavFilter = findViewById(R.id.img_fav_filter);
		imgRefresh = findViewById(R.id.img_currency_refresh);
	}

	private boolean isCurrency() {
		return unitName.equals(getResources().getString(R.string.currency));
	}

	/**
	 * Reads the dimensions of the unit (all, or the favourites only) from the unit table, so new
	 * currency rates show at once, keeps the selected pair and converts again.
	 */
	public void createUnitsList() {
		// The keys are read before dims is cleared, so the selection is kept by key and not by
		// position.
		String fromKey = selectedKey(spnFrom), toKey = selectedKey(spnTo);
		Cursor cursor = favOnly ? unitDb.getFavDimensionList(unitName) : unitDb.getAllUnitConstant(unitName);
		// When only favourites are asked for and none exist, this falls back to the full list,
		// clears the flag and shows a toast.
		if (favOnly && (cursor == null || cursor.getCount() == 0)) {
			if (cursor != null) {
				cursor.close();
			}
			favOnly = false;
			Toast.makeText(this, R.string.no_fav_dimension, Toast.LENGTH_SHORT).show();
			cursor = unitDb.getAllUnitConstant(unitName);
		}
		dims.clear();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				DimensionDO dimension = new DimensionDO();
				// getColumnIndexOrThrow throws if the cursor lacks the column.
				dimension.setUnitKey(cursor.getString(cursor.getColumnIndexOrThrow(UnitConverter.C_KEY)));
				dimension.setShourtCut(cursor.getString(cursor.getColumnIndexOrThrow(UnitConverter.C_SHOURTCUT)));
				dimension.setValues(cursor.getString(cursor.getColumnIndexOrThrow(UnitConverter.C_VALUE)));
				dimension.setFavStatus(cursor.getInt(cursor.getColumnIndexOrThrow(UnitConverter.C_DIMIN_FAV)));
				dims.add(dimension);
			}
			cursor.close();
		}
		// The same (binary) key order as the search list, whose positions SearchViewFragment sends.
		Collections.sort(dims, new Comparator<DimensionDO>() {
			@Override
			public int compare(DimensionDO a, DimensionDO b) {
				return String.valueOf(a.getUnitKey()).compareTo(String.valueOf(b.getUnitKey()));
			}
		});
		dimNames.clear();
		for (DimensionDO dimension : dims) {
			// For example, the label is "Meter [m]".
			dimNames.add(dimension.getUnitKey() + " [" + dimension.getShourtCut() + "]");
		}
		dimAdapter.notifyDataSetChanged();
		imgFavFilter.setImageResource(favOnly ? R.drawable.search_fav_on : R.drawable.search_fav_off);
		// A key that dropped out of the list, for example after the favourites filter, gives -1
		// and falls back to row 0.
		selectDimensions(indexOfDimension(fromKey), indexOfDimension(toKey));
	}

	private String selectedKey(Spinner spinner) {
		int position = spinner.getSelectedItemPosition();
		// Returns null for no selection (-1) or for a stale position past the end of dims.
		return position >= 0 && position < dims.size() ? dims.get(position).getUnitKey() : null;
	}

	/** Position of the dimension with this key (or shortcut), -1 if none. */
	private int indexOfDimension(String key) {
		for (int i = 0; key != null && i < dims.size(); i++) {
			// Also matches a shortcut, so either form of a FROM or TO extra finds the row.
			if (key.equals(dims.get(i).getUnitKey()) || key.equals(dims.get(i).getShourtCut())) {
				return i;
			}
		}
		return -1;
	}

	/** Selects the pair, each position kept within the list, then converts. */
	private void selectDimensions(int from, int to) {
		// With an empty list the selections are left alone. convert still runs and shows an empty
		// result.
		int last = dims.size() - 1;
		if (last >= 0) {
			// Clamps each position: with 5 rows, 7 becomes 4 and -1 becomes 0.
			spnFrom.setSelection(Math.max(0, Math.min(from, last)));
			spnTo.setSelection(Math.max(0, Math.min(to, last)));
		}
		convert();
	}

	private void swapDimensions() {
		// Both positions are read before either spinner is changed.
		selectDimensions(spnTo.getSelectedItemPosition(), spnFrom.getSelectedItemPosition());
	}

	private void convert() {
		String value = edtValue.getText().toString().trim();
		String result = "";
		int from = spnFrom.getSelectedItemPosition(), to = spnTo.getSelectedItemPosition();
		// Converts only when Utils.validateEditText accepts the value and both positions lie
		// inside dims. Otherwise the result stays "".
		if (Utils.validateEditText(value) && from >= 0 && to >= 0 && from < dims.size() && to < dims.size()) {
			DimensionDO fromDim = dims.get(from), toDim = dims.get(to);
			String tempFrom = TEMPERATURE.get(fromDim.getShourtCut()), tempTo = TEMPERATURE.get(toDim.getShourtCut());
			if (tempFrom != null && tempTo != null) {
				result = UnitsConverterCalculation.tempretureConvert(value, tempFrom, tempTo, precisionVal);
			} else if (isCurrency()) {
				result = UnitsConverterCalculation.currencyConverter(fromDim.getValues(), toDim.getValues(), value);
			} else if (FUEL.contains(fromDim.getShourtCut())) {
				// The from factor goes second and the typed value third.
				result = UnitsConverterCalculation.fuelComsumptionConvert(fromDim.getShourtCut(), fromDim.getValues(),
						value, toDim.getShourtCut(), toDim.getValues(), precisionVal);
			} else {
				// The to factor is passed before the from factor.
				result = UnitsConverterCalculation.unitsConvertResultsFrom(value, toDim.getValues(),
						fromDim.getValues(), precisionVal);
			}
			// The result is also stored on the target row.
			toDim.setResult(result);
		}
		txtResult.setText(result == null ? "" : result);
		updateFavStars();
	}

	private void updateFavStars() {
		// The stars follow the selected rows' flags and are refreshed after every conversion.
		imgFavFrom.setImageResource(isFavourite(spnFrom) ? R.drawable.list_fav_on : R.drawable.list_fav_off);
		imgFavTo.setImageResource(isFavourite(spnTo) ? R.drawable.list_fav_on : R.drawable.list_fav_off);
	}

	private boolean isFavourite(Spinner spinner) {
		int position = spinner.getSelectedItemPosition();
		return position >= 0 && position < dims.size() && dims.get(position).getFavStatus() == 1;
	}

	/** Writes the shown conversion to History as "value (shortcut)$key", once. */
	private void saveHistory() {
		String value = edtValue.getText().toString().trim();
		String result = txtResult.getText().toString();
		int from = spnFrom.getSelectedItemPosition(), to = spnTo.getSelectedItemPosition();
		// Nothing is saved without a valid value, a shown result and two in-range positions.
		if (!Utils.validateEditText(value) || TextUtils.isEmpty(result) || from < 0 || to < 0
				|| from >= dims.size() || to >= dims.size()) {
			return;
		}
		// For example, "5", "m" and "Meter" give "5 (m)$Meter".
		String fromVal = value + " (" + dims.get(from).getShourtCut() + ")$" + dims.get(from).getUnitKey();
		String toVal = result + " (" + dims.get(to).getShourtCut() + ")$" + dims.get(to).getUnitKey();
		Date now = new Date();
		String date = new SimpleDateFormat("yyyy-MM-dd").format(now);
		// Both strings come from the same Date, so the date and the time always match.
		String time = new SimpleDateFormat("HH:mm:ss").format(now);
		// Inserts only when the duplicate check returns an empty cursor. A null cursor saves
		// nothing.
		Cursor cursor = unitDb.checkDuplicateHistory(fromVal, toVal, date, time, "History");
		if (cursor != null) {
			boolean isNew = cursor.getCount() == 0;
			cursor.close();
			if (isNew) {
				unitDb.insertIntoHestory(fromVal, toVal, date, time, "History", unitName);
			}
		}
	}


	TextWatcher valueWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// A lone "." becomes "0.". Setting the text runs this callback again with "0.", which
			// does not match, so it does not loop.
			if (s.toString().equals(".")) {
				edtValue.setText("0.");
				edtValue.setSelection(edtValue.getText().length());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Also runs after each programmatic setText, so every text change is converted.
			convert();
		}
	};

	/** The custom keyboard's own keys: swap, calculator and sign. */
	View.OnKeyListener editTxtKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == CustomKeyboard.Codeswap) {
				swapDimensions();
			} else if (keyCode == CustomKeyboard.calcKey) {
				Intent intent = new Intent(UnitConversion.this, Calculator.class);
				intent.putExtra("Calculator_Result", edtValue.getText().toString());
				startActivityForResult(intent, CALCALTOR_REQUEST);
			} else if (keyCode == CustomKeyboard.plusminusKey) {
				String value = edtValue.getText().toString();
				// Toggles a leading minus: "12" becomes "-12" and then "12" again, and an empty
				// field becomes "-".
				edtValue.setText(value.startsWith("-") ? value.substring(1) : "-" + value);
				edtValue.setSelection(edtValue.getText().length());
			}
			// Returning false leaves the key to its default handling.
			return false;
		}
	};

	AdapterView.OnItemSelectedListener dimensionSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			convert();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/** Marks or unmarks the dimension beside the tapped star as favourite. */
	View.OnClickListener favClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (v == imgFavFrom ? spnFrom : spnTo).getSelectedItemPosition();
			if (position < 0 || position >= dims.size()) {
				return;
			}
			DimensionDO dimension = dims.get(position);
			// The flag toggles between 1 and 0. The database is updated first, then the row in
			// memory, so the star updates without a reload.
			int fav = dimension.getFavStatus() == 1 ? 0 : 1;
			unitDb.updateDimensionFav(unitName, dimension.getUnitKey(), fav);
			dimension.setFavStatus(fav);
			updateFavStars();
			Utils.cretaeCustomDialogForDisclaimer(dimension.getUnitKey(), UnitConversion.this,
					getResources().getString(fav == 1 ? R.string.fav_conf_msg : R.string.fav_confremove_msg));
		}
	};

	/** Fetches new currency rates; CurrencyUpdates calls createUnitsList when they are stored. */
	View.OnClickListener refreshClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Utils.isNetworkAvailable(UnitConversion.this)) {
				// Fetches rates only when a network is available, and otherwise shows a dialog.
				new CurrencyUpdates(UnitConversion.this, UnitConversion.this).execute(Utils.getCurrencyUrl(UnitConversion.this));
			} else {
				Utils.createDialog(UnitConversion.this);
			}
		}
	};

	/** Shows the favourite dimensions only, or all again. */
	View.OnClickListener favFilterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			favOnly = !favOnly;
			// createUnitsList may set the flag back to false when there are no favourites.
			createUnitsList();
		}
	};
}
