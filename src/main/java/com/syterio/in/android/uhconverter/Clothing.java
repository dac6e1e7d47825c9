/*
 * Converts clothing and ring sizes between sizing systems using three linked wheels: category,
 * region (sizing system) and value. Choosing a category asks UnitConverter for that category's
 * columns and turns them into localized region labels. Choosing a region loads that column's
 * distinct sizes. Choosing a size fills up to eight header/value rows with the matching size in
 * every region. The localized-label maps built in onCreate let each step turn display strings back
 * into the category names and column names the database queries use, so those maps must exist
 * before the first query.
 */
package com.syterio.in.android.uhconverter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.Tracker;
import com.syterio.in.android.uhconverter.contentprovider.UnitConverter;
import com.syterio.in.android.uhconverter.utils.Constants;
import com.syterio.in.android.uhconverter.utils.FontStyle;
import com.syterio.in.android.uhconverter.utils.Utils;
import com.syterio.in.android.uhconverter.widget.OnWheelScrollListener;
import com.syterio.in.android.uhconverter.widget.WheelView;
import com.syterio.in.android.uhconverter.widgets.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Screen reached from BaseActivity; onCreate must finish building the maps and unitDB before any
 * wheel listener can fire.
 */
public class Clothing extends BaseActivity {
    //OnScroll Listener for categories wheel view
    OnWheelScrollListener wheelCategoryListner = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Also refills regionMapLoclization with the new category's labels, which the values
            // lookup below depends on.
            regionList = createClothingList(categoryList, wheel.getCurrentItem());
            wheelViewRegion.setViewAdapter(new ClothingArrayAdapter(getApplicationContext(), regionList));
            wheelViewRegion.setCurrentItem(0);
            valuesList = createClothingValuesList(categoryList[wheel.getCurrentItem()], regionList.get(0));
            // A null list means no rows or no cursor, so the value wheel and results are left as
            // they were.
            if (valuesList != null) {
                wheelViewValue.setViewAdapter(new ClothingArrayAdapter(getApplicationContext(), valuesList));
                wheelViewValue.setCurrentItem(0);
                hideTextView();
                updateResults(categoryList[wheel.getCurrentItem()], regionList.get(0), valuesList.get(0));
            }
        }
    };

    /**
     * Changing the region keeps the category and reloads only the value wheel, starting at its
     * first size.
     */
    OnWheelScrollListener wheelRegionListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {

            // Any exception from a missing map entry or cursor column is swallowed here, leaving
            // the wheels and results unchanged.
            try {
                valuesList = createClothingValuesList(categoryList[wheelViewCategory.getCurrentItem()], regionList.get(wheel.getCurrentItem()));
                if (valuesList != null) {
                    wheelViewValue.setViewAdapter(new ClothingArrayAdapter(getApplicationContext(), valuesList));
                    wheelViewValue.setCurrentItem(0);
                    hideTextView();
                    updateResults(categoryList[wheelViewCategory.getCurrentItem()], regionList.get(wheel.getCurrentItem()), valuesList.get(0));
                }

            } catch (Exception e) {

            }
        }
    };

    /**
     * Changing the size keeps category and region and only recomputes the result rows.
     */
    OnWheelScrollListener wheelValueListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Clears all eight rows first, so rows beyond the current region count stay hidden
            // after updateResults.
            hideTextView();
            updateResults(categoryList[wheelViewCategory.getCurrentItem()], regionList.get(wheelViewRegion.getCurrentItem()), valuesList.get(wheel.getCurrentItem()));
        }
    };

    //Wheel adapter for the category, region and value wheels
    private class ClothingArrayAdapter extends AbstractWheelTextAdapter {
        List<String> list;

        /**
         * The row layout depends on the static theme field, so theme must be set in onCreate
         * before any adapter is built.
         */
        protected ClothingArrayAdapter(Context context, List<String> list) {
            super(context, theme == 0 ? R.layout.clothing_values : R.layout.clothing_values_light, 0);
            setItemTextResource(R.id.textView_values);
            this.list = list;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }


        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Reuses the base adapter's view and only changes the typeface of its text view.
            View view = super.getItem(index, cachedView, parent);
            TextView textView_values = (TextView) view.findViewById(R.id.textView_values);
            // Loads the font from assets each time a wheel item view is requested.
            textView_values.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/librefranklin_regular.ttf"));
            return view;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return list.get(index);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Removes the window background once focus changes, so only the layout's own backgrounds
        // are drawn.
        getWindow().setBackgroundDrawable(null);
    }

    /**
     * Display strings from the clothing_category resource array; a wheel index selects one of
     * them.
     */
    private String[] categoryList = null;
    private List<String> regionList = null;
    private List<String> valuesList = null;
    /**
     * Maps a database region name such as "dia. (mm)" to its localized label for display.
     */
    Map<String, String> regionMap;
    /**
     * Maps a localized category label to the English category name the database queries use; it is
     * only consulted for de, zh and ja.
     */
    Map<String, String> categoryMap;
    /**
     * Reverse of regionMap for the current category: localized label back to the database name;
     * filled by createClothingList.
     */
    Map<String, String> regionMapLoclization;


    /**
     * Static, so every ClothingArrayAdapter reads the theme chosen in the latest onCreate; 0
     * selects Theme_light.
     */
    static public int theme;
    private WheelView wheelViewCategory;
    private WheelView wheelViewRegion;
    private WheelView wheelViewValue;
    private List<TextView> listHeaderTextView;
    private List<TextView> listValueTextView;
    private UnitConverter unitDB;
    private LinearLayout tableRow5;

    private Tracker gaTracker = null;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Fills the shared Constants.dm metrics with the current display size.
        getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);

        SharedPreferences settings = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
        int thema = settings.getInt("THEME_TYPE", 0);
        // Stored THEME_TYPE 0, or no stored value, selects the light theme; any other value
        // selects dark.
        if (thema == 0) {
            theme = 0;
            setTheme(R.style.Theme_light);
        } else {
            theme = 1;
            setTheme(R.style.Theme_dark);
        }
        String loc = settings.getString("LOCALE", "en");
        // When the saved language differs from the device language, the splash screen is launched
        // and this activity finishes.
        if (!loc.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        setContentView(R.layout.clothing);

        gaTracker = ((GATracker) getApplication()).getTracker(GATracker.TrackerName.APP_TRACKER);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_layout);
        TextView textviewTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text);
        String title = getResources().getString(R.string.clothing);
        Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
        parent.setContentInsetsAbsolute(0, 0);
        textviewTitle.setText(title);
        textviewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontStyle.header);

        // Both lists must exist before findViews adds the eight header and eight value views to
        // them.
        listHeaderTextView = new ArrayList<TextView>();
        listValueTextView = new ArrayList<TextView>();
        findViews();
        categoryList = getResources().getStringArray(R.array.clothing_category);
        // The category wheel shows the resource strings directly, so a wheel index maps one to one
        // onto categoryList.
        wheelViewCategory.setViewAdapter(new ClothingArrayAdapter(this, Arrays.asList(categoryList)));
        wheelViewCategory.setCurrentItem(0);
        wheelViewCategory.addScrollingListener(wheelCategoryListner);
        // Keys are localized labels from string resources, values are the English names passed to
        // UnitConverter.
        categoryMap = new HashMap<String, String>();
        categoryMap.put(getResources().getString(R.string.women), "women");
        categoryMap.put(getResources().getString(R.string.dress_shirts), "dress shirts");
        categoryMap.put(getResources().getString(R.string.pants), "pants");
        categoryMap.put(getResources().getString(R.string.rings), "rings");
        categoryMap.put(getResources().getString(R.string.suits), "suits");
        categoryMap.put(getResources().getString(R.string.t_shirts), "t-shirts");
        regionMapLoclization = new HashMap<String, String>();

        // Repeated keys such as "Japan" and "dia. (mm)" just overwrite the entry with the same
        // resource string.
        regionMap = new HashMap<String, String>();
        regionMap.put("US", getResources().getString(R.string.us));
        regionMap.put("UK", getResources().getString(R.string.uk));
        regionMap.put("EUR", getResources().getString(R.string.eur));
        regionMap.put("Japan", getResources().getString(R.string.jpn));
        regionMap.put("US (inch)", getResources().getString(R.string.us_inch));
        regionMap.put("cm", getResources().getString(R.string.cm));
        regionMap.put("EUR/JP", getResources().getString(R.string.eur_jp));
        regionMap.put("dia. (inch)", getResources().getString(R.string.dia_inch));
        regionMap.put("dia. (mm)", getResources().getString(R.string.dia_mm));
        regionMap.put("circ. (inch)", getResources().getString(R.string.circ_inch));
        regionMap.put("circ. (mm)", getResources().getString(R.string.circ_mm));
        regionMap.put("Swiss", getResources().getString(R.string.swiss));
        regionMap.put("US (Letter)", getResources().getString(R.string.us_letter));
        regionMap.put("US/UK", getResources().getString(R.string.us_uk));
        regionMap.put("dia. (mm)", getResources().getString(R.string.dia_mm));
        regionMap.put("France", getResources().getString(R.string.france));
        regionMap.put("Germany", getResources().getString(R.string.germany));
        regionMap.put("Italy", getResources().getString(R.string.italy));
        regionMap.put("Australia", getResources().getString(R.string.aus));
        regionMap.put("Japan", getResources().getString(R.string.jpn));


        // The database helper must exist before createClothingList below runs its first query.
        unitDB = new UnitConverter(this);
        // Initial state is category 0 and its first region; this call also fills
        // regionMapLoclization, which the values lookup needs.
        regionList = createClothingList(categoryList, 0);
        wheelViewRegion.setViewAdapter(new ClothingArrayAdapter(this, regionList));
        wheelViewRegion.addScrollingListener(wheelRegionListener);
        // The value listener is added only when the first values list is not null.
        valuesList = createClothingValuesList(categoryList[0], regionList.get(0));
        if (valuesList != null) {
            wheelViewValue.setViewAdapter(new ClothingArrayAdapter(this, valuesList));
            wheelViewValue.addScrollingListener(wheelValueListener);
            wheelViewValue.setCurrentItem(0);
            hideTextView();
            updateResults(categoryList[0], regionList.get(0), valuesList.get(0));
        }
    }

    @Override
    public void onBackPressed()

    {
        super.onBackPressed();
        // Plays the slide animation pair as this screen closes.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);

    }

    @Override
    protected void onStart() {
        super.onStart();
        Utils.prepareAndsendGATrackingInfo(getResources().getString(R.string.clothing), getApplicationContext(), gaTracker, this);
        SharedPreferences settings = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
        int thema = settings.getInt("THEME_TYPE", 0);
        // When the stored theme no longer matches the one applied in onCreate, the activity
        // restarts so onCreate can set the new theme.
        if (theme != thema) {
            finish();
            Intent intent = new Intent(Clothing.this, this.getClass());
            startActivity(intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.stopGATracking(getApplicationContext(), this);
    }

    /**
     * Order matters: index i of listHeaderTextView and of listValueTextView belong to the same
     * result row, eight rows in all.
     */
    private void findViews() {
        wheelViewCategory = (WheelView) findViewById(R.id.wheel_categories);
        wheelViewRegion = (WheelView) findViewById(R.id.wheel_region);
        wheelViewValue = (WheelView) findViewById(R.id.wheel_value);
        listHeaderTextView.add((TextView) findViewById(R.id.txtView_header1));
        listHeaderTextView.add((TextView) findViewById(R.id.txtView_header2));
        listHeaderTextView.add((TextView) findViewById(R.id.txtView_header3));
        listHeaderTextView.add((TextView) findViewById(R.id.txtView_header4));
        listHeaderTextView.add((TextView) findViewById(R.id.txtView_header5));
        listHeaderTextView.add((TextView) findViewById(R.id.txtView_header6));
        listHeaderTextView.add((TextView) findViewById(R.id.txtView_header7));
        listHeaderTextView.add((TextView) findViewById(R.id.txtView_header8));
        listValueTextView.add((TextView) findViewById(R.id.textView1));
        listValueTextView.add((TextView) findViewById(R.id.textView2));
        listValueTextView.add((TextView) findViewById(R.id.textView3));
        listValueTextView.add((TextView) findViewById(R.id.textView4));
        listValueTextView.add((TextView) findViewById(R.id.textView5));
        listValueTextView.add((TextView) findViewById(R.id.textView6));
        listValueTextView.add((TextView) findViewById(R.id.textView7));
        listValueTextView.add((TextView) findViewById(R.id.textView8));
        tableRow5 = (LinearLayout) findViewById(R.id.tableRow5);
    }

    /**
     * Returns localized region labels for the category at index, in the cursor's row order, or
     * null when the query returns no cursor.
     */
    private List<String> createClothingList(String[] categorylist, int index) {
        List<String> list = null;
        String categoryName = null;
        // For de, zh and ja the localized label is turned into the English name through
        // categoryMap; for other languages the label is used unchanged.
        if (Locale.getDefault().getLanguage().equals("de")) {
            categoryName = categoryMap.get(categorylist[index]);
        } else if (Locale.getDefault().getLanguage().equals("zh")) {
            categoryName = categoryMap.get(categorylist[index]);
        }else if (Locale.getDefault().getLanguage().equals("ja")) {
            categoryName = categoryMap.get(categorylist[index]);
        } else {
            categoryName = categorylist[index];
        }
        Cursor catCursor = unitDB.getClothingColumnName(categoryName);
        if (catCursor != null) {
            list = new ArrayList<String>();
            while (catCursor.moveToNext()) {
                // Column 1 holds a column name; underscores become ". ", so dia_(mm) becomes dia.
                // (mm), which regionMap then turns into its localized label.
                list.add(regionMap.get(catCursor.getString(1).trim().replace("_", ". ")));
                // Records label to name so later lookups can rebuild the column name from a wheel
                // label.
                regionMapLoclization.put(regionMap.get(catCursor.getString(1).trim().replace("_", ". ")), catCursor.getString(1).trim().replace("_", ". "));
            }
            catCursor.close();
        }
        return list;
    }

    private List<String> createClothingValuesList(String category, String region) {
        List<String> valueslist = null;
        // Null category or region returns null; callers then leave the value wheel untouched.
        if ((category == null) || (region == null))
            return valueslist;

        if (Locale.getDefault().getLanguage().equals("de")) {
            category = categoryMap.get(category);
        } else if (Locale.getDefault().getLanguage().equals("zh")) {
            category = categoryMap.get(category);
        }else if (Locale.getDefault().getLanguage().equals("ja")) {
            category = categoryMap.get(category);
        }

        // Always maps the label back through regionMapLoclization, then ". " becomes "_", so dia.
        // (mm) gives the column dia_(mm).
        region = regionMapLoclization.get(region);
        region = region.replace(". ", "_");
        Cursor valuesCursor = unitDB.getClothingValues(category, region);
        if (valuesCursor != null) {
            // No rows returns null rather than an empty list, so callers skip updating the value
            // wheel.
            if (valuesCursor.getCount() == 0) {
                valuesCursor.close();
                return null;
            }
            valueslist = new ArrayList<String>();
            // LinkedHashSet keeps first-seen order while dropping repeated sizes, so S, M, M, L
            // gives S, M, L.
            Set<String> set = new LinkedHashSet<String>();
            while (valuesCursor.moveToNext()) {
                String value = valuesCursor.getString(valuesCursor.getColumnIndex(region));
                // Empty cells and "/" are treated as having no size and are skipped.
                if (!TextUtils.isEmpty(value) && !value.equals("/"))
                    set.add(value);
            }
            valueslist.addAll(set);
            valuesCursor.close();
        }
        return valueslist;
    }

    /**
     * Shows the chosen category, region and size, then shows that size's matching value in every
     * region of the current category.
     */
    private void updateResults(String category, String region, String value) {
        ((TextView) findViewById(R.id.txt_cloth_cat)).setText(category);
        ((TextView) findViewById(R.id.txt_cloth_reg)).setText(region);
        ((TextView) findViewById(R.id.txt_cloth_reg_val)).setText(value);
        // For languages other than de, zh and ja the display strings are used as the database
        // names.
        String categoryName = category;
        String regionName = region;

        if (Locale.getDefault().getLanguage().equals("de")) {
            categoryName = categoryMap.get(category);
            regionName = regionMapLoclization.get(region);
        } else if (Locale.getDefault().getLanguage().equals("zh")) {
            categoryName = categoryMap.get(category);
            regionName = regionMapLoclization.get(region);
        } else if (Locale.getDefault().getLanguage().equals("ja")) {
            categoryName = categoryMap.get(category);
            regionName = regionMapLoclization.get(region);
        }
        // Turns the region name into its column form, as in createClothingValuesList.
        regionName = regionName.replace(". ", "_");
        Cursor cursor = unitDB.fetchValue(categoryName, regionName, value);
        if (cursor != null) {
            try {
                // A count of two makes each row show a range built from both rows; any other count
                // uses only the first row.
                int cursorCount = cursor.getCount();
                cursor.moveToFirst();
                // One header and value row per region; the view lists hold eight each, so this
                // covers up to eight regions.
                for (int index = 0; index < regionList.size(); index++) {
                    TextView textevieheader = listHeaderTextView.get(index);
                    textevieheader.setVisibility(View.VISIBLE);
                    textevieheader.setText(regionList.get(index));

                    TextView textevievalue = listValueTextView.get(index);
                    textevievalue.setVisibility(View.VISIBLE);
                    String value1 = cursor.getString(cursor.getColumnIndex(regionMapLoclization.get(regionList.get(index)).replace(". ", "_")));
                    // With two rows, differing values show as a range, so S and M give "S-M",
                    // while equal values show once.
                    if (cursorCount == 2) {
                        cursor.moveToNext();
                        String value2 = cursor.getString(cursor.getColumnIndex(regionMapLoclization.get(regionList.get(index)).replace(". ", "_")));
                        if (!value1.equalsIgnoreCase(value2))
                            textevievalue.setText(value1 + "-" + value2);
                        else
                            textevievalue.setText(value1);
                        // Moves back to the first row so the next region column reads row one
                        // again.
                        cursor.moveToFirst();
                    } else
                        textevievalue.setText(value1);
                }
            }
            catch (Exception e)
            {
                // Any failure, such as an unknown column or a missing map entry, hides all rows
                // instead of leaving partial results.
                hideTextView();
            }
            cursor.close();
            // Compares the display string with the localized rings label, so the extra row shows
            // only for rings.
            if (category.equalsIgnoreCase(getResources().getString(R.string.rings))) {
                tableRow5.setVisibility(View.VISIBLE);
            } else {
                tableRow5.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Makes all eight header and value views invisible; they still keep their space in the layout.
     */
    private void hideTextView() {
        TextView textviewHeader;
        TextView textviewValue;
        for (int index = 0; index < 8; index++) {
            textviewHeader = listHeaderTextView.get(index);
            textviewValue = listValueTextView.get(index);
            textviewHeader.setVisibility(View.INVISIBLE);
            textviewValue.setVisibility(View.INVISIBLE);
        }
    }
}
