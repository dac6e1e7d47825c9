/*
 * Shows and edits the app's settings, all kept in the "UHC_Prefrences" shared preferences: theme,
 * dashboard type and number of decimal digits, plus a privacy-notice link and a locale-specific
 * disclaimer page. onCreate applies the saved theme before inflating the layout, fills each row's
 * label from the stored value and wires the click listeners. Each listener changes its preference
 * and commits it at once, and the dashboard toggle also sets a result intent for the caller.
 * onBackPressed compares the theme with the value read in onCreate and, if it changed, relaunches
 * the activity named by the "ActivityName" extra.
 */
package com.syterio.in.android.uhconverter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.Tracker;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.util.Locale;

public class Settings extends BaseActivity  {

	/**
	 * Indexed by the stored NO_OF_DIGITS value 0 to 6, which equals the number of zeros after the
	 * comma; the dialog stores only values in this range, and onCreate would throw on any other
	 * stored value.
	 */
	static String[] digitsFormatText = new String[] { "0", "0,0", "0,00", "0,000", "0,0000","0,00000", "0,000000" };
	private TextView headerButtun;
	private View headerView;
	private SharedPreferences mSharedPreferences;
	/**
	 * Theme value read at the end of onCreate; onBackPressed compares it with the stored one to
	 * see whether the theme was toggled.
	 */
	private int themetype;
	/**
	 * Simple class name of the caller, combined with this package to relaunch it.
	 */
	private String className;
	private TextView txtNoOfDigits;
	private static final String TAG = "Settings";
	private Tracker gaTracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences sp = getSharedPreferences(
				"UHC_Prefrences", Context.MODE_PRIVATE);
		// THEME_TYPE 0 or absent selects light, any other value dark; setTheme must come before
		// setContentView to take effect.
		if (sp.getInt("THEME_TYPE", 0) == 0) {
			setTheme(R.style.Theme_light);
		} else {
			setTheme(R.style.Theme_dark);
		}

		// If the language saved under LOCALE (default "en") differs from the device's, the app
		// restarts from SplashScreen; finish() does not end onCreate, so the remaining setup still
		// runs before the activity closes.
		String language = sp.getString("LOCALE", "en");

