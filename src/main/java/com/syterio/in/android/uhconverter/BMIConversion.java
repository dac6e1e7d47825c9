/*
 * Runs an Android BMI calculator screen that takes a weight in kilograms, pounds or stones plus
 * pounds and a height in centimetres or feet plus inches, then shows the BMI with a band name,
 * colour and image. Each weight text watcher turns its field into mKilogram and each height
 * watcher turns its field into mMeter. Every change then calls CalculateBMIandShowChart, which
 * gets the number from returnBMIValue. The two unit spinners swap which fields are visible and
 * refill them from those two shared values, which fires the watchers again. Theme and language
 * come from the UHC_Prefrences preferences in onCreate, and onStart restarts the screen when the
 * stored theme has changed.
 */
package com.syterio.in.android.uhconverter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.Tracker;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * All conversion state lives in instance fields, so every listener below reads and writes the same
 * mKilogram and mMeter. The listeners need findViews to have filled the view fields first, and
 * onCreate calls it before wiring anything.
 */
public class BMIConversion extends BaseActivity {

	/**
	 * Input fields: edt_kilo holds kilograms, edt_stones and edt_poundstones hold a
	 * stones-plus-leftover-pounds pair, and edt_centimeter holds height in centimetres. Only the
	 * fields of the selected unit are visible, but hidden ones keep their old text, because the
	 * spinner listeners only rewrite the fields they show.
	 */
	EditText edt_kilo, edt_stones, edt_poundstones, edt_centimeter;
	/**
	 * edt_feet and edt_inches form the imperial height pair and are parsed as whole numbers;
	 * edt_pound holds the whole weight in pounds and accepts decimals.
	 */
	EditText edt_feet, edt_inches, edt_pound;
	/**
	 * weightSpinner positions 0, 1 and 2 select kilograms, pounds and stones plus pounds;
	 * heightSpinner positions 0 and 1 select centimetres and feet plus inches, as the switch
	 * statements in addListenerOnSpinnerItemSelection show.
	 */
	Spinner weightSpinner, heightSpinner;
	/**
	 * Result texts: bmiValueView gets the number, bmiStatusVeiw the band name, bmiRangeView the
	 * band's range text, and bmiLabelView only a theme colour.
	 */
	TextView bmiValueView, bmiStatusVeiw, bmiLabelView, bmiRangeView;

	/**
	 * Shows one of four band images chosen in CalculateBMIandShowChart.
	 */
	ImageView imagelayoutbmi;
	/**
	 * Map keys shared by the conversion helpers and their readers: kiloTostomepound and
	 * poundTostonepound write STONE and STONEPOUND, and centiTofeetinch writes FEET and INCH.
	 * Reading with any other key returns null, which throws NullPointerException when it is
	 * unboxed to int or passed to removeTrailingZeros.
	 */
	String STONE = "stone";
	String STONEPOUND = "spound";
	String FEET = "feet";
	String INCH = "inch";
	/**
	 * Result holders that each call to their helper replaces. A list read earlier stays as it was
	 * but no longer matches the field after the next call, and callers only read element 0.
	 */
	ArrayList<HashMap<String, Integer>> arrayList = null;
	ArrayList<HashMap<String, Integer>> arrayListpound = null;
	ArrayList<HashMap<String, Double>> arrayListcenti = null;
	boolean editing = false;
	/**
	 * At most one of these is visible at a time: defaultLayout while the weight or height is still
	 * zero, resultLayout once a BMI is shown.
	 */
	private RelativeLayout resultLayout, defaultLayout;

	/**
	 * Band upper limits, each exclusive: a BMI below 18.5 is under, below 25 is healthy, below 30
	 * is over, and 30 or more is obese. A value of exactly 25.0 therefore falls in the over band.
	 */
	private final float BMI_UNDER = 18.5f;
	private final float BMI_HEALTHY = 25.0f;
	private final float BMI_OVER = 30.0f;

	/**
	 * Multiplying kilograms by this gives pounds, and dividing pounds by it gives kilograms. For
	 * example, 70 kg times 2.2046225 is about 154.32 lb.
	 */
	private final float POUND_CONVERSION = 2.2046225f; // To convert any weight
														// to lbs

	private float mKilogram = 0.0f;
	/**
	 * Height in metres, written by the centimetre, feet and inches watchers. Together with
	 * mKilogram it is the only input to the BMI, and a value of 0 in either one means no result is
	 * shown.
	 */
	private float mMeter = 0.0f;
    /**
     * Set in onCreate to 0 for the light theme and 1 for the dark one, from THEME_TYPE. It is
     * static, so every instance of this screen shares it, and onStart compares it with the stored
     * preference to decide whether to restart.
     */
    public static int theme = 0;
	/**
	 * Analytics tracker obtained in onCreate and handed to Utils in onStart.
	 */
	private Tracker gaTracker = null;
	/**
	 * Replaced by a new CustomKeyboard on every field touch. The watchers, the show button and
	 * onBackPressed always act on the most recent one.
	 */
	private CustomKeyboard mKeyboardView;
	String qtyString;
	/**
	 * Button that reopens the keyboard on edt_kilo when the keyboard is hidden.
	 */
	private ImageView imgShowHideKey;
	/**
	 * Assigned in onStart and read by both spinner listeners, so those listeners depend on onStart
	 * having run before their first selection callback.
	 */
	SharedPreferences mSharedPref;

