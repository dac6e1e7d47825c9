package com.syterio.in.android.uhconverter.contentprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.syterio.in.android.uhconverter.R;

/**
 * tableName is set only by the two-argument constructor. Methods that query tableName need that
 * constructor.
 */
public class UnitConverter extends UHConverterDatabase{
	private String tableName;
	public static final String C_UNIT_NAME = "unit_name";
	public static final String C_KEY = "key";
	public static final String C_VALUE = "value";
	public static final String C_SHOURTCUT = "shourtcut";
	public static final String C_ID = "ID";
	public static final String C_NAME = "name";
	public static final String C_FROM = "FromVal";
	public static final String C_TO = "ToVal";
	public static final String C_DATE = "Date";
	public static final String C_TIME = "Time";
	public static final String C_CATEGORY = "category";
	public static final String TABLE_NAME_EN = "unit_converter";
	public static final String TABLE_NAME_ZH = "unit_converter_zh";
	public static final String TABLE_NAME_JA = "unit_converter_ja";
	public static final String TABLE_NAME_DE = "unit_converter_de";
	public static final String C_EUR = "EUR";
	public static final String C_UK = "UK";
	public static final String C_US = "US";
	public static final String C_CM = "cm";
	public static final String C_INCH = "inch";
	static final String TABLE_NAME_OF_PROPERTY = "table_property_relation";
	public static final String SHOE_SIZE = "shoe_size";
	public static final String C_UNIT_FAV = "unit_favorite";
	public static final String C_DIMIN_FAV = "favorite";
	public static final String C_UNITNAME = "UnitName";
	public static final String TIMEZONE_TABLE_NAME = "cities";


	/**
	 * Constructor - takes the context to allow the database to be opened/created 
	 * @param ctx the Context within which to work
	 */
	public UnitConverter(Context ctx) {
		super(ctx);
	}

	/**
	 * @param ctx the Context within which to work
	 * @param table name of the unit table
	 */
	public UnitConverter(Context ctx, String table) {
		super(ctx);
		this.tableName = table;
	}
	//This Method to close database
	public void closeDatabase() {
		// mDb is null until openReadableDatabase has run at least once.
		if(mDb !=null){
			mDb.close();
		}
	}
	/**
	 * method for return all the constant value of unit 
	 * @param unitname unit name
	 * @return cursor
	 */

	public Cursor getAllUnitConstant(String unitname){
		openReadableDatabase();
		// Keys are sorted case-insensitively, so "kg" and "Kg" sort together.
		String selectQuery = "SELECT * FROM " + tableName +" WHERE " +C_UNIT_NAME+ "=? ORDER BY "+ C_KEY +" COLLATE NOCASE ASC";
		Cursor cr = null;
		try {
			cr = mDb.rawQuery(selectQuery, new String[]{String.valueOf(unitname)});

		}catch (Exception e) {
			closeDatabase();
		}
		return cr;
	}

	/**
	 * method for return cursor value based on key
	 * @param key 
	 * @return cursor
	 */
	public Cursor getValueDependOnKey(String key){
		String selectQuery = "SELECT * FROM " + tableName +" WHERE " +C_KEY+ "=?";
		Cursor cr = null;
		try {
			openReadableDatabase();
			// A null key throws inside the try block; it is caught, the handle is closed, and null
			// is returned.
			cr = mDb.rawQuery(selectQuery, new String[]{key.trim()});
			if (cr != null) {
				// The cursor is returned already on its first row. With no match it is still
				// returned, but empty.
				cr.moveToFirst();
			}
		}catch (Exception e) {
			closeDatabase();
		}
		return cr;
	}

	/**
	 * for updation of currency rate. 
	 * @param shortcut
	 * @param value
	 */
	public void updateCurrencyInDB(String shortcut,String value){
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		cv.put(C_VALUE, value.trim());
		// Every row with this shortcut gets the trimmed value.
		db.update(tableName, cv, C_SHOURTCUT+"=?",new String[]{shortcut.trim()});
		db.close();
	}
	
	/**
	 * getting column names
	 * @param table
	 * @return cursor
	 */
	public Cursor getClothingColumnName(String table){
		// Returns one row per column of the table, with the column name in the "name" field.
		String selectQuery="PRAGMA table_info('"+table+"')" ;
		Cursor cr = null;
			try {
				openReadableDatabase();
				cr = mDb.rawQuery(selectQuery, null);
			}
			catch (SQLException e) {
				closeDatabase();
			}
		return cr;
	}

