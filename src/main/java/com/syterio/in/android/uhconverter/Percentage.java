/*
 * Runs a two-mode percentage calculator. Mode 1 works out what percent one entered number is of
 * another. Mode 2 works out a seek-bar percentage of an entered value. Text watchers and the seek
 * bar listener recompute the shown results on every change, formatting them to precisionVal
 * digits. The two tab labels switch the mode, the visible panel and the custom keyboard layout.
 * onCreate sets the theme, colors and listeners, onPause saves the mode and all four inputs
 * through the preferences opened in onStart, and onResume reads them back, so each restored
 * setText or setProgress also refreshes the results.
 */
package com.syterio.in.android.uhconverter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.Tracker;
import com.syterio.in.android.uhconverter.utils.Constants;
import com.syterio.in.android.uhconverter.utils.UnitsConverterCalculation;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.util.Locale;

public class Percentage extends BaseActivity{

	private EditText edtOfVal, edtPercetnageIsVal, edtPercentageOfVal;
	private TextView txtResult, txtPercentageOfValue, txtPerOfVal, txtValOfPer;
	private SeekBar seekBar;
	/**
	 * precisionVal is the digit count passed to formatWithPrecision. percentageValSelected is 1
	 * for the is/of pair of fields and 2 for the seek-bar value mode; updateUI reads it and
	 * onPause saves it.
	 */
	private int precisionVal = 6, percentageValSelected = 1;
	private View percentageOfvalue, valueOfPercentage;
	/**
	 * Static, so it holds the theme applied by the last created instance; onStart compares it with
	 * the saved THEME_TYPE to decide whether to restart.
	 */
	public static int  theme;
	private int themeType =0;
	/**
	 * Static tab text colors, picked per saved theme in onCreate; updateUI gives activeColor to
	 * the chosen mode label and deActiveColor to the other.
	 */
	private static int activeColor, deActiveColor;
	
	SharedPreferences mSharedPref;
	private CustomKeyboard mKeyboardView;
	
  //Google Analytics
  		private Tracker gaTracker = null;
	
