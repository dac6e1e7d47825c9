/*
 * Shows a searchable list of countries read from PlugsDB and returns the tapped country's name to
 * the caller as the "country" extra. All rows are copied into countries, the list MyAdapter
 * displays. The search watcher refills that same list, either from the full cursor or from a
 * filtered query, then redraws. Names come from a "country_<language>" column, with ja and zh
 * using the en column. A mismatch between the stored LOCALE and the device language sends the user
 * to SplashScreen.
 */
package com.syterio.in.android.uhconverter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.syterio.in.android.uhconverter.adapters.MyAdapter;
import com.syterio.in.android.uhconverter.contentprovider.PlugsDB;
import com.syterio.in.android.uhconverter.dto.CountryDO;
import com.syterio.in.android.uhconverter.utils.Constants;
import com.syterio.in.android.uhconverter.utils.SideBar;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryList extends Activity {

  private static final String TAG = CountryList.class.getSimpleName();
  private MyAdapter adapter;
  private ListView mListView;
  private EditText search;
  private List<CountryDO> countries;
  private PlugsDB db = null;
  private Cursor constantsCursor = null;
  private String locale;
  private String countryColumn = null;
  SimpleCursorAdapter words;
  private Tracker gaTracker = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Fills the shared Constants.dm with this display's metrics before the layout is set.
    getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);
    setContentView(R.layout.county_list);
    gaTracker = ((GATracker) getApplication()).getTracker(GATracker.TrackerName.APP_TRACKER);

    SharedPreferences mSharedPref = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
    String savedLocale = mSharedPref.getString("LOCALE", "en");
    // finish() does not return from onCreate, so the rest of the setup below still runs after
    // SplashScreen is started.
    if (!savedLocale.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
      Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    }

    locale = Locale.getDefault().getLanguage();
    TextView headerLabel = findViewById(R.id.headerText);

    headerLabel.setText(R.string.title_of_unit_heder_text);
    mListView = findViewById(R.id.lists);
    search = findViewById(R.id.search);
    db = new PlugsDB(this);
    // if language is JA or ZH - then set locale to "en"
    if (locale.equalsIgnoreCase("ja")
        || locale.equalsIgnoreCase("zh")) {
      locale = "en";
    }
    // The full cursor stays open as a field so the search watcher can rebuild the list from it;
    // onDestroy closes it. For the column, "de" gives "country_de", while "ja" becomes "en" and
    // gives "country_en".
    constantsCursor = db.getCountryList(locale);
    countryColumn = "country_" + locale.toLowerCase(Locale.ENGLISH);
    countries = new ArrayList<CountryDO>();

    CountryDO countryDO = null;
    if (constantsCursor != null) {
      while (constantsCursor.moveToNext()) {
        String countryName = constantsCursor.getString(constantsCursor.getColumnIndex(countryColumn));
          String countryCode = constantsCursor.getString(constantsCursor
                  .getColumnIndex("countryCode"));
        countryDO = new CountryDO();
          countryDO.setCountryCode(countryCode);
          countryDO.setCountryName(countryName);
          countries.add(countryDO);

      }
    }

    // The adapter is given countries itself. The watcher changes that list in place and calls
    // notifyDataSetChanged instead of building a new adapter.
    adapter = new MyAdapter(this, R.layout.country_list_row, R.id.textview,countries);
    mListView.setAdapter(adapter);
    SideBar sideBar = findViewById(R.id.SideBar);
    sideBar.setListView(mListView);
    search.addTextChangedListener(searchTextWatcher);
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent();
        // The result is taken from the adapter's MyAdapter.countries by list position.
        intent.putExtra("country", MyAdapter.countries.get(position).getCountryName());
        // RESULT_OK plus finish returns the chosen name to whichever activity started this one for
        // a result.
        setResult(RESULT_OK, intent);
        finish();
      }
    });
  }

  /**
   * Rebuilds countries on every text change: the full list when the field is empty, otherwise the
   * rows matching the typed text.
   */
  TextWatcher searchTextWatcher = new TextWatcher() {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

      if (TextUtils.isEmpty(s)) {
        if (constantsCursor != null) {
          countries.clear();
          // The first row is read explicitly after moveToFirst, because the loop that follows
          // advances with moveToNext before each read and would otherwise skip it.
          constantsCursor.moveToFirst();
          CountryDO countryDO = null;
          String countryName = constantsCursor.getString(constantsCursor.getColumnIndex(countryColumn));
            String countryCode = constantsCursor.getString(constantsCursor
                  .getColumnIndex("countryCode"));
          countryDO = new CountryDO();
          countryDO.setCountryCode(countryCode);
          countryDO.setCountryName(countryName);
        countries.add(countryDO);


        while (constantsCursor.moveToNext()) {

          countryName = constantsCursor.getString(constantsCursor.getColumnIndex(countryColumn));
            countryCode = constantsCursor.getString(constantsCursor
                  .getColumnIndex("countryCode"));
          countryDO = new CountryDO();
          countryDO.setCountryCode(countryCode);
          countryDO.setCountryName(countryName);

          countries.add(countryDO);

        }



        }
      } else {
        // Here locale has already been mapped from ja or zh to "en", so the column read is
        // "country_en". The filtered cursor is closed once copied; if it is null, the current list
        // stays as it is.
        Cursor constants = db.getCountry(s.toString(), locale);

        if (constants != null) {
          countries.clear();
          while (constants.moveToNext()) {
            CountryDO countryDO = new CountryDO();
            String countryCode = constants.getString(constants
                  .getColumnIndex("countryCode"));
            String country = constants.getString(constants.getColumnIndex("country"
                + "_" + locale));
            countryDO.setCountryCode(countryCode);
            countryDO.setCountryName(country);
            countries.add(countryDO);
          }
          constants.close();
        }
      }
      // countries is the list held by the adapter, so both paths need this redraw.
      adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };

  @Override
  protected void onStart() {
    super.onStart();
    Utils.prepareAndsendGATrackingInfo(getResources().getString(R.string.title_of_unit_heder_text),
        getApplicationContext(), gaTracker, this);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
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
    // Closes the long-lived full cursor before the database that produced it.
    if (constantsCursor != null)
      constantsCursor.close();
    db.closeUHDatabase();
  }
}
