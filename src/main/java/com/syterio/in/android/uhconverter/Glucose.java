/*
 * Converts a blood glucose reading between mmol/L and mg/dL as the user types on a CustomKeyboard.
 * onCreate applies the saved theme and restarts through SplashScreen if the saved language
 * differs. It then wires up the views, the keyboard, the radio group, the text watcher, a
 * conversion table and a swipe detector. Every text change runs updateResult, which multiplies the
 * input by the factor in the static selectedGlucoseUnit; the radio listener swaps that factor and
 * the unit label. The input value and radio choice are kept in the "UHC_Prefrences" preferences,
 * written in onPause and restored in onResume together with the digit precision.
 */
package com.syterio.in.android.uhconverter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.Tracker;
import com.syterio.in.android.uhconverter.dto.GlucoseDO;
import com.syterio.in.android.uhconverter.utils.Constants;
import com.syterio.in.android.uhconverter.utils.FontStyle;
import com.syterio.in.android.uhconverter.utils.SimpleGestureFilter;
import com.syterio.in.android.uhconverter.utils.UnitsConverterCalculation;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Glucose extends BaseActivity {

	/**
	 * The field is static, so the chosen factor is shared by all instances; it starts at mmol_l to
	 * match the default radio button.
	 */
	private static double selectedGlucoseUnit = 18.0182;
	/**
	 * Each factor multiplies the input: with mmol/L checked, 5 becomes 5 × 18.0182 = 90.091 mg/dL;
	 * with mg/dL checked, 90 becomes 90 × 0.0555 = 4.995 mmol/L.
	 */
	private static final double mg_dl = 0.0555;
	private static final double mmol_l = 18.0182;
	private CustomKeyboard mKeyboardView;
	/**
	 * This holds the theme that onCreate applied, and onStart compares it with the saved one.
	 */
	public static int theme;
	private TextView txtResult, txtResultUnit;
	private EditText edtInputVal;
	private RadioButton radioMmol, radioMgDl;
	private RadioGroup mRadioGroup;
	private ImageView imgShowHideKey;
	SharedPreferences mSharedPref;
	private int precisionVal = 6;
	private Tracker gaTracker = null;
	private SimpleGestureFilter detector;

	@Override
	protected void onResume() {
		// setText fires edtTextWatcher, so the result is recomputed from the restored value, and
		// restoring the radio fires the radio listener when the selection changes.
		SharedPreferences prefs = getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE);
		precisionVal = prefs.getInt("NO_OF_DIGITS", 6);
		edtInputVal.setText(prefs.getString("GLUCOSE_VAL", ""));
		edtInputVal.setSelection(edtInputVal.getText().length());
		int checkedRadioId = prefs.getInt("GLUCOSE_RADIO", radioMmol.getId());
		switch (checkedRadioId) {
		case R.id.radio_mmol:
			radioMmol.setChecked(true);
			break;
		case R.id.radio_mg:
			radioMgDl.setChecked(true);
			break;

		// An unknown saved id falls back to mmol/L.
		default:
			radioMmol.setChecked(true);
			break;
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// mSharedPref is assigned in onStart, which always runs before onPause.
		SharedPreferences.Editor prefsEditor = mSharedPref.edit();
		prefsEditor.putString("GLUCOSE_VAL", edtInputVal.getText().toString());
		prefsEditor.putInt("GLUCOSE_RADIO", mRadioGroup.getCheckedRadioButtonId());
		prefsEditor.commit();
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Utils.prepareAndsendGATrackingInfo(getResources().getString(R.string.glucose), getApplicationContext(), gaTracker, this);
		mSharedPref = getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE);
		int curTheme = mSharedPref.getInt("THEME_TYPE", 0);
		// If the theme was changed elsewhere, the activity is recreated so that onCreate applies
		// the new style.
		if (theme != curTheme) {
			finish();
			startActivity(new Intent(this, getClass()));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils.stopGATracking(getApplicationContext(), this);
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// This fills the shared Constants.dm with this display's metrics.
		getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);
		SharedPreferences prefs = getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE);
		// Set Theme
		int curTheme = prefs.getInt("THEME_TYPE", 0);
		// The theme must be set before setContentView so that the inflated views use it.
		if (curTheme == 0) {
			theme = 0;
			setTheme(R.style.Theme_light);
		} else {
			theme = 1;
			setTheme(R.style.Theme_dark);
		}
		String currLang = prefs.getString("LOCALE", "en");
		// A saved language that differs from the current locale restarts the app from SplashScreen
		// and clears the activities above it.
		if (!currLang.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
			final Intent refresh = new Intent(getApplicationContext(), SplashScreen.class);
			refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(refresh);
			finish();
		}

		setContentView(R.layout.glucose);
		gaTracker = ((GATracker) getApplication()).getTracker(GATracker.TrackerName.APP_TRACKER);

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);
		TextView textTitle = (TextView) getSupportActionBar().getCustomView().findViewById(
				R.id.actionbar_text);
		textTitle.setText(getResources().getString(R.string.glucose));
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontStyle.header);
		Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
		// Zero insets let the custom title view use the full width of the toolbar.
		parent.setContentInsetsAbsolute(0, 0);
		findViews();
		// to underline the result
		txtResult.setPaintFlags(txtResult.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		// Create the Keyboard
		mKeyboardView = new CustomKeyboard(this, R.id.keyboardview, R.xml.keyboard_for_bmi);

		// Configuring Hooks
		mKeyboardView.registerEditText(R.id.edt_glucose_val);
		// The listeners are attached after registerEditText, so its focus request runs before the
		// watcher and radio listener exist.
		mRadioGroup.setOnCheckedChangeListener(radioCheckedChangeListener);
		edtInputVal.addTextChangedListener(edtTextWatcher);
		ListView list = (ListView) findViewById(R.id.list_of_conv_table);
		// The resource id 0 is never used, because getView inflates its own row layout.
		ConversionTableAdapter adapter = new ConversionTableAdapter(this, 0, createList());
		list.setAdapter(adapter);
		findViewById(R.id.txt_rule_info).setOnClickListener(ruleInfoClickListener);
		imgShowHideKey.setOnClickListener(keyboardBtnClickListener);
		detector = new SimpleGestureFilter(this, gdLis);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Every touch passes through the gesture detector first and then goes on normally, so
		// swipes anywhere in the activity are seen without being consumed.
		detector.onTouchEvent(me);
		return super.dispatchTouchEvent(me);
	}

	@Override
	public void onBackPressed() {
		// Back first hides an open keyboard and only finishes the activity on a second press.
		if (mKeyboardView.isCustomKeyboardVisible()) {
			mKeyboardView.hideCustomKeyboard();
		} else {
			this.finish();
		}
	}

	/**
	 * Calculate glucose by passing converting value and value
	 * 
	 * @param value
	 * @param convertedVal
	 * @return result
	 */
	private String calculateGlucose(double convertedVal, String value) {
		String result = "";
		value = value.trim();
		// Blank input gives "0"; otherwise the product becomes text and is formatted to
		// precisionVal digits, for example "2" × 18.0182 gives "36.0364" before formatting.
		if (TextUtils.isEmpty(value)) {
			result = "0";
		} else {
			result = "" + Double.parseDouble(value) * convertedVal;
		}
		result = UnitsConverterCalculation.formatWithPrecision(result, precisionVal);
		return result;
	}

	/**
	 * calculate and displays the result
	 */
	private void updateResult() {
		String result = calculateGlucose(selectedGlucoseUnit, edtInputVal.getText().toString());
		txtResult.setText(result);
	}

	/**
	 * Listener to change the radio option
	 */
	RadioGroup.OnCheckedChangeListener radioCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// txtResultUnit shows the output unit, so checking mg/dL shows the mmol label, and the
			// other way round.
			switch (checkedId) {
			case R.id.radio_mg:
				selectedGlucoseUnit = mg_dl;
				updateResult();
				txtResultUnit.setText(getResources().getString(R.string.mmol));
				break;
			case R.id.radio_mmol:
				selectedGlucoseUnit = mmol_l;
				updateResult();
				txtResultUnit.setText(getResources().getString(R.string.mg_dl));
				break;

			default:
				selectedGlucoseUnit = mmol_l;
				updateResult();
				txtResultUnit.setText(getResources().getString(R.string.mg_dl));
				break;
			}
		}
	};

	/**
	 * finds the view object from xml layout
	 */
	private void findViews() {
		txtResult = (TextView) findViewById(R.id.txt_result);
		edtInputVal = (EditText) findViewById(R.id.edt_glucose_val);		
		radioMmol = (RadioButton) findViewById(R.id.radio_mmol);
		radioMgDl = (RadioButton) findViewById(R.id.radio_mg);
		mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		txtResultUnit = (TextView) findViewById(R.id.txt_result_unit);
		imgShowHideKey = (ImageView) findViewById(R.id.show_hide_keyboard);
	}

	/**
	 * Listener for rule info button
	 */
	View.OnClickListener ruleInfoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			cretaeCustomDialog();
		}
	};

	/**
	 * Creates custom dialog view
	 */
	private void cretaeCustomDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.glucose_dialog);
		Button btnok = (Button) dialog.findViewById(R.id.dialog_ok);
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Text watch listener to watch value change to display result
	 */
	TextWatcher edtTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each rewrite of the text here runs the watcher again, but "", "0." and the hint
			// never match these checks, so the rewriting stops after one step.
			if (s.toString().equals("-")) { // If user presses '-'
				if (s.length() <= 1) { // If eText has only one value and user
										// presses '-'
					edtInputVal.setText("");
				}
			}
			if (s.toString().equals(".")) { // If user presses '.' then add
											// '0.' as initial value
				edtInputVal.setText("0.");
				edtInputVal.setSelection(edtInputVal.getText().toString().length());
			}
			// If user presses '0', delete it and just show hint
			if (s.toString().equals("0")) {
				edtInputVal.setText("");
				edtInputVal.setHint("0");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The result is recomputed after every change, including the rewrites made in
			// onTextChanged.
			updateResult();
		}
	};

	View.OnClickListener keyboardBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The image button only opens the keyboard and never hides it.
			if (!mKeyboardView.isCustomKeyboardVisible()) {
				mKeyboardView.showCustomKeyboard(edtInputVal);
			}
		}
	};

	/**
	 * Creates the conversion list
	 */
	private List<GlucoseDO> createList() {
		List<GlucoseDO> conversionList = new ArrayList<GlucoseDO>();
		// Each array entry must have the form "left@right"; the part before '@' fills the mg/dL
		// column and the part after fills the mmol/L column.
		TypedArray ta = getResources().obtainTypedArray(R.array.glucose_conv_val);
		for (int i = 0; i < ta.length(); i++) {
			String value = ta.getString(i);
			GlucoseDO glucose = new GlucoseDO();
			String[] splitVal = value.split("\\@");
			glucose.setMgDlToMmOl(splitVal[0].trim());
			glucose.setMmOlTomgDl(splitVal[1].trim());
			conversionList.add(glucose);
		}
		// A TypedArray must be recycled once it has been read.
		ta.recycle(); // Important!
		return conversionList;
	}

	/**
	 * the listener used to show or hide the keyboard once swipe has been found
	 * 
	 */
	SimpleGestureFilter.SimpleGestureListener gdLis = new SimpleGestureFilter.SimpleGestureListener() {

		@Override
		public void onSwipe(int direction) {
			String str = "";

			// Only direction codes 1 (up) and 2 (down) are handled. The toast is shown even when
			// the keyboard was already in the requested state.
			switch (direction) {

			case 2: // swipe down
				str = getResources().getString(R.string.swipe_down); //Hide the keyboard when user swipes down
				if (mKeyboardView.isCustomKeyboardVisible()) {
					mKeyboardView.hideCustomKeyboard();
				}
				// Show Toast
				Toast.makeText(Glucose.this, str, Toast.LENGTH_SHORT).show();
				break;
			case 1: // swipe up
				str = getResources().getString(R.string.swipe_up); //Display the keyboard when user swipes up
				if (!mKeyboardView.isCustomKeyboardVisible()) {
					mKeyboardView.showCustomKeyboard(edtInputVal);
				}
				// Show Toast
				Toast.makeText(Glucose.this, str, Toast.LENGTH_SHORT).show();
				break;

			}
		}

		@Override
		public void onDoubleTap() {

		}
	};

	/**
	 * Adapter to set the conversion table values
	 * 
	 */
	private class ConversionTableAdapter extends ArrayAdapter<GlucoseDO> {
		private LayoutInflater mInflater;
		private Context mContext;
		private List<GlucoseDO> list;

		public ConversionTableAdapter(Context context, int textViewResourceId, List<GlucoseDO> list) {
			super(context, textViewResourceId, list);
			this.mContext = context;
			this.list = list;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// When convertView is not null, we can reuse it directly, there is
			// no need to re-inflate it. We only inflate a new View when the
			// convertView supplied by ListView is null.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				// Inflating with a null parent ignores the row's root layout params.
				convertView = mInflater.inflate(R.layout.glucose_row_item, null);
				// Creates a ViewHolder and store references to the two children
				// views we want to bind data to.
				holder = new ViewHolder();
				holder.textMgToMmol = (TextView) convertView.findViewById(R.id.txt_mg_to_mmol);
				holder.textMmolToMg = (TextView) convertView.findViewById(R.id.txt_mmol_to_mg);
				convertView.setTag(holder);
			}
			// Each row shows one GlucoseDO from the list built by createList.
			GlucoseDO glucoseDO = list.get(position);
			// Bind the data efficiently with the holder.
			holder.textMgToMmol.setText(glucoseDO.getMgDlToMmOl());
			holder.textMmolToMg.setText(glucoseDO.getMmOlTomgDl());
			return convertView;
		}

		/**
		 * Stored as the row's tag, this holder avoids calling findViewById again when ListView
		 * reuses a row.
		 */
		class ViewHolder {
			TextView textMgToMmol;
			TextView textMmolToMg;
		}
	}
}
