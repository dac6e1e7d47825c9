/*
 * Computes running pace, total duration and speed from a distance, a duration and a pace, and
 * keeps the three on screen in step. The distance is typed on a custom keyboard, and the duration
 * and pace are picked on wheels. Editing the distance or a duration wheel runs calculateResult,
 * which derives pace as duration divided by distance. Moving a pace wheel runs
 * calculateDurationSpeedResult, which derives duration as pace times distance. The shared state is
 * total_duration (minutes), total_distance, the unit label miles_or_km, and the text of the three
 * fields, which later steps parse back (pace as "mm:ss <min>/<unit>"). The theme and unit choice
 * decide which colours, wheels and keyboard are shown.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.Tracker;
import com.syterio.in.android.uhconverter.utils.Constants;
import com.syterio.in.android.uhconverter.utils.Utils;
import com.syterio.in.android.uhconverter.widget.OnWheelChangedListener;
import com.syterio.in.android.uhconverter.widget.WheelView;
import com.syterio.in.android.uhconverter.widgets.adapters.AbstractWheelTextAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Screen activity that also receives touches on the input fields and the arrow image, and change
 * events from all five wheels, all handled by the methods below.
 */
public class Pace extends BaseActivity implements View.OnTouchListener, OnWheelChangedListener
{
	/**
	 * Holds the hour/minute/second duration wheels; onTouch shows it only while the duration field
	 * is active.
	 */
	private RelativeLayout mWheelDurationLayout;
	/**
	 * Holds the pace minute/second wheels; onTouch shows it only while the pace field is active,
	 * and hides it for the other fields.
	 */
	private RelativeLayout mWheelPaceLayout;
	private TextView mTxtDurationHour, mTxtDurationMinutes, mTxtDurationSeconds, mTxtPaceMinutes,
			mTxtPaceSeconds;
	/**
	 * Distance input (edited through the custom keyboards) and duration display (changed by the
	 * duration wheels or computed from pace).
	 */
	private EditText mEdtiPaceDistance, mEditPaceDuration;

	
	/**
	 * Current unit label, always one of the pace_unit_km or pace_unit_mi resource strings and
	 * compared against them with equals. Switching it relabels the text but never converts the
	 * numeric distance.
	 */
	private String miles_or_km ;
	private TextView mTxtPaceSpeed;
	private TextView mTextPaceDisatance;
	 /**
	  * Two custom keyboards, both created once in onResume. When the unit equals the km label, the
	  * code shows mCustomKeyboardViewMile and hides mCustomKeyboardViewKm; for the mi label it
	  * does the reverse.
	  */
	 private CustomKeyboard mCustomKeyboardViewKm, mCustomKeyboardViewMile;
    private WheelView mWheelDurationHours, mWheelDurationSeconds, mWheelDurationMinitues;
    private EditText mEditPace;
	/**
	 * Pace wheels: minutes are indexed into minutes, and seconds into hoursMinituesSecondsList.
	 */
	private WheelView mWheelPaceSeconds, mWheelPaceMinutes;
	/**
	 * Last strings picked on the pace wheels. They are padded to two characters only when composed
	 * into the pace text.
	 */
	private String  pace_minutes = "00", pace_seconds  = "00";
	/**
	 * A wheel index equals a list index, so setCurrentItem(n) selects entry n. The duration hour,
	 * minute and second wheels and the pace seconds wheel share the first list.
	 */
	private List<String> hoursMinituesSecondsList, minutes;

	SharedPreferences mSharedPref;
	/**
	 * Static, so PaceArrayAdapter can read it from its constructor. 0 means light, and any other
	 * stored value is normalised to 1 (dark) in onCreate; onStart compares it with the preference
	 * to detect a theme change.
	 */
	public static int theme = 0;
	/**
	 * Last strings picked on each duration wheel; every duration-wheel event recombines all three
	 * into total_duration. calculateDurationSpeedResult declares locals with the same names, so it
	 * does not update these fields.
	 */
	private String duration_hour = "00",
			duration_min = "00", duration_sec = "00";
	private ImageView mImageViewArrowUp;
	
	private Tracker gaTracker = null;

