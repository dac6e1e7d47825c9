/*
 * Keeps three input fields (hexadecimal, decimal and binary) in step: when one is edited, its text
 * is parsed as a 64-bit long and the same value is written into the other two. onCreate applies
 * the saved theme, inflates the layout, looks up views through initResourceRef and then wires
 * listeners through setListeners, in that order, because the listeners use the looked-up fields.
 * Touching a field brings up a CustomKeyboard for that field's radix and recolors all three fields
 * so the touched one is highlighted. The three text watchers share the editing flag so that text
 * written by one watcher does not start another conversion. A key on the decimal field opens
 * Calculator, and its result comes back through onActivityResult into the decimal field.
 */
package com.syterio.in.android.uhconverter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.Tracker;
import com.syterio.in.android.uhconverter.utils.Constants;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.util.Locale;

public class HexConversion extends BaseActivity {

	/**
	 * Read again in onStart to check whether the stored theme still matches the static theme value
	 * this instance was built with.
	 */
	SharedPreferences mSharedPref;
	// 3 Edittext views
	private EditText edt_hex_val, edt_binary_val, edt_decimal_val;
	/**
	 * Labels for the three fields; onResume sets their text color for the current theme.
	 */
	private TextView txt_decimal_val, txt_binary_val, txt_hex_val;
	/**
	 * Replaced by a new instance on every touch of an input field, so it always refers to the
	 * keyboard built most recently.
	 */
	private CustomKeyboard mKeyboard;

	/**
	 * this value indcates current theme selected by user 0 -- Light 1 -- Dark
	 */
	public static int theme;

	/**
	 * Touch target that opens HexDeciBinChart; its listener is set in setListeners.
	 */
	private TextView chartbutton;
    String qtyString;
	TextWatcher textWatcher;
	/**
	 * Google Tracker for Analytics
	 */
	private Tracker gaTracker = null;

	/**
	 * Set while one watcher writes into the other two fields. setText calls afterTextChanged on
	 * those fields straight away on the same thread, so they see true and return without
	 * converting. Without this flag, hex would rewrite decimal, decimal would rewrite hex, and so
	 * on without end. It is cleared at the end of the watcher that set it.
	 */
	boolean editing = false;