	/**
	 * Builds the screen in this order: applies the saved theme, sends the user to SplashScreen
	 * when the language has changed, sets up the action bar, spinners and keyboard, and attaches a
	 * touch listener to each input field.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the application object to be a GATracker; any other Application class
		// throws ClassCastException here.
		gaTracker = ((GATracker) getApplication()).getTracker(GATracker.TrackerName.APP_TRACKER);
        // The same preferences file is read again in onStart for the theme, so both places must
        // use this name and the THEME_TYPE key.
        SharedPreferences prefs = this.getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
		// Load the theme selected in the preferences

		int ThemeType = prefs.getInt("THEME_TYPE", 0);
		// Only a stored 0 selects the light theme; any other value gives the dark theme and sets
		// theme to 1. setTheme has to run before setContentView below so the inflated views pick
		// up that theme's styles.
		if (ThemeType == 0) {
			theme = 0;
			setTheme(R.style.Theme_light);
		} else {
			theme = 1;
			setTheme(R.style.Theme_dark);
		}

		//Checking and updating the change of locale requested
		String lastSavedLocale = prefs.getString("LOCALE", "en");
		// The device language, for example fr, is compared without regard to case against the
		// language last saved as LOCALE, which defaults to en when nothing is stored.
		String currentSavedLocale = Locale.getDefault().getLanguage();
		if(!lastSavedLocale.equalsIgnoreCase(currentSavedLocale)) {
			// On a mismatch the app restarts through SplashScreen, and FLAG_ACTIVITY_CLEAR_TOP
			// clears the activities above an existing SplashScreen in the task. finish does not
			// return from onCreate, so the rest of this method still runs for this closing
			// instance.
			Intent intent  = new Intent(getApplicationContext(), SplashScreen.class);
			// Use the next lines to clean the backstack
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}


		// The layout must be set before findViews, because findViewById only finds views that have
		// already been inflated into the window.
		setContentView(R.layout.bmicalculator);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);
        // The title text sits inside the custom action bar view, so it is looked up there rather
        // than in the activity layout.
        TextView textView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text);
		textView.setText(getResources().getString(R.string.bmi));
		// The custom view's parent is the Toolbar. Setting its content insets to zero lets the
		// custom view fill the full width instead of leaving the default start gap.
		Toolbar parent =(Toolbar) getSupportActionBar().getCustomView().getParent();
		parent.setContentInsetsAbsolute(0,0);

		// Fills every view field. All code below, including the listeners, uses these fields and
		// would throw NullPointerException if this ran later.
		findViews();

		// weight spinner
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.weight_list));
		// Both spinners list their units from string-array resources. The order of those arrays
		// has to match the case numbers in addListenerOnSpinnerItemSelection, or a selection would
		// show the wrong fields.
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		weightSpinner.setAdapter(adapter1);

		// height spinner
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.height_list));
		// Passing false selects position 0 without animating the change.
		weightSpinner.setSelection(0, false);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		heightSpinner.setAdapter(adapter2);
		heightSpinner.setSelection(0, false);
		// Besides the two spinner listeners, this attaches the seven text watchers that keep
		// mKilogram and mMeter in step with the fields.
		addListenerOnSpinnerItemSelection();

		// The screen opens with the keyboard on edt_kilo. TYPE_NULL marks the field as having no
		// text input type, which keeps the system soft keyboard from opening, so only the custom
		// keyboard types into it.
		mKeyboardView = new CustomKeyboard(this, R.id.keyboardview, R.xml.keyboard_for_bmi);
		mKeyboardView.showCustomKeyboard(edt_kilo);
		edt_kilo.setInputType(InputType.TYPE_NULL);
		edt_kilo.requestFocus();
		// Touching the kilogram field moves the keyboard there and colours the weight fields as
		// active. In the light theme they get the highlight background and white text; in the dark
		// theme, the highlight background and darktheme_edittextbgcolor text. The height fields
		// get the inactive colours.
		edt_kilo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A new CustomKeyboard is built on every touch and replaces mKeyboardView, so
				// later calls from the watchers and from onBackPressed go to this instance.
				mKeyboardView = new CustomKeyboard(BMIConversion.this, R.id.keyboardview, R.xml.keyboard_for_bmi);
				mKeyboardView.showCustomKeyboard(edt_kilo);
				// The two branches differ only in the inactive colours: nohighlight with black
				// text for the light theme, darktheme_edittextbgcolor with white text for the dark
				// one.
				if (theme == 0) {
					edt_kilo.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_pound.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_stones.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_poundstones.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_centimeter.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_feet.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_inches.setBackgroundColor(getResources().getColor(R.color.nohighlight));

					edt_kilo.setTextColor(getResources().getColor(R.color.white_color));
					edt_pound.setTextColor(getResources().getColor(R.color.white_color));
					edt_stones.setTextColor(getResources().getColor(R.color.white_color));
					edt_poundstones.setTextColor(getResources().getColor(R.color.white_color));
					edt_centimeter.setTextColor(getResources().getColor(R.color.black));
					edt_feet.setTextColor(getResources().getColor(R.color.black));
					edt_inches.setTextColor(getResources().getColor(R.color.black));

					edt_kilo.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_pound.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_stones.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_poundstones.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_centimeter.setHintTextColor(getResources().getColor(R.color.black));
					edt_feet.setHintTextColor(getResources().getColor(R.color.black));
					edt_inches.setHintTextColor(getResources().getColor(R.color.black));

				} else {
					edt_kilo.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_pound.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_stones.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_poundstones.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_centimeter.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_feet.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_inches.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));

					edt_kilo.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_pound.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_stones.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_poundstones.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_centimeter.setTextColor(getResources().getColor(R.color.white_color));
					edt_feet.setTextColor(getResources().getColor(R.color.white_color));
					edt_inches.setTextColor(getResources().getColor(R.color.white_color));

					edt_kilo.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_pound.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_stones.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_poundstones.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_centimeter.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_feet.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_inches.setHintTextColor(getResources().getColor(R.color.white_color));
				}

				// The input type is set again on each touch so the system keyboard stays closed
				// whenever this field gains focus.
				edt_kilo.setInputType(InputType.TYPE_NULL);
				edt_kilo.requestFocus();
				// Returning false leaves the touch unconsumed, so the EditText still handles it as
				// usual, for example by placing the cursor.
				return false;
			}
		});

		// Same handling as the kilogram field, with the keyboard attached to edt_pound. All four
		// weight fields take the active colours and the three height fields take the inactive
		// ones.
		edt_pound.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				mKeyboardView = new CustomKeyboard(BMIConversion.this, R.id.keyboardview, R.xml.keyboard_for_bmi);
				mKeyboardView.showCustomKeyboard(edt_pound);
				if (theme == 0) {
					edt_pound.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_centimeter.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_kilo.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_stones.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_poundstones.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_feet.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_inches.setBackgroundColor(getResources().getColor(R.color.nohighlight));

					edt_kilo.setTextColor(getResources().getColor(R.color.white_color));
					edt_pound.setTextColor(getResources().getColor(R.color.white_color));
					edt_stones.setTextColor(getResources().getColor(R.color.white_color));
					edt_poundstones.setTextColor(getResources().getColor(R.color.white_color));
					edt_centimeter.setTextColor(getResources().getColor(R.color.black));
					edt_feet.setTextColor(getResources().getColor(R.color.black));
					edt_inches.setTextColor(getResources().getColor(R.color.black));

					edt_kilo.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_pound.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_stones.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_poundstones.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_centimeter.setHintTextColor(getResources().getColor(R.color.black));
					edt_feet.setHintTextColor(getResources().getColor(R.color.black));
					edt_inches.setHintTextColor(getResources().getColor(R.color.black));
				} else {
					edt_pound.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_centimeter.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_kilo.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_stones.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_poundstones.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_feet.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_inches.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));

					edt_kilo.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_pound.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_stones.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_poundstones.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_centimeter.setTextColor(getResources().getColor(R.color.white_color));
					edt_feet.setTextColor(getResources().getColor(R.color.white_color));
					edt_inches.setTextColor(getResources().getColor(R.color.white_color));

					edt_kilo.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_pound.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_stones.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_poundstones.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_centimeter.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_feet.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_inches.setHintTextColor(getResources().getColor(R.color.white_color));
				}

				edt_pound.setInputType(InputType.TYPE_NULL);
				edt_pound.requestFocus();
				return false;
			}
		});

		// For the stones field, only edt_stones is marked active within the stones pair, and
		// edt_poundstones gets the inactive colours, so the colours show which half of the pair
		// the keyboard types into. edt_kilo and edt_pound are coloured active but are hidden while
		// stones are selected.
		edt_stones.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mKeyboardView = new CustomKeyboard(BMIConversion.this, R.id.keyboardview, R.xml.keyboard_for_bmi);
				mKeyboardView.showCustomKeyboard(edt_stones);

				if (theme == 0) {
					edt_stones.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_poundstones.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_kilo.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_pound.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_centimeter.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_feet.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_inches.setBackgroundColor(getResources().getColor(R.color.nohighlight));

					edt_kilo.setTextColor(getResources().getColor(R.color.white_color));
					edt_pound.setTextColor(getResources().getColor(R.color.white_color));
					edt_stones.setTextColor(getResources().getColor(R.color.white_color));
					edt_poundstones.setTextColor(getResources().getColor(R.color.black));
					edt_centimeter.setTextColor(getResources().getColor(R.color.black));
					edt_feet.setTextColor(getResources().getColor(R.color.black));
					edt_inches.setTextColor(getResources().getColor(R.color.black));

					edt_kilo.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_pound.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_stones.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_poundstones.setHintTextColor(getResources().getColor(R.color.black));
					edt_centimeter.setHintTextColor(getResources().getColor(R.color.black));
					edt_feet.setHintTextColor(getResources().getColor(R.color.black));
					edt_inches.setHintTextColor(getResources().getColor(R.color.black));
				} else {
					edt_stones.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_poundstones.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_kilo.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_pound.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_centimeter.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_feet.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_inches.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));

					edt_kilo.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_pound.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_stones.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_poundstones.setTextColor(getResources().getColor(R.color.white_color));
					edt_centimeter.setTextColor(getResources().getColor(R.color.white_color));
					edt_feet.setTextColor(getResources().getColor(R.color.white_color));
					edt_inches.setTextColor(getResources().getColor(R.color.white_color));

					edt_kilo.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_pound.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_stones.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_poundstones.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_centimeter.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_feet.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_inches.setHintTextColor(getResources().getColor(R.color.white_color));
				}

				edt_stones.setInputType(InputType.TYPE_NULL);
				edt_stones.requestFocus();
				return false;
			}
		});

		// Mirror of the stones listener: edt_poundstones is active, edt_stones is inactive, and
		// the keyboard follows edt_poundstones.
		edt_poundstones.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mKeyboardView = new CustomKeyboard(BMIConversion.this, R.id.keyboardview, R.xml.keyboard_for_bmi);
				mKeyboardView.showCustomKeyboard(edt_poundstones);

				if (theme == 0) {
					edt_stones.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_poundstones.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_kilo.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_pound.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_centimeter.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_feet.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_inches.setBackgroundColor(getResources().getColor(R.color.nohighlight));

					edt_kilo.setTextColor(getResources().getColor(R.color.white_color));
					edt_pound.setTextColor(getResources().getColor(R.color.white_color));
					edt_stones.setTextColor(getResources().getColor(R.color.black));
					edt_poundstones.setTextColor(getResources().getColor(R.color.white_color));
					edt_centimeter.setTextColor(getResources().getColor(R.color.black));
					edt_feet.setTextColor(getResources().getColor(R.color.black));
					edt_inches.setTextColor(getResources().getColor(R.color.black));

					edt_kilo.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_pound.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_stones.setHintTextColor(getResources().getColor(R.color.black));
					edt_poundstones.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_centimeter.setHintTextColor(getResources().getColor(R.color.black));
					edt_feet.setHintTextColor(getResources().getColor(R.color.black));
					edt_inches.setHintTextColor(getResources().getColor(R.color.black));
				} else {
					edt_stones.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_poundstones.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_kilo.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_pound.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_centimeter.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_feet.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_inches.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));

					edt_kilo.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_pound.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_stones.setTextColor(getResources().getColor(R.color.white_color));
					edt_poundstones.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_centimeter.setTextColor(getResources().getColor(R.color.white_color));
					edt_feet.setTextColor(getResources().getColor(R.color.white_color));
					edt_inches.setTextColor(getResources().getColor(R.color.white_color));

					edt_kilo.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_pound.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_stones.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_poundstones.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_centimeter.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_feet.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_inches.setHintTextColor(getResources().getColor(R.color.white_color));
				}

				edt_poundstones.setInputType(InputType.TYPE_NULL);
				edt_poundstones.requestFocus();

				return false;
			}
		});

		// Touching the centimetre field reverses the colouring: all three height fields become
		// active and all four weight fields become inactive.
		edt_centimeter.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mKeyboardView = new CustomKeyboard(BMIConversion.this, R.id.keyboardview, R.xml.keyboard_for_bmi);
				mKeyboardView.showCustomKeyboard(edt_centimeter);

				if (theme == 0) {
					edt_stones.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_poundstones.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_kilo.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_pound.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_centimeter.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_feet.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_inches.setBackgroundColor(getResources().getColor(R.color.highlight));

					edt_kilo.setTextColor(getResources().getColor(R.color.black));
					edt_pound.setTextColor(getResources().getColor(R.color.black));
					edt_stones.setTextColor(getResources().getColor(R.color.black));
					edt_poundstones.setTextColor(getResources().getColor(R.color.black));
					edt_centimeter.setTextColor(getResources().getColor(R.color.white_color));
					edt_feet.setTextColor(getResources().getColor(R.color.white_color));
					edt_inches.setTextColor(getResources().getColor(R.color.white_color));

					edt_kilo.setHintTextColor(getResources().getColor(R.color.black));
					edt_pound.setHintTextColor(getResources().getColor(R.color.black));
					edt_stones.setHintTextColor(getResources().getColor(R.color.black));
					edt_poundstones.setHintTextColor(getResources().getColor(R.color.black));
					edt_centimeter.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_feet.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_inches.setHintTextColor(getResources().getColor(R.color.white_color));
				} else {
					edt_stones.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_poundstones.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_kilo.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_pound.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_centimeter.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_feet.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_inches.setBackgroundColor(getResources().getColor(R.color.highlight));

					edt_kilo.setTextColor(getResources().getColor(R.color.white_color));
					edt_pound.setTextColor(getResources().getColor(R.color.white_color));
					edt_stones.setTextColor(getResources().getColor(R.color.white_color));
					edt_poundstones.setTextColor(getResources().getColor(R.color.white_color));
					edt_centimeter.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_feet.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_inches.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));

					edt_kilo.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_pound.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_stones.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_poundstones.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_centimeter.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_feet.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_inches.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
				}

				edt_centimeter.setInputType(InputType.TYPE_NULL);
				edt_centimeter.requestFocus();
				return false;
			}
		});
		// For the feet field, edt_feet and edt_centimeter are coloured active and edt_inches
		// inactive. edt_centimeter is hidden while feet and inches are shown, so only the contrast
		// between feet and inches is visible.
		edt_feet.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mKeyboardView = new CustomKeyboard(BMIConversion.this, R.id.keyboardview, R.xml.keyboard_for_bmi);
				mKeyboardView.showCustomKeyboard(edt_feet);

				if (theme == 0) {
					edt_stones.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_poundstones.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_kilo.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_pound.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_centimeter.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_feet.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_inches.setBackgroundColor(getResources().getColor(R.color.nohighlight));

					edt_kilo.setTextColor(getResources().getColor(R.color.black));
					edt_pound.setTextColor(getResources().getColor(R.color.black));
					edt_stones.setTextColor(getResources().getColor(R.color.black));
					edt_poundstones.setTextColor(getResources().getColor(R.color.black));
					edt_centimeter.setTextColor(getResources().getColor(R.color.white_color));
					edt_feet.setTextColor(getResources().getColor(R.color.white_color));
					edt_inches.setTextColor(getResources().getColor(R.color.black));

					edt_kilo.setHintTextColor(getResources().getColor(R.color.black));
					edt_pound.setHintTextColor(getResources().getColor(R.color.black));
					edt_stones.setHintTextColor(getResources().getColor(R.color.black));
					edt_poundstones.setHintTextColor(getResources().getColor(R.color.black));
					edt_inches.setHintTextColor(getResources().getColor(R.color.black));
					edt_centimeter.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_feet.setHintTextColor(getResources().getColor(R.color.white_color));
				} else {
					edt_stones.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_poundstones.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_kilo.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_pound.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_centimeter.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_feet.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_inches.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));

					edt_kilo.setTextColor(getResources().getColor(R.color.white_color));
					edt_pound.setTextColor(getResources().getColor(R.color.white_color));
					edt_stones.setTextColor(getResources().getColor(R.color.white_color));
					edt_poundstones.setTextColor(getResources().getColor(R.color.white_color));
					edt_centimeter.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_feet.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_inches.setTextColor(getResources().getColor(R.color.white_color));

					edt_kilo.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_pound.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_stones.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_poundstones.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_inches.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_centimeter.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_feet.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
				}

				edt_feet.setInputType(InputType.TYPE_NULL);
				edt_feet.requestFocus();
				return false;
			}
		});
		// Mirror of the feet listener, with edt_inches active and edt_feet inactive.
		edt_inches.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mKeyboardView = new CustomKeyboard(BMIConversion.this, R.id.keyboardview, R.xml.keyboard_for_bmi);
				mKeyboardView.showCustomKeyboard(edt_inches);

				if (theme == 0) {
					edt_stones.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_poundstones.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_kilo.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_pound.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_centimeter.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_feet.setBackgroundColor(getResources().getColor(R.color.nohighlight));
					edt_inches.setBackgroundColor(getResources().getColor(R.color.highlight));

					edt_kilo.setTextColor(getResources().getColor(R.color.black));
					edt_pound.setTextColor(getResources().getColor(R.color.black));
					edt_stones.setTextColor(getResources().getColor(R.color.black));
					edt_poundstones.setTextColor(getResources().getColor(R.color.black));
					edt_centimeter.setTextColor(getResources().getColor(R.color.white_color));
					edt_feet.setTextColor(getResources().getColor(R.color.black));
					edt_inches.setTextColor(getResources().getColor(R.color.white_color));

					edt_kilo.setHintTextColor(getResources().getColor(R.color.black));
					edt_pound.setHintTextColor(getResources().getColor(R.color.black));
					edt_stones.setHintTextColor(getResources().getColor(R.color.black));
					edt_poundstones.setHintTextColor(getResources().getColor(R.color.black));
					edt_feet.setHintTextColor(getResources().getColor(R.color.black));
					edt_centimeter.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_inches.setHintTextColor(getResources().getColor(R.color.white_color));
				} else {
					edt_stones.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_poundstones.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_kilo.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_pound.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_centimeter.setBackgroundColor(getResources().getColor(R.color.highlight));
					edt_feet.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_inches.setBackgroundColor(getResources().getColor(R.color.highlight));

					edt_kilo.setTextColor(getResources().getColor(R.color.white_color));
					edt_pound.setTextColor(getResources().getColor(R.color.white_color));
					edt_stones.setTextColor(getResources().getColor(R.color.white_color));
					edt_poundstones.setTextColor(getResources().getColor(R.color.white_color));
					edt_centimeter.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_feet.setTextColor(getResources().getColor(R.color.white_color));
					edt_inches.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));

					edt_kilo.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_pound.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_stones.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_poundstones.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_feet.setHintTextColor(getResources().getColor(R.color.white_color));
					edt_centimeter.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					edt_inches.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
				}

				edt_inches.setInputType(InputType.TYPE_NULL);
				edt_inches.requestFocus();
				return false;
			}
		});

		// The show/hide button only ever reopens the keyboard; hiding is done through
		// onBackPressed.
		imgShowHideKey.setOnClickListener(keyboardBtnClickListener);
	}

	/**
	 * Runs on every return to the screen and always starts from the empty-result view. A result
	 * therefore stays hidden until the next text change recomputes it, even if the fields still
	 * hold values.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		defaultLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);

		// In the dark theme the spinners get the light spinner background, and the view that shows
		// each spinner's current selection, its first child, gets white text.
		if (theme != 0) {
			weightSpinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_default_holo_light));
			heightSpinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_default_holo_light));
			TextView spinner_a_textview1 = (TextView) weightSpinner.getChildAt(0);
			spinner_a_textview1.setTextColor(getResources().getColor(R.color.white_color));
			TextView spinner_a_textview2 = (TextView) heightSpinner.getChildAt(0);
			spinner_a_textview2.setTextColor(getResources().getColor(R.color.white_color));
		}

		// Restores the opening colouring with edt_kilo active and the height fields inactive. The
		// pound and stones fields keep whatever colours the touch and spinner listeners last gave
		// them.
		if (theme == 0) {
			edt_kilo.setBackgroundColor(getResources().getColor(R.color.highlight));
			edt_centimeter.setBackgroundColor(getResources().getColor(R.color.nohighlight));
			edt_feet.setBackgroundColor(getResources().getColor(R.color.nohighlight));
			edt_inches.setBackgroundColor(getResources().getColor(R.color.nohighlight));

			edt_feet.setHintTextColor(getResources().getColor(R.color.black));
			edt_inches.setHintTextColor(getResources().getColor(R.color.black));

			edt_kilo.setHintTextColor(getResources().getColor(R.color.white_color));
			edt_kilo.setTextColor(getResources().getColor(R.color.white_color));

			edt_centimeter.setHintTextColor(getResources().getColor(R.color.black));
		} else {
			edt_kilo.setBackgroundColor(getResources().getColor(R.color.highlight));
			edt_centimeter.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
			edt_feet.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
			edt_inches.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));

			edt_feet.setHintTextColor(getResources().getColor(R.color.white_color));
			edt_inches.setHintTextColor(getResources().getColor(R.color.white_color));

			edt_kilo.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
			edt_kilo.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));

			edt_centimeter.setHintTextColor(getResources().getColor(R.color.white_color));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sends a screen hit named by the bmi string through Utils each time the screen becomes
		// visible; onStop stops the tracking again.
		Utils.prepareAndsendGATrackingInfo(getResources().getString(R.string.bmi),
                getApplicationContext(), gaTracker, this);

		// mSharedPref is first assigned here, after onCreate has finished, and the spinner
		// listeners read it.
		mSharedPref = getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE);
		// Restart the activity if the theme has changed
		if (theme != mSharedPref.getInt("THEME_TYPE", 0)) {
			finish();
			Intent intent = new Intent(this, getClass());
			startActivity(intent);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
        // Pairs with the tracking call in onStart, so tracking runs only while the screen is
        // visible.
        Utils.stopGATracking(getApplicationContext(), this);
	}

	/**
	 * Binds every view field to its layout id. It must run after setContentView and before any
	 * listener or colour code uses the fields.
	 */
	private void findViews() {
		weightSpinner = (Spinner) findViewById(R.id.spinner1);
		heightSpinner = (Spinner) findViewById(R.id.spinner2);
		edt_kilo = (EditText) findViewById(R.id.edt1);
		edt_stones = (EditText) findViewById(R.id.edt2);
		edt_poundstones = (EditText) findViewById(R.id.edt3);
		edt_centimeter = (EditText) findViewById(R.id.edt4);
		edt_feet = (EditText) findViewById(R.id.edt5);
		edt_inches = (EditText) findViewById(R.id.edt6);
		edt_pound = (EditText) findViewById(R.id.edt_pound);
		bmiValueView = (TextView) findViewById(R.id.bmivalue);
		bmiStatusVeiw = (TextView) findViewById(R.id.bmistatus);
		bmiLabelView = (TextView) findViewById(R.id.bmilabel);
		bmiRangeView = (TextView) findViewById(R.id.bmirange);
		imagelayoutbmi = (ImageView) findViewById(R.id.imagelayoutbmi);
		imgShowHideKey = (ImageView) findViewById(R.id.show_hide_keyboard_bmi);
		defaultLayout = (RelativeLayout) findViewById(R.id.bmi_default_view);
		resultLayout = (RelativeLayout) findViewById(R.id.bmi_result_view);
	}