	/**
	 * for getting all values in table for selected category
	 * @param table
	 * @param category
	 * @return cursor
	 */
	public Cursor getClothingValues(String table,String category){
		String selectQuery ;
		if(table.equals(mCtx.getResources().getString(R.string.rings))) {
			// category is double-quoted as a column name, so names with spaces or symbols still
			// work.
			selectQuery = "SELECT \""+ category +"\" FROM '"+table+"'";
			}else{
				selectQuery = "SELECT \""+ category +"\" FROM '"+table+"'";
		}
		Cursor cr = null;
		try {
			openReadableDatabase();
			cr = mDb.rawQuery(selectQuery, null);
		}
		catch (SQLException e) {
			closeDatabase();
		}
		return cr;
	}

	/**
	 * for fetching values from table
	 * @param table
	 * @param category
	 * @param value
	 * @return cursor
	 */
	public Cursor fetchValue(String table,String category,String value){
		// category selects the column and value is bound as the value to match.
		String selectQuery = "SELECT * FROM '" + table + "' WHERE \"" + category + "\"=?";
		Cursor cr = null;
		try {
			openReadableDatabase();
			cr = mDb.rawQuery(selectQuery, new String[]{String.valueOf(value)});
		} catch (SQLException e) {
			closeDatabase();
		}
		return cr;
	}

	/**
	 * getting all values in table for selected category
	 * @param category
	 * @param flag
	 * @return cursor
	 */
	public Cursor getAllShoeRegionValues(String category,String flag){
		// flag is a column name such as US, EUR, UK, cm or inch. DISTINCT lists each size once.
		String query = "SELECT DISTINCT " + flag + " FROM '" + SHOE_SIZE + "' WHERE category= ? ORDER BY " + flag + " ASC";
		Cursor cr = null;
		try {
			openReadableDatabase();
			cr = mDb.rawQuery(query, new String[]{String.valueOf(category)});
		} catch (SQLException e) {
			closeDatabase();
		}
		return cr;
	}

	/**
	 * getting all values in table for selected category for respective row
	 * @param category
	 * @param flag
	 * @param value
	 * @return cursor 
	 */
	public Cursor getShoeRegionValue(String category,String flag,String value){
		String query = "SELECT * FROM " + SHOE_SIZE + " WHERE category = ? AND "+ flag +" = ?";
		Cursor cr = null;
		try {
			openReadableDatabase();
			cr = mDb.rawQuery(query, new String[]{String.valueOf(category), String.valueOf(value)});
		} catch (SQLException e) {
			closeDatabase();
		}
		return cr;
	}

	public Cursor getAllCity(String cityName){
		String selectQuery = "SELECT " + C_NAME + " FROM " + TIMEZONE_TABLE_NAME + " WHERE " + C_NAME + " LIKE ? ORDER BY " + C_NAME + " ASC";
		Cursor cr = null;
		try {
			openReadableDatabase();
			// Prefix match, so "Par" is bound as "Par%".
			cr = mDb.rawQuery(selectQuery, new String[]{cityName + "%"});
		} catch (SQLException e) {
			closeDatabase();
		}
		return cr;
	}

	public Cursor getTimezoneBasedOnCity(String cityName){
		String selectQuery = "SELECT timezone,countryCode FROM " + TIMEZONE_TABLE_NAME + " WHERE " + C_NAME + "=?";
		Cursor cr = null;
		try {
			openReadableDatabase();
			cr = mDb.rawQuery(selectQuery, new String[]{String.valueOf(cityName)});
		} catch (SQLException e) {
			closeDatabase();
		}
		return cr;
	}

	/**
	 * inserts a shoe size row for the given category
	 * @param us
	 * @param eur
	 * @param uk
	 * @param inche
	 * @param cm
     * @param category
     */
	public void insertShoeValue(String us,String eur,String uk,String inche,String cm, String category){
		openReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(C_CATEGORY,category);
		cv.put(C_US, us);
		cv.put(C_EUR, eur);
		cv.put(C_UK, uk);
		cv.put(C_INCH, inche);
		cv.put(C_CM, cm);
		mDb.insert(SHOE_SIZE, null, cv);
	}
	
