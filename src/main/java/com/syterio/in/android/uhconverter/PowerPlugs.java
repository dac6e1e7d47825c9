/*
 * Shows a chosen country's power plug types, voltage, frequency, ISO code and flag, read from
 * PlugsDB in the device language. The country comes from saved preferences in onCreate, or from
 * CountryList through onActivityResult, which also saves it. Both paths go through displayData,
 * which queries the database, fills the views, closes its cursor and calls setPlugImage to build
 * one image per plug letter. The database opened in onCreate is closed in onDestroy, and onStart
 * restarts the screen when the saved theme no longer matches the static theme.
 */
package com.syterio.in.android.uhconverter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.Tracker;
import com.syterio.in.android.uhconverter.contentprovider.PlugsDB;
import com.syterio.in.android.uhconverter.utils.FontStyle;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.util.Locale;

public class PowerPlugs extends BaseActivity {

	private Button countryName;// Displays name of the selected country.
	private String plugList;
	private TextView voltage,  frequency,  countryCode;
	private ImageView countryFlag;// Displays flag of the selected country.
	/**
	 * Opened in onCreate and closed in onDestroy; every displayData query goes through it.
	 */
	private PlugsDB db = null;
	/**
	 * Holds only the latest query result; displayData closes it before returning.
	 */
	private Cursor constantsCursor = null;
	private SharedPreferences sharedPrefrences;
	/**
	 * Used as the column-name suffix in displayData, which may overwrite it with "en" for the rest
	 * of this instance.
	 */
	private String locale;// Language of the phone's default locale.
	
	private String unitName;
	/**
	 * Static theme applied by the last created instance; onStart compares it against the saved
	 * THEME_TYPE.
	 */
	public static int theme;
	
	//Google Analytics
		private Tracker gaTracker = null;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Clearing the window background on each focus change leaves only the layout's own
		// background to be drawn.
		getWindow().setBackgroundDrawable(null);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//For Theme Selection
		SharedPreferences prefrences = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
		if (prefrences.getInt("THEME_TYPE", 0) == 0) {
			// Light theme
			theme = 0;
			setTheme(R.style.Theme_light);
		} else {
			// Dark theme
			theme = 1;
			setTheme(R.style.Theme_dark);
		}
		
		// On a language mismatch SplashScreen is started with CLEAR_TOP and this activity is
		// finished, but the rest of onCreate still runs for this instance.
		if(!prefrences.getString("LOCALE", "en").equalsIgnoreCase(Locale.getDefault().getLanguage())) {
			Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.power_plugs);
		
		//Google Analytics
			gaTracker = ((GATracker) getApplication()).getTracker(GATracker.TrackerName.APP_TRACKER);	
		
		sharedPrefrences = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
		locale = Locale.getDefault().getLanguage();// Getting current locale from
													// phone.

		findViews();
	
		//Finding ActionBar and Set the title to it.
	    getSupportActionBar().setDisplayShowCustomEnabled(true);
	    getSupportActionBar().setCustomView(R.layout.actionbar_layout);
	    TextView textview = getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text);
	    unitName = getResources().getString(R.string.power_plugs);
	    
	    /*Displaying ActionBar Text In Middle*/
	    final Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
	    parent.setContentInsetsAbsolute(0,0);
	    
	    textview.setText(unitName);
	    textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontStyle.header);
	    	
		db = new PlugsDB(this);

        // Falls back to Afghanistan when no country has been saved yet.
        String selectedCountry = sharedPrefrences.getString("POWER_PLUGS_COUNTRY", "Afghanistan");

        displayData(selectedCountry);

        countryName.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent countryintent = new Intent(PowerPlugs.this, CountryList.class);
				// Uses request code 1; onActivityResult acts on any request code as long as the
				// result is RESULT_OK.
				startActivityForResult(countryintent, 1);

			}
		});
		
		
	}
	
	
	public void onBackPressed() {
		super.onBackPressed();
		// Set after super finishes the activity, so the exit uses these slide animations.
		overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		//Google Analytics
				Utils.prepareAndsendGATrackingInfo(getResources().getString(R.string.power_plug), getApplicationContext(), gaTracker, this);		
		
				//For Theme Change
				SharedPreferences mSharedPref 	=	getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.closeUHDatabase();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// On an OK result the returned "country" extra is shown and queried, then saved for the
		// next onCreate. If the query finds a row, displayData replaces the shown name with the
		// localized column value.
		if (resultCode == RESULT_OK) {
			String name = data.getStringExtra("country");
			countryName.setText(name);
			displayData(name);

			SharedPreferences.Editor editor = sharedPrefrences.edit();
			editor.putString("POWER_PLUGS_COUNTRY", name);
			editor.commit();

		}
	}
    private void findViews(){

    	countryName= findViewById(R.id.nameCountry);
    	frequency= findViewById(R.id.textView_frequency);
    	countryCode = findViewById(R.id.textView_iso);
    	voltage= findViewById(R.id.textView_power);
    	countryFlag= findViewById(R.id.imageView_flag);   	
       	
     }

	private void displayData(String name) {

        // Japanese and Chinese fall back to the English columns. The field itself is overwritten,
        // so later queries in this instance also use "en".
        if (locale.equalsIgnoreCase("ja")||locale.equalsIgnoreCase("zh"))
		{
			locale = "en";
		}
		constantsCursor = db.getCountryDetails(name,locale);

		// A null or empty cursor leaves the current views unchanged.
		if (constantsCursor != null && constantsCursor.getCount() > 0) {
			constantsCursor.moveToFirst();
			// The column name is built from the language, for example "country_en".
			String countryNameValue = constantsCursor.getString(constantsCursor.getColumnIndex("country_"+locale));

			countryName.setText(Utils.elipsize(countryNameValue, 23, 23));
			String isoCode =constantsCursor.getString(constantsCursor.getColumnIndex("countryCode"));
			countryCode.setText(isoCode);
			frequency.setText(constantsCursor.getString(constantsCursor.getColumnIndex("frequency")).toString());
			voltage.setText(constantsCursor.getString(constantsCursor.getColumnIndex("voltage")).toString());
			plugList = constantsCursor.getString(constantsCursor.getColumnIndex("plug_Type")).toString();
			setPlugImage(plugList);	      	
		 	countryFlag.setImageResource(Utils.getImageResourceID(isoCode, this));
		
		}
		if (constantsCursor != null) {
			constantsCursor.close();
		}


	}

	private void setPlugImage(String plug) {

		HorizontalScrollView scroll = findViewById(R.id.horizantalView_plug);
		// A HorizontalScrollView holds only one direct child, so the previous row is removed
		// before the new one is added at the end.
		scroll.removeAllViews();
		LinearLayout lay = new LinearLayout(this);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		lay.setLayoutParams(layoutParams);
		lay.setGravity(Gravity.CENTER);
		lay.setOrientation(LinearLayout.HORIZONTAL);

		// One plug type letter per image
		String[] plugTypes = plug.split("(?!^)");
		// The lookahead splits before every character except the first, so "AC" gives ["A", "C"].
		// Each letter is lowercased with English rules and looked up as a drawable resource named
		// "a" or "c".
		for (int i = 0; i < plugTypes.length; i++) {

			ImageView img = new ImageView(this);		
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// 30 pixels of right padding space the plug images apart.
			img.setPadding(0, 0, 30, 0);
			img.setAdjustViewBounds(true);
			img.setImageResource(getResources().getIdentifier(	plugTypes[i].toLowerCase(Locale.ENGLISH), "drawable", getPackageName()));
			lay.addView(img);

		}
		scroll.addView(lay);
	}

}
