/*
 * Shows a list of preset distances in kilometres or miles, chosen by the caller's "miles_or_km"
 * extra, and hands the tapped distance back to the caller as an activity result. onCreate applies
 * the saved theme, checks the saved locale, sets the action bar title and builds the list adapter.
 * onStart and onStop bracket analytics tracking for this screen. A tap parses the chosen entry
 * into a number and a unit, sets RESULT_OK and finishes.
 */
package com.syterio.in.android.uhconverter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.Tracker;
import com.syterio.in.android.uhconverter.pojo.DistanceModel;
import com.syterio.in.android.uhconverter.utils.Constants;
import com.syterio.in.android.uhconverter.utils.Utils;
import com.syterio.in.android.uhconverter.widgets.adapters.CustomDistanceAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class PaceDistance extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;

    private ArrayList<DistanceModel> arrayOfDistance;

    private CustomDistanceAdapter adapter;

    // SharedPreferences to save user current theme
    SharedPreferences mSharedPref;

    // Theme indicator
    public static int theme = 0;

    private Tracker gaTracker = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GET THE DISPLAT METRICS
        getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);

        mSharedPref = this.getSharedPreferences("UHC_Prefrences",
                MODE_PRIVATE);
        // A THEME_TYPE of 0, or no saved value, selects the light theme, and any other value
        // selects the dark one; setTheme must come before setContentView to take effect.
        if (mSharedPref.getInt("THEME_TYPE", 0) == 0) {
            theme = 0;
            setTheme(R.style.Theme_light);
        } else {
            theme = 1;
            setTheme(R.style.Theme_dark);
        }

        // Compares the language saved under LOCALE (default "en") with the device's; on a
        // mismatch, such as saved "en" and device "fr", the splash screen is started and this
        // activity is finished.
        boolean  isLocaleChanged = !mSharedPref.getString("LOCALE","en").equalsIgnoreCase(Locale.getDefault().getLanguage());
        if (isLocaleChanged) {
            startActivity(new Intent(getApplicationContext(), SplashScreen.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }

        setContentView(R.layout.pace_distance);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_layout);
        TextView actionBarTextView = getSupportActionBar()
                .getCustomView().findViewById(R.id.actionbar_text);
        actionBarTextView.setText(getResources().getString(R.string.pace_distance));
        ((Toolbar)getSupportActionBar().getCustomView().getParent())
                .setContentInsetsAbsolute(0, 0);

        // The application object must be a GATracker for this cast to succeed.
        gaTracker = ((GATracker)getApplication())
                .getTracker(GATracker.TrackerName.APP_TRACKER);

        mListView = findViewById(R.id.listView1);
        // Initialize array list
        String unitName = getIntent().getStringExtra("miles_or_km");
        // The extra must be present, since equals is called on it; only an exact match with
        // R.string.pace_unit_km picks the kilometre list, and anything else picks the mile list.
        arrayOfDistance = (unitName.equals(getResources().getString(
                R.string.pace_unit_km))) ? DistanceModel.getDistanceListForKm(getApplicationContext())
                : DistanceModel.getDistanceListForMi(getApplicationContext());
        adapter = new CustomDistanceAdapter(this, arrayOfDistance);

        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Utils.prepareAndsendGATrackingInfo(getResources().getString(R.string.pace_distance),
                getApplicationContext(),
                gaTracker,this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop tracking.
        Utils.stopGATracking(getApplicationContext(), this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View child, int position, long id) {
        // km_value must end in a two-character unit, with a parseable number before it. For
        // example, "21.1km" gives 21.1 and "km"; otherwise parseDouble throws
        // NumberFormatException.
        String value = arrayOfDistance.get(position).km_value;
        double distance = Double.parseDouble(value.substring(0, value.length() - 2));
        String unit = value.substring(value.length() - 2, value.length());
        // The caller reads the distance as a double under "value" and the two-character unit under
        // "unit".
        Intent i = new Intent().putExtra("value", distance).putExtra("unit", unit);
        setResult(RESULT_OK , i);
        finish();
    }

}