	/**
	 * for getting shortcuts from the table matching the passed key
	 * @param key 
	 * @return cursor
	 */
	public Cursor getUnitSearchListValue(String key){
		String whereClause ="("+ C_SHOURTCUT +" LIKE ?)";
		Cursor cursor = null;
		try {
			openReadableDatabase();
			// Substring match: "m" is bound as "%m%". Returns distinct shortcuts in ascending
			// order.
			cursor = mDb.query(true, tableName, new String[] {C_SHOURTCUT}, whereClause, new String[] {"%" + key + "%"},null, null, C_SHOURTCUT+" ASC", null);
		}catch (SQLException e) {
			
		}
		return cursor;
	}

	/**
	 * for getting keys from the table matching the passed name
   	 * @param shortName 
	 * @return cursor
	 */
	public Cursor getUnitKeySearchListValue(String shortName){
		String whereClause ="("+ C_KEY +" LIKE ?)";
		Cursor cursor = null;
		try {
			openReadableDatabase();
			cursor = mDb.query(true, tableName, new String[] {C_KEY}, whereClause, new String[] {"%" + shortName + "%"},null, null, C_KEY+" ASC", null);
		}catch (SQLException e) {
			
		}
		return cursor;
	}
	
	public Cursor getFromSearchListValue(String units){
		// The subquery takes the unit_name of one row whose key or shortcut equals units. The
		// outer query then returns all key/shortcut pairs of that unit.
		String whereClause = C_UNIT_NAME+" IN (Select unit_name from "+ tableName + " where "+ C_KEY+" = ? OR "+ C_SHOURTCUT +"=? limit 1)";
		Cursor cursor = null;
		try {
			openReadableDatabase();
			cursor = mDb.query(true, tableName, new String[] {C_KEY,C_SHOURTCUT}, whereClause, new String[] {String.valueOf(units), String.valueOf(units)},null, null, C_KEY +" ASC", null);
		}catch (SQLException e) {
			
		}
		return cursor;
	}

	public Cursor getUnitName(String units){
		// Returns the unit_name of at most one row whose key or shortcut equals units.
		String whereClause = C_KEY+" = ? OR "+ C_SHOURTCUT +"=? limit 1";
		Cursor cursor = null;
		try {
			openReadableDatabase();
			cursor = mDb.query(true, tableName, new String[] {C_UNIT_NAME}, whereClause, new String[] {String.valueOf(units), String.valueOf(units)},null, null, null, null);
		}catch (SQLException e) {
			
		}
		return cursor;

	}

	/**
	 * for listing all units in table
	 * @return cursor
	 */
	public Cursor getAllUnits(){
		openReadableDatabase();
		// A unit appears once as long as all its rows share one favourite flag. updateUnitFav
		// keeps that true.
		String selectQuery = "SELECT DISTINCT " + C_UNIT_NAME +","+ C_UNIT_FAV +" FROM " + tableName +" ORDER BY "+ C_UNIT_NAME +" ASC";
		Cursor cr = null;
		try {
			cr = mDb.rawQuery(selectQuery, null);
		}catch (SQLException e) {
			closeDatabase();
		}
		return cr;		
	}

	/**
	 * for listing favourite units, or favourite dimensions when type is "dimension"
	 * @param type
	 * @return cursor
	 */
	public Cursor getFavUnitList(String type){
		openReadableDatabase();
		String selectQuery = "SELECT DISTINCT " + C_UNIT_NAME +","+ C_UNIT_FAV +" FROM " + tableName +" WHERE "+ C_UNIT_FAV +"='1' ORDER BY "+ C_UNIT_NAME +" ASC";
		// "dimension", in any letter case, switches from favourite units to favourite rows across
		// all units.
		if(type.equalsIgnoreCase("dimension")){
			selectQuery = "SELECT * FROM " + tableName +" WHERE "+ C_DIMIN_FAV +"='1' ORDER BY "+ C_KEY +" COLLATE NOCASE ASC";
		}
		Cursor cr = null;
		try {
			cr = mDb.rawQuery(selectQuery, null);
		}catch (SQLException e) {
			closeDatabase();
		}
		return cr;		
	}
	public Cursor getFavDimensionList(String unitname){
		openReadableDatabase();
		String selectQuery = "SELECT * FROM " + tableName + " WHERE "+ C_UNIT_NAME +"=? AND "+ C_DIMIN_FAV +"='1' ORDER BY "+ C_KEY +" COLLATE NOCASE ASC";
		Cursor cr = null;
		try {
			cr = mDb.rawQuery(selectQuery, new String[]{String.valueOf(unitname)});
		}catch (SQLException e) {
			closeDatabase();
		}
		return cr;
	}