	/**
	 * Wires the two unit spinners and the seven text watchers. A spinner change writes converted
	 * values into the visible fields, and those writes fire the watchers, which recompute
	 * mKilogram or mMeter and the result. Switching units therefore recalculates through the same
	 * path as typing.
	 */
	public void addListenerOnSpinnerItemSelection() {
		weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

				// The selected item's text follows the stored theme, black for light and white for
				// dark. This reads mSharedPref, so onStart must already have set it.
				if (mSharedPref.getInt("THEME_TYPE", 0) == 0) {
					TextView spinner_a_textview1 = (TextView) parent.getChildAt(0);
					spinner_a_textview1.setTextColor(getResources().getColor(R.color.black));
				} else {
					TextView spinner_a_textview1 = (TextView) parent.getChildAt(0);
					spinner_a_textview1.setTextColor(getResources().getColor(R.color.white_color));
				}

				// Each case shows only the chosen unit's fields, refills them from mKilogram,
				// moves focus there and colours that field as active.
				switch (pos) {

				case 0:
					try {
						edt_kilo.setVisibility(View.VISIBLE);
						edt_stones.setVisibility(View.GONE);
						edt_poundstones.setVisibility(View.GONE);
						edt_pound.setVisibility(View.GONE);
						// A zero weight leaves the field empty with a 0 hint instead of showing
						// 0.0. The watcher reads empty text as 0.0, so the default view stays up.
						if (mKilogram == 0.0f) {
							edt_kilo.setText("");
							edt_kilo.setHint("0");
						} else {
							// The kilogram field shows the weight in full, as the pound field does.
							// Its watcher parses that text back to the same mKilogram, so switching
							// to this unit leaves the weight and the BMI as they were.
							edt_kilo.setText(String.valueOf(mKilogram));
							int length = edt_kilo.length();
							Editable etext = edt_kilo.getText();
							// Puts the cursor after the last character, so further keys add to the
							// end of the shown value.
							Selection.setSelection(etext, length);
						}
						edt_kilo.requestFocus();
						if (theme == 0) {
							edt_stones.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_poundstones.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_kilo.setBackgroundColor(getResources().getColor(R.color.highlight));
							edt_pound.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_centimeter.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_feet.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_inches.setBackgroundColor(getResources().getColor(R.color.nohighlight));

							edt_kilo.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_pound.setHintTextColor(getResources().getColor(R.color.black));
							edt_stones.setHintTextColor(getResources().getColor(R.color.black));
							edt_poundstones.setHintTextColor(getResources().getColor(R.color.black));
							edt_feet.setHintTextColor(getResources().getColor(R.color.black));
							edt_centimeter.setHintTextColor(getResources().getColor(R.color.black));
							edt_inches.setHintTextColor(getResources().getColor(R.color.black));

							edt_kilo.setTextColor(getResources().getColor(R.color.white_color));
							edt_pound.setTextColor(getResources().getColor(R.color.black));
							edt_stones.setTextColor(getResources().getColor(R.color.black));
							edt_poundstones.setTextColor(getResources().getColor(R.color.black));
							edt_centimeter.setTextColor(getResources().getColor(R.color.black));
							edt_feet.setTextColor(getResources().getColor(R.color.black));
							edt_inches.setTextColor(getResources().getColor(R.color.black));
						} else {
							edt_stones.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_poundstones.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_kilo.setBackgroundColor(getResources().getColor(R.color.highlight));
							edt_pound.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_centimeter.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_feet.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_inches.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));

							edt_kilo.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_pound.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_stones.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_poundstones.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_feet.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_centimeter.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_inches.setHintTextColor(getResources().getColor(R.color.white_color));

							edt_kilo.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_pound.setTextColor(getResources().getColor(R.color.white_color));
							edt_stones.setTextColor(getResources().getColor(R.color.white_color));
							edt_poundstones.setTextColor(getResources().getColor(R.color.white_color));
							edt_centimeter.setTextColor(getResources().getColor(R.color.white_color));
							edt_feet.setTextColor(getResources().getColor(R.color.white_color));
							edt_inches.setTextColor(getResources().getColor(R.color.white_color));
						}
					} catch (NumberFormatException impe) {
					}
					break;