	/**
	 * Fires for user drags and also for setProgress in onResume, so a restored position recomputes
	 * txtResult from edtOfVal, with the progress used as the percentage.
	 */
	SeekBar.OnSeekBarChangeListener seekBarChangedListener =new SeekBar.OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		public void onStartTrackingTouch(SeekBar seekBar) {	
		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {			
			txtResult.setText(calculateValueOfPercentage(edtOfVal.getText().toString(), String.valueOf(progress)));
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//Calling the keyboard
		SharedPreferences sharedPrefrences = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
		// Precision is read before any field is filled, because each setText and setProgress below
		// fires a watcher that formats with precisionVal.
		precisionVal = sharedPrefrences.getInt("NO_OF_DIGITS", 6);
		percentageValSelected = sharedPrefrences.getInt("PERCENTAGE_TYPE", 1);
		if(percentageValSelected == 1) {
			mKeyboardView = new CustomKeyboard(this, R.id.keyboardview, R.xml.keyboard_for_percentage);
			// performClick runs the mode's click listener, which shows its panel, sets
			// percentageValSelected again, builds a fresh CustomKeyboard into mKeyboardView and
			// calls updateUI, so the registrations below go to that last keyboard.
			txtPerOfVal.performClick();
			edtPercetnageIsVal.setText(sharedPrefrences.getString("PERCENTAGE_FROM", ""));
			edtPercentageOfVal.setText(sharedPrefrences.getString("PERCENTAGE_OF",""));
			// The other mode's fields are restored too, as onPause saves them all.
			seekBar.setProgress(sharedPrefrences.getInt("PERCENTAGE_SEEK_POSITION", 0));
			edtOfVal.setText(sharedPrefrences.getString("PERCENTAGE_VAL_OF", ""));
		} else {
			mKeyboardView = new CustomKeyboard(this, R.id.keyboardview, R.xml.keyboard_for_value_of_percentage);
			txtValOfPer.performClick();
			seekBar.setProgress(sharedPrefrences.getInt("PERCENTAGE_SEEK_POSITION", 0));
			edtOfVal.setText(sharedPrefrences.getString("PERCENTAGE_VAL_OF", ""));
			edtOfVal.setSelection(edtOfVal.getText().toString().length());
			edtPercetnageIsVal.setText(sharedPrefrences.getString("PERCENTAGE_FROM", ""));
			edtPercentageOfVal.setText(sharedPrefrences.getString("PERCENTAGE_OF",""));
			
		} // End of if...else
		// All three inputs are registered on the current keyboard in either mode; only the key
		// layout differs between the modes.
		mKeyboardView.registerEditText(R.id.edt_percent_of);
		mKeyboardView.registerEditText(R.id.edt_percent_of_val);
		mKeyboardView.registerEditText(R.id.edt_percent_is_val);
		
		// theme 0 is light: the is-field gets the plain colors and the of-field the highlight. The
		// dark branch keeps the of-field highlight background but gives both fields dark-theme
		// colors.
		if(theme == 0){
			edtPercetnageIsVal.setBackgroundColor(getResources().getColor(R.color.nohighlight) );
			edtPercetnageIsVal.setTextColor(getResources().getColor(R.color.black));
			edtPercentageOfVal.setBackgroundColor(getResources().getColor(R.color.highlight) );
			edtPercentageOfVal.setTextColor(getResources().getColor(R.color.white_color));
		} 
		
		else{
			edtPercetnageIsVal.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor) );
			edtPercetnageIsVal.setTextColor(getResources().getColor(R.color.white_color));
			edtPercentageOfVal.setBackgroundColor(getResources().getColor(R.color.highlight) );
			edtPercentageOfVal.setTextColor( getResources().getColor(R.color.darktheme_edittextbgcolor) );
		} 
				
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// mSharedPref is assigned in onStart, which the lifecycle runs before onPause, so it is
		// set here. commit writes synchronously, so the values are stored before the activity can
		// be stopped.
		SharedPreferences.Editor myEditPrefrence = mSharedPref.edit();
		myEditPrefrence.putInt("PERCENTAGE_TYPE", percentageValSelected);
		myEditPrefrence.putString("PERCENTAGE_FROM",  edtPercetnageIsVal.getText().toString());
		myEditPrefrence.putString("PERCENTAGE_OF", edtPercentageOfVal.getText().toString());
		myEditPrefrence.putString("PERCENTAGE_VAL_OF",  edtOfVal.getText().toString());
		myEditPrefrence.putInt("PERCENTAGE_SEEK_POSITION", seekBar.getProgress());
		myEditPrefrence.commit();
		
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		
				
		//Google Analytics
				Utils.prepareAndsendGATrackingInfo(getResources().getString(R.string.percentage), getApplicationContext(), gaTracker, this);		
		
				// This is the instance that onPause later edits.
				mSharedPref 	=	getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
				
				// If the saved theme changed while this screen was not in front, the activity is
				// finished and relaunched, so onCreate applies the new style.
				int selectedTheme 	=	mSharedPref.getInt("THEME_TYPE", 0);
				
