/*
 * Converts a typed hardness value from one unit to another within one conversion table read
 * through a database helper, and shows the result or the valid input range. Two wheels list the
 * table's units. Each selection becomes a "name_shortcut" column key, which is passed with the
 * table name to the helper's range and result lookups. The input comes from a custom on-screen
 * keyboard, and both the text watcher and the wheels' scroll-finished listeners recompute the
 * result. Wheel positions, input text and table name are saved to shared preferences in onPause
 * and restored in onCreate and onResume; a calculator result reaches the input the same way.
 */
package com.syterio.in.android.uhconverter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.syterio.in.android.uhconverter.contentprovider.HardnessConverter;
import com.syterio.in.android.uhconverter.utils.FontStyle;
import com.syterio.in.android.uhconverter.utils.UnitsConverterCalculation;
import com.syterio.in.android.uhconverter.utils.Utils;
import com.syterio.in.android.uhconverter.widget.OnWheelChangedListener;
import com.syterio.in.android.uhconverter.widget.OnWheelScrollListener;
import com.syterio.in.android.uhconverter.widget.WheelView;
import com.syterio.in.android.uhconverter.widgets.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class HardnessResultActivity extends AppCompatActivity{
	private static final String TAG = "HardnessResultActivity";

	/**
	 * Theme applied in onCreate (0 light, 1 dark); onStart compares it with the stored preference
	 * and relaunches the activity when they differ.
	 */
	public static int theme;
	private View wheelView;
	private TextView resultText1, resultText2;
	private String hardnessTableNameInDB;
	private TextView shortcut1, shortcut2;

	/**
	 * Custom keyboard bound to the first edit text; whether it is visible decides if the wheel
	 * panel is slid up or back down.
	 */
	private CustomKeyboard mKeyboardView;
	HardnessConverter hardnessDB;
	/**
	 * Parallel lists: index i in this list and in hardnessShourtcutName describe the same unit,
	 * and both wheels' positions index into them.
	 */
	private ArrayList<String> hardnessUnitsName;
	private ArrayList<String> hardnessShourtcutName;
	private WheelView hardnessResultWheelViewFirst;
	private WheelView hardnessResultWheelViewSecond;
	private SharedPreferences sharedPrefrences;
	private ImageView imgShowHideKey;
	/**
	 * Shared by both wheels: while true, the change listeners skip their updates and the
	 * scroll-finished handler does the full update instead.
	 */
	private boolean scrolling = false;
	private EditText resultEditText1;
	private TextView resultEditText2;
	private TextView displayeRange;
	private boolean hasDecimalPoint = false;
	/**
	 * Column keys in "name_shortcut" form for the first and second wheel; every range and result
	 * lookup passes them to the database helper.
	 */
	String columnDisplayName1;
	String columnDisplayName2;
	String colConversion1;
	String colConversion2;
	/**
	 * Decimal digits used to format the result; reread from the NO_OF_DIGITS preference in each
	 * onResume.
	 */
	private int precisionVal = 2;
	private static final int CALCALTOR_REQUEST = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences preferences = getSharedPreferences("UHC_Prefrences",MODE_PRIVATE);

		// The theme is set before setContentView so that the inflated layout picks it up.
		int themeType = preferences.getInt("THEME_TYPE", 0);
		if (themeType == 0) {
			// set light theme
			theme = 0;
			setTheme(R.style.Theme_light);
		} else {
			// set dark theme
			theme = 1;
			setTheme(R.style.Theme_dark);
		}

		String sharedPrfrncLocale = preferences.getString("LOCALE", "en");
		String defaultLocale = Locale.getDefault().getLanguage();

		// When the stored language differs from the device language, the splash screen is
		// restarted and this activity finishes. finish() does not return, so the setup below still
		// runs and onPause finds its fields set.
		if (!sharedPrfrncLocale.equalsIgnoreCase(defaultLocale)) {
			Intent loadSplashScreenIntent = new Intent(
					getApplicationContext(), SplashScreen.class);
			loadSplashScreenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loadSplashScreenIntent);
			finish();
		}

			setContentView(R.layout.hardness_result_layout);

			sharedPrefrences = getSharedPreferences("UHC_Prefrences",MODE_PRIVATE);

			findViews();

			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setCustomView(R.layout.actionbar_layout);

			TextView tv = (TextView) getSupportActionBar().getCustomView().findViewById(
					R.id.actionbar_text);
			tv.setText(R.string.menu_hardness);

			// The custom view's parent is the Toolbar; zeroing its insets lets the custom title
			// layout use the full width.
			Toolbar toolbar = (Toolbar) getSupportActionBar().getCustomView().getParent();
			toolbar.setContentInsetsAbsolute(0, 0);

			mKeyboardView = new CustomKeyboard(this, R.id.keyboardview,
					R.xml.keyboard);
			mKeyboardView.registerEditText(R.id.resultEditText1);

			Intent intent = getIntent();
			// The table name comes from the intent extra when present, otherwise from preferences.
			// The preference default is the third "_"-separated part of the ASTM_TAB_1 string: a
			// title "A_B_C" gives "C". A title with fewer than two underscores makes index 2
			// throw.
			if (intent != null
					&& intent.getCharSequenceExtra("NAME_OF_TABLE_IN_DATABASE") != null) {

				hardnessTableNameInDB = intent.getExtras()
						.getCharSequence("NAME_OF_TABLE_IN_DATABASE").toString();
			} else {
				String firstTableTitle = getResources().getString(R.string.ASTM_TAB_1);
				String[] titleParts = firstTableTitle.split("_");
				hardnessTableNameInDB = preferences.getString("NAME_OF_TABLE_IN_DATABASE",titleParts[2]);
			}

			hardnessDB = new HardnessConverter(getApplicationContext());
			resultEditText1.addTextChangedListener(editTextChangedListener);
			resultEditText1.setOnKeyListener(editTxtKeyListener);
			resultEditText1.setOnClickListener(resultEdit1ClickListener);

			// The unit lists must be filled before the adapters and the overlay update below read
			// them; an empty table makes the get(0) calls at startup throw.
			Cursor hardness1Cursor = hardnessDB
					.getHardnessPropertyName(hardnessTableNameInDB.trim());
			startManagingCursor(hardness1Cursor);
			createHardnessShourtcutAndProperty(hardness1Cursor);

			hardnessResultWheelViewFirst = (WheelView) findViewById(R.id.HunitResult1);
			hardnessResultWheelViewFirst.setVisibleItems(0);
			hardnessResultWheelViewFirst.setViewAdapter(new ResultHardnessItemsAdapter(this));
			hardnessResultWheelViewFirst.addChangingListener(hardnessWheel1ChangedListener);
			hardnessResultWheelViewFirst.addScrollingListener(hardnessWheel1ScrolListener);

			hardnessResultWheelViewFirst.setCurrentItem(0);
			// An empty wheel name sets both label pairs and both column keys to item 0, so lookups
			// have keys before any wheel is touched.
			updateOverLayTextInFirstTime(null, "",0);

			hardnessResultWheelViewSecond = (WheelView) findViewById(R.id.HunitResult2);
			hardnessResultWheelViewSecond.setVisibleItems(0);
			hardnessResultWheelViewSecond.setViewAdapter(new ResultHardnessItemsAdapter(this));
			hardnessResultWheelViewSecond.addChangingListener(hardnessWheel2ChangedListener);
			hardnessResultWheelViewSecond.addScrollingListener(hardnessWheel2ScrolListener);

			hardnessResultWheelViewSecond.setCurrentItem(0);
			updateOverLayTextInFirstTime(null, "",0);
			imgShowHideKey.setOnClickListener(imgShowHideKeyClickListener);
		}

	/**
	 * Restores precision, wheel positions and input text before super.onResume. Setting the text
	 * runs the text watcher, and the stored default "0" is turned into an empty field with hint
	 * "0".
	 */
	@Override
	protected void onResume() {
		SharedPreferences prefrencess = getSharedPreferences("UHC_Prefrences",
				MODE_PRIVATE);
		this.precisionVal = prefrencess.getInt("NO_OF_DIGITS", 2);

		hardnessResultWheelViewFirst.setCurrentItem(sharedPrefrences
				.getInt("HC_FIRST_WHEEL_POSITION", 0));

		hardnessResultWheelViewSecond.setCurrentItem(sharedPrefrences
				.getInt("HC_SECOND_WHEEL_POSITION", 0));

		resultEditText1.setText(sharedPrefrences.getString("HC_EDIT_TEXT_VAL",
				"0"));

		super.onResume();
		// showHideKeyBoard toggles: a hidden keyboard is shown and the panel slid up, and one
		// already visible at resume is hidden.
		showHideKeyBoard();
		// Puts the caret after the restored text so typing appends to it.
		resultEditText1.setSelection(resultEditText1.getText().length());

	}

	@Override
	protected void onStart() {
		super.onStart();
		final SharedPreferences preferences = getSharedPreferences("UHC_Prefrences",Context.MODE_PRIVATE);
		// A theme change made elsewhere, such as in Settings, is only applied by a fresh onCreate,
		// so the activity restarts itself here.
		if (theme != preferences.getInt("THEME_TYPE", 0)) {
			finish();
			Intent intent = new Intent(HardnessResultActivity.this, this.getClass());
			startActivity(intent);
		}
	}

	/**
	 * Toggles the keyboard and moves the wheel panel with it: up when showing, down when hiding.
	 */
	private void showHideKeyBoard(){
		if (!mKeyboardView.isCustomKeyboardVisible()) {
			mKeyboardView.showCustomKeyboard(resultEditText1);
			moveViewToScreenTop(wheelView);
		} else {
			mKeyboardView.hideCustomKeyboard();
			moveViewToScreenDown(wheelView);
		}
	}
	/**
	 * Saves the state that onCreate (table name) and onResume (text and positions) read back.
	 * commit() writes synchronously, so the values are stored before the next activity resumes.
	 */
	@Override
	protected void onPause() {

		SharedPreferences preferences = getSharedPreferences("UHC_Prefrences",
				MODE_PRIVATE);
		SharedPreferences.Editor editorPref = preferences.edit();
		editorPref.putString("NAME_OF_TABLE_IN_DATABASE",
				hardnessTableNameInDB);
		editorPref.putString("HC_EDIT_TEXT_VAL", resultEditText1.getText()
				.toString());
		editorPref.putInt("HC_FIRST_WHEEL_POSITION",
				hardnessResultWheelViewFirst.getCurrentItem());
		editorPref.putInt("HC_SECOND_WHEEL_POSITION",
				hardnessResultWheelViewSecond.getCurrentItem());

		editorPref.commit();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper was opened in onCreate and is closed only here.
		hardnessDB.closeUHDatabase();
	}

	@Override
	public void onBackPressed() {
		// The first Back press only hides the keyboard and lowers the panel; the next one finishes
		// the activity.
		if (mKeyboardView.isCustomKeyboardVisible()) {
			mKeyboardView.hideCustomKeyboard();
			moveViewToScreenDown(wheelView);
		} else {
			finish();
		}
	}



	/**
	 * Swaps the two wheel selections: first at 2 and second at 5 become first at 5 and second at
	 * 2. When both are equal there is nothing to swap.
	 */
	private void toggleTheResults() {
		int unitPreviousSelected = hardnessResultWheelViewFirst
				.getCurrentItem();
		int convPreviousSelected = hardnessResultWheelViewSecond
				.getCurrentItem();

		if (!(unitPreviousSelected == convPreviousSelected)) {
			hardnessResultWheelViewFirst
					.setCurrentItem(convPreviousSelected);
			hardnessResultWheelViewSecond
					.setCurrentItem(unitPreviousSelected);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The calculator result is only written to preferences; the edit text picks it up when
		// onResume reads HC_EDIT_TEXT_VAL right after this returns.
		if (requestCode == CALCALTOR_REQUEST && resultCode == RESULT_OK
				&& intent != null) {
			SharedPreferences prefSharedPreferences = getSharedPreferences("UHC_Prefrences",
					MODE_PRIVATE);
			SharedPreferences.Editor editorPref = prefSharedPreferences.edit();
			editorPref.putString("HC_EDIT_TEXT_VAL", intent
					.getStringExtra("Calculator_Result"));

			editorPref.commit();
		}
	}

	View.OnClickListener imgShowHideKeyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// This icon only shows the keyboard; hiding is left to Back or to a tap on the edit
			// text.
			if (!mKeyboardView.isCustomKeyboardVisible()) {
				mKeyboardView.showCustomKeyboard(resultEditText1);
				moveViewToScreenTop(wheelView);
			}
		}
	};

	private void findViews() {
		wheelView = findViewById(R.id.Hwheel);
		resultEditText1 = (EditText) findViewById(R.id.resultEditText1);
		resultEditText2 = (TextView) findViewById(R.id.resultEditText2);
		shortcut1 = (TextView) findViewById(R.id.shourtcut1);
		resultText1 = (TextView) findViewById(R.id.resultText1);
		resultText2 = (TextView) findViewById(R.id.resultText2);
		shortcut2 = (TextView) findViewById(R.id.shourtcut2);
		displayeRange = (TextView) findViewById(R.id.displayMessage);
		imgShowHideKey = (ImageView) findViewById(R.id.show_hide_keyboard);
	}

	public int getArrayResID(String name) {
		// getIdentifier returns 0 when no array with that name exists in the package.
		return getResources().getIdentifier(name, "array", "com.syterio.in.android.uhconverter");
	}

	View.OnClickListener resultEdit1ClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A tap on the input toggles the keyboard and moves the panel the same way as
			// showHideKeyBoard.
			if (!mKeyboardView.isCustomKeyboardVisible()) {
				mKeyboardView.showCustomKeyboard(resultEditText1);
				moveViewToScreenTop(wheelView);
			} else {
				mKeyboardView.hideCustomKeyboard();
				moveViewToScreenDown(wheelView);
			}

		}
	};
	TextWatcher editTextChangedListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// A lone "." is replaced with "0." and the caret moved to the end. A lone "0" is
			// cleared and shown as the hint, so typing replaces it instead of adding after it.
			// Each setText runs this watcher again.
			if (s.toString().equals(".")) {
				resultEditText1.setText("0.");
				resultEditText1.setSelection(resultEditText1.getText()
						.toString().length());
			}
			if (s.toString().equals("0")) {
				resultEditText1.setText("");
				resultEditText1.setHint("0");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The result stays "---" unless the input validates and lies in the range for the two
			// selected columns.
			String defalutVal = "---";
			String etxtVal="";
			String hardnessResultVal=defalutVal;
			String range="";
			// For a lone ".", the lookup below uses "0" while the field is rewritten to "0.".
			if (s.toString().equalsIgnoreCase(".")) {
				resultEditText1.setText("0.");
				resultEditText1.setSelection(2);
				etxtVal="0";
			}
			else {
				etxtVal=resultEditText1.getText().toString().trim();
			}
			// The range for the selected column pair is split on "to". Example with range "10 to
			// 60": input "25" is looked up and the message hidden, while "70" shows invalid_input
			// followed by the range. When validation fails, the message keeps its last visibility.
			if (Utils.validateEditText(etxtVal.trim())) {
				range=hardnessDB.loadRange(hardnessTableNameInDB,
						columnDisplayName1, columnDisplayName2);

				if (checkRangeOfHardness(
						range,
						etxtVal)) {
					displayeRange.setVisibility(View.GONE);
					hardnessResultVal = hardnessDB
							.loadResult(hardnessTableNameInDB,
									columnDisplayName1, columnDisplayName2,
									etxtVal);

				} else {

					displayeRange.setVisibility(View.VISIBLE);
					displayeRange.setText("");
					displayeRange.setText(getResources().getString(
							R.string.invalid_input)
							+ range);

				}

			}

			// The key listener reads this to refuse a second decimal point.
			hasDecimalPoint = resultEditText1.getText().toString().contains(".");

			// Every branch ends here, so the "---" placeholder also goes through
			// formatWithPrecision.
			resultEditText2.setText(UnitsConverterCalculation
					.formatWithPrecision(hardnessResultVal, precisionVal));


		}
	};

	/**
	 * Returning false lets each key continue to the edit text; only a second decimal point returns
	 * true, which consumes it.
	 */
	View.OnKeyListener editTxtKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_BACK) {

				return false;// handled by
				// OnBackPressed
			}

			// custom keyboard key that swaps the two selected units
			if (keyCode == CustomKeyboard.Codeswap) {

				toggleTheResults();
				return false;
			}

			// decimal point key: only one point is allowed
			if (keyCode == CustomKeyboard.decimalKey) {
				if (hasDecimalPoint == true) {
					return true;
				} else {
					hasDecimalPoint = true;
				}
			}

			// Deleting when one character or less is left clears hasDecimalPoint, so a new point is allowed.
			if (keyCode == Keyboard.KEYCODE_DELETE) {
				if (resultEditText1.getText().equals("")
						|| resultEditText1.getText() == null) {
					hasDecimalPoint = false;

				} else {
					if (!(resultEditText1.getText().length() > 1)) {
						hasDecimalPoint = false;

					}

				}
			} else if (keyCode == CustomKeyboard.calcKey) {
				// custom keyboard key that opens the calculator
				Intent intent = new Intent(HardnessResultActivity.this, Calculator.class);
				// The current input goes along so the calculator starts from it; its answer comes
				// back through onActivityResult with CALCALTOR_REQUEST.
				intent.putExtra("Calculator_Result", resultEditText1.getText()
						.toString());

				startActivityForResult(intent, CALCALTOR_REQUEST);
			}

			return false;
		}
	};
	OnWheelChangedListener hardnessWheel1ChangedListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Outside a scroll, such as a programmatic setCurrentItem, only the labels and column
			// key change and the result is reset to the default text rather than looked up.
			if (!scrolling) {

				updateOverLayTextInFirstTime(wheel, "FIRST_WHEEL",newValue);
				columnDisplayName1 = getColumnDisplayNameSameAsDB(
						hardnessUnitsName.get(newValue),
						hardnessShourtcutName.get(newValue));
			}
		}
	};

	OnWheelScrollListener hardnessWheel1ScrolListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
			// The range message is hidden while spinning, because it refers to the previous column
			// pair.
			scrolling = true;
			displayeRange.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			scrolling = false;
			// The column key must be updated before updateOverLayText, whose lookup reads
			// columnDisplayName1.
			columnDisplayName1 = getColumnDisplayNameSameAsDB(
					hardnessUnitsName.get(wheel.getCurrentItem()),
					hardnessShourtcutName.get(wheel.getCurrentItem()));

			updateOverLayText(wheel, "FIRST_WHEEL", wheel.getCurrentItem());

		}
	};

	OnWheelChangedListener hardnessWheel2ChangedListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!scrolling) {

				updateOverLayTextInFirstTime(wheel, "SECOND_WHEEL",newValue);
				columnDisplayName2 = getColumnDisplayNameSameAsDB(
						hardnessUnitsName.get(newValue),
						hardnessShourtcutName.get(newValue));
			}
		}
	};

	OnWheelScrollListener hardnessWheel2ScrolListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
			scrolling = true;
			displayeRange.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			scrolling = false;
			// Only the call after columnDisplayName2 is reassigned looks up with the new
			// selection; the later call's labels and result are the ones left on screen.
			updateOverLayText(wheel, "SECOND_WHEEL", wheel.getCurrentItem());
			columnDisplayName2 = getColumnDisplayNameSameAsDB(
					hardnessUnitsName.get(wheel.getCurrentItem()),
					hardnessShourtcutName.get(wheel.getCurrentItem()));

			updateOverLayText(wheel, "SECOND_WHEEL", wheel.getCurrentItem());
		}
	};

	/**
	 * Each wheel gets its own instance, but both read the same two lists, so the wheels always
	 * offer the same units in the same order.
	 */
	private class ResultHardnessItemsAdapter extends AbstractWheelTextAdapter {

		/**
		 * Constructor
		 */
		protected ResultHardnessItemsAdapter(Context context) {
			super(context, R.layout.hardness_result_wheel_item, 0);
			setItemTextResource(R.id.hardnessText);
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			// The base adapter supplies the item view with the unit name; the shortcut is filled
			// into the second text view of that layout.
			View view= super.getItem(index, convertView, parent);
			TextView shortcutText = (TextView)view.findViewById(R.id.hardnessShourtcutText);
			shortcutText.setText(hardnessShourtcutName
					.get(index));
			return view;
		}

		@Override
		public int getItemsCount() {

			return hardnessUnitsName.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return hardnessUnitsName.get(index);
		}


	}

	/**
	 * "FIRST_WHEEL" or "SECOND_WHEEL" updates that wheel's labels, and an empty name sets both
	 * pairs and both column keys to one position. Each form resets the result to the default text
	 * without a lookup; the wheel argument is not read.
	 */
	private void updateOverLayTextInFirstTime(WheelView wheel, String whellNo,int position) {

		if (whellNo.equalsIgnoreCase("FIRST_WHEEL")) {
			shortcut1.setText(hardnessShourtcutName
					.get(position));
			resultText1.setText(hardnessUnitsName.get(position));
			resultEditText2.setText(R.string.text_default_value_of_hardness);
		}
		if (whellNo.equalsIgnoreCase("SECOND_WHEEL")) {
			resultEditText2.setText(R.string.text_default_value_of_hardness);
			shortcut2.setText(hardnessShourtcutName
					.get(position));
			resultText2.setText(hardnessUnitsName.get(position));
		}
		if (whellNo.equals("")) {

			shortcut1.setText(hardnessShourtcutName
					.get(position));
			resultText1.setText(hardnessUnitsName.get(position));
			shortcut2.setText(hardnessShourtcutName
					.get(position));
			resultText2.setText(hardnessUnitsName.get(position));
			resultEditText2.setText(R.string.text_default_value_of_hardness);

			columnDisplayName1 = getColumnDisplayNameSameAsDB(
					hardnessUnitsName.get(position),
					hardnessShourtcutName.get(position));
			columnDisplayName2 = getColumnDisplayNameSameAsDB(
					hardnessUnitsName.get(position),
					hardnessShourtcutName.get(position));

		}
	}

	private void updateOverLayText(WheelView wheel, String whellNo,int position) {

		// With an empty input the lookup uses "0.0". Unlike the exact string "0", it goes through
		// the numeric range check.
		String selectedValue = "0.0";
		String defalutVal = "---";
		String hardnessResultVal=defalutVal;
		String range="";
		if (resultEditText1.getText().toString() != null
				&& !(resultEditText1.getText().toString()
				.equalsIgnoreCase(""))) {
			selectedValue = resultEditText1.getText().toString().trim();
		}
		range=hardnessDB.loadRange(hardnessTableNameInDB,
				columnDisplayName1, columnDisplayName2);

		if (checkRangeOfHardness(
				range,
				selectedValue)) {
			hardnessResultVal = hardnessDB
					.loadResult(hardnessTableNameInDB,
							columnDisplayName1, columnDisplayName2,
							selectedValue);

			displayeRange.setVisibility(View.GONE);
		}
		else {

			displayeRange.setVisibility(View.VISIBLE);
			displayeRange.setText("");
			String languageFlag = Locale.getDefault().getLanguage();
			// For German, "to" in the displayed range becomes "bis"; the range check above still
			// uses the original text.
			if (languageFlag.equalsIgnoreCase("de")) {
				displayeRange.setText(getResources().getString(
						R.string.invalid_input)
						+ range.replace("to", "bis"));			}
			else {
				displayeRange.setText(getResources().getString(
						R.string.invalid_input)
						+ range);
			}

		}
		// Any wheel name other than "FIRST_WHEEL" updates the second wheel's labels; both branches
		// set the same result text.
		if (whellNo.equalsIgnoreCase("FIRST_WHEEL")) {

			resultText1.setText(hardnessUnitsName.get(position));
			shortcut1.setText(hardnessShourtcutName.get(position));

			resultEditText2.setText(UnitsConverterCalculation
					.formatWithPrecision(hardnessResultVal, precisionVal));
		} else {

			resultText2.setText(hardnessUnitsName.get(position));
			shortcut2.setText(hardnessShourtcutName.get(position));

			resultEditText2.setText(UnitsConverterCalculation
					.formatWithPrecision(hardnessResultVal, precisionVal));
		}
	}

	/**
	 * Each row's column_display_name is split on "_": part 0 is the unit name and part 1 the
	 * shortcut, so "Brinell_HB" gives "Brinell" and "HB". A name without "_" makes index 1 throw.
	 * A null cursor leaves both lists empty.
	 */
	private void createHardnessShourtcutAndProperty(Cursor hardness1Cursor) {

		startManagingCursor(hardness1Cursor);
		hardnessShourtcutName = new ArrayList<String>();
		hardnessUnitsName = new ArrayList<String>();

		if (hardness1Cursor != null) {

			while (hardness1Cursor.moveToNext()) {

				String colDisplayName = hardness1Cursor
						.getString(hardness1Cursor
								.getColumnIndexOrThrow("column_display_name"));

				String languageFlag = Locale.getDefault().getLanguage();
				// In German, the unit named "Tensile strength" is listed as "Zugfestigkeit"; its
				// shortcut is taken as usual.
				if (languageFlag.equalsIgnoreCase("de")
						&& colDisplayName.trim().split("_")[0]
							.equalsIgnoreCase("Tensile strength")) {
					hardnessUnitsName.add("Zugfestigkeit");
				} else {
					hardnessUnitsName.add(colDisplayName.trim().split("_")[0]);

				}

				hardnessShourtcutName.add(colDisplayName.trim().split("_")[1]);
			}

		}
	}

	private String getColumnDisplayNameSameAsDB(String hardnessPropertyName,
												String hardnessShourtcut1) {
		// Rebuilds the "name_shortcut" form from a list entry pair: " Brinell " and "HB" give
		// "Brinell_HB".
		return hardnessPropertyName.trim() + "_" + hardnessShourtcut1.trim() ;
	}
	/**
	 * The range text is split on "to" and both bounds are inclusive. For "10 to 60", inputs "10",
	 * "25" and "60" pass while "5" fails. The exact input "0" always fails, non-numeric text is
	 * caught as NumberFormatException and fails, and a null input passes.
	 */
	private boolean checkRangeOfHardness(String range, String inputValue) {
		boolean checkFlag = false;
		String[] rangeParts = range.trim().split("to");
		// a range without a "to" part (e.g. "Not Available") cannot contain the input
		if (rangeParts.length < 2) {
			return false;
		}
		String rangeFrom = rangeParts[0];
		String rangeTo = rangeParts[1];
		if (inputValue != null) {
			try {
				if (!(range.equalsIgnoreCase("Not Available"))) {
					if (!(inputValue.equalsIgnoreCase("0"))) {
						if (Double.valueOf(inputValue) >= Double
								.valueOf(rangeFrom.trim())) {
							if (Double.valueOf(inputValue) <= Double
									.valueOf(rangeTo.trim())) {
								checkFlag = true;
							}
						}
					}
				}
			} catch (NumberFormatException ne) {

			}
		}
		else{
			checkFlag = true;
		}
		return checkFlag;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.converter, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item starts another screen and returns true; Settings also receives this
		// activity's simple class name and the current table name.
		switch (item.getItemId()) {

			case R.id.menu_units:
				Intent converterIntent = new Intent(getApplicationContext(), Converter.class);
				converterIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(converterIntent);
				return true;
			case R.id.menu_hardness:
				Intent hardnessIntent = new Intent(getApplicationContext(),HardnessConverterActivity.class);
				startActivity(hardnessIntent);
				return true;
			case R.id.menu_contact:
				Intent contactIntent = new Intent(getApplicationContext(), ContactActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(contactIntent);
				return true;
			case R.id.menu_settings:
				Intent intent = new Intent(getApplicationContext(), Settings.class)
						.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("ActivityName", getClass().getSimpleName());
				intent.putExtra("NAME_OF_TABLE_IN_DATABASE",
						hardnessTableNameInDB);
				startActivity(intent);
				return true;

			case R.id.menu_videos:
				Intent videosIntent = new Intent(getApplicationContext(), VideosActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(videosIntent);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

private void moveViewToScreenTop(View view){
	// Slides the wheel panel up by FontStyle.wheelViewTranslation over 500 ms, making room for the
	// keyboard.
	ViewPropertyAnimator.animate(view).setDuration(500);
	ViewPropertyAnimator.animate(view).y(-FontStyle.wheelViewTranslation);

}
	private void moveViewToScreenDown(View view){
		// Returns the panel to y = 0 over 500 ms, its position when the keyboard is hidden.
		ViewPropertyAnimator.animate(view).setDuration(500);
		ViewPropertyAnimator.animate(view).y(0);
	}

}
