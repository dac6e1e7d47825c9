/*
 * Read-only queries over the cities and countries tables of the bundled database, plus one update
 * of a city row. Each query method opens mDb through the inherited openReadableDatabase, runs a
 * parameterised rawQuery and hands the open cursor to the caller. On SQLException it closes mDb
 * and returns null. A prefix search by city name yields _id values, and getTimezoneBasedOnCity
 * takes one of them to join that city with its country row.
 */
package com.syterio.in.android.uhconverter.contentprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class TimezoneDB extends UHConverterDatabase {
	public static final String C_ID = "_id";
	public static final String C_NAME = "name";
	public static final String C_LATITUDE = "latitude";
	public static final String C_LONGITUDE = "longitude";
	public static final String C_TIMEZONE = "timezone";
	public static final String C_COUNTRY_CODE = "countryCode";
	
	public static final String TIMEZONE_TABLE_NAME = "cities";
	public static final String TIMEZONE_TABLE_COUNTRY = "countries";
	public static final String C_ISO="ISO";
	public static final String C_COUNTRY="Country";
	public static final String C_CAPITAL = "Capital";
	public static final String C_AREA = "Area";
	public static final String C_POPULATION = "Population";
	public static final String C_CURRENCY_CODE = "CurrencyCode";
	public static final String C_CURRENCY_NAME = "CurrencyName";
	public static final String C_PHONE = "Phone";
	
	public static final String C_STATE = "state";
	
	
	public TimezoneDB(Context context) {
		super(context);
	}
	
	public void closeDatabase() {
		mDb.close();
	}
	
	public Cursor getAllCity(String cityName) {
		String selectQuery = "SELECT " + C_NAME +","+C_COUNTRY_CODE+","+C_ID + " FROM "
				+ TIMEZONE_TABLE_NAME +" WHERE "+ C_NAME + " LIKE ? ORDER BY "+ C_NAME +" ASC";
		
		Cursor cursor = null;
		try {
			openReadableDatabase();
			// Appending % to the bound value makes LIKE a prefix match: "Par" matches "Paris" and
			// "Parma", and SQLite's default LIKE also lets "par" match them. The user text still
			// goes in as a parameter.
			cursor = mDb.rawQuery(selectQuery, new String[]{cityName + "%"});
			if (cursor != null) {
				return cursor;
			}
		}
		catch (SQLException e) {
			closeDatabase();
		}
		return cursor;
	}
	
	public Cursor getTimezoneBasedOnCity(String id) {
		// The join has no ON clause, so the WHERE pairs each city with its country by countryCode
		// = iso. A city whose code has no matching country row returns no row at all.
		String selectQuery = "SELECT "+ C_NAME+","+ C_COUNTRY+","+ C_LATITUDE+","+ C_LONGITUDE + ","+ C_COUNTRY_CODE +","+ C_TIMEZONE +" FROM "+ TIMEZONE_TABLE_NAME + " as c join " + TIMEZONE_TABLE_COUNTRY+ " as co" +" where c." + C_ID + "=? and c."+C_COUNTRY_CODE+"=co.iso";
		Cursor cursor = null;
		try {
			openReadableDatabase();
			cursor = mDb.rawQuery(selectQuery, new String[]{String.valueOf(id)});
			if (cursor != null) {
				return cursor;
			}
		}
		catch (SQLException e) {
			closeDatabase();
		}
		return cursor;
	}
	
	public Cursor getTimezoneBasedOnState() {
		Cursor cursor = null;
		try {
			openReadableDatabase();
			// Only cities whose state column equals 1 are listed. The 1 is concatenated into the
			// SQL, so no selection arguments are passed.
			cursor = mDb.rawQuery("SELECT " + C_ID + "," + C_NAME+","+ C_COUNTRY+","+ C_LATITUDE+","+ C_LONGITUDE +","+ C_COUNTRY_CODE +","+ C_TIMEZONE + " FROM "  + TIMEZONE_TABLE_NAME+ " as c join " + TIMEZONE_TABLE_COUNTRY +" as co" + " where c."+C_STATE+"="+1+" and c."+C_COUNTRY_CODE+"=co.iso" +" ORDER BY "+ C_NAME +" ASC", null);
			if (cursor != null) {
				return cursor;
			}
		}
		catch (SQLException e) {
			closeDatabase();
		}
		return cursor;
	}

	/**
	 * cityId is matched against _id. This writable handle is closed after the update; mDb is left
	 * as it was.
	 */
	public void updteTimezoneState(ContentValues cv, String cityId){
		SQLiteDatabase db =mDbHelper.getWritableDatabase();
		db.update(TIMEZONE_TABLE_NAME, cv, C_ID + "=?", new String[]{String.valueOf(cityId)});
		db.close();
	}
	
	/**
	 * Returns every column of the countries row whose ISO equals the given code.
	 */
	public Cursor getTimezoneDetails(String countrycode) {
		String selectQuery = "SELECT * FROM "
				+ TIMEZONE_TABLE_COUNTRY +" WHERE "+ C_ISO + "=?";
		Cursor cursor = null;
		try {
			openReadableDatabase();
			cursor = mDb.rawQuery(selectQuery, new String[]{String.valueOf(countrycode)});
			if (cursor != null) {
				return cursor;
			}
		}
		catch (SQLException e) {
			closeDatabase();
		}
		return cursor;
	}
	
	public Cursor getCountryDetailsBasedonTZ(String timezoneId) {
		// DISTINCT collapses the cities of one country that share the timezone: two such cities
		// give a single Country/ISO row.
		String selectQuery = "SELECT DISTINCT "+ C_COUNTRY+","+ C_ISO  +" FROM "+ TIMEZONE_TABLE_NAME + " as c join " + TIMEZONE_TABLE_COUNTRY+ " as co" +" WHERE c." + C_TIMEZONE + "=? AND c."+C_COUNTRY_CODE+"=co.iso";
		Cursor cursor = null;
		try {
			openReadableDatabase();
			cursor = mDb.rawQuery(selectQuery, new String[]{String.valueOf(timezoneId)});
			if (cursor != null) {
				return cursor;
			}
		}
		catch (SQLException e) {
			closeDatabase();
		}
		return cursor;
	}

	public Cursor getTimezoneLatLong(String name) {
		// Exact name match, so each city sharing that name contributes its own latitude/longitude
		// row.
		String selectQuery = "SELECT "+ C_LATITUDE+","+ C_LONGITUDE  +" FROM "+ TIMEZONE_TABLE_NAME +" WHERE "+ C_NAME + "=?";
		Cursor cursor = null;
		try {
			openReadableDatabase();
			cursor = mDb.rawQuery(selectQuery, new String[]{String.valueOf(name)});
			if (cursor != null) {
				return cursor;
			}
		}
		catch (SQLException e) {
			closeDatabase();
		}
		return cursor;
	}
}