	/**
	 * Duration in minutes. For example, 02 h 15 m 30 s gives 120 + 15 + 0.5 = 135.5.
	 */
	private float total_duration;
	/**
	 * Distance in the current unit, parsed from the distance field; set to 0 when the field is
	 * empty or not a number.
	 */
	private float total_distance;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		// setTheme is called before setContentView, because the theme must be in place before the
		// layout is inflated.
		super.onCreate(savedInstanceState);
		// Fills the shared Constants.dm with this display's metrics.
		getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);
		// Same preference file that onStart rereads to compare the theme.
		mSharedPref = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
		theme = mSharedPref.getInt("THEME_TYPE", 0);

		if (theme == 0)
		{
			theme = 0;
			setTheme(R.style.Theme_light);

		}

		else
		{
			theme = 1;
			setTheme(R.style.Theme_dark);
		}
		// The stored language (default "en") is compared case-insensitively with the device
		// language. On a mismatch the splash screen is started and this activity finished, but
		// finish() does not return early, so the rest of onCreate still runs.
		if (!mSharedPref.getString("LOCALE", "en").equalsIgnoreCase(
				Locale.getDefault().getLanguage()))
		{
			Intent restart = new Intent(getApplicationContext(),
					SplashScreen.class);
			restart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(restart);
			finish();
		}

		setContentView(R.layout.pace);
		
	
		// Replaces the action bar content with a custom layout whose title shows the pace string.
		// Zeroing the parent Toolbar's insets lets the custom view span the full width.
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);
		 TextView abTitle = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text);
		 abTitle.setText(getResources().getString(R.string.pace));
		 Toolbar toolbar = (Toolbar)getSupportActionBar().getCustomView().getParent();
   	     toolbar.setContentInsetsAbsolute(0, 0);

		
		
		// Wheel contents come from array resources, so wheel positions map directly to these list
		// entries.
		hoursMinituesSecondsList = Arrays.asList(getResources().getStringArray(
				R.array.hour_min_seconds));
		// initializing the wheel arrays
		minutes = Arrays.asList(getResources().getStringArray(
				R.array.minutes));
		
		mTxtDurationHour = (TextView) findViewById(R.id.txt_left);
		mTxtDurationMinutes = (TextView) findViewById(R.id.txt_middle);
		mTxtDurationSeconds = (TextView) findViewById(R.id.txt_right);
		mTxtPaceMinutes = (TextView) findViewById(R.id.pace_txt_left);
		mTxtPaceSeconds = (TextView) findViewById(R.id.pace_txt_right);
		mTxtPaceSpeed = (TextView) findViewById(R.id.pace_speed);
		mTextPaceDisatance = (TextView) findViewById(R.id.text_pace_distance);
		mWheelDurationLayout = (RelativeLayout) findViewById(R.id.wheel);
		mWheelPaceLayout = (RelativeLayout) findViewById(R.id.pace_wheel);
		mEdtiPaceDistance = (EditText) findViewById(R.id.edt_pace_distance);
		mEditPaceDuration = (EditText) findViewById(R.id.edt_pace_duration);
		mEditPace = (EditText) findViewById(R.id.edt_pace);
		mWheelDurationHours = (WheelView) findViewById(R.id.unit_left);
		mWheelDurationSeconds = (WheelView) findViewById(R.id.unit_right);
		mWheelDurationMinitues = (WheelView) findViewById(R.id.unit_middle);
		mWheelPaceMinutes = (WheelView) findViewById(R.id.pace_hour_left);
		mWheelPaceSeconds = (WheelView) findViewById(R.id.pace_hour_right);
		mImageViewArrowUp = (ImageView) findViewById(R.id.img_pace_arrowdown);
		miles_or_km = getResources().getString(R.string.pace_unit_km);
		
		// The distance field gets both the key listener (for custom keyboard codes) and the text
		// watcher (for recalculation). The other views only need touch handling to switch the
		// active input.
		mImageViewArrowUp.setOnTouchListener(this);
		mEdtiPaceDistance.setOnKeyListener(editTxtKeyListener);
		mEdtiPaceDistance.setOnTouchListener(this);
		mTextPaceDisatance.setOnTouchListener(this);
		mEdtiPaceDistance.addTextChangedListener(texWatcher);
		mEditPace.setOnTouchListener(this);
		mEditPaceDuration.setOnTouchListener(this);
		mWheelDurationHours.addChangingListener(this);
		mWheelPaceSeconds.addChangingListener(this);
		mWheelDurationSeconds.addChangingListener(this);
		mWheelDurationMinitues.addChangingListener(this);
		mWheelPaceMinutes.addChangingListener(this);

		// Every wheel gets its own adapter; only the pace minutes wheel uses the minutes list.
		mWheelDurationHours.setViewAdapter(new PaceArrayAdapter(Pace.this,
				hoursMinituesSecondsList));
		mWheelPaceMinutes.setViewAdapter(new PaceArrayAdapter(Pace.this,
				minutes));
		mWheelDurationSeconds.setViewAdapter(new PaceArrayAdapter(
				Pace.this, hoursMinituesSecondsList));
		mWheelPaceSeconds.setViewAdapter(new PaceArrayAdapter(
				Pace.this, hoursMinituesSecondsList));
		mWheelDurationMinitues.setViewAdapter(new PaceArrayAdapter(
				Pace.this, hoursMinituesSecondsList));
		

		// Initial highlight matches the distance field being the active input, the same colours
		// onTouch applies for it.
		if (theme == 0)
		{
			mEditPaceDuration.setBackgroundColor(getResources().getColor(
					R.color.nohighlight));
			mEditPaceDuration.setTextColor(getResources().getColor(
					R.color.glu_light_txt));
			mEdtiPaceDistance.setBackgroundColor(getResources().getColor(
					R.color.highlight));
			mEdtiPaceDistance.setTextColor(getResources().getColor(
					R.color.white_color));
			mTextPaceDisatance.setBackgroundColor(getResources().getColor(
					R.color.highlight));
			mTextPaceDisatance.setTextColor(getResources().getColor(
					R.color.white_color));
			mTextPaceDisatance.setText(getResources().getString(R.string.pace_unit_km));
			mEdtiPaceDistance.setHintTextColor(getResources().getColor(R.color.white_color));
			mEditPace.setBackgroundColor(getResources().getColor(
					R.color.nohighlight));
			mEditPace.setTextColor(getResources().getColor(
					R.color.glu_light_txt));

		}
		else
		{

			mEditPaceDuration.setBackgroundColor(getResources().getColor(
					R.color.darktheme_edittextbgcolor));
			mEditPaceDuration.setTextColor(getResources().getColor(
					R.color.white_color));
			mEdtiPaceDistance.setBackgroundColor(getResources().getColor(
					R.color.highlight));
			mEdtiPaceDistance.setTextColor(getResources().getColor(
					R.color.darktheme_edittextbgcolor));
			mTextPaceDisatance.setBackgroundColor(getResources().getColor(
					R.color.highlight));
			mTextPaceDisatance.setTextColor(getResources().getColor(
					R.color.darktheme_edittextbgcolor));
			mTextPaceDisatance.setText(getResources().getString(R.string.pace_unit_km));
			mEdtiPaceDistance.setHintTextColor(getResources().getColor(R.color.white_color));
			mEditPace.setBackgroundColor(getResources().getColor(
					R.color.darktheme_edittextbgcolor));
			mEditPace.setTextColor(getResources().getColor(
					R.color.white_color));

		}
		// Seeds the duration text in the format the duration-field touch handler parses: values
		// separated by spaces once the h/m/s suffixes are removed.
		mEditPaceDuration.setText("01"+getResources().getString(R.string.pace_h)+" 00"+getResources().getString(R.string.pace_m)+
				" 00"+getResources().getString(R.string.pace_s));
		mWheelDurationHours.setCurrentItem(1);
		// Set explicitly to one hour in minutes so the first calculation matches the seeded
		// duration text.
		total_duration  = 60;
		  mWheelPaceMinutes.setCurrentItem(60);
				// setText triggers the text watcher, which runs calculateResult. With distance 1
				// and duration 60 this gives pace 60/1 = 60.0, shown as "60:00", and speed
				// 1/(60/60) = 1.0.
				mEdtiPaceDistance.setText("1");

		mEdtiPaceDistance.requestFocus();
		
		// Runs the same calculation again after focus is requested, so the pace and speed fields
		// are filled on first display.
		calculateResult();
		
		/********************************* Google Analytics Implementation ***********************************************/
		
		// Get tracker.
		gaTracker = ((GATracker) getApplication()).getTracker(GATracker.TrackerName.APP_TRACKER);
		
	}
	
	
	/**
	 * Sends screen tracking, then rereads the theme preference. If it differs from the theme this
	 * instance was built with, the activity finishes and restarts itself, so onCreate applies the
	 * new theme.
	 */
	@Override
    protected void onStart() {
        super.onStart();
        Utils.prepareAndsendGATrackingInfo(getResources().getString(R.string.pace),
                getApplicationContext(), gaTracker, this);
        mSharedPref = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
        if (theme != mSharedPref.getInt("THEME_TYPE", 0))
        {
            finish();
            Intent callThisActivityAgain = new Intent(this, getClass());
            startActivity(callThisActivityAgain);
        }
    }
	
	/**
	 * Keyboards are created only once, guarded by null checks, and both are first attached to the
	 * distance field. When neither wheel layout is visible the distance field is active, and the
	 * visible keyboard is swapped according to the unit as described for the keyboard fields.
	 */
	@Override
	protected void onResume() {
	    super.onResume();
	    
	    if(mCustomKeyboardViewKm == null){
        mCustomKeyboardViewKm = new CustomKeyboard(Pace.this, R.id.keyboardviewKm,R.xml.keyboard_for_pace_km);
        mCustomKeyboardViewKm.showCustomKeyboard(mEdtiPaceDistance);
	    }
	    if(mCustomKeyboardViewMile == null){
	     mCustomKeyboardViewMile = new CustomKeyboard(Pace.this, R.id.keyboardviewMile,R.xml.keyboard_for_pace_miles);
	     mCustomKeyboardViewMile.showCustomKeyboard(mEdtiPaceDistance); 
	    }
	    if(mWheelDurationLayout.getVisibility() == View.GONE && mWheelPaceLayout.getVisibility() == View.GONE)
	    {
	        if(miles_or_km.equals(Pace.this.getResources().getString(R.string.pace_unit_km))) {

	            if(mCustomKeyboardViewKm !=null && mCustomKeyboardViewKm.isCustomKeyboardVisible())
                {
                    mCustomKeyboardViewKm.hideCustomKeyboard(); 
    	            mCustomKeyboardViewMile.showCustomKeyboard(mEdtiPaceDistance); 

                }
    	            
            }
    	            
             if(miles_or_km.equals(Pace.this.getResources().getString(R.string.pace_unit_mi))){
                 if( mCustomKeyboardViewMile != null && mCustomKeyboardViewMile.isCustomKeyboardVisible()){
                 mCustomKeyboardViewMile.hideCustomKeyboard();
	            mCustomKeyboardViewKm.showCustomKeyboard(mEdtiPaceDistance);
                 }


            }
	    

	}
	}
	
	
	/**
	 * Stops Analytics tracking when the screen leaves the foreground.
	 */
	@Override
    protected void onStop() {
        super.onStop();
        Utils.stopGATracking(getApplicationContext(), this);
        
        
    }
	

	/**
	 * Handles codes sent by the custom keyboards to the distance field. Every path returns false,
	 * so the event is never marked as consumed here.
	 */
	View.OnKeyListener editTxtKeyListener = new View.OnKeyListener()
	{

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{

			
				// Clear resets the hint to the pace_zero string in the theme's hint colour, moves
				// the cursor to the end, and restores the unit label.
				if(keyCode == CustomKeyboard.CodeClear)
				{
					mEdtiPaceDistance.setHint(getResources().getString(R.string.pace_zero));
					
					if(theme == 0)
						mEdtiPaceDistance.setHintTextColor(getResources().getColor(R.color.white_color));
					else
						mEdtiPaceDistance.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					
					mEdtiPaceDistance.setSelection(mEdtiPaceDistance.getText().length());
					mTextPaceDisatance.setText(miles_or_km);
						return false;
				}
				
				// Delete only resets the hint once the field is already empty.
				if(keyCode == CustomKeyboard.CodeDelete){
				    if(mEdtiPaceDistance.getText().length()==0)
				    {
				        mEdtiPaceDistance.setHint(getResources().getString(R.string.pace_zero));
	                    
	                    if(theme == 0)
	                        mEdtiPaceDistance.setHintTextColor(getResources().getColor(R.color.white_color));
	                    else
	                        mEdtiPaceDistance.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
	                    
	                    mEdtiPaceDistance.setSelection(mEdtiPaceDistance.getText().length());
	              
				       
				    }
				}

			// switches the unit between km and miles
			if (keyCode == 55008)
			{
				// Unit toggle. The hint colour is set to white whatever the theme is.
				mEdtiPaceDistance.setHintTextColor(getResources().getColor(R.color.white_color));
				
				// From km to mi. Because the unit was just set to the mi label, only the second
				// check below matches: it hides the visible mile keyboard and shows the km one.
				if(miles_or_km.equals(getResources().getString(R.string.pace_unit_km)))
				{
				    miles_or_km = getResources().getString(R.string.pace_unit_mi);
					
				  if(miles_or_km.equals(Pace.this.getResources().getString(R.string.pace_unit_km))) {

                      if(mCustomKeyboardViewKm !=null && mCustomKeyboardViewKm.isCustomKeyboardVisible())
                      {
                          mCustomKeyboardViewKm.hideCustomKeyboard(); 
                        mCustomKeyboardViewMile.showCustomKeyboard(mEdtiPaceDistance); 

                      }
                          
              }
                          
               if(miles_or_km.equals(Pace.this.getResources().getString(R.string.pace_unit_mi))){
                   if( mCustomKeyboardViewMile != null && mCustomKeyboardViewMile.isCustomKeyboardVisible()){
                   mCustomKeyboardViewMile.hideCustomKeyboard();
                  mCustomKeyboardViewKm.showCustomKeyboard(mEdtiPaceDistance);
                   }


              }
				    
				    // Swaps the km label for the new one in the label, pace and speed texts. The
				    // numbers themselves stay unchanged.
				    mTextPaceDisatance.setText(mTextPaceDisatance.getText().toString().replace(getResources().getString(R.string.pace_unit_km), miles_or_km));
					mEditPace.setText(mEditPace.getText().toString().replace(getResources().getString(R.string.pace_unit_km), miles_or_km));
					mTxtPaceSpeed.setText(mTxtPaceSpeed.getText().toString().replace(getResources().getString(R.string.pace_unit_km), miles_or_km));
					
				
				}
				else
				{
				    // From mi back to km. Here only the first check matches: it hides the visible
				    // km keyboard and shows the mile one.
				    miles_or_km = getResources().getString(R.string.pace_unit_km);
				
				    if(miles_or_km.equals(Pace.this.getResources().getString(R.string.pace_unit_km)))
                    {

                        if(mCustomKeyboardViewKm !=null && mCustomKeyboardViewKm.isCustomKeyboardVisible())
                        {
                            mCustomKeyboardViewKm.hideCustomKeyboard(); 
                          mCustomKeyboardViewMile.showCustomKeyboard(mEdtiPaceDistance); 

                        }
                            
                   }
                            
                 if(miles_or_km.equals(Pace.this.getResources().getString(R.string.pace_unit_mi))){
                     if( mCustomKeyboardViewMile != null && mCustomKeyboardViewMile.isCustomKeyboardVisible()){
                     mCustomKeyboardViewMile.hideCustomKeyboard();
                    mCustomKeyboardViewKm.showCustomKeyboard(mEdtiPaceDistance);
                     }


                }
				    mTextPaceDisatance.setText(mTextPaceDisatance.getText().toString().replace(getResources().getString(R.string.pace_unit_mi), miles_or_km));
					// In this direction the pace text is matched as "/" plus the unit, while the
					// label and speed texts are matched on the bare unit.
					mEditPace.setText(mEditPace.getText().toString().replace("/"+getResources().getString(R.string.pace_unit_mi), "/"+miles_or_km));
					mTxtPaceSpeed.setText(mTxtPaceSpeed.getText().toString().replace(getResources().getString(R.string.pace_unit_mi), miles_or_km));
				}
				// Keeps the cursor at the end of the distance after the surrounding views change.
				mEdtiPaceDistance.setSelection(mEdtiPaceDistance.getText().length());
			
			}

			// opens the split table for the current pace
			else if (keyCode == 55009)
			{
				
				// Opens the split table. The checks run in order, and only the first failing one
				// shows a toast: no distance, distance above 2000, then no duration.
				mEdtiPaceDistance.setHintTextColor(getResources().getColor(R.color.white_color));

				if (total_distance == 0)
				{

					Toast.makeText(Pace.this,
							getResources().getString(R.string.enter_pace_distance), Toast.LENGTH_SHORT)
							.show();
				}
				else if(total_distance > 2000)
				{
					Toast.makeText(Pace.this,
							getResources().getString(R.string.pace_limit), Toast.LENGTH_SHORT)
							.show();
				}
				else if (total_duration == 0)
				{

					Toast.makeText(Pace.this,
							getResources().getString(R.string.enter_pace_duration),
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					
					// Recovers pace seconds from the pace text. For example, "05:30 <min>/km"
					// becomes "05:30" after splitting on spaces, then 5 and 30, giving 5*60 + 30 =
					// 330.
					String[] paceWords = mEditPace.getText().toString().split(" ");
					String[]  paceMinSec = paceWords[0].split(":");
					float paceMinutes = Float.valueOf(paceMinSec[0]);
					float paceSeconds = Float.valueOf(paceMinSec[1]);
					float pace_secs = minutesToSeconds(paceMinutes)+paceSeconds;
					// Passes the distance, pace in seconds and unit label to PaceSplit as extras.
					// FLAG_ACTIVITY_CLEAR_TOP reuses an existing PaceSplit in the task.
					startActivity(new Intent(Pace.this,
							PaceSplit.class).putExtra("pace_distance", total_distance).putExtra("pace", pace_secs)
							.putExtra("unit_name", miles_or_km)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			}

			
			
			return false;
		}
	};
	
	/**
	 * Recalculates pace after every change to the distance text.
	 */
	TextWatcher texWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// A lone "." becomes "0." with the cursor at the end. The setText call re-enters this
			// watcher, but "0." no longer matches, so it does not loop.
			if(mEdtiPaceDistance!=null
					&& s.toString().equals(".")){
				mEdtiPaceDistance.setText("0.");
				mEdtiPaceDistance.setSelection(mEdtiPaceDistance.getText().toString().length());
				 
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		public void afterTextChanged(Editable s) {
			calculateResult();
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Switches on the touched view's id. Returning true consumes the touch for the input
		// fields, while the arrow image returns false.
		switch (v.getId())
		{
			case R.id.img_pace_arrowdown:
			{
				// Request code 2 is the one onActivityResult checks to take back a distance and
				// unit from PaceDistance.
				startActivityForResult(new Intent(Pace.this,
						PaceDistance.class).putExtra("miles_or_km", miles_or_km),2);
				return false;
			}
			case R.id.edt_pace_distance:
			{
				// Distance field becomes active: the duration wheels are hidden and then the pace
				// wheels below, so only the keyboard shows.
				if (mWheelDurationLayout != null) mWheelDurationLayout.setVisibility(View.GONE);

				mEdtiPaceDistance.requestFocus();
				
				// Input type 0 (TYPE_NULL) keeps the system soft keyboard from taking over the
				// field; text comes from the custom keyboard instead.
				mEdtiPaceDistance.setInputType(0);
				// Same unit-to-keyboard swap as in onResume, but done without checking which
				// keyboard is currently visible.
				if(miles_or_km.equals(getResources().getString(R.string.pace_unit_km)))
				{
				    if(mCustomKeyboardViewKm !=null)
				    {
				        mCustomKeyboardViewKm.hideCustomKeyboard(); 
	                mCustomKeyboardViewMile.showCustomKeyboard(mEdtiPaceDistance); 

				    }
				            
				}
				        
				 if(miles_or_km.equals(getResources().getString(R.string.pace_unit_mi))){
				     if( mCustomKeyboardViewMile != null){
				     mCustomKeyboardViewMile.hideCustomKeyboard();
			        mCustomKeyboardViewKm.showCustomKeyboard(mEdtiPaceDistance);
				     }


			  }
				// Highlights the distance field and its unit label, and unhighlights the duration
				// and pace fields.
				if(theme == 0)
				{
					mEditPaceDuration.setBackgroundColor(getResources().getColor(
							R.color.nohighlight));
					mEditPaceDuration.setTextColor(getResources().getColor(
							R.color.glu_light_txt));
					mEdtiPaceDistance.setBackgroundColor(getResources().getColor(
							R.color.highlight));
					mEdtiPaceDistance.setTextColor(getResources().getColor(
							R.color.white_color));
					mTextPaceDisatance.setBackgroundColor(getResources().getColor(
							R.color.highlight));
					mTextPaceDisatance.setTextColor(getResources().getColor(
							R.color.white_color));
					mEdtiPaceDistance.setHintTextColor(getResources().getColor(R.color.white_color));
					mEditPace.setBackgroundColor(getResources().getColor(
							R.color.nohighlight));
					mEditPace.setTextColor(getResources().getColor(
							R.color.glu_light_txt));
				}
				else
				{

					mEditPaceDuration.setBackgroundColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					mEditPaceDuration.setTextColor(getResources().getColor(
							R.color.white_color));
					mEdtiPaceDistance.setBackgroundColor(getResources().getColor(
							R.color.highlight));
					mEdtiPaceDistance.setTextColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					mTextPaceDisatance.setBackgroundColor(getResources().getColor(
							R.color.highlight));
					mTextPaceDisatance.setTextColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					mEdtiPaceDistance.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
					mEditPace.setBackgroundColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					mEditPace.setTextColor(getResources().getColor(
							R.color.white_color));
				}
				mWheelPaceLayout.setVisibility(View.GONE);
				mEdtiPaceDistance.setCursorVisible(true);
				return true;
			}
			case R.id.edt_pace_duration:
			{
				// Duration field becomes active: only keyboards that are currently visible are
				// hidden, then its wheels are shown and the pace wheels hidden.
				if(mCustomKeyboardViewKm !=null && mCustomKeyboardViewKm.isCustomKeyboardVisible())
					mCustomKeyboardViewKm.hideCustomKeyboard(); 
				if(mCustomKeyboardViewMile !=null && mCustomKeyboardViewMile.isCustomKeyboardVisible())
					mCustomKeyboardViewMile.hideCustomKeyboard(); 
				if(theme == 0)
				{
					mEdtiPaceDistance.setBackgroundColor(getResources().getColor(
							R.color.nohighlight));
					mEdtiPaceDistance.setTextColor(getResources().getColor(
							R.color.glu_light_txt));
					mEdtiPaceDistance.setHintTextColor(getResources().getColor(R.color.glu_light_txt));
					mTextPaceDisatance.setBackgroundColor(getResources().getColor(
							R.color.nohighlight));
					mTextPaceDisatance.setTextColor(getResources().getColor(
							R.color.glu_light_txt));
					mEditPaceDuration.setBackgroundColor(getResources().getColor(
							R.color.highlight));
					mEditPaceDuration.setTextColor(getResources().getColor(
							R.color.white_color));
					mEditPace.setBackgroundColor(getResources().getColor(
							R.color.nohighlight));
					mEditPace.setTextColor(getResources().getColor(
							R.color.glu_light_txt));
				}
				else
				{
					
					mEdtiPaceDistance.setBackgroundColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					mEdtiPaceDistance.setTextColor(getResources().getColor(
							R.color.white_color));
					mEdtiPaceDistance.setHintTextColor(getResources().getColor(R.color.white_color));
					mTextPaceDisatance.setBackgroundColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					mTextPaceDisatance.setTextColor(getResources().getColor(
							R.color.white_color));
					mEditPaceDuration.setBackgroundColor(getResources().getColor(
							R.color.highlight));
					mEditPaceDuration.setTextColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					mEditPace.setBackgroundColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					mEditPace.setTextColor(getResources().getColor(
							R.color.white_color));
				}
				
				mEditPaceDuration.setInputType(0);
				mWheelDurationLayout.setVisibility(View.VISIBLE);
				mWheelPaceLayout.setVisibility(View.GONE);
				mEdtiPaceDistance.setCursorVisible(false);
				// Parses the duration text back into wheel positions. For example, "01h 30m 05s"
				// loses its suffixes to become "01 30 05", which splits into 1, 30 and 5. Any
				// value above 59 leaves that wheel where it was.
				String duration[] = mEditPaceDuration.getText().toString()
						.replace(getResources().getString(R.string.pace_h), "")
						.replace(getResources().getString(R.string.pace_m), "")
						.replace(getResources().getString(R.string.pace_s), "").split(" ");
				if(Integer.parseInt(duration[0]) <= 59)
					mWheelDurationHours.setCurrentItem(Integer.parseInt(duration[0]));
				if(Integer.parseInt(duration[1]) <= 59)
					mWheelDurationMinitues.setCurrentItem(Integer.parseInt(duration[1]));
				if(Integer.parseInt(duration[2]) <= 59)
					mWheelDurationSeconds.setCurrentItem(Integer.parseInt(duration[2]));
				
				return true;
			}
			case R.id.edt_pace:
			{
			    
				// Pace field becomes active: both keyboards and the duration wheels are hidden
				// before the pace wheels are shown.
				if (mCustomKeyboardViewKm != null)
					mCustomKeyboardViewKm.hideCustomKeyboard();
				if(mCustomKeyboardViewMile!=null)
				    mCustomKeyboardViewMile.hideCustomKeyboard();
				mWheelDurationLayout.setVisibility(View.GONE);
				if(theme == 0)
				{
					mEdtiPaceDistance.setBackgroundColor(getResources().getColor(
							R.color.nohighlight));
					mEdtiPaceDistance.setTextColor(getResources().getColor(
							R.color.glu_light_txt));
					mEdtiPaceDistance.setHintTextColor(getResources().getColor(R.color.glu_light_txt));
					mTextPaceDisatance.setBackgroundColor(getResources().getColor(
							R.color.nohighlight));
					mTextPaceDisatance.setTextColor(getResources().getColor(
							R.color.glu_light_txt));
					mEditPaceDuration.setBackgroundColor(getResources().getColor(
							R.color.nohighlight));
					mEditPaceDuration.setTextColor(getResources().getColor(
							R.color.glu_light_txt));
					mEditPace.setBackgroundColor(getResources().getColor(
							R.color.highlight));
					mEditPace.setTextColor(getResources().getColor(
							R.color.white_color));
				}
				else
				{

					mEdtiPaceDistance.setBackgroundColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					mEdtiPaceDistance.setTextColor(getResources().getColor(
							R.color.white_color));
					mEdtiPaceDistance.setHintTextColor(getResources().getColor(R.color.white_color));
					mTextPaceDisatance.setBackgroundColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					mTextPaceDisatance.setTextColor(getResources().getColor(
							R.color.white_color));
					mEditPaceDuration.setBackgroundColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
					mEditPaceDuration.setTextColor(getResources().getColor(
							R.color.white_color));
					mEditPace.setBackgroundColor(getResources().getColor(
							R.color.highlight));
					mEditPace.setTextColor(getResources().getColor(
							R.color.darktheme_edittextbgcolor));
				}
				mEditPace.setInputType(0);
				mWheelPaceLayout.setVisibility(View.VISIBLE);
				mEdtiPaceDistance.setCursorVisible(false);
				// Parses "mm:ss <min>/<unit>" back into wheel positions. For example, "07:15 …"
				// splits on ":" into "07" and "15 …", whose first space-separated token is 15.
				// Minutes above 119 or seconds above 59 leave that wheel unchanged.
				String paceDuration[] = mEditPace.getText().toString()
						.split(":");
				if(Integer.parseInt(paceDuration[0]) <= 119)
				mWheelPaceMinutes.setCurrentItem(Integer
						.parseInt(paceDuration[0]));
                if (Integer.parseInt(paceDuration[1].split(" ")[0]) <= 59)
                { 
                    mWheelPaceSeconds.setCurrentItem(Integer
                            .parseInt(paceDuration[1].split(" ")[0]));
                      
                }

				return true;
			
			}
			// Touching the unit label behaves exactly like touching the distance field.
			case R.id.text_pace_distance:
		  {
		      mEdtiPaceDistance.requestFocus();
		      if (mWheelDurationLayout != null) mWheelDurationLayout.setVisibility(View.GONE);

		      mEdtiPaceDistance.requestFocus();
		      
		      mEdtiPaceDistance.setInputType(0);
		      if(miles_or_km.equals(getResources().getString(R.string.pace_unit_km)))
              {
                  if(mCustomKeyboardViewKm !=null)
                  {
                      mCustomKeyboardViewKm.hideCustomKeyboard(); 
                      mCustomKeyboardViewMile.showCustomKeyboard(mEdtiPaceDistance); 
                      
                  }
                      
              }
                      
               if(miles_or_km.equals(getResources().getString(R.string.pace_unit_mi))){
                  if( mCustomKeyboardViewMile != null){
                  mCustomKeyboardViewMile.hideCustomKeyboard();
                  mCustomKeyboardViewKm.showCustomKeyboard(mEdtiPaceDistance); 

                  }
                  
                  
              }
		      if(theme == 0)
		      {
		          mEditPaceDuration.setBackgroundColor(getResources().getColor(
		                  R.color.nohighlight));
		          mEditPaceDuration.setTextColor(getResources().getColor(
		                  R.color.glu_light_txt));
		          mEdtiPaceDistance.setBackgroundColor(getResources().getColor(
		                  R.color.highlight));
		          mEdtiPaceDistance.setTextColor(getResources().getColor(
		                  R.color.white_color));
		          mTextPaceDisatance.setBackgroundColor(getResources().getColor(
		                  R.color.highlight));
		          mTextPaceDisatance.setTextColor(getResources().getColor(
		                  R.color.white_color));
		          mEdtiPaceDistance.setHintTextColor(getResources().getColor(R.color.white_color));
		          mEditPace.setBackgroundColor(getResources().getColor(
		                  R.color.nohighlight));
		          mEditPace.setTextColor(getResources().getColor(
		                  R.color.glu_light_txt));
		      }
		      else
		      {
		
		          mEditPaceDuration.setBackgroundColor(getResources().getColor(
		                  R.color.darktheme_edittextbgcolor));
		          mEditPaceDuration.setTextColor(getResources().getColor(
		                  R.color.white_color));
		          mEdtiPaceDistance.setBackgroundColor(getResources().getColor(
		                  R.color.highlight));
		          mEdtiPaceDistance.setTextColor(getResources().getColor(
		                  R.color.darktheme_edittextbgcolor));
		          mTextPaceDisatance.setBackgroundColor(getResources().getColor(
		                  R.color.highlight));
		          mTextPaceDisatance.setTextColor(getResources().getColor(
		                  R.color.darktheme_edittextbgcolor));
		          mEdtiPaceDistance.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
		          mEditPace.setBackgroundColor(getResources().getColor(
		                  R.color.darktheme_edittextbgcolor));
		          mEditPace.setTextColor(getResources().getColor(
		                  R.color.white_color));
		      }
		      mWheelPaceLayout.setVisibility(View.GONE);
		      mEdtiPaceDistance.setCursorVisible(true);
		      return true;
		      
		  }
			// Touches on other views fall through to the final return true.
			default:
				break;
		}

		return true;
	}

	/**
	 * Only request code 2 with data and RESULT_OK is handled. The unit comes from "unit" and the
	 * distance from "value" (0.0 if absent), and String.valueOf gives text such as "5.0". setText
	 * already triggers the watcher's recalculation, and calculateResult then runs again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
			if (requestCode == 2) {
				if(intent != null){
				if(resultCode == RESULT_OK){
					miles_or_km = intent.getStringExtra("unit");
					
					mEdtiPaceDistance.setText(String.valueOf(intent
							.getDoubleExtra("value", 0)));
					mTextPaceDisatance.setText(miles_or_km);
					mEdtiPaceDistance.setSelection(mEdtiPaceDistance.getText()
							.toString().length());
					calculateResult();
				}
			}
				
			}
	}
	
	
	/**
	 * Wheel adapter over a fixed string list. Item text goes into textView_values, and the row
	 * layout is chosen from the static theme when the adapter is created: clothing_values for
	 * theme 0, otherwise clothing_values_light.
	 */
	private class  PaceArrayAdapter extends AbstractWheelTextAdapter{
		
		List<String> list;

        protected PaceArrayAdapter(Context context, List<String> list) {
			super(context, theme == 0 ?R.layout.clothing_values : R.layout.clothing_values_light , 0);
			setItemTextResource(R.id.textView_values);
			
			this.list = list;
			
		}
		
		@Override
		public int getItemsCount() {
			
			// The wheel's item count is the list size, so positions run from 0 to size-1.
			return list.size();
		}
		
		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			
			return super.getItem(index, convertView, parent);
		}

		@Override
		protected CharSequence getItemText(int index) {
			
			return list.get(index) ;
		}
	
	}

	/**
	 * Pace wheels rebuild the pace text and derive the duration from it. Duration wheels rebuild
	 * total_duration and the duration text, then either reset pace and speed to zero or recompute
	 * speed and pace.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		switch (wheel.getId())
		{
			case R.id.pace_hour_left:
			{
				
				
				
				// The pace minutes come from the minutes list and the seconds from
				// hoursMinituesSecondsList. A single-character value gets a leading 0.
				pace_minutes = minutes.get(newValue);
				
				mTxtPaceMinutes.setText(minutes.get(newValue));
			
				mEditPace
						.setText((pace_minutes.length() ==1 ? 0+pace_minutes :pace_minutes )+ ":" + (pace_seconds.length()==1?0+pace_seconds:pace_seconds) + " "
								+ getResources().getString(R.string.pace_m) + "/" + miles_or_km);
				// The pace was changed directly, so duration is derived from it rather than pace
				// being recomputed.
				calculateDurationSpeedResult();
				
				
				break;
			}
			case R.id.pace_hour_right:
			{
				
				
				// Pace seconds use the hour/minute/second list, not the minutes list.
				pace_seconds = hoursMinituesSecondsList.get(newValue);
				mTxtPaceSeconds.setText(hoursMinituesSecondsList.get(newValue));
				
				mEditPace
				.setText((pace_minutes.length() ==1 ? 0+pace_minutes :pace_minutes )+ ":" + (pace_seconds.length()==1?0+pace_seconds:pace_seconds) + " "
						+ getResources().getString(R.string.pace_m) + "/" + miles_or_km);
		    
		
				calculateDurationSpeedResult();
				
				break;
			}
			case R.id.unit_left:
			{
				
				duration_hour = hoursMinituesSecondsList.get(newValue);
				// Sums all three duration parts as minutes. For example, "02", "15" and "30" give
				// 120 + 15 + 0.5 = 135.5.
				total_duration = hoursToMinutes(Float.valueOf(duration_hour))+Float.valueOf(duration_min)+secondsToMinutes(Float.valueOf(duration_sec));
				
				mTxtDurationHour.setText(hoursMinituesSecondsList.get(newValue));
				mEditPaceDuration.setText(duration_hour+getResources().getString(R.string.pace_h)+
						" "+duration_min+getResources().getString(R.string.pace_m)+" "+duration_sec+getResources().getString(R.string.pace_s));
				
				// The two checks are complementary for non-negative values: a zero duration or
				// distance resets the speed and pace text, and otherwise speed is shown and pace
				// recomputed.
				if(total_duration == 0 || total_distance == 0)
					{
					mTxtPaceSpeed.setText(getResources().getString(R.string.pace_speed)+" "+0.0+" "+miles_or_km+"/"+getResources().getString(R.string.pace_eng_h));
					mEditPace
					.setText("00:00 "+getResources().getString(R.string.pace_m) + "/" + miles_or_km);
					}
			
				if(total_duration > 0 && total_distance > 0)
				{
					// Speed is distance per hour. For example, 10 units in 45 minutes gives 10 /
					// 0.75 = 13.333333.
					mTxtPaceSpeed.setText(getResources().getString(R.string.pace_speed)+" "+String.valueOf(speed(total_distance, minutesToHours(total_duration)))+" "+miles_or_km+"/"+getResources().getString(R.string.pace_eng_h));
				    calculateResult();
				}
				
			
				
				break;
			}
			case R.id.unit_middle:
			{

				// Same recomputation as for the hour wheel, driven by the minutes wheel.
				duration_min = hoursMinituesSecondsList.get(newValue);
				total_duration = hoursToMinutes(Float.valueOf(duration_hour))+Float.valueOf(duration_min)+secondsToMinutes(Float.valueOf(duration_sec));
				mTxtDurationMinutes.setText(hoursMinituesSecondsList.get(newValue));
				mEditPaceDuration.setText(duration_hour+getResources().getString(R.string.pace_h)+
						" "+duration_min+getResources().getString(R.string.pace_m)+" "+duration_sec+getResources().getString(R.string.pace_s));
				
				if(total_duration == 0 || total_distance == 0)
				{
				mTxtPaceSpeed.setText(getResources().getString(R.string.pace_speed)+" "+0.0+" "+miles_or_km+"/"+getResources().getString(R.string.pace_eng_h));
				mEditPace
				.setText("00:00" +" "+getResources().getString(R.string.pace_m) + "/" + miles_or_km);
				}
				if(total_duration > 0 && total_distance > 0)
				{
				mTxtPaceSpeed.setText(getResources().getString(R.string.pace_speed)+" "+String.valueOf(speed(total_distance, minutesToHours(total_duration)))+" "+miles_or_km+"/"+getResources().getString(R.string.pace_eng_h));
				 calculateResult();
				}
				
				break;
			}
			case R.id.unit_right:
			{
			
				// Same recomputation as for the hour wheel, driven by the seconds wheel.
				duration_sec = hoursMinituesSecondsList.get(newValue);
				total_duration = hoursToMinutes(Float.valueOf(duration_hour))+Float.valueOf(duration_min)+secondsToMinutes(Float.valueOf(duration_sec));
				mTxtDurationSeconds.setText(hoursMinituesSecondsList.get(newValue));
				mEditPaceDuration.setText(duration_hour+getResources().getString(R.string.pace_h)+
						" "+duration_min+getResources().getString(R.string.pace_m)+" "+duration_sec+getResources().getString(R.string.pace_s));
			
				if(total_duration == 0 || total_distance == 0)
				{
				mTxtPaceSpeed.setText(getResources().getString(R.string.pace_speed)+" "+0.0+" "+miles_or_km+"/"+getResources().getString(R.string.pace_eng_h));
				mEditPace
				.setText("00:00" +" "+getResources().getString(R.string.pace_m) + "/" + miles_or_km);
				}
				if(total_duration > 0 && total_distance > 0)
				{
				mTxtPaceSpeed.setText(getResources().getString(R.string.pace_speed)+" "+String.valueOf(speed(total_distance, minutesToHours(total_duration)))+" "+miles_or_km+"/"+getResources().getString(R.string.pace_eng_h));
				
					calculateResult();
				}
				
				break;
			}
	
			
		}
	
	}

	/**
	 * Derives the duration from the pace and distance. It skips work when the distance text is
	 * exactly a space followed by the unit, and treats an empty or unparseable distance as 0, in
	 * which case only the speed is reset.
	 */
	private void calculateDurationSpeedResult()
	{

		if (mEdtiPaceDistance != null
				&& !mEdtiPaceDistance.getText().toString()
						.equals(" " + miles_or_km))
		{

			String distanceText = mEdtiPaceDistance.getText().toString()
					.equals("") ? "0" : mEdtiPaceDistance.getText().toString();
			mTextPaceDisatance.setText(miles_or_km);
			try
			{
				total_distance = Float.valueOf(distanceText);
			}
			catch (NumberFormatException e)
			{
				total_distance = 0;
			}
			if (total_distance == 0)
			{

				mTxtPaceSpeed.setText(getResources().getString(R.string.pace_speed)+" "+0.0+" "+miles_or_km+"/"+getResources().getString(R.string.pace_eng_h));
				
			}
			else
			{
				// Reads pace minutes and seconds from "mm:ss <min>/<unit>". The seconds are the
				// first space-separated token after the colon.
				String paceMinSec[] = mEditPace.getText().toString()
						.split(":");
				String paceMinutes = paceMinSec[0];
				String paceSeconds = paceMinSec[1].split(" ")[0];
				// the pace is minutes:seconds per unit, so this total is in seconds
				float duration_secs = Integer.valueOf(paceMinutes) * 60;
				// Adds the seconds part, then multiplies by the distance. For example, pace 5:30
				// (330 s) over 10 units gives 3300 s.
				duration_secs = duration_secs
						+ Integer.valueOf(paceSeconds);
				duration_secs = duration(duration_secs,
						total_distance);
				// total_duration is kept in minutes
				total_duration = secondsToMinutes(duration_secs);
				// 3300 s splits into 0 hours, 55 minutes and 0 seconds. Hours and minutes use
				// floor, and seconds are truncated, so fractional seconds are dropped.
				String duration_hour = String
						.valueOf((int) Math.floor(duration_secs / 3600));
				String duration_min = String
						.valueOf((int) Math.floor((duration_secs / 60) % 60));
				String duration_sec = String
						.valueOf((int) (duration_secs % 60));
				// Reuses the local duration_hour to hold the whole formatted text, such as "00h
				// 55m 00s" with the resource suffixes, padding each part to two digits.
				duration_hour = (duration_hour.length() == 1 ? 0
						+ duration_hour : duration_hour)
						+ getResources().getString(R.string.pace_h)
						+ " "
						+ (duration_min.length() == 1 ? 0
								+ duration_min : duration_min)
						+ getResources().getString(R.string.pace_m)
						+ " "
						+ (duration_sec.length() == 1 ? 0 + duration_sec
								: duration_sec)
						+ getResources().getString(R.string.pace_s);
				mEditPaceDuration.setText(duration_hour);
				// Speed is updated only for a non-zero duration. For example, 10 units in 55
				// minutes gives 10 / (55/60) ≈ 10.909091.
				if (total_duration != 0)
				{
					mTxtPaceSpeed.setText(getResources().getString(R.string.pace_speed)+" "+String.valueOf(speed(total_distance, minutesToHours(total_duration)))+" "+miles_or_km+"/"+getResources().getString(R.string.pace_eng_h));
					
				}

			}
		}
	}
	
	
	/**
	 * Derives the pace as minutes per unit from total_duration and the distance field, and updates
	 * speed. It uses the same guard and distance parsing as calculateDurationSpeedResult.
	 */
	private void calculateResult()
	{

		if (mEdtiPaceDistance != null
				&& !mEdtiPaceDistance.getText().toString()
						.equals(" " + miles_or_km))
		{

			String distanceText = mEdtiPaceDistance.getText().toString()
					.equals("") ? "0" : mEdtiPaceDistance.getText().toString();
			mTextPaceDisatance.setText(miles_or_km);
			try
			{
				total_distance = Float.valueOf(distanceText);
			}
			catch (NumberFormatException e)
			{
				total_distance = 0;
			}
			// When either value is zero, the speed shows 0.0 and the pace resets to "00:00".
			if (total_duration == 0 || total_distance == 0)
				{
				mTxtPaceSpeed.setText(getResources().getString(R.string.pace_speed)+" "+0.0+" "+miles_or_km+"/"+getResources().getString(R.string.pace_eng_h));
				mEditPace
				.setText("00:00" +" "+getResources().getString(R.string.pace_m) + "/" + miles_or_km);
				}
			if (total_distance > 0 && total_duration > 0)
			{
				mTxtPaceSpeed.setText(getResources().getString(R.string.pace_speed)+" "+String.valueOf(speed(total_distance, minutesToHours(total_duration)))+" "+miles_or_km+"/"+getResources().getString(R.string.pace_eng_h));
				// Splits the float pace at its decimal point. For example, 55 minutes over 10
				// units gives 5.5, so "5" and "5".
				if (String
						.valueOf(pace(total_duration, total_distance))
						.contains("."))
				{
					String split[] = String
							.valueOf(pace(total_duration, total_distance))
							.split("\\.");
					// Turns the minute fraction into whole seconds. "0.5" gives 30, so 5.5 is
					// shown as "05:30", and 60.0 is shown as "60:00".
					float seconds = minutesToSeconds(Float.valueOf("0." + split[1]));
					String duration_sec = String.valueOf((int) Math.floor(seconds));  
							mEditPace
									.setText((split[0].length() == 1 ? 0
											+ split[0] : split[0])
											+ ":"
											+ (duration_sec.length()==1?0+duration_sec:duration_sec)
											+ " "
											+ getResources().getString(R.string.pace_m)
											+ "/"
											+ miles_or_km);
				}
				else
				{
					// If the string form has no ".", the whole value is shown as minutes with 00
					// seconds.
					String pace = String.valueOf(pace(total_duration,
							total_distance));
					mEditPace
							.setText((pace.length() == 1 ? 0
									+ pace : pace)
									+ ":"+"00"
									+" "+getResources().getString(R.string.pace_m) + "/" + miles_or_km);
				}
			}
		}
	}
	
	/**
	 * The unit of the result follows the inputs. With seconds per unit times units, as in
	 * calculateDurationSpeedResult, the result is in seconds.
	 */
	public static float duration(float pace, float distance)
	{

		return pace * distance;
	}

	/**
	 * With duration in minutes, the result is minutes per unit. Callers in this class only call it
	 * when both values are above 0.
	 */
	public static float pace(float duration, float distance)
	{

		return duration / distance;
	}

	/**
	 * With time in hours, the result is distance units per hour.
	 */
	public static float speed(float distance, float time)
	{

		return distance / time;
	}

	
	/**
	 * Divides by 0.62137 miles per km. For example, 1 mile gives about 1.609 km.
	 */
	public static float milesToKilloMeter(float miles)
	{
		double km ;
		km = miles / 0.62137;
		return (float)km ;
	}
	
	/**
	 * For example, 1.5 hours gives 90 minutes.
	 */
	public static float hoursToMinutes(float hours)
	{
		return hours * 60.0F ;
	}

	/**
	 * For example, 45 minutes gives 0.75 hours, as used in every speed calculation.
	 */
	public static float minutesToHours(float minutes)
	{
		return minutes / 60.0F ;
	}

	/**
	 * For example, 30 seconds gives 0.5 minutes.
	 */
	public static float secondsToMinutes(float seconds)
	{
		return seconds / 60.0F ;
	}

	/**
	 * For example, 0.25 minutes gives 15 seconds.
	 */
	public static float minutesToSeconds(float minutes)
	{
		return minutes * 60.0F ;
	}
	
}