		Locale current = Locale.getDefault();
		String lang_code = current.getLanguage();
		if (!language.equalsIgnoreCase(lang_code)) {
			Intent callSplaceScreenActivity = new Intent(getApplicationContext(),
					SplashScreen.class);
			callSplaceScreenActivity
			.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(callSplaceScreenActivity);
			finish();
		}
		setContentView(R.layout.settings);
		gaTracker = ((GATracker) getApplication())
                .getTracker(GATracker.TrackerName.APP_TRACKER);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);
		TextView actionBarText = getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text);
		actionBarText.setText(getResources().getString(R.string.setting));
		// Zeroing the Toolbar's content insets lets the custom action bar view span the full
		// width.
		Toolbar parent =(Toolbar) getSupportActionBar().getCustomView().getParent();
		parent.setContentInsetsAbsolute(0,0);
		mSharedPreferences = this.getSharedPreferences(
				"UHC_Prefrences", Context.MODE_PRIVATE);
		// retrieve and assign default values to preference variables
		this.findViewById(R.id.theme_ly).setOnClickListener(themeClickListener);
		if (this.mSharedPreferences.getInt("THEME_TYPE", 0) == 1) {
			((TextView) this.findViewById(R.id.txt_theme)).setText(this.getResources().getString(R.string.dark));
		} else {
			((TextView) this.findViewById(R.id.txt_theme)).setText(this.getResources().getString(R.string.light));
		}

		this.findViewById(R.id.dashboard_ly).setOnClickListener(dashboardClickListener);
		// The default 2 means grid; any other stored value is labelled as list.
		if (this.mSharedPreferences.getInt("DASHOBOARD_TYPE", 2) == 2) {
			((TextView) this.findViewById(R.id.txt_dashboard)).setText(this.getResources().getString(R.string.grid_view));
		} else {
			((TextView) this.findViewById(R.id.txt_dashboard)).setText(this.getResources().getString(R.string.list_veiw));
		}

		this.findViewById(R.id.no_digits_ly).setOnClickListener(noOfDigitsClickListener);
		txtNoOfDigits = this.findViewById(R.id.txt_no_of_digit);
		// The default 6 shows "0,000000".
		txtNoOfDigits.setText(digitsFormatText[this.mSharedPreferences.getInt("NO_OF_DIGITS", 6)]);

		this.findViewById(R.id.privacy_notice).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When Utils.isNetworkAvailable reports false, Utils.createDialog is shown instead
				// of opening the privacy notice URL with ACTION_VIEW.
				if(!Utils.isNetworkAvailable(Settings.this)){
					Utils.createDialog(Settings.this);
				}else{
				Intent privacyPoicyIntent = new Intent(android.content.Intent.ACTION_VIEW);
				privacyPoicyIntent.setData(Uri.parse(Settings.this.getString(R.string.privacy_notice_url)));
				Settings.this.startActivity(privacyPoicyIntent);	
				}
			}
		});

		WebView disclaimerTextWV = Settings.this.findViewById(R.id.discl_web);
	
		// Returning true consumes the long press, so the WebView's own long-press handling does
		// not run.
		disclaimerTextWV.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				return true;
			}
		});

		disclaimerTextWV.getSettings().setDefaultTextEncodingName("utf-8");
		String disclaimerSite;
		// German, Chinese and Japanese get their own disclaimer asset; every other language gets
		// the English page.
		if (current.getLanguage().equalsIgnoreCase("de")) {
			disclaimerSite = "file:///android_asset/disclaimer-de.html";
			disclaimerTextWV.loadUrl(disclaimerSite);
		}  else if(current.getLanguage().equalsIgnoreCase("zh")){
			disclaimerSite = "file:///android_asset/disclaimer-zh.html";
			disclaimerTextWV.loadUrl(disclaimerSite);
		}else if(current.getLanguage().equalsIgnoreCase("ja")){
			disclaimerSite = "file:///android_asset/disclaimer-ja.html";
			disclaimerTextWV.loadUrl(disclaimerSite);
		} else {
			disclaimerSite = "file:///android_asset/disclaimer-en.html";
			disclaimerTextWV.loadUrl(disclaimerSite);
		}

		className = getIntent().getStringExtra("ActivityName");
		themetype = this.mSharedPreferences.getInt(
				"THEME_TYPE", 0);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// On this screen the menu shows OK instead of the settings entry.
		menu.findItem(R.id.menu_settings).setVisible(false);
		menu.findItem(R.id.menu_ok).setVisible(true);
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity first; the intent below then brings the
		// caller back, and FLAG_ACTIVITY_SINGLE_TOP reuses it if it is already on top.
		super.onBackPressed();
		if (themetype != this.mSharedPreferences.getInt("THEME_TYPE", 0)) {
			Intent uhcIntent = new Intent();
			// The target is this package, a dot and className, e.g. "Converter" gives
			// com.syterio.in.android.uhconverter.Converter.
			uhcIntent.setClassName("com.syterio.in.android.uhconverter", "com.syterio.in.android.uhconverter" + "."
					+ className);
			uhcIntent
			.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(uhcIntent);
		}
	}

	private void cretaeCustomDialog() {
		final Dialog d = new Dialog(Settings.this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.no_of_digits_dialog);
		d.setCanceledOnTouchOutside(true);
		// The stored value's radio button is checked before the change listener is attached, so
		// this initial check writes nothing.
		updateStatusOfRadioButton(this.mSharedPreferences.getInt("NO_OF_DIGITS", 6), d);
		RadioGroup radioGroup = d.findViewById(R.id.radioGroup_no_of_didgit);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each button stores its index 0 to 6 and shows the matching digitsFormatText
				// label before closing the dialog; an unknown id falls back to 0, and commit
				// writes synchronously.
				SharedPreferences.Editor mPrefsEditor = Settings.this.mSharedPreferences.edit();
				switch (checkedId) {
				case R.id.radioButton1:
					mPrefsEditor.putInt("NO_OF_DIGITS", 0);
					txtNoOfDigits.setText("0");
					d.dismiss();
					break;
				case R.id.radioButton2:
					mPrefsEditor.putInt("NO_OF_DIGITS", 1);
					txtNoOfDigits.setText("0,0");
					d.dismiss();
					break;
				case R.id.radioButton3:
					mPrefsEditor.putInt("NO_OF_DIGITS", 2);
					txtNoOfDigits.setText("0,00");
					d.dismiss();
					break;
				case R.id.radioButton4:
					mPrefsEditor.putInt("NO_OF_DIGITS", 3);
					txtNoOfDigits.setText("0,000");

					d.dismiss();
					break;
				case R.id.radioButton5:
					mPrefsEditor.putInt("NO_OF_DIGITS", 4);
					txtNoOfDigits.setText("0,0000");

					d.dismiss();
					break;
				case R.id.radioButton6:
					mPrefsEditor.putInt("NO_OF_DIGITS", 5);
					txtNoOfDigits.setText("0,00000");

					d.dismiss();
					break;
				case R.id.radioButton7:
					mPrefsEditor.putInt("NO_OF_DIGITS", 6);
					txtNoOfDigits.setText("0,000000");

					d.dismiss();
					break;
				default:
					mPrefsEditor.putInt("NO_OF_DIGITS", 0);
					txtNoOfDigits.setText("0");

					d.dismiss();
					break;
				}
				mPrefsEditor.commit();
			}
		});
		d.show();
	}

	private void updateStatusOfRadioButton(int value, Dialog d) {
		// Values 6 down to 1 check radioButton7 down to radioButton2; 0 and any other value check
		// radioButton1.
		if (value == 6) {
			((RadioButton) d.findViewById(R.id.radioButton7))
			.setChecked(true);
		} else if (value == 5) {
			((RadioButton) d.findViewById(R.id.radioButton6))
			.setChecked(true);
		} else if (value == 4) {
			((RadioButton) d.findViewById(R.id.radioButton5))
			.setChecked(true);
		} else if (value == 3) {
			((RadioButton) d.findViewById(R.id.radioButton4))
			.setChecked(true);
		} else if (value == 2) {
			((RadioButton) d.findViewById(R.id.radioButton3))
			.setChecked(true);
		} else if (value == 1) {
			((RadioButton) d.findViewById(R.id.radioButton2))
			.setChecked(true);
		} else {
			((RadioButton) d.findViewById(R.id.radioButton1))
			.setChecked(true);
		}
	}

	View.OnClickListener noOfDigitsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			cretaeCustomDialog();
		}
	};

	View.OnClickListener dashboardClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The result tells Converter which view to show: fragment_view 2 when switching to
			// list (DASHOBOARD_TYPE 1), 1 when switching back to grid.
			Intent callTabbedIntent =  new  Intent(Settings.this,Converter.class );
			
			SharedPreferences.Editor mPrefsEditor = Settings.this.mSharedPreferences
					.edit();
			if (Settings.this.mSharedPreferences.getInt(
					"DASHOBOARD_TYPE", 2) == 2) {
				mPrefsEditor.putInt("DASHOBOARD_TYPE", 1);
				((TextView) Settings.this.findViewById(R.id.txt_dashboard))
						.setText(Settings.this.getResources().getString(
								R.string.list_veiw));
				callTabbedIntent.putExtra("fragment_view", 2);
			} else {
				mPrefsEditor.putInt("DASHOBOARD_TYPE", 2);
				((TextView) Settings.this.findViewById(R.id.txt_dashboard))
						.setText(Settings.this.getResources().getString(
								R.string.grid_view));
				callTabbedIntent.putExtra("fragment_view", 1);
			}
			mPrefsEditor.commit();
			// setResult only records the intent; the caller receives it when this activity
			// finishes, and each further toggle overwrites it.
			Settings.this.setResult(RESULT_OK, callTabbedIntent);
		}
	};

	View.OnClickListener themeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SharedPreferences.Editor  mPrefsEditor = Settings.this.mSharedPreferences.edit();
			// Toggles between 0 (light) and 1 (dark) and updates the label only; this activity
			// keeps its theme, and onBackPressed relaunches the caller when the value differs from
			// the one read in onCreate.
			if (Settings.this.mSharedPreferences.getInt(
					"THEME_TYPE", 0) == 0) {
				mPrefsEditor.putInt("THEME_TYPE", 1);
				((TextView) Settings.this.findViewById(R.id.txt_theme))
						.setText(Settings.this.getResources().getString(
								R.string.dark));
			} else {
				mPrefsEditor.putInt("THEME_TYPE", 0);
				((TextView) Settings.this.findViewById(R.id.txt_theme))
						.setText(Settings.this.getResources().getString(
								R.string.light));

			}
			mPrefsEditor.commit();
		}
	};

	View.OnClickListener okBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
            finish();
		}
	};
	@Override
	protected void onStart() {
		super.onStart();
		// Tracking is sent each time the activity starts, labelled with the menu_settings string,
		// and stopped in onStop.
		Utils.prepareAndsendGATrackingInfo(getResources().getString(R.string.menu_settings), getApplicationContext(), gaTracker, this);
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
	}
}
