/*
 * Lists hardness tables by name and opens HardnessResultActivity for the chosen one. onCreate
 * applies the saved theme before inflating the layout, checks the saved locale and builds the list
 * from the Constants table map. onStart sends an analytics hit and restarts the activity if the
 * saved theme no longer matches the static theme field; onStop stops tracking.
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
import com.syterio.in.android.uhconverter.adapters.HardnessAdapter;
import com.syterio.in.android.uhconverter.utils.Constants;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.util.LinkedHashMap;
import java.util.Locale;

public class HardnessConverterActivity extends BaseActivity {

    final String INITIALIZED_HARDNESS = "INITIALIZED_HARDNESS";
    private String nameOfTableInDB;
    private String[] listOfAllKeys;
    private LinkedHashMap<String, String> tableDetailsMap;
    /**
     * Static record of the theme applied when the activity was last created (0 light, 1 dark);
     * onStart compares it with the stored preference.
     */
    public static int theme;
    private Tracker gaTracker = null;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieve theme mode from Preference
        SharedPreferences sharedPref = getSharedPreferences("UHC_Prefrences",
                MODE_PRIVATE);
        // setTheme is called before setContentView, since a theme set afterwards does not affect
        // views already inflated. Any stored value other than 0 selects the dark theme.
        int themetype = sharedPref.getInt("THEME_TYPE", 0);

        if (themetype == 0) {
            theme = 0;
            setTheme(R.style.Theme_light);
        } else {
            theme = 1;
            setTheme(R.style.Theme_dark);
        }

        String localeLanguage = sharedPref.getString("LOCALE", "en");
        String currentLanguage = Locale.getDefault().getLanguage();

        // When the language saved under "LOCALE" (default "en") differs from the device language,
        // SplashScreen is started; finish does not return from onCreate, so the rest of the setup
        // still runs for this instance.
        if (!localeLanguage.equalsIgnoreCase(currentLanguage)) {
            Intent i = new Intent(getApplicationContext(), SplashScreen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

        setContentView(R.layout.main);

        gaTracker = ((GATracker) getApplication())
                .getTracker(GATracker.TrackerName.APP_TRACKER);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_layout);

        TextView mTitleTextView = getSupportActionBar()
                .getCustomView().findViewById(R.id.actionbar_text);
        mTitleTextView.setText(R.string.title_of_hardness_heder_text);
        Toolbar parent = (Toolbar) getSupportActionBar()
                .getCustomView().getParent();
        parent.setContentInsetsAbsolute(0, 0);

        // initialize map
        Constants constant = new Constants(getApplicationContext());
        // listOfAllKeys holds the map's display keys in the order given by
        // Utils.getHardnessTableName; its indexes must match the adapter's rows for the click
        // lookup to work.
        tableDetailsMap = constant.getTableNameMap();
        listOfAllKeys = new Utils().getHardnessTableName(tableDetailsMap);

        ListView unitsListView = findViewById(R.id.unit);
        // Adapter class to manage multiple views
        HardnessAdapter hardnessAdapter = new HardnessAdapter(this,
                listOfAllKeys);
        unitsListView.setAdapter(hardnessAdapter);
        unitsListView.setOnItemClickListener(hardnessResult);
        unitsListView.setDividerHeight(2);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Drops the window background drawable on each focus change, so only the layout draws a
        // background.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utils.prepareAndsendGATrackingInfo(
                getResources().getString(R.string.title_of_hardness_heder_text),
                getApplicationContext(), gaTracker, this);
        // check theme if is changed
        SharedPreferences sharedPref = getSharedPreferences("UHC_Prefrences",
                MODE_PRIVATE);
        int themetype = sharedPref.getInt("THEME_TYPE", 0);
        // Example: if another screen saves THEME_TYPE 1 while theme is 0, this activity finishes
        // and starts a fresh copy, whose onCreate applies the dark theme.
        if (theme != themetype) {
            // re-start this activity if theme is changed
            finish();
            startActivity(new Intent(this, this.getClass()));
        }
    }

    AdapterView.OnItemClickListener hardnessResult = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            // Here based on the select index get the table name from map
            nameOfTableInDB = tableDetailsMap.get(listOfAllKeys[position]);

            // Start new Activity..
            Intent hResultItent = new Intent(getApplicationContext(),
                    HardnessResultActivity.class);
            hResultItent.putExtra("NAME_OF_TABLE_IN_DATABASE", nameOfTableInDB);
            startActivity(hResultItent);

        }
    };

    @Override
    protected void onStop() {
        super.onStop();

        Utils.stopGATracking(getApplicationContext(), this);
    }
}
