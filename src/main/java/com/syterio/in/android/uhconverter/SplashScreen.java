package com.syterio.in.android.uhconverter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.google.android.gms.analytics.Tracker;
import com.syterio.in.android.uhconverter.contentprovider.UnitConverter;
import com.syterio.in.android.uhconverter.utils.Constants;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.io.IOException;
import java.util.Locale;

/**
 * This class is the template for splash activity, which is shown
 * for specific time when application started
 */
public class SplashScreen extends Activity {

	private SharedPreferences sharedPref;
	protected volatile boolean _active = true;
	/**
	 * The wait loop polls every 50 ms, so 1000 ms is 20 ticks. Clearing _active (onStop, when the
	 * user leaves) ends it at the next tick without handing on to the main screen.
	 */
	protected int _splashTime = 1000; // time to display the splash screen in ms
    private static final String TAG = "SplashScreen" ;
	/**
	 * Static, so a single dialog reference is shared by all instances.
	 */
	private static ProgressDialog pd = null;
	private Tracker gaTracker = null;					//Instance of GA
	private UnitConverter unitDB = null;
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		getWindow().setBackgroundDrawable(null);
	}
    
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);
		sharedPref = getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE);
		// Upgrade database if version number is changed when update the application.
		int currentversionNumber = sharedPref.getInt("CURRENT_DATABASE_VERSION", 1); // default data version is 1.
		// Any difference from the stored version, including the default of 1, deletes the database
		// before it is created again.
		int nextversionNumber = 12;
		unitDB = new UnitConverter(this);
		
		try{
			if(nextversionNumber != currentversionNumber)
			{
				unitDB.new DataBaseHelper(getApplicationContext()).deleteDataBase(); // delete old database 
			}	
			
			unitDB.new DataBaseHelper(getApplicationContext()).createDataBase(); // create new database 
		}
		catch (IOException e) {
			// Startup cannot continue without the database, so the failure is raised as an Error.
			throw new Error("Unable to create database");
		}
		
		setContentView(R.layout.splash);

		GATracker application = (GATracker) getApplication();
		gaTracker = application.getTracker(GATracker.TrackerName.APP_TRACKER);
		String locale = Locale.getDefault().getLanguage();
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("LOCALE", locale);
		// commit() writes synchronously, so LOCALE is stored before other activities compare
		// against it.
		editor.commit();
		
		// Finish the splash activity so it can't be returned to.
		if (!isTaskRoot()) {
			finish();
			return;
		}
		
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				int waited = 0;
				try {
					while (_active && (waited < _splashTime)) {
						sleep(50);
						if (_active) {
							waited += 50;
						}
					}
				} catch (InterruptedException e) {
					// do nothing
				}finally {
					Intent intent = new Intent();
					// Named by string, so renaming the class or package will not show up at
					// compile time.
					intent.setClassName("com.syterio.in.android.uhconverter",
							"com.syterio.in.android.uhconverter.Converter");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (_active) {
						startActivity(intent);
					}
					finish();
				}
			}
		};
		splashTread.start();
	}

	
	/**
	 * Only the first dialog gets the listeners. A repeat call dismisses it and shows a plain one.
	 * The key listener returns false, so keys such as back are handled normally.
	 */
	public void showLoader() {
		if(pd==null) {
			pd = ProgressDialog.show(SplashScreen.this,"","Loading ...", true, true);
			pd.setOnKeyListener(new DialogInterface.OnKeyListener() { 
				@Override 
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { 
					return false;
				} 
			}); 
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});

		}  else {
			pd.dismiss();
			pd = ProgressDialog.show(SplashScreen.this,"","Loading ...", true, true);
		}
	}
	

	public void dismissLoader() {
		if(pd != null) {
			pd.dismiss();
			pd = null;
		}
	}
	
	 static public ProgressDialog getPD(){
         if(pd!=null)
              return pd;
         else
              return null;
    }
     
	@Override
	protected void onStart() {
		super.onStart();
		Utils.prepareAndsendGATrackingInfo("Splash", getApplicationContext(), gaTracker, this);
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
		_active = false;
		Utils.stopGATracking(getApplicationContext(), this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened through unitDB in onCreate.
		unitDB.closeUHDatabase();
	}
}