	/**
	 * Called when the activity is first created. This is where most
	 * initialisations should go: calling setContentView(int) to inflate the
	 * activity's UI, using findViewById(int) to programmatically interact with
	 * widgets in the UI, etc.
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);

		// get Theme Information.....
		SharedPreferences prefs = getSharedPreferences(
				"UHC_Prefrences", Context.MODE_PRIVATE);

		// The theme is read and applied before setContentView, because setTheme has to come before
		// inflation for the style to affect the views. Any stored value other than 0 selects the
		// dark theme.
		int selectedTheme = prefs.getInt("THEME_TYPE", 0);
		if (selectedTheme == 0) {
			theme = 0;
			setTheme(R.style.Theme_light);
		} else {
			theme = 1;
			setTheme(R.style.Theme_dark);
		}
		/** Check if the active locale is not what we expect **/
		String activeLocale = prefs.getString("LOCALE", "en");
		// Compares the stored language with the device's default language. On a mismatch it starts
		// SplashScreen with CLEAR_TOP and finishes this instance.
		if (!activeLocale.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
			Intent i = new Intent(getApplicationContext(), SplashScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}

		setContentView(R.layout.hexsample);

		// Get the tracker instance
		gaTracker = ((GATracker) getApplication())
				.getTracker(GATracker.TrackerName.APP_TRACKER);

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);
		TextView title_text = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.actionbar_text);
		title_text.setText(getResources().getString(R.string.hex));
		// Setting the Toolbar's content insets to zero removes the start and end padding around
		// the custom action bar view.
		Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
		parent.setContentInsetsAbsolute(0, 0);


		// initialize resources
		initResourceRef();
		// set custom listeners
		setListeners();
		// The hex field starts out as the active one: it gets the hex keyboard, focus and the
		// highlight colors. This is the same styling that the hex field's touch listener applies
		// later.
		mKeyboard = new CustomKeyboard(this, R.id.keyboardview,
				R.xml.keyboard_for_hex);
		mKeyboard.showCustomKeyboard(edt_hex_val);
		// TYPE_NULL keeps the system soft keyboard out of this field, so text is entered through
		// the custom keyboard.
		edt_hex_val.setInputType(EditorInfo.TYPE_NULL);
		// Both branches highlight the hex field. Light uses nohighlight backgrounds with black
		// text for the other two fields, and dark uses darktheme_edittextbgcolor backgrounds with
		// white text. The highlighted field's text and hint use white in light and
		// darktheme_edittextbgcolor in dark, so they stand out against the highlight.
		if (theme == 0) {
			edt_hex_val.setBackgroundColor(getResources().getColor(
					R.color.highlight));
			edt_binary_val.setBackgroundColor(getResources().getColor(
					R.color.nohighlight));
			edt_decimal_val.setBackgroundColor(getResources().getColor(
					R.color.nohighlight));
			edt_hex_val.setTextColor(getResources().getColor(
					R.color.white_color));
			edt_binary_val.setTextColor(getResources()
					.getColor(R.color.black));
			edt_decimal_val.setTextColor(getResources().getColor(
					R.color.black));
			edt_hex_val.setFocusable(true);
			edt_hex_val.setClickable(true);
			edt_hex_val.setFocusableInTouchMode(true);
			edt_hex_val.requestFocus();
			edt_hex_val.setHintTextColor(getResources().getColor(
					R.color.white_color));
			edt_decimal_val.setHintTextColor(getResources().getColor(
					R.color.black));
			edt_binary_val.setHintTextColor(getResources().getColor(
					R.color.black));
		} else {
			edt_hex_val.setBackgroundColor(getResources().getColor(
					R.color.highlight));
			edt_binary_val.setBackgroundColor(getResources().getColor(
					R.color.darktheme_edittextbgcolor));
			edt_decimal_val.setBackgroundColor(getResources().getColor(
					R.color.darktheme_edittextbgcolor));
			edt_hex_val.setTextColor(getResources().getColor(
					R.color.darktheme_edittextbgcolor));
			edt_binary_val.setTextColor(getResources().getColor(
					R.color.white_color));
			edt_decimal_val.setTextColor(getResources().getColor(
					R.color.white_color));
			edt_hex_val.setFocusable(true);
			edt_hex_val.setClickable(true);
			edt_hex_val.setFocusableInTouchMode(true);
			edt_hex_val.requestFocus();
			edt_hex_val.setHintTextColor(getResources().getColor(
					R.color.darktheme_edittextbgcolor));
			edt_decimal_val.setHintTextColor(getResources().getColor(
					R.color.white_color));
			edt_binary_val.setHintTextColor(getResources().getColor(
					R.color.white_color));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// This runs on every resume, so the label colors follow the value of theme that this
		// instance was built with.
		if (theme == 0) {
			txt_decimal_val.setTextColor(getResources().getColor(R.color.black));
			txt_binary_val.setTextColor(getResources().getColor(R.color.black));
			txt_hex_val.setTextColor(getResources().getColor(R.color.black));
		} else {
			txt_decimal_val.setTextColor(getResources().getColor(
					R.color.white_color));
			txt_binary_val.setTextColor(getResources().getColor(
					R.color.white_color));
			txt_hex_val.setTextColor(getResources().getColor(R.color.white_color));
		}

	}

	/**
	 * Called when the activity is becoming visible to the user. Followed by
	 * onResume().
	 */

	@Override
	protected void onStart() {
		// Sends the screen's analytics info, then checks whether THEME_TYPE changed while this
		// activity was stopped. For example, if theme is 0 and the stored value is now 1, it
		// finishes and starts a new instance of the same class, so onCreate applies the dark
		// style.
		super.onStart();

		// Sending Analytics Details
		/** Enable Google Analytics **/
		Utils.prepareAndsendGATrackingInfo(
				getResources().getString(R.string.hextext),
				getApplicationContext(), gaTracker, HexConversion.this);
		mSharedPref = getSharedPreferences("UHC_Prefrences",
				Context.MODE_PRIVATE);
		if (theme != mSharedPref.getInt("THEME_TYPE", 0)) {
			Intent intent = new Intent(this, this.getClass());
			finish();
			startActivity(intent);
		}
	}

	/**
	 * Called when the activity is no longer visible to the user, because
	 * another activity has been resumed and is covering this one. This may
	 * happen because one activity is being started, or one that was previously
	 * in the background is now in the foreground.
	 */

	@Override
	protected void onStop() {
		// Stops the tracking that onStart began, so tracking covers only the time the screen is
		// visible.
		super.onStop();

		// stopping Analytics Details
		/** Disable Google Analytics **/
		Utils.stopGATracking(getApplicationContext(), HexConversion.this);
	}

	/**
	 * sets event listeners
	 */
	private void setListeners() {

		chartbutton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// One tap starts the chart once, when the finger lifts.
				if (event.getAction() != MotionEvent.ACTION_UP)
					return true;
				// NO_HISTORY keeps the chart out of the back stack once the user leaves it.
				// CLEAR_TOP returns to an existing chart instance above this one instead of
				// stacking a new one.
				Intent intent = new Intent(HexConversion.this,
						HexDeciBinChart.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// Returning true for every event, including ACTION_DOWN, consumes the gesture, so
				// the view keeps receiving events until ACTION_UP.
				return true;
			}
		});

		edt_hex_val.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// This runs for every touch event (down, each move, up) and builds a new hex
				// keyboard each time. Returning false at the end lets the EditText handle the
				// touch as usual, for example focus and cursor placement.
				mKeyboard = new CustomKeyboard(HexConversion.this,
						R.id.keyboardview, R.xml.keyboard_for_hex);
				mKeyboard.showCustomKeyboard(edt_hex_val);

				edt_hex_val.setInputType(EditorInfo.TYPE_NULL);
				if (theme == 0) {
					edt_hex_val.setBackgroundColor(getResources().getColor(
							R.color.highlight));
					edt_binary_val.setBackgroundColor(getResources().getColor(
							R.color.nohighlight));
					edt_decimal_val.setBackgroundColor(getResources().getColor(
							R.color.nohighlight));
					edt_hex_val.setTextColor(getResources().getColor(
							R.color.white_color));
					edt_binary_val.setTextColor(getResources().getColor(
							R.color.black));
					edt_decimal_val.setTextColor(getResources().getColor(
							R.color.black));
					edt_hex_val.setFocusable(true);
					edt_hex_val.setClickable(true);
					edt_hex_val.setFocusableInTouchMode(true);
					edt_hex_val.setHintTextColor(getResources().getColor(
							R.color.white_color));
					edt_decimal_val.setHintTextColor(getResources().getColor(
							R.color.black));
					edt_binary_val.setHintTextColor(getResources().getColor(
							R.color.black));
				} else {
					edt_hex_val.setBackgroundColor(getResources().getColor(
							R.color.highlight));
					edt_binary_val.setBackgroundColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					edt_decimal_val.setBackgroundColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					edt_hex_val.setTextColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					edt_binary_val.setTextColor(getResources().getColor(
							R.color.white_color));
					edt_decimal_val.setTextColor(getResources().getColor(
							R.color.white_color));
					edt_hex_val.setFocusable(true);
					edt_hex_val.setClickable(true);
					edt_hex_val.setFocusableInTouchMode(true);
					edt_hex_val.setHintTextColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					edt_decimal_val.setHintTextColor(getResources().getColor(
							R.color.white_color));
					edt_binary_val.setHintTextColor(getResources().getColor(
							R.color.white_color));
				}
				return false;
			}
		});

		edt_decimal_val.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Swaps in the decimal keyboard layout for this field and moves the highlight
				// here. The key listener that opens Calculator is set on this field in
				// initResourceRef.
				mKeyboard = new CustomKeyboard(HexConversion.this,
						R.id.keyboardview, R.xml.keyboard_for_decimal);
				mKeyboard.showCustomKeyboard(edt_decimal_val);

				edt_decimal_val.setInputType(EditorInfo.TYPE_NULL);
				edt_decimal_val.setFocusable(true);
				edt_decimal_val.setClickable(true);
				edt_decimal_val.setFocusableInTouchMode(true);
				if (theme == 0) {
					edt_hex_val.setBackgroundColor(getResources().getColor(
							R.color.nohighlight));
					edt_binary_val.setBackgroundColor(getResources().getColor(
							R.color.nohighlight));
					edt_decimal_val.setBackgroundColor(getResources().getColor(
							R.color.highlight));
					edt_hex_val.setTextColor(getResources().getColor(
							R.color.black));
					edt_binary_val.setTextColor(getResources().getColor(
							R.color.black));
					edt_decimal_val.setTextColor(getResources().getColor(
							R.color.white_color));
					edt_hex_val.setHintTextColor(getResources().getColor(
							R.color.black));
					edt_decimal_val.setHintTextColor(getResources().getColor(
							R.color.white_color));
					edt_binary_val.setHintTextColor(getResources().getColor(
							R.color.black));
				} else {
					edt_hex_val.setBackgroundColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					edt_binary_val.setBackgroundColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					edt_decimal_val.setBackgroundColor(getResources().getColor(
							R.color.highlight));
					edt_hex_val.setTextColor(getResources().getColor(
							R.color.white_color));
					edt_binary_val.setTextColor(getResources().getColor(
							R.color.white_color));
					edt_decimal_val.setTextColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					edt_hex_val.setHintTextColor(getResources().getColor(
							R.color.white_color));
					edt_decimal_val.setHintTextColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					edt_binary_val.setHintTextColor(getResources().getColor(
							R.color.white_color));
				}
				return false;
			}
		});

		edt_binary_val.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Swaps in the binary keyboard layout and moves the highlight to the binary field.
				// It returns false like the other field listeners, so the EditText still handles
				// the touch.
				mKeyboard = new CustomKeyboard(HexConversion.this,
						R.id.keyboardview, R.xml.keyboard_for_binary);
				mKeyboard.showCustomKeyboard(edt_binary_val);

				edt_binary_val.setInputType(EditorInfo.TYPE_NULL);
				edt_binary_val.setFocusable(true);
				edt_binary_val.setClickable(true);
				edt_binary_val.setFocusableInTouchMode(true);
				if (theme == 0) {
					edt_hex_val.setBackgroundColor(getResources().getColor(
							R.color.nohighlight));
					edt_binary_val.setBackgroundColor(getResources().getColor(
							R.color.highlight));
					edt_decimal_val.setBackgroundColor(getResources().getColor(
							R.color.nohighlight));
					edt_hex_val.setTextColor(getResources().getColor(
							R.color.black));
					edt_binary_val.setTextColor(getResources().getColor(
							R.color.white_color));
					edt_decimal_val.setTextColor(getResources().getColor(
							R.color.black));
					edt_hex_val.setHintTextColor(getResources().getColor(
							R.color.black));
					edt_decimal_val.setHintTextColor(getResources().getColor(
							R.color.black));
					edt_binary_val.setHintTextColor(getResources().getColor(
							R.color.white_color));
				} else {
					edt_hex_val.setBackgroundColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					edt_binary_val.setBackgroundColor(getResources().getColor(
							R.color.highlight));
					edt_decimal_val.setBackgroundColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					edt_hex_val.setTextColor(getResources().getColor(
							R.color.white_color));
					edt_binary_val.setTextColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					edt_decimal_val.setTextColor(getResources().getColor(
							R.color.white_color));
					edt_hex_val.setHintTextColor(getResources().getColor(
							R.color.white_color));
					edt_decimal_val.setHintTextColor(getResources().getColor(
							R.color.white_color));
					edt_binary_val.setHintTextColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
				}
				return false;
			}
		});

		edt_hex_val.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence val, int start, int count,
					int after) {
			}

			@Override
			public void beforeTextChanged(CharSequence val, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable val) {
				// Example: "1F" is parsed as 31, so the decimal field gets "31" and the binary
				// field gets "11111". Surrounding spaces are trimmed before parsing.
				String hex = val.toString().trim();
				// guard against the other watchers reacting to our own setText calls
				if (!editing) {
					editing = true;
					if (hex.length() > 0) {

						String decimal;
						String binary;

						decimal = hexToDecimal(hex);
						binary = hexToBinary(hex);

						// If either conversion returns null, for example because of a non-hex
						// character or a value above 7FFFFFFFFFFFFFFF, the other two fields keep
						// their previous text.
						if (decimal != null && binary != null) {
							edt_decimal_val.setText(decimal);
							edt_binary_val.setText(binary);
							if (theme == 0) {
								edt_hex_val
										.setTextColor(getResources().getColor(
												R.color.white_color));
								edt_decimal_val.setTextColor(getResources()
										.getColor(R.color.black));
								edt_binary_val.setTextColor(getResources()
										.getColor(R.color.black));
							} else {
								edt_hex_val
										.setTextColor(getResources()
												.getColor(
														R.color.darktheme_edittextbgcolor));
								edt_decimal_val
										.setTextColor(getResources().getColor(
												R.color.white_color));
								edt_binary_val
										.setTextColor(getResources().getColor(
												R.color.white_color));
							}
						}
					} else {
						// Empty input clears the other two fields. Since all three then show
						// hints, the hint colors are reset for the state where hex is highlighted.
						edt_decimal_val.setText("");
						edt_binary_val.setText("");

						if (theme == 0) {
							edt_decimal_val.setHintTextColor(getResources()
									.getColor(R.color.black));
							edt_binary_val.setHintTextColor(getResources()
									.getColor(R.color.black));
							edt_hex_val.setHintTextColor(getResources()
									.getColor(R.color.white_color));
						} else {
							edt_decimal_val.setHintTextColor(getResources()
									.getColor(R.color.white_color));
							edt_binary_val.setHintTextColor(getResources()
									.getColor(R.color.white_color));
							edt_hex_val.setHintTextColor(getResources()
									.getColor(R.color.darktheme_edittextbgcolor));
						}

					}
					// Cleared only after both setText calls have fired their watchers, which
					// returned early while the flag was set.
					editing = false;
				}
			}
		});

		edt_decimal_val.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence val, int start, int count,
					int after) {
			}

			@Override
			public void beforeTextChanged(CharSequence val, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable val) {
				// Example: "255" gives hex "ff", shown as "FF", and binary "11111111". A negative
				// value is shown in two's complement: "-1" gives "FFFFFFFFFFFFFFFF" and 64 ones in
				// binary.
				String decimal = val.toString().trim();

				if (!editing) {
					editing = true;
					if (decimal.length() > 0) {

						String hex;
						String binary;
						hex = decimalToHex(decimal);
						binary = decimalToBinary(decimal);

						if (hex != null && binary != null) {
							// Long.toHexString returns lowercase digits, so the hex field is shown
							// in uppercase.
							edt_hex_val.setText(hex.toUpperCase());
							edt_binary_val.setText(binary);

							if (theme == 0) {
								edt_hex_val.setTextColor(getResources()
										.getColor(R.color.black));
								edt_decimal_val.setTextColor(getResources()
										.getColor(R.color.white_color));
								edt_binary_val.setTextColor(getResources()
										.getColor(R.color.black));
							} else {
								edt_hex_val.setTextColor(getResources()
										.getColor(R.color.white_color));
								edt_decimal_val
										.setTextColor(getResources().getColor(
												R.color.darktheme_edittextbgcolor));
								edt_binary_val.setTextColor(getResources()
										.getColor(R.color.white_color));
							}

						}
					} else {
						// Empty decimal input clears hex and binary, and the hint colors are reset
						// for the state where decimal is highlighted.
						edt_hex_val.setText("");
						edt_binary_val.setText("");

						if (theme == 0) {
							edt_hex_val.setHintTextColor(getResources()
									.getColor(R.color.black));
							edt_decimal_val.setHintTextColor(getResources()
									.getColor(R.color.white_color));
							edt_binary_val.setHintTextColor(getResources()
									.getColor(R.color.black));
						} else {
							edt_hex_val.setHintTextColor(getResources()
									.getColor(R.color.white_color));
							edt_decimal_val.setHintTextColor(getResources()
									.getColor(R.color.darktheme_edittextbgcolor));
							edt_binary_val.setHintTextColor(getResources()
									.getColor(R.color.white_color));
						}
					}
					editing = false;
				}

			}
		});

		edt_binary_val.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence val, int start, int count,
					int after) {
			}

			@Override
			public void beforeTextChanged(CharSequence val, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable val) {
				// Example: "1010" is parsed as 10, so the decimal field gets "10" and the hex
				// field gets "a", shown as "A". A digit other than 0 or 1 makes both conversions
				// return null, and the other fields stay as they were.
				String binary = val.toString().trim();

				if (!editing) {
					editing = true;
					if (binary.length() > 0) {

						String decimal;
						String hex;

						decimal = binaryToDecimal(binary);
						hex = binaryToHex(binary);

						if (decimal != null && hex != null) {
							edt_decimal_val.setText(decimal);
							edt_hex_val.setText(hex.toUpperCase());
							if (theme == 0) {
								edt_hex_val.setTextColor(getResources()
										.getColor(R.color.black));
								edt_decimal_val.setTextColor(getResources()
										.getColor(R.color.black));
								edt_binary_val
										.setTextColor(getResources().getColor(
												R.color.white_color));
							} else {
								edt_hex_val.setTextColor(getResources()
										.getColor(R.color.white_color));
								edt_decimal_val
										.setTextColor(getResources().getColor(
												R.color.white_color));
								// In the dark theme the binary field's text is given divider_color
								// while this watcher has just written the other fields.
								edt_binary_val
										.setTextColor(getResources().getColor(
												R.color.divider_color));
							}
						}
					} else {
						// Empty binary input clears the other two fields, and the hint colors are
						// reset for the state where binary is highlighted.
						edt_decimal_val.setText("");
						edt_hex_val.setText("");
						if (theme == 0) {
							edt_hex_val.setHintTextColor(getResources()
									.getColor(R.color.black));
							edt_binary_val.setHintTextColor(getResources()
									.getColor(R.color.white_color));
							edt_decimal_val.setHintTextColor(getResources()
									.getColor(R.color.black));
						} else {
							edt_hex_val.setHintTextColor(getResources()
									.getColor(R.color.white_color));
							edt_binary_val
									.setHintTextColor(getResources().getColor(
											R.color.darktheme_edittextbgcolor));
							edt_decimal_val.setHintTextColor(getResources()
									.getColor(R.color.white_color));
						}
					}
					// Cleared after the decimal and hex watchers have seen the flag and skipped
					// their conversions.
					editing = false;
				}
			}
		});

	}

	/**
	 * Each converter parses with Long.parseLong in the source radix and returns null on any
	 * exception. A leading minus sign is accepted, and anything outside the long range fails.
	 * Example: "7FFFFFFFFFFFFFFF" is accepted, while "8000000000000000" overflows and gives null.
	 */
	private String hexToDecimal(String hex) {
		try {
			return Long.toString(Long.parseLong(hex, 16));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Long.toBinaryString drops leading zeros, so "0F" gives "1111". A negative input such as "-1"
	 * gives all 64 bits of the two's complement value.
	 */
	private String hexToBinary(String hex) {
		try {
			return Long.toBinaryString(Long.parseLong(hex, 16));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Example: "-101" parses as -5, and toHexString returns the two's complement form
	 * "fffffffffffffffb".
	 */
	private String binaryToHex(String binary) {
		try {
			return Long.toHexString(Long.parseLong(binary, 2));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Example: "11111111" parses in radix 2 as 255 and is returned as "255". A 64-digit input
	 * beginning with 1 exceeds the long range and gives null.
	 */
	private String binaryToDecimal(String binary) {
		try {
			return Long.toString(Long.parseLong(binary, 2));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Parses in radix 10. An input such as "12.5" is not accepted and gives null, which leaves the
	 * hex and binary fields unchanged.
	 */
	private String decimalToHex(String decimal) {
		try {
			return Long.toHexString(Long.parseLong(decimal));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Example: "5" gives "101". Negative values give the 64-bit two's complement form.
	 */
	private String decimalToBinary(String decimal) {
		try {
			return Long.toBinaryString(Long.parseLong(decimal));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * init resource reference
	 */

	private void initResourceRef() {

		// This must run after setContentView, because findViewById looks up views in the inflated
		// layout. It also sets the initial light-theme highlight, which onCreate then sets again
		// for the active theme.
		chartbutton = (TextView) findViewById(R.id.chartbutton);
		edt_hex_val = (EditText) findViewById(R.id.edt_hex_val);
		edt_decimal_val = (EditText) findViewById(R.id.edt_decimal_val);
		edt_binary_val = (EditText) findViewById(R.id.edt_binary_val);
		txt_binary_val = (TextView) findViewById(R.id.txt_binary_val);
		txt_decimal_val = (TextView) findViewById(R.id.txt_decimal_val);
		txt_hex_val = (TextView) findViewById(R.id.txt_hex_val);
		txt_hex_val.setTextColor(getResources().getColor(R.color.hextxtcolor));

		edt_hex_val.setBackgroundColor(getResources().getColor(
				R.color.highlight));
		edt_binary_val
				.setBackgroundColor(getResources().getColor(R.color.nohighlight));
		edt_decimal_val.setBackgroundColor(getResources().getColor(
				R.color.nohighlight));

		edt_decimal_val.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// custom key code that opens the calculator
				if (keyCode == CustomKeyboard.calcKey) {
					// The current decimal text is sent under the same extra key that the result
					// comes back under. Request code 2 is the value onActivityResult checks for.
					Intent intent = new Intent(HexConversion.this, Calculator.class);
					intent.putExtra("Calculator_Result",
							edt_decimal_val.getText().toString());
					startActivityForResult(
							intent,
							2);
				}
				// Returning false means the key event is not consumed here, so the field's other
				// key handling still takes place.
				return false;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the Calculator request, code 2, is applied. Other results
		// are ignored.
		if ((requestCode == 2)
				&& (resultCode == RESULT_OK)) {
			String result;
			result = data
					.getStringExtra("Calculator_Result");
			result = result.replace("-", "");
			// Minus signs are removed and everything from the first '.' onward is dropped. For
			// example, "-12.75" becomes "12.75" and then "12". Setting the decimal text fires the
			// decimal watcher, which fills in the hex and binary fields.
			if (result != null && result.indexOf(".") != -1)
				edt_decimal_val.setText(result.substring(0, result.indexOf(".")));
			else
				edt_decimal_val.setText(result);
		}
	}

}
