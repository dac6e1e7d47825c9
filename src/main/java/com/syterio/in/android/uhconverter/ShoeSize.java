package com.syterio.in.android.uhconverter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class is the template for Shoe Size Unit Type Activity
 */
public class ShoeSize extends BaseActivity {

	private UnitConverter unitDB;
	private WheelView  wheelViewCategory; 				//Categories selector
	private WheelView  wheelViewRegion; 				//Region selector
	private WheelView  wheelViewRegionValue; 			//Region values selector
	private String[] categoryList;						//List of Categories for Shoe
	private String[] regionList;						//List of Region for Shoe
	private List<String> regionValueList; 				//List of Region values for Shoe
	private TextView shoeTxtCm; 				  		//Shoe Size In cm
	private TextView shoeTxtEUR; 		          		//Shoe Size in EUR
	private TextView shoeTxtInch; 		              	//Shoe Size in Inch
	private	TextView shoeTxtMondopt;					//Shoe Size in Mondo
	private TextView shoeTxtUK; 						//Shoe Size in UK
	private TextView shoeTxtUS;							//Shoe Size in US
	private TextView shoeImgTxt; 						//Shoe Size Image text
	/**
	 * Database keys for the category wheel, read by the same index as categoryList, so both must
	 * list categories in the same order. Each key must also have a matching "shoe_<key>" string
	 * resource for updateCatogaryLable.
	 */
	private String[] resCategoryList = {"men","women","youth","kids","infants"};
	
	/** This Map used for categories mapping */
	public Map<String, String> categoryMap;
	/** This Map used for region mapping */
	public Map<String, String> regionMap;
	/** This variable are used for theme switch */
	public static int theme;
	