				/*	Checks if the current and saved theme are the same	*/
				if(theme != selectedTheme){
					finish();
					startActivity(new Intent(this, this.getClass()));
				}
	}
	
	@Override
	  protected void onStop() {
	    super.onStop();
	    Utils.stopGATracking(getApplicationContext(), this);  
	  }

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the shared Constants.dm with this display's metrics.
		this.getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);
		
		SharedPreferences sharedPF = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);		
		// The colors come from the saved theme and not from the static theme field, which is only
		// assigned just below.
		if (sharedPF.getInt("THEME_TYPE", 0) == 0) {
			// Light theme percentage colors.
			activeColor 		= 	getResources().getColor(R.color.per_light_perofval_txt_activ);
			deActiveColor 	=	getResources().getColor(R.color.per_light_perofval_txt_deactiv);

		} else {
			// Dark theme percentage colors.
			activeColor 		= 	getResources().getColor(R.color.per_dark_perofval_txt_activ);
			deActiveColor 	=	getResources().getColor(R.color.per_dark_perofval_txt_deactiv);
		}
		
		//For Theme Selection
		if (sharedPF.getInt("THEME_TYPE", 0) == 0) {
			// Light theme
			themeType = 0;
			// theme serves the onStart restart check and themeType decides updateUI's drawable
			// order. setTheme has to come before setContentView so that the layout inflates with
			// that style.
			theme = 0;
			setTheme(R.style.Theme_light);
		} else {
			// Dark theme
			themeType = 1;
			theme = 1;
			setTheme(R.style.Theme_dark);
		}

		// When the saved language differs from the device language, SplashScreen is started with
		// CLEAR_TOP and this activity is finished. finish does not return, so the setup below
		// still runs for this instance.
		if(!sharedPF.getString("LOCALE", "en").equalsIgnoreCase(Locale.getDefault().getLanguage())) {
			Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.percentage);
		
		//Google Analytics
		gaTracker = ((GATracker) getApplication()).getTracker(GATracker.TrackerName.APP_TRACKER);
					
		//Finding ActionBar and Set the title to it.
	    getSupportActionBar().setDisplayShowCustomEnabled(true);
	    getSupportActionBar().setCustomView(R.layout.actionbar_layout);
	    TextView textview = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text);
	    textview.setText(getResources().getString(R.string.percentage));
	    
	    /*Displaying ActionBar Text In Middle*/
	    final Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
	    // Zero insets let the custom title view span the whole toolbar so it can sit centered.
	    parent.setContentInsetsAbsolute(0,0);
	    
		// The views must be bound before the paint flags and listeners below use them.
		findViews();
		// To show the Underline for results
		txtResult.setPaintFlags(txtResult.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
		// OR-ing in the underline flag keeps the view's existing paint flags.
		txtPercentageOfValue.setPaintFlags(txtPercentageOfValue.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
		
		seekBar.setOnSeekBarChangeListener(seekBarChangedListener);
		edtOfVal.addTextChangedListener(edtOfTextWatcher);
		edtPercetnageIsVal.addTextChangedListener(edtPeecentageIsValueTextWatcher);
		edtPercentageOfVal.addTextChangedListener(edtPeecentageOfValueTextWatcher);
		// Only the two is/of fields get the key listener, so the swap key acts only on the mode 1
		// inputs.
		edtPercentageOfVal.setOnKeyListener(editTxtKeyListener);
		edtPercetnageIsVal.setOnKeyListener(editTxtKeyListener);
		
		txtPerOfVal.setOnClickListener(perceOfValClickListener);
		txtValOfPer.setOnClickListener(valOfPercentageClickListener);
		// Paints the tab labels for the default mode 1; onResume later switches them to the saved
		// mode.
		updateUI();
		
	}
	
	/**
	 * Returns percentage × value / 100, formatted. For example, value "80" with progress 25 gives
	 * 25 × 80 / 100 = 20. If validation fails or parsing throws, the default 0 is formatted
	 * instead.
	 */
	private String calculateValueOfPercentage(String enteredValue, String percentageOfValue) {
		double percentageToBeGiven = 0, totalValue = 0;		
		try {
			if (Utils.validateEditText(percentageOfValue) && Utils.validateEditText(enteredValue)) {
				totalValue = Double.parseDouble(enteredValue.equals("") ? "0" : enteredValue);
				percentageToBeGiven = (Double.parseDouble(percentageOfValue.equals("") ? "0" : percentageOfValue) * totalValue / 100.0); 
				
			}
		} catch (NumberFormatException e) {
		}
		return UnitsConverterCalculation.formatWithPrecision(Double.toString(percentageToBeGiven),
		precisionVal); 
	}
	
	/**
	 * Returns part × 100 / whole, with "%" appended. The whole is the first argument
	 * (edtPercentageOfVal) and the part is the second (edtPercetnageIsVal). For example, whole
	 * "200" and part "50" give 50 × 100 / 200 = 25%. Failed validation or a parse error yields the
	 * formatted 0 plus "%".
	 */
	private String calculatePercentageOfValue(String enteredValue, String percentageOfValue) {
		double totalValue = 0, percentageToBeGiven = 0;
		try {
			if (Utils.validateEditText(percentageOfValue) && Utils.validateEditText(enteredValue)) {	
				totalValue = Double.parseDouble(enteredValue.equals("") ? "0" : enteredValue);
				// A whole of zero, such as "0.", gives the formatted 0 as an empty whole does.
				if (totalValue != 0)
					percentageToBeGiven = (Double.parseDouble(percentageOfValue.equals("") ? "0" : percentageOfValue) *100 / totalValue);
			}
		} catch (NumberFormatException e) {
		}
		return UnitsConverterCalculation.formatWithPrecision(Double.toString(percentageToBeGiven),
		precisionVal) + "%";
	}
	
	

	private void findViews() {
		
		edtOfVal = (EditText) findViewById(R.id.edt_percent_of);
		txtResult = (TextView) findViewById(R.id.txt_percent_result);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
				
		percentageOfvalue = findViewById(R.id.percentage_of_value);
		valueOfPercentage = findViewById(R.id.valu_of_percentage);
		
		edtPercetnageIsVal = (EditText) findViewById(R.id.edt_percent_is_val);
		edtPercentageOfVal = (EditText) findViewById(R.id.edt_percent_of_val);
		txtPercentageOfValue = (TextView) findViewById(R.id.txt_percent_of_val_result);
		
		txtPerOfVal = (TextView) findViewById(R.id.txt_perc_of_val);
		txtValOfPer = (TextView) findViewById(R.id.txt_val_of_percen);
		
			
	}

	/**
	 * All three watchers follow one pattern: onTextChanged normalises a lone "-", "." or "0", and
	 * afterTextChanged recomputes the matching result from the current field text.
	 */
	TextWatcher edtOfTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			// A lone minus sign is cleared. Each setText here re-enters this watcher with the new
			// text.
			if(s.toString().equals("-")) {			
				if(s.length() <=1 ) {
					edtOfVal.setText("");
				} 
			}
			// A bare "." becomes "0.", with the cursor moved to the end so typing continues after
			// the point.
			if(s.toString().equals(".")) {
				edtOfVal.setText("0.");
	 			edtOfVal.setSelection(edtOfVal.getText().toString().length());	 			
	 		} 
			// A lone "0" is cleared and shown only as a hint, so typing 0 then 5 gives "5"; "0."
			// is still reached through the "." rule.
			if(s.toString().equals("0")) {
				edtOfVal.setText("");
				edtOfVal.setHint("0");
 			}
	
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		public void afterTextChanged(Editable s) {
			
			// Uses the current seek-bar progress as the percentage, so text edits and seek moves
			// both end in txtResult.
			String value =   calculateValueOfPercentage(edtOfVal.getText().toString().trim() ,  String.valueOf(seekBar.getProgress()) );
			txtResult.setText(value);
			
		}
	};
	
	TextWatcher edtPeecentageOfValueTextWatcher = new TextWatcher() {
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {			
			
			if(s.toString().equals("-")) {			
				if(s.length() <=1 ) {
					edtPercentageOfVal.setText("");
				} 
			}
			if(s.toString().equals(".")) {
				edtPercentageOfVal.setText("0.");	 			
				edtPercentageOfVal.setSelection(edtPercentageOfVal.getText().toString().length());	 			
	 		} 
			if(s.toString().equals("0")) {
				edtPercentageOfVal.setText("");
				edtPercentageOfVal.setHint("0");
	 		}	
			
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void afterTextChanged(Editable s) {
			
			// Both percentage-of-value watchers compute from both fields, so an edit in either
			// field refreshes txtPercentageOfValue.
			String result =   calculatePercentageOfValue(edtPercentageOfVal.getText().toString(),  edtPercetnageIsVal.getText().toString());
			txtPercentageOfValue.setText(result);
		}
	};
	
	TextWatcher edtPeecentageIsValueTextWatcher = new TextWatcher() {
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.toString().equals("-")) {			
				if(s.length() <=1 ) {
					edtPercetnageIsVal.setText("");
				} 
			}
			if(s.toString().equals(".")) {
				edtPercetnageIsVal.setText("0.");	 			
				edtPercetnageIsVal.setSelection(edtPercetnageIsVal.getText().toString().length());	 			
	 		} 
			if(s.toString().equals("0")) {
				edtPercetnageIsVal.setText("");
				edtPercetnageIsVal.setHint("0");
	 		}	
			
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		public void afterTextChanged(Editable s) {
			
			String result =   calculatePercentageOfValue(edtPercentageOfVal.getText().toString(), edtPercetnageIsVal.getText().toString());
			txtPercentageOfValue.setText(result);
		}
	};
	
	
	/*----------------------- Soft Keyboard key interception method------------------------*/
	
	View.OnKeyListener editTxtKeyListener = new View.OnKeyListener() {		
		// Returning false leaves the key event unconsumed, so the field still gets its normal
		// handling after the swap.
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch (keyCode) {
			// Custom keyboard key that swaps the two inputs
			case CustomKeyboard.Codeswap:
				toggleTheResults();
				break;

			default:
				break;
			}
			
			return false;
		}
	}; 
	
	/*----------------------- End of Soft Keyboard key interception method------------------------*/
	
	//To show the results regarding 'What is the Percentage' 
	private void toggleTheResults() {
		// Swaps the whole and part texts; each setText fires that field's watcher, which
		// recomputes from both fields. For example, whole "200" and part "50" become whole "50"
		// and part "200", shown as 200 × 100 / 50 = 400%.
		String tempResult = edtPercentageOfVal.getText().toString();
		String	tempIsNumber = edtPercetnageIsVal.getText().toString();
		
		if (tempResult != tempIsNumber) {
			edtPercentageOfVal.setText(tempIsNumber);
			edtPercetnageIsVal.setText(tempResult);
		}
		calculatePercentageOfValue(edtPercentageOfVal.getText().toString(), edtPercetnageIsVal.getText().toString()); 
		
	}

	View.OnClickListener perceOfValClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			percentageOfvalue.setVisibility(View.VISIBLE);
			valueOfPercentage.setVisibility(View.INVISIBLE);
			// Focus moves to the is-field and then to the of-field, which is left focused.
			edtPercetnageIsVal.requestFocus();
			edtPercentageOfVal.requestFocus();
			percentageValSelected = 1;
			// Replaces the keyboard with the mode 1 key layout.
			mKeyboardView = new CustomKeyboard(Percentage.this, R.id.keyboardview, R.xml.keyboard_for_percentage);
			updateUI();
		}
	};
	View.OnClickListener valOfPercentageClickListener= new View.OnClickListener() {

		public void onClick(View v) {
			percentageOfvalue.setVisibility(View.INVISIBLE);
			valueOfPercentage.setVisibility(View.VISIBLE);
			edtOfVal.requestFocus();
			percentageValSelected = 2;
			// Replaces the keyboard with the mode 2 key layout.
			mKeyboardView = new CustomKeyboard(Percentage.this, R.id.keyboardview, R.xml.keyboard_for_value_of_percentage);
			updateUI();
		}
	};
	
	/**
	 * To show either %age or Value of %age
	 */
	private void updateUI() {
		int selectedResource = R.drawable.percentage_val_selected, unSelectedResource = R.drawable.percentage_val_unselected;
		
		// In the light theme the chosen label gets the selected drawable and the other label the
		// unselected one; the dark theme swaps them. For example, light theme with mode 1 gives
		// txtPerOfVal an end drawable of percentage_val_selected and txtValOfPer a start drawable
		// of percentage_val_unselected.
		int leftImage = themeType == 0 ? unSelectedResource : selectedResource;
		int rightImage = themeType == 0 ? selectedResource : unSelectedResource;
		// txtPerOfVal always carries its drawable on the end side and txtValOfPer on the start
		// side; only which image each gets changes with the mode.
		if (percentageValSelected == 1) {
			txtPerOfVal.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightImage, 0);
			txtPerOfVal.setTextColor(activeColor);
			
			txtValOfPer.setCompoundDrawablesWithIntrinsicBounds(leftImage, 0, 0, 0);
			txtValOfPer.setTextColor(deActiveColor);
		} else {
			txtPerOfVal.setCompoundDrawablesWithIntrinsicBounds(0, 0, leftImage, 0);
			txtPerOfVal.setTextColor(deActiveColor);
			
			txtValOfPer.setCompoundDrawablesWithIntrinsicBounds(rightImage, 0, 0, 0);
			txtValOfPer.setTextColor(activeColor);
		}
	}
	
}