				// Pounds: the weight is shown as kiloTopound(mKilogram) in full float form. For
				// example, 70 kg becomes about 154.32358, and the pound watcher divides that back
				// to about 70 kg.
				case 1:
					try {
						edt_kilo.setVisibility(View.GONE);
						edt_stones.setVisibility(View.GONE);
						edt_poundstones.setVisibility(View.GONE);
						edt_pound.setVisibility(View.VISIBLE);
						if (mKilogram == 0.0f) {
							edt_pound.setText("");
							edt_pound.setHint("0");
						} else {
							// Writing the text fires the pound watcher, which sets mKilogram from
							// it and refreshes the result.
							edt_pound.setText(String.valueOf(kiloTopound(mKilogram)));
							int length = edt_pound.length();
							Editable etext = edt_pound.getText();
							Selection.setSelection(etext, length);
						}
						edt_pound.requestFocus();
						if (theme == 0) {
							edt_stones.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_poundstones.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_kilo.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_pound.setBackgroundColor(getResources().getColor(R.color.highlight));
							edt_centimeter.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_feet.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_inches.setBackgroundColor(getResources().getColor(R.color.nohighlight));

							edt_kilo.setHintTextColor(getResources().getColor(R.color.black));
							edt_pound.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_stones.setHintTextColor(getResources().getColor(R.color.black));
							edt_poundstones.setHintTextColor(getResources().getColor(R.color.black));
							edt_feet.setHintTextColor(getResources().getColor(R.color.black));
							edt_centimeter.setHintTextColor(getResources().getColor(R.color.black));
							edt_inches.setHintTextColor(getResources().getColor(R.color.black));

							edt_kilo.setTextColor(getResources().getColor(R.color.black));
							edt_pound.setTextColor(getResources().getColor(R.color.white_color));
							edt_stones.setTextColor(getResources().getColor(R.color.black));
							edt_poundstones.setTextColor(getResources().getColor(R.color.black));
							edt_centimeter.setTextColor(getResources().getColor(R.color.black));
							edt_feet.setTextColor(getResources().getColor(R.color.black));
							edt_inches.setTextColor(getResources().getColor(R.color.black));
						} else {
							edt_stones.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_poundstones.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_kilo.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_pound.setBackgroundColor(getResources().getColor(R.color.highlight));
							edt_centimeter.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_feet.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_inches.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));

