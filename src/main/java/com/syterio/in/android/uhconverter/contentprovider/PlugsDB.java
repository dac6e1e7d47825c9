/*
 * Reads electrical plug data by country from the plugsdb table, where each locale has its own
 * country-name column, such as "country_" plus "en". The country list, the details for one country
 * and the substring search all return an open cursor with rowid aliased as _id, which the caller
 * must close. A query that throws closes the database and gives null.
 */
package com.syterio.in.android.uhconverter.contentprovider;

import android.content.Context;
import android.database.Cursor;

//Get the data from the database 

/**
 * Access to the table which stores the electrical
 * plug specifications.
 * 
 */
public class PlugsDB extends UHConverterDatabase {
	// Database table
	public static final String TABLE_NAME = "plugsdb";
	
	// Table columns
	public static final String C_VOLTAGE = "voltage";
	public static final String C_FREQUENCY = "frequency";
	public static final String C_PLUG_TYPE = "plug_Type";
	public static final String C_COUNTRY = "country";
	public static final String C_COUNTRY_CODE = "countryCode";

	// Contructor
	public PlugsDB(Context context) {
		super(context);
	}
	
	// Close the database
	public void closeDatabase(){
		mDb.close();
	}

	/**
	 * The locale is joined straight into the column name, so it must match an existing column
	 * suffix or the query fails and null is returned.
	 */
	public Cursor getCountryList(String locale) {
		Cursor c = null;
		String sql = "SELECT rowid as _id, " + C_COUNTRY_CODE + " , " + C_COUNTRY
				+ "_" + locale + " FROM " + TABLE_NAME + " ORDER BY "
				+ C_COUNTRY + "_" + locale + " ASC";

			// Opening happens outside the try, so an error there reaches the caller instead of
			// giving null.
			openReadableDatabase();
			try {
				c = mDb.rawQuery(sql, null);
				if (c != null) {
					return c;
				}
			} catch (Exception e) {
				closeDatabase();
			} 
			return null;
	}

	public Cursor getCountryDetails(String country,String locale) {
		Cursor c = null;
		String sql = "SELECT rowid as _id,"+C_VOLTAGE+","+ C_COUNTRY_CODE + "," + C_FREQUENCY 
                + "," + C_PLUG_TYPE + "," + C_COUNTRY_CODE + "," + C_COUNTRY
				+ "_" + locale + " FROM " + TABLE_NAME + " WHERE " + C_COUNTRY + "_"
				+ locale + "= ?";

		openReadableDatabase();
		try {
			// Matches the localized name exactly, so the text must equal the stored name.
			c = mDb.rawQuery(sql, new String[] { String.valueOf(country) });
			if (c != null) {
				return c;
			}
		} catch (Exception e) {
			closeDatabase();
		} 
		return null;
	}
	public Cursor getCountry(String text,String locale) {
		Cursor c = null;
		String sql = "SELECT rowid as _id," +C_COUNTRY_CODE + "," + C_COUNTRY + "_" + locale + " FROM " + TABLE_NAME + " WHERE "
				+ C_COUNTRY + "_" + locale + " LIKE ?"
				+ " ORDER BY " + C_COUNTRY + "_" + locale + " ASC";

		openReadableDatabase();
		try {
			// Wrapping the text in % matches it anywhere in the name, and SQLite's LIKE ignores
			// ASCII case, so "ind" also finds names starting with "Ind".
			c = mDb.rawQuery(sql, new String[] { "%" + text + "%" });
			if (c != null) {
				return c;
			}
		} catch (Exception e) {
			closeDatabase();
		} 
		return null;
	}


}