	/**
	 * Sets the flag on every row of the unit so the DISTINCT listings keep one row per unit.
	 */
	public void updateUnitFav(String unitName,int fav){
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		cv.put(C_UNIT_FAV, fav);
		db.update(tableName, cv,  C_UNIT_NAME+"=?",new String[]{unitName.trim()});
		db.close();
	}
	public void updateDimensionFav(String unitName,String key,int fav){
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		cv.put(C_DIMIN_FAV, fav);
		// Matches on both key and unit name, since the same key can appear under more than one
		// unit.
		db.update(tableName, cv,  C_KEY+"=? AND "+C_UNIT_NAME+"=?",new String[]{key.trim(),unitName.trim()});
		db.close();
	}
	
	/** 
	 * @param table_name
	 * @param unit
	 */
	public Cursor getHistoryList(String table_name,String unit){
		openReadableDatabase();
		String selectQuery ="";
		String[] args = null;
		// A null unit lists the whole history; otherwise only that unit's entries. Both sort
		// newest first by Date, then Time.
		if(unit==null) {
			selectQuery = "SELECT * FROM " + table_name +" ORDER BY "+ C_DATE +" DESC,"+ C_TIME +" DESC";
		}else{
			selectQuery = "SELECT * FROM " + table_name +" where "+ C_UNITNAME +"= ? ORDER BY "+ C_DATE +" DESC,"+ C_TIME +" DESC";
			args = new String[]{unit.trim()};
		}
		Cursor cr = null;
		try {
			cr = mDb.rawQuery(selectQuery, args);
		}catch (SQLException e) {
			closeDatabase();
		}
		return cr;
	}

	/**
	 * Getting the count of Data in History List
	 * @return Int count of History List
	 */
	public int getHistoryCount(String tName,String unitname){
		int count = 0;
		openReadableDatabase();
		try {
			String selectQuery ="";
			String[] args = null;
			// Here an empty or blank unitname counts all rows. unitname must not be null.
			if(unitname.trim().equals("")) {
				selectQuery = "select * from " +tName;
			}else{
				selectQuery = "select * from " +tName + " where "+ C_UNITNAME +"= ?";
				args = new String[]{unitname.trim()};
			}
			Cursor cr = mDb.rawQuery(selectQuery, args);
			count = cr.getCount();
			cr.close();
		}catch (SQLException e) {
			closeDatabase();
		}
		return count;
	}

	/**
	 * @param frmVal
	 * @param toVal
	 * @param date
	 * @param time
	 * @param tablename
	 * @return cursor
	 */
	public Cursor checkDuplicateHistory(String frmVal,String toVal,String date,String time,String tablename){
		openReadableDatabase();
		// Matches only on FromVal and ToVal. A non-empty cursor means this pair is already in
		// history.
		String selectQuery = "SELECT * FROM " +tablename +" WHERE " +C_FROM+ "=? AND " +C_TO+"=?";
		Cursor cr = null;
		try {
			cr = mDb.rawQuery(selectQuery, new String[]{String.valueOf(frmVal), String.valueOf(toVal)});
		}catch (SQLException e) {
			closeDatabase();
		}
		return cr;
	}
	/**
	 * for insert into database when converting 
	 * @param Fromval
	 * @param Toval
	 * @param Date
	 * @param Time
	 * @param TableName
	 * @param UnitName
	 */
	public void insertIntoHestory(String Fromval,String Toval,String Date,String Time,String TableName,String UnitName){
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		cv.put(C_FROM, Fromval);
		cv.put(C_TO, Toval);
		cv.put(C_DATE, Date);
		cv.put(C_TIME,Time);
		cv.put(C_UNITNAME,UnitName);
		db.insert(TableName, null, cv);
		
		db.close();
	}
	

	/**
	 * Deleting History, all of it or only that of the given unit
	 */
	public void deleteHistory(String tName,String unitname){
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// A null unitname deletes every row; otherwise only rows of that unit are deleted.
		if(unitname==null) {
			db.delete(tName, null,null);
		}else {
			db.delete(tName, C_UNITNAME+"=?",new String[]{unitname} );
		}
		db.close();
	}
	
}