	private Tracker gaTracker = null;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		getWindow().setBackgroundDrawable(null);
	}
	/**
	 * Called when the activity is first created. Responsible for initializing the
	 * activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Fills the shared Constants.dm with the current display metrics before any layout is
		// built.
		getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);
		
		/************* Code for Theme switching****************/ 
		
		SharedPreferences settings = getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE);
		int thememode = settings.getInt("THEME_TYPE", 0);
		
		// The theme is applied before setContentView so it takes effect. The chosen value is kept
		// in the static field so onStart can detect a later change and the wheel adapter can pick
		// its layout. Any stored value other than 0 selects the dark theme.
		if(thememode == 0)
		{
			theme = 0;
			setTheme(R.style.Theme_light);
		}
		else {
			theme = 1;
			setTheme(R.style.Theme_dark);
		}
		/**********************************************************/
		String locale = settings.getString("LOCALE", "en");
	
		Locale defaultLocale = Locale.getDefault();
		String currentLocale = defaultLocale.getLanguage();
		// SplashScreen stores the current language under LOCALE, so after a language change the
		// app goes back through it and the next comparison matches.
		if(!locale.equalsIgnoreCase(currentLocale))
		{
			Intent intent = new Intent(getApplicationContext() , SplashScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		
		// Set the view from shoe_size layout
		setContentView(R.layout.shoe_size);

		GATracker application = (GATracker) getApplication();
		gaTracker = application.getTracker(GATracker.TrackerName.APP_TRACKER);
				
		// Find the views of this layout
		findViews();

		//Initialize Unit database
		unitDB = new UnitConverter(this);
		
		//Get the instance of app's resource.
		Resources res = getResources();
		
		getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_layout);
        TextView title = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text);
        String actbar_title = getResources().getString(R.string.shoe_size);

        // Remove the toolbar content insets
        Toolbar parent =(Toolbar) getSupportActionBar().getCustomView().getParent();
        // The custom action bar view sits inside a Toolbar. Zero insets let it span the full
        // width.
        parent.setContentInsetsAbsolute(0, 0);

        title.setText(actbar_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontStyle.header);
		//Creating mapping between UI and database
		categoryMap = new HashMap<String, String>();
		// Keys are the localized display strings and values are database keys. updateResults looks
		// up categoryList entries here, so each entry of R.array.shoe_category must equal one of
		// these strings, or the query gets a null category. If two resources resolve to the same
		// text, the later put wins.
		categoryMap.put(getResources().getString(R.string.women), "women");
		categoryMap.put(getResources().getString(R.string.dress_shirts), "dress shirts");
		categoryMap.put(getResources().getString(R.string.pants), "pants");
		categoryMap.put(getResources().getString(R.string.rings), "rings");
		categoryMap.put(getResources().getString(R.string.suits), "suits");
		categoryMap.put(getResources().getString(R.string.t_shirts), "t-shirts");
		categoryMap.put(getResources().getString(R.string.shoe_men), "men");
		categoryMap.put(getResources().getString(R.string.shoe_women), "women");
		categoryMap.put(getResources().getString(R.string.shoe_youth), "youth(6\ufffd10 yrs)");
		categoryMap.put(getResources().getString(R.string.shoe_kids), "kids(1\ufffd5 yrs)");
		categoryMap.put(getResources().getString(R.string.shoe_infants), "infants(<1yr)");
		
		categoryMap.put(getResources().getString(R.string.cat_youth), "youth");
		categoryMap.put(getResources().getString(R.string.cat_kids), "kids");
		categoryMap.put(getResources().getString(R.string.cat_infants), "infants");
		categoryMap.put(getResources().getString(R.string.shoe_for), "for");
		
		// The values are used both as the query's region and as the cursor column name in
		// createRegionList.
		regionMap = new HashMap<String, String>();
		regionMap.put(getResources().getString(R.string.uk), "UK");
		regionMap.put(getResources().getString(R.string.us), "US");
		regionMap.put(getResources().getString(R.string.eur), "EUR");
		regionMap.put(getResources().getString(R.string.inch), "inch");
		regionMap.put(getResources().getString(R.string.cm), "cm");
		
		
		//Load categories and set categories adapter
		categoryList = res.getStringArray(R.array.shoe_category);
        // An empty type keeps item text visible. Only "int" hides it.
        wheelViewCategory.setViewAdapter(new ShoeArrayAdapter(this, Arrays.asList(categoryList),"", false));
        wheelViewCategory.setCurrentItem(0);
        wheelViewCategory.addScrollingListener(wheelCategoryListener);


        //Load Regions and set region adapter
        regionList = res.getStringArray(R.array.shoe_region);
        wheelViewRegion.setViewAdapter(new ShoeArrayAdapter(this, Arrays.asList(regionList),"", false));
        wheelViewRegion.setCurrentItem(0);
        wheelViewRegion.addScrollingListener(wheelRegionListener);

       // Load region values and set region values adapter
        //Initial variables mapping between UI and database and creating region list
        regionValueList = new ArrayList<String>();

        // createRegionList takes the raw database category from resCategoryList, while
        // updateResults takes the display string and maps it through categoryMap.
        createRegionList(resCategoryList[0], regionList[0]);
        wheelViewRegionValue.setViewAdapter(new ShoeArrayAdapter(this, regionValueList,"",true));
        wheelViewRegionValue.setCurrentItem(0);
        wheelViewRegionValue.addScrollingListener(wheelRegionValueListener);
        
        //For initial result update
        updateResults(categoryList[0], regionList[0], regionValueList.get(0));
        updateCatogaryLable(0);    
	}

	@Override
	protected void onStart() {
		super.onStart();
	    
		String trackingActivity= getResources().getString(R.string.shoe_size);
		Utils.prepareAndsendGATrackingInfo(trackingActivity,  getApplicationContext(),  gaTracker,this );	
		SharedPreferences settings = getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE);
		int thememode = settings.getInt("THEME_TYPE", 0);
        // The theme was changed while this activity was stopped, so it is recreated to apply the
        // new style.
        if(theme!=thememode)
        {
        	finish();  //Kill the Activity
    		startActivity(new Intent(this, this.getClass())); //Start the Activity again
    	}
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		Utils.stopGATracking( getApplicationContext(),  this);
	}
	
	// Capture Android event for back button press and finish the activity
	// Call parent function after exiting.
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
	}
	 
	//Update results
	private void updateResults(String category, String region, String value){
		
		// Category and region are mapped from display text to database keys. The value is passed
		// as shown on the wheel.
		Cursor c = unitDB.getShoeRegionValue(categoryMap.get(category),  //category
	 			regionMap.get(region), //region
	 			value); //value
		
		
		// A null cursor leaves the previous results in place. The three labels below are still
		// updated.
		if(c != null){
			
			int count = c.getCount();
			String[] cm= new String[count];
			String[] inch= new String[count];
			String[] eur= new String[count];
			String[] uk= new String[count];
			String[] us= new String[count];
			
			int i=0;
			while(c.moveToNext()){
				cm[i] = c.getString(c.getColumnIndex("cm"));
				inch[i] = c.getString(c.getColumnIndex("inch"));
				eur[i] = c.getString(c.getColumnIndex("EUR"));
				us[i] = c.getString(c.getColumnIndex("US"));
				uk[i] = c.getString(c.getColumnIndex("UK"));
				i++;
			}
			// Only one or two matching rows are handled, and any other count leaves the previous
			// text. With two rows each field shows "first-second", except EUR, which shows only
			// the first row.
			if(count==1)
			{
				shoeTxtCm.setText(cm[0]);
				shoeTxtEUR.setText(eur[0]);
				shoeTxtInch.setText(inch[0]);
				shoeTxtUS.setText(us[0]);
				shoeTxtUK.setText(uk[0]);
				// Mondopoint is derived from cm by dropping the decimal point, e.g. "24.5" becomes
				// "245".
				String mondopoint= cm[0].replace(".", "");
				shoeTxtMondopt.setText(mondopoint);
			}
			if(count==2)
			{
				shoeTxtCm.setText(cm[0]+"-"+cm[1]);
				shoeTxtEUR.setText(eur[0]);
				shoeTxtInch.setText(inch[0]+"-"+inch[1]);
				shoeTxtUS.setText(us[0]+"-"+us[1]);
				shoeTxtUK.setText(uk[0]+"-"+uk[1]);	
				String mondopoint= cm[0].replace(".", "");
				String mondopoint2= cm[1].replace(".", "");
				shoeTxtMondopt.setText(mondopoint+"-"+mondopoint2);
				
			}
			c.close();
		}
		
		((TextView)findViewById(R.id.textView_cat)).setText(category);
		((TextView)findViewById(R.id.textView_reg)).setText(region);
		((TextView)findViewById(R.id.textView_reg_val)).setText(value);
	}


	/**
	 * create region value list based on selected category and region
	 * @param category
	 * @param region
	 */
	private void createRegionList(String category, String region){
		if(region==null || category==null)
			return;
		
		// Only the region is mapped here. The category is expected to be a database key already.
		Cursor c = unitDB.getAllShoeRegionValues(category, regionMap.get(region));
		// The same list object is shared with the value wheel's adapter, so it is cleared and
		// refilled in place. Callers then set a fresh adapter.
		regionValueList.clear();
		
		if(c != null) {
			while(c.moveToNext()){
				String s = c.getString(c.getColumnIndex(regionMap.get(region)));
				
				// Skip range values
				if(!(s.contains("-")))
				{
				regionValueList.add(s);
				}
			}
			c.close();
		}
	}
	
	/**
	 * Creates wheel scroll listener for category wheel
	 */
	OnWheelScrollListener wheelCategoryListener = new OnWheelScrollListener(){
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel){

			// resCategoryList feeds the query and categoryList feeds updateResults, both at the
			// same wheel index.
			createRegionList(resCategoryList[wheel.getCurrentItem()], regionList[wheelViewRegion.getCurrentItem()]);

			// Set adapter
			wheelViewRegionValue.setViewAdapter(new ShoeArrayAdapter(getApplicationContext(), regionValueList,"",true));
			// The value list has just been rebuilt, so the old index may be past its end.
			wheelViewRegionValue.setCurrentItem(0);
			//update results
			updateResults(categoryList[wheelViewCategory.getCurrentItem()], regionList[wheelViewRegion.getCurrentItem()], 
					regionValueList.get(wheelViewRegionValue.getCurrentItem()));
			// Only a category change alters the label under the shoe image.
			updateCatogaryLable(wheel.getCurrentItem());
		}

	};

	

	/**
	 * Creates wheel scroll listener for region wheel
	 */
	OnWheelScrollListener wheelRegionListener = new OnWheelScrollListener(){

		public void onScrollingStarted(WheelView wheel) {}

		public void onScrollingFinished(WheelView wheel) {

			createRegionList(resCategoryList[wheelViewCategory.getCurrentItem()], regionList[wheel.getCurrentItem()]);

			// Set adapter
			wheelViewRegionValue.setViewAdapter(new ShoeArrayAdapter(getApplicationContext(), regionValueList,"",true));
			// The value list has just been rebuilt, so the old index may be past its end.
			wheelViewRegionValue.setCurrentItem(0);
			//update results
			updateResults(categoryList[wheelViewCategory.getCurrentItem()], regionList[wheelViewRegion.getCurrentItem()], 
					regionValueList.get(wheelViewRegionValue.getCurrentItem()));
		}

	};

	
	/**
	 * Creates wheel scroll listener for region value wheel
	 */
	OnWheelScrollListener wheelRegionValueListener = new OnWheelScrollListener(){
		public void onScrollingStarted(WheelView wheel) {

		}

		public void onScrollingFinished(WheelView wheel) {
			//update results
			updateResults(categoryList[wheelViewCategory.getCurrentItem()], regionList[wheelViewRegion.getCurrentItem()], 
					regionValueList.get(wheel.getCurrentItem()));

		}

	};


	private class ShoeArrayAdapter extends  AbstractWheelTextAdapter {

		List<?> list;
		String type;
		boolean isValue;

		/**
		 * Constructor
		 * @param context - The current context
		 * @param list - List
		 * @param type - Type
		 */
		protected ShoeArrayAdapter(Context context, List<?> list,String type, boolean isValue) {
			// Theme 0 uses shoe_wheel_values, and any other theme uses shoe_wheel_values_light.
			super(context,theme==0?R.layout.shoe_wheel_values:R.layout.shoe_wheel_values_light , 0);
			setItemTextResource(R.id.textView_Shoevalues);
			this.list=list;
			this.type = type;
			this.isValue=isValue;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		// Apply the font and visibility to the item text
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView tv = (TextView) view.findViewById(R.id.textView_Shoevalues);
			Typeface tf = Typeface.createFromAsset(getAssets(),
					"fonts/librefranklin_regular.ttf");
			tv.setTypeface(tf);
			// "int" hides the text and makes getItemText return null. Every adapter created in
			// this class passes "".
			if(type.equals("int")){
				tv.setVisibility(View.GONE);
			}else{
				tv.setVisibility(View.VISIBLE);
			}
			return view;
		}
		@Override
		protected CharSequence getItemText(int index) {
			if(type.equals("int")){
				return null;
			}else{
				return (CharSequence)list.get(index);
			}
		}
	}


	/**
	 * Update category label
	 */
	private void updateCatogaryLable(int catIndex){
		// Builds a resource name from the category key, e.g. "men" gives "shoe_men". A missing
		// resource makes getIdentifier return 0, and getString then throws
		// Resources.NotFoundException.
		String shoeType = getResources().getString(getResources().getIdentifier(String.format("shoe_%s", resCategoryList[catIndex]), "string", getPackageName()));
		shoeImgTxt.setText(getResources().getString(R.string.shoe_for)+" "+shoeType); 
	}
	
	/**
	 * Find all the required views here
	 */
	private void findViews(){
		wheelViewCategory = (WheelView) findViewById(R.id.shoe_categories);
		wheelViewRegion = (WheelView) findViewById(R.id.shoe_region);
		wheelViewRegionValue = (WheelView) findViewById(R.id.shoe_region_value);
		
		shoeTxtCm = (TextView) findViewById(R.id.shoe_size_cm);
		shoeTxtEUR = (TextView) findViewById(R.id.shoe_size_eu);
		shoeTxtInch = (TextView) findViewById(R.id.shoe_size_inch);
		shoeTxtUK = (TextView) findViewById(R.id.shoe_size_uk);
		shoeTxtUS = (TextView) findViewById(R.id.shoe_size_us);
		shoeTxtMondopt = (TextView) findViewById(R.id.shoe_size_mondopt);
		shoeImgTxt = (TextView) findViewById(R.id.shoe_txt_cat);
	}
}