							edt_kilo.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_pound.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_stones.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_poundstones.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_feet.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_centimeter.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_inches.setHintTextColor(getResources().getColor(R.color.white_color));

							edt_kilo.setTextColor(getResources().getColor(R.color.white_color));
							edt_pound.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_stones.setTextColor(getResources().getColor(R.color.white_color));
							edt_poundstones.setTextColor(getResources().getColor(R.color.white_color));
							edt_centimeter.setTextColor(getResources().getColor(R.color.white_color));
							edt_feet.setTextColor(getResources().getColor(R.color.white_color));
							edt_inches.setTextColor(getResources().getColor(R.color.white_color));
						}
					} catch (NumberFormatException impe) {
					}
					break;

				// Stones plus pounds: the weight is split into whole stones and leftover whole
				// pounds, which drops any fraction of a pound.
				case 2:

					try {
						edt_kilo.setVisibility(View.GONE);
						edt_pound.setVisibility(View.GONE);
						edt_stones.setVisibility(View.VISIBLE);
						edt_poundstones.setVisibility(View.VISIBLE);

						int stones;
						// kiloTostomepound is called twice, and each call replaces arrayList; each
						// value is read from element 0 of its own call. For example, 70 kg gives
						// 154 lb, so 11 stones and 0 pounds.
						stones = kiloTostomepound(mKilogram).get(0).get(STONE);
						int spunds;
						spunds = kiloTostomepound(mKilogram).get(0).get(STONEPOUND);
						// The ints widen to double, so removeTrailingZeros turns 11 into the text
						// 11 rather than 11.0.
						String stonesString = removeTrailingZeros(stones);
						String spundString = removeTrailingZeros(spunds);

						if (mKilogram == 0.0f) {
							edt_stones.setText("");
							edt_stones.setHint("0");
							edt_poundstones.setText("");
							edt_poundstones.setHint("0");
						} else {
							// Writing edt_stones fires its watcher while edt_poundstones still
							// holds its old text. Writing edt_poundstones then fires again with
							// both new values, so mKilogram ends up as stonepoundTokilo of the two
							// whole numbers. For example, 11 stones 0 pounds gives about 69.85 kg.
							edt_stones.setText(stonesString);
							edt_poundstones.setText(spundString);
							int length = edt_stones.length();
							Editable etext = edt_stones.getText();
							Selection.setSelection(etext, length);
							// Both halves get the cursor at their end, so typing into either one
							// appends.
							int length1 = edt_poundstones.length();
							Editable etext_pound = edt_poundstones.getText();
							Selection.setSelection(etext_pound, length1);
						}
						// Focus goes to the stones half of the pair, which the colours below also
						// mark as active.
						edt_stones.requestFocus();

						if (theme == 0) {
							edt_stones.setBackgroundColor(getResources().getColor(R.color.highlight));
							edt_poundstones.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_kilo.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_pound.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_centimeter.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_feet.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_inches.setBackgroundColor(getResources().getColor(R.color.nohighlight));

							edt_kilo.setHintTextColor(getResources().getColor(R.color.black));
							edt_pound.setHintTextColor(getResources().getColor(R.color.black));
							edt_stones.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_poundstones.setHintTextColor(getResources().getColor(R.color.black));
							edt_feet.setHintTextColor(getResources().getColor(R.color.black));
							edt_centimeter.setHintTextColor(getResources().getColor(R.color.black));
							edt_inches.setHintTextColor(getResources().getColor(R.color.black));

							edt_kilo.setTextColor(getResources().getColor(R.color.black));
							edt_pound.setTextColor(getResources().getColor(R.color.black));
							edt_stones.setTextColor(getResources().getColor(R.color.white_color));
							edt_poundstones.setTextColor(getResources().getColor(R.color.black));
							edt_centimeter.setTextColor(getResources().getColor(R.color.black));
							edt_feet.setTextColor(getResources().getColor(R.color.black));
							edt_inches.setTextColor(getResources().getColor(R.color.black));
						} else {
							edt_stones.setBackgroundColor(getResources().getColor(R.color.highlight));
							edt_poundstones.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_kilo.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_pound.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_centimeter.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_feet.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_inches.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));

							edt_kilo.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_pound.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_stones.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_poundstones.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_feet.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_centimeter.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_inches.setHintTextColor(getResources().getColor(R.color.white_color));

							edt_kilo.setTextColor(getResources().getColor(R.color.white_color));
							edt_pound.setTextColor(getResources().getColor(R.color.white_color));
							edt_stones.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_poundstones.setTextColor(getResources().getColor(R.color.white_color));
							edt_centimeter.setTextColor(getResources().getColor(R.color.white_color));
							edt_feet.setTextColor(getResources().getColor(R.color.white_color));
							edt_inches.setTextColor(getResources().getColor(R.color.white_color));
						}
					} catch (NumberFormatException e) {
					}
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		// Each case shows that unit's fields, fills them from mMeter and colours the first field
		// of the unit as active.
		heightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

				if (mSharedPref.getInt("THEME_TYPE", 0) == 0) {
					TextView spinner_a_textview1 = (TextView) parent.getChildAt(0);
					spinner_a_textview1.setTextColor(getResources().getColor(R.color.black));
				} else {
					TextView spinner_a_textview1 = (TextView) parent.getChildAt(0);
					spinner_a_textview1.setTextColor(getResources().getColor(R.color.white_color));
				}
				switch (pos) {

				case 0:
					try {
						edt_feet.setVisibility(View.GONE);
						edt_inches.setVisibility(View.GONE);
						edt_centimeter.setVisibility(View.VISIBLE);

						// Metres to centimetres. A height of 1.7526 m gives about 175.26, which
						// the centimetre watcher divides by 100 back into mMeter.
						float centi = mMeter;

						centi = centi * 100.0f;

						// A zero height shows an empty field with a 0 hint.
						if (mMeter == 0.0f) {
							edt_centimeter.setText("");
							edt_centimeter.setHint("0");
						} else {
							edt_centimeter.setText(String.valueOf(centi));
							int length = edt_centimeter.length();
							Editable etext = edt_centimeter.getText();
							Selection.setSelection(etext, length);
						}

						edt_centimeter.requestFocus();

						if (theme == 0) {
							edt_stones.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_poundstones.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_kilo.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_pound.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_centimeter.setBackgroundColor(getResources().getColor(R.color.highlight));
							edt_feet.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_inches.setBackgroundColor(getResources().getColor(R.color.nohighlight));

							edt_kilo.setHintTextColor(getResources().getColor(R.color.black));
							edt_pound.setHintTextColor(getResources().getColor(R.color.black));
							edt_stones.setHintTextColor(getResources().getColor(R.color.black));
							edt_poundstones.setHintTextColor(getResources().getColor(R.color.black));
							edt_feet.setHintTextColor(getResources().getColor(R.color.black));
							edt_centimeter.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_inches.setHintTextColor(getResources().getColor(R.color.black));

							edt_kilo.setTextColor(getResources().getColor(R.color.black));
							edt_pound.setTextColor(getResources().getColor(R.color.black));
							edt_stones.setTextColor(getResources().getColor(R.color.black));
							edt_poundstones.setTextColor(getResources().getColor(R.color.black));
							edt_centimeter.setTextColor(getResources().getColor(R.color.white_color));
							edt_feet.setTextColor(getResources().getColor(R.color.black));
							edt_inches.setTextColor(getResources().getColor(R.color.black));
						} else {
							edt_stones.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_poundstones.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_kilo.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_pound.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_centimeter.setBackgroundColor(getResources().getColor(R.color.highlight));
							edt_feet.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_inches.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));

							edt_kilo.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_pound.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_stones.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_poundstones.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_feet.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_centimeter.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_inches.setHintTextColor(getResources().getColor(R.color.white_color));

							edt_kilo.setTextColor(getResources().getColor(R.color.white_color));
							edt_pound.setTextColor(getResources().getColor(R.color.white_color));
							edt_stones.setTextColor(getResources().getColor(R.color.white_color));
							edt_poundstones.setTextColor(getResources().getColor(R.color.white_color));
							edt_centimeter.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_feet.setTextColor(getResources().getColor(R.color.white_color));
							edt_inches.setTextColor(getResources().getColor(R.color.white_color));
						}

					} catch (NumberFormatException e) {
					}

					break;

				// Feet and inches come from centiTofeetinch, which rounds to whole inches, so the
				// mMeter the watchers compute from the shown values can differ from the previous
				// height.
				case 1:
					try {
						edt_feet.setVisibility(View.VISIBLE);
						edt_inches.setVisibility(View.VISIBLE);
						edt_centimeter.setVisibility(View.GONE);

						// For 1.75 m this gives 175 cm, which is 69 inches and therefore 5 ft 9
						// in. Each map value is a whole-valued double, so removeTrailingZeros
						// yields the texts 5 and 9.
						double centi = mMeter * 100.0f;
						String feetString = removeTrailingZeros(centiTofeetinch(centi).get(0).get(FEET));
						String inchesString = removeTrailingZeros(centiTofeetinch(centi).get(0).get(INCH));

						if (mMeter == 0.0f) {
							edt_feet.setText("");
							edt_inches.setText("");
							edt_feet.setHint("0");
							edt_inches.setHint("0");
						} else {
							// Writing edt_feet fires the feet watcher while the inches field still
							// holds its old text. Writing edt_inches then fires the inches watcher
							// with both new values, leaving mMeter at 69 times 0.0254, or 1.7526
							// m.
							edt_feet.setText(feetString);
							edt_inches.setText(inchesString);
							int length = edt_feet.length();
							Editable etext = edt_feet.getText();
							Selection.setSelection(etext, length);

							int length1 = edt_inches.length();
							Editable etext1 = edt_inches.getText();
							Selection.setSelection(etext1, length1);

						}

						// Focus and the active colour go to the feet half of the pair.
						edt_feet.requestFocus();

						if (theme == 0) {
							edt_stones.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_poundstones.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_kilo.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_pound.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_centimeter.setBackgroundColor(getResources().getColor(R.color.nohighlight));
							edt_feet.setBackgroundColor(getResources().getColor(R.color.highlight));
							edt_inches.setBackgroundColor(getResources().getColor(R.color.nohighlight));

							edt_kilo.setHintTextColor(getResources().getColor(R.color.black));
							edt_pound.setHintTextColor(getResources().getColor(R.color.black));
							edt_stones.setHintTextColor(getResources().getColor(R.color.black));
							edt_poundstones.setHintTextColor(getResources().getColor(R.color.black));
							edt_feet.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_centimeter.setHintTextColor(getResources().getColor(R.color.black));
							edt_inches.setHintTextColor(getResources().getColor(R.color.black));

							edt_kilo.setTextColor(getResources().getColor(R.color.black));
							edt_pound.setTextColor(getResources().getColor(R.color.black));
							edt_stones.setTextColor(getResources().getColor(R.color.black));
							edt_poundstones.setTextColor(getResources().getColor(R.color.black));
							edt_centimeter.setTextColor(getResources().getColor(R.color.black));
							edt_feet.setTextColor(getResources().getColor(R.color.white_color));
							edt_inches.setTextColor(getResources().getColor(R.color.black));
						} else {
							edt_stones.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_poundstones.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_kilo.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_pound.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_centimeter.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_feet.setBackgroundColor(getResources().getColor(R.color.highlight));
							edt_inches.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));

							edt_kilo.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_pound.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_stones.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_poundstones.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_feet.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_centimeter.setHintTextColor(getResources().getColor(R.color.white_color));
							edt_inches.setHintTextColor(getResources().getColor(R.color.white_color));

							edt_kilo.setTextColor(getResources().getColor(R.color.white_color));
							edt_pound.setTextColor(getResources().getColor(R.color.white_color));
							edt_stones.setTextColor(getResources().getColor(R.color.white_color));
							edt_poundstones.setTextColor(getResources().getColor(R.color.white_color));
							edt_centimeter.setTextColor(getResources().getColor(R.color.white_color));
							edt_feet.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
							edt_inches.setTextColor(getResources().getColor(R.color.white_color));
						}

					} catch (NumberFormatException e) {
					}

					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Centimetre watcher: an empty field counts as 0.0, so mMeter becomes 0 and the default
		// view returns, while 175 becomes 1.75 m. Unlike the other watchers, this one does not
		// move the keyboard before a change.
		edt_centimeter.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (null != edt_centimeter.getText()) {
					String cm = edt_centimeter.getText().toString();
					String c = cm.isEmpty() ? "0.0" : cm;
					try {
						// Text that is not a float, such as a lone dot, throws. The catch leaves
						// mMeter at its previous value, and the result is still refreshed with
						// that value.
						mMeter = Float.parseFloat(c) / 100;
					} catch (Exception e) {
					}
				}
				// Runs after every change, whether or not the text parsed, so the result always
				// matches the current mKilogram and mMeter.
				CalculateBMIandShowChart();
			}
		});

		// Feet watcher: both halves of the pair are read every time, so editing either one
		// recomputes the whole height, and an empty half counts as 0.
		edt_feet.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Any text change, including the writes made by the height spinner listener, moves
				// the keyboard to this field.
				mKeyboardView.showCustomKeyboard(edt_feet);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (null != edt_feet.getText()) {
					String f = edt_feet.getText().toString();
					String i = edt_inches.getText().toString();
					String feet = f.isEmpty() ? "0" : f;
					String inch = i.isEmpty() ? "0" : i;
					try {
						// Feet and inches are parsed as whole numbers and converted at 0.0254 m
						// per inch, so 5 ft 9 in is 69 inches, about 1.7526 m. A decimal such as
						// 5.5, or a number too large for int, throws NumberFormatException and
						// leaves mMeter unchanged.
						mMeter = (float) ((Integer.parseInt(feet) * 12 + Integer.parseInt(inch)) * 0.0254);
					} catch (Exception e) {
					}
				}
				CalculateBMIandShowChart();
			}
		});

		// Same calculation as the feet watcher, triggered by the inches field, and the keyboard
		// moves to edt_inches instead.
		edt_inches.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				mKeyboardView.showCustomKeyboard(edt_inches);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (null != edt_inches.getText()) {
					String f = edt_feet.getText().toString();
					String i = edt_inches.getText().toString();
					String feet = f.isEmpty() ? "0" : f;
					String inch = i.isEmpty() ? "0" : i;
					try {
						mMeter = (float) ((Integer.parseInt(feet) * 12 + Integer.parseInt(inch)) * 0.0254);
					} catch (Exception e) {
					}
				}
				CalculateBMIandShowChart();
			}
		});

		// Kilogram watcher: empty text counts as 0.0, valid text is stored directly in mKilogram,
		// and text that does not parse keeps the previous weight.
		edt_kilo.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Any change, including the weight spinner's own write, moves the keyboard to this
				// field.
				mKeyboardView.showCustomKeyboard(edt_kilo);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (null != edt_kilo.getText()) {
					String k = edt_kilo.getText().toString();
					String kilo = k.isEmpty() ? "0.0" : k;
					try {
						mKilogram = Float.parseFloat(kilo);
					} catch (Exception e) {
					}
				}
				CalculateBMIandShowChart();
			}

		});

		// Pound watcher: the text is parsed as a float and divided by POUND_CONVERSION, so 154 lb
		// becomes about 69.85 kg. Empty text gives 0, and text that does not parse keeps the
		// previous weight.
		edt_pound.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				mKeyboardView.showCustomKeyboard(edt_pound);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (null != edt_pound.getText()) {
					String p = edt_pound.getText().toString();
					String pound = p.isEmpty() ? "0.0" : p;
					try {
						mKilogram = poundTokilo(Float.parseFloat(pound));
					} catch (Exception e) {
					}
				}
				CalculateBMIandShowChart();
			}

		});

		// Stones watcher: reads both the stones and the leftover pounds, either of which may be a
		// decimal, and converts their sum through stonepoundTokilo. For example, 11 st 4 lb is 158
		// lb, about 71.67 kg.
		edt_stones.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				mKeyboardView.showCustomKeyboard(edt_stones);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (null != edt_stones.getText()) {
					String stonesText = edt_stones.getText().toString();
					String poundsText = edt_poundstones.getText().toString();
					// An empty half counts as 0.0, so 11 stones with a blank pounds field is read
					// as 11 st 0 lb.
					String stone = stonesText.isEmpty() ? "0.0" : stonesText;
					String pound = poundsText.isEmpty() ? "0.0" : poundsText;
					try {
						mKilogram = stonepoundTokilo(Float.parseFloat(stone), Float.parseFloat(pound));
					} catch (Exception e) {
					}
				}
				CalculateBMIandShowChart();
			}

		});

		// Leftover-pounds watcher with the same calculation as the stones watcher, so editing
		// either half updates the weight.
		edt_poundstones.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				mKeyboardView.showCustomKeyboard(edt_poundstones);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (null != edt_stones.getText()) {
					String stonesText = edt_stones.getText().toString();
					String poundsText = edt_poundstones.getText().toString();
					String stone = stonesText.isEmpty() ? "0.0" : stonesText;
					String pound = poundsText.isEmpty() ? "0.0" : poundsText;
					try {
						mKilogram = stonepoundTokilo(Float.parseFloat(stone), Float.parseFloat(pound));
					} catch (Exception e) {
					}
				}
				CalculateBMIandShowChart();
			}
		});

	}

	/**
	 * Opens the keyboard on edt_kilo only when it is hidden, whichever unit is selected. When the
	 * keyboard is already showing, a click does nothing.
	 */
	View.OnClickListener keyboardBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!mKeyboardView.isCustomKeyboardVisible()) {
				mKeyboardView.showCustomKeyboard(edt_kilo);
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Back first closes the custom keyboard if it is visible. Only a press made while the
		// keyboard is hidden finishes the screen.
		if (mKeyboardView.isCustomKeyboardVisible()) {
			mKeyboardView.hideCustomKeyboard();
		} else {
			this.finish();
		}
	}

	/**
	 * Perform the BMI Calculation
	 * 
	 */
	public double returnBMIValue() {
		// Zero means no BMI. It is returned when either input is zero or the quotient cannot
		// become a BigDecimal.
		double result = 0;
		try {
			// Skipping zero inputs avoids dividing by a zero height and keeps an empty weight from
			// being reported as a BMI.
			if ((mKilogram != 0) && (mMeter != 0)) {
				// BMI is kilograms divided by metres squared, computed in float and then rounded
				// half up to one decimal; 70 kg and 1.75 m give 22.857, stored as 22.9. If mMeter
				// is so small that its square becomes 0, the quotient is infinite, the BigDecimal
				// constructor throws NumberFormatException, and the catch leaves the result at 0.
				BigDecimal bmi = new BigDecimal(mKilogram / (mMeter * mMeter)).setScale(1, BigDecimal.ROUND_HALF_UP);
				result = bmi.doubleValue();
			}

		} catch (NumberFormatException e) {
		}

		return result;
	}

	/**
	 * Setup the text and image
	 * 
	 */
	private void CalculateBMIandShowChart() {
		// The value arrives already rounded to one decimal, so the band checks below see the
		// rounded figure. For example, a raw 24.96 arrives as 25.0 and lands in the over band.
		float BMI_VALUE = (float) returnBMIValue();

		// Shows the default view only when no BMI was computed because a weight or height is
		// missing.
		if ((BMI_VALUE == 0.0f) && ((mKilogram == 0.0f) || (mMeter == 0.0f))) {
			bmiValueView.setText("");
			defaultLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
		} else {
			resultLayout.setVisibility(View.VISIBLE);
			defaultLayout.setVisibility(View.GONE);
			bmiValueView.setText(String.valueOf(BMI_VALUE));

			// The label and range texts follow the theme, while the value and status take the band
			// colour chosen below.
			if (theme == 0) {
				bmiLabelView.setTextColor(getResources().getColor(R.color.black));
				bmiRangeView.setTextColor(getResources().getColor(R.color.black));
			} else {
				bmiLabelView.setTextColor(getResources().getColor(R.color.white_color));
				bmiRangeView.setTextColor(getResources().getColor(R.color.white_color));
			}

			// Bands are checked from lowest upward, so each branch needs only an upper bound. A
			// value of 22.9 fails the first test and passes the second, so it is shown as healthy.
			if (BMI_VALUE < BMI_UNDER) { // BMI is under the Healthy range
				imagelayoutbmi.setImageResource(R.drawable.bmi_under);
				bmiValueView.setTextColor(getResources().getColor(R.color.under));
				bmiStatusVeiw.setText(getResources().getString(R.string.bmi_status_under));
				bmiStatusVeiw.setTextColor(getResources().getColor(R.color.under));
				bmiRangeView.setText(getResources().getString(R.string.bmi_range_under));
			} else if (BMI_VALUE < BMI_HEALTHY) { // BMI is in the Healthy Range
				imagelayoutbmi.setImageResource(R.drawable.bmi_healthy);
				bmiValueView.setTextColor(getResources().getColor(R.color.healthy));
				bmiStatusVeiw.setText(getResources().getString(R.string.bmi_status_healthy));
				bmiStatusVeiw.setTextColor(getResources().getColor(R.color.healthy));
				bmiRangeView.setText(getResources().getString(R.string.bmi_range_healthy));
			} else if (BMI_VALUE < BMI_OVER) { // BMI is in the Over Range
				imagelayoutbmi.setImageResource(R.drawable.bmi_over);
				bmiValueView.setTextColor(getResources().getColor(R.color.over));
				bmiStatusVeiw.setText(getResources().getString(R.string.bmi_status_over));
				bmiStatusVeiw.setTextColor(getResources().getColor(R.color.over));
				bmiRangeView.setText(getResources().getString(R.string.bmi_range_over));
			} else { // BMI is in the Obese Range
				imagelayoutbmi.setImageResource(R.drawable.bmi_obese);
				bmiValueView.setTextColor(getResources().getColor(R.color.obese));
				bmiStatusVeiw.setText(getResources().getString(R.string.bmi_status_obese));
				bmiStatusVeiw.setTextColor(getResources().getColor(R.color.obese));
				bmiRangeView.setText(getResources().getString(R.string.bmi_range_obese));
			}
		}
	}

	// kilo to stonepound and pound to stonepound and Vice versa
	public ArrayList<HashMap<String, Integer>> kiloTostomepound(float kilogram) {
		// Converts kilograms to whole pounds by truncation, then splits them at 14 pounds per
		// stone. For example, 80 kg is about 176.37 lb, which truncates to 176, or 12 stones and 8
		// pounds.
		int pounds = (int) (kilogram * POUND_CONVERSION);
		int stones = pounds / 14;
		int stPounds = pounds % 14;
		// A new list replaces arrayList on each call and holds a single map with STONE and
		// STONEPOUND.
		arrayList = new ArrayList<HashMap<String, Integer>>();

		HashMap<String, Integer> temp = new HashMap<String, Integer>();

		temp.put(STONE, stones);
		temp.put(STONEPOUND, stPounds);
		arrayList.add(temp);

		return arrayList;
	}

	/**
	 * Splits a pound value into stones and leftover pounds. The cast applies to pounds before the
	 * division, so 150.5 lb gives 10 stones, and the remainder 10.5 is truncated to 10.
	 */
	public ArrayList<HashMap<String, Integer>> poundTostonepound(float pounds) {
		int stones = (int) pounds / 14;
		arrayListpound = new ArrayList<HashMap<String, Integer>>();

		HashMap<String, Integer> tempfirst = new HashMap<String, Integer>();

		tempfirst.put(STONE, stones);
		tempfirst.put(STONEPOUND, (int) (pounds % 14));
		arrayListpound.add(tempfirst);
		return arrayListpound;
	}

	public float kiloTopound(float kilogram) {
		// Used to fill the pound field, for example 70 kg gives about 154.32 lb.
		return (kilogram * POUND_CONVERSION);
	}

	public float poundTokilo(float pound) {
		// Inverse of kiloTopound with the same constant, so 154.32 lb gives about 70 kg.
		return (pound / POUND_CONVERSION);
	}

	public float stonepoundTopound(float stone, float pound) {
		double stone_pound = (stone * 14) + pound;
		return (int) (float) (((stone_pound / 2.2046226) * 2.204));
	}

	public float stonepoundTokilo(float stone, float pound) {
		// Total pounds is stones times 14 plus the leftover pounds, which is then divided by
		// pounds per kilogram. For example, 11 stones 0 pounds is 154 lb, about 69.85 kg.
		double stone_pound = (stone * 14) + pound;
		return (float) (stone_pound / 2.2046226);
	}

	// FeetInches to Centimeter and Vice Verse
	public float feetinchesTocenti(float feet, float inches) {

		// Twelve inches per foot gives total inches, and dividing by 0.3937 inches per centimetre
		// converts them to centimetres. For example, 5 ft 9 in is 69 in, about 175.26 cm.
		float inchesPerFoot = 12;

		double totalInches = (inchesPerFoot * feet) + inches;

		return (float) (totalInches / 0.39370078740157);

	}

	public ArrayList<HashMap<String, Double>> centiTofeetinch(double centi) {

		// Centimetres to inches rounded to a whole inch, then split into feet and leftover inches.
		// For example, 175 cm is 68.897 in, rounded to 69 in, which gives 5 ft 9 in; 182.5 cm is
		// 71.85 in, rounded to 72 in, which gives 6 ft 0 in. The map holds both values as doubles,
		// and arrayListcenti is replaced on each call.
		double feetInch = Math.round(centi * 0.39370078740157);
		// Whole feet come from floor division and leftover inches from the remainder. Because
		// feetInch is already a whole number, both results are whole-valued doubles, which
		// removeTrailingZeros formats without a decimal part.
		double feet = Math.floor(feetInch / 12);
		arrayListcenti = new ArrayList<HashMap<String, Double>>();

		HashMap<String, Double> tempfirst = new HashMap<String, Double>();
		double feetDouble = Math.round(feet);
		double inchesDouble = Math.round(feetInch % 12);
		tempfirst.put(FEET, feetDouble);
		tempfirst.put(INCH, inchesDouble);
		arrayListcenti.add(tempfirst);

		return arrayListcenti;
	}

	/**
	 * Formats a whole-number value without its decimal part. String.valueOf gives 11.0, the first
	 * pattern strips the trailing zeros to 11., and the second removes the last character, the
	 * dot, leaving 11. For 10 the steps are 10.0, 10. and 10, because the dot stops the zero
	 * stripping. Callers here only pass whole numbers.
	 */
	private static String removeTrailingZeros(double value) {
		String s = String.valueOf(value).replaceAll("[0]*$", "");
		return s.replaceAll(".$", "");
	}

	/**
	 * Inclusive at both ends, so 5 counts as within 1 to 5.
	 */
	public boolean isNumInRange(int n, int min, int max) {
		return (min <= n && n <= max);
	}

}
