/*
 * Converts a value between two hardness scales stored as columns of one table. Display names are
 * first mapped to real column names through table_property_relation. loadResult tries an exact row
 * match, and when that gives 0 it interpolates between the nearest rows above and below with
 * HardnessConverterCalculation, marking the answer with "~". loadRange reports the span of the
 * first scale covered by rows where the second scale has data. Every query reopens the inherited
 * mDb for reading, a failing query closes it, and a 0 from a lookup is taken to mean no value.
 */
package com.syterio.in.android.uhconverter.contentprovider;

import android.content.Context;
import android.database.Cursor;

import com.syterio.in.android.uhconverter.utils.HardnessConverterCalculation;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HardnessConverter extends UHConverterDatabase {
	public static final String C_ID = "ID";
	public static final String C_TABLE_NAME = "table_name";
	public static final String C_COLUMN_NAME = "column_name";
	public static final String C_COLUMN_DISPLAY_NAME = "column_display_name";
	final static String TABLE_NAME_OF_PROPERTY = "table_property_relation";

	public HardnessConverter(Context context) {
		super(context);
	}

	// close the database
	public void closeDatabase() {
		mDb.close();
	}

	/**
	 * Returns the cursor still open, so the caller must close it; an exception closes the database
	 * and gives null.
	 */
	public Cursor getHardnessPropertyName(String tableName) {
		Cursor c = null;
		
		String sql = "SELECT " + C_COLUMN_DISPLAY_NAME + " FROM "
				+ TABLE_NAME_OF_PROPERTY + " WHERE " + C_TABLE_NAME + "=?";
		String[] args = { tableName.trim() };

		try {
			openReadableDatabase();
			c = mDb.rawQuery(sql, args);
			if (c != null) {
				return c;
			}
		} catch (Exception e) {
			closeDatabase();
		}
		return null;

	}

	/**
	 * Gives the real column name for a display name in the given table from the first matching
	 * row, or null when there is no match or the query fails.
	 */
	public String getColumnName(String tablename, String columndisplayname) {
		Cursor mCursor = null;
		String measureColumn = null;
		String sql = "SELECT " + C_COLUMN_NAME + " FROM "
				+ TABLE_NAME_OF_PROPERTY + " WHERE " + C_TABLE_NAME + "=? AND "
				+ C_COLUMN_DISPLAY_NAME + "=?";
		String[] args = { tablename.trim(), columndisplayname.trim() };
		try {
			openReadableDatabase();
			mCursor = mDb.rawQuery(sql, args);
			if (mCursor != null && mCursor.moveToNext()) {
				int col = mCursor.getColumnIndexOrThrow(C_COLUMN_NAME);
				measureColumn = mCursor.getString(col);
			}
		} catch (Exception e) {
			closeDatabase();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return measureColumn;

	}

	/**
	 * Reads the first column of the first row as a double; no row or a failing query leaves 0,
	 * which callers read as no value.
	 */
	public double getRangeMaxMin(String sql) {
		Cursor mCursor = null;
		double rangeMaxMin = 0;
		try {
			openReadableDatabase();
			mCursor = mDb.rawQuery(sql, null);
			if (mCursor != null && mCursor.moveToNext()) {
				rangeMaxMin = mCursor.getDouble(0);
			}
		} catch (Exception e) {
			closeDatabase();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return rangeMaxMin;
	}

	/**
	 * An exact match comes first: for value "150" it takes the smallest second-scale value among
	 * rows whose first column equals 150 and returns it unformatted, such as "225.0".
	 */
	public String loadResult(String table_name, String column1_display_name,
			String column2_display_name, String value) {
		double result = 0;
		BigDecimal valueBig = null;

		// A non-numeric value makes the BigDecimal constructor throw NumberFormatException out of
		// this method.
		if (value != null && !value.isEmpty()) {
			valueBig = new BigDecimal(value);
		}

		String column1name = getColumnName(table_name, column1_display_name);
		String column2name = getColumnName(table_name, column2_display_name);

		String sql = "select min(" + column2name + ") from " + table_name
				+ " where " + column1name + "='" + valueBig + "'";

		result = getRangeMaxMin(sql);
		// A 0 answer, whether from no matching row or a stored 0, sends the value to
		// interpolation.
		if (result == 0) {

			return getResult(column1name, table_name, valueBig, column2name);
		} else {
			return String.valueOf(result);
		}
	}

	/**
	 * limitBelow is the largest nonzero column1 value below the input, and limitAbove the
	 * smallest one above it; the result is interpolated between them.
	 */
	private String getResult(String column1name, String table_name,
			BigDecimal valueBig, String column2name) {
		double result;
		String sqlLimitBelow = "select max(" + column1name + ") from "
				+ table_name + " where " + column1name + " < " + valueBig
				+ " and " + column1name + " <> 0";
		String sqlLimitAbove = "select min(" + column1name + ") from "
				+ table_name + " where " + column1name + " > " + valueBig
				+ " and " + column1name + " <> 0";

		// Zero rows are excluded from both searches, so a 0 limit can only mean nothing was found
		// on that side.
		double limitBelow = getRangeMaxMin(sqlLimitBelow);
		double limitAbove = getRangeMaxMin(sqlLimitAbove);

		// The target column's value at each limit.
		String sqlValueBelow = "select min(" + column2name + ")  from "
				+ table_name + " where " + column1name + " = " + limitBelow;
		String sqlValueAbove = "select min(" + column2name + ")  from "
				+ table_name + " where " + column1name + " = " + limitAbove;

		double valueBelow = getRangeMaxMin(sqlValueBelow);
		double valueAbove = getRangeMaxMin(sqlValueAbove);
		// The target column can be 0 at a neighbour, so the search steps further outward until it
		// finds a nonzero value or runs out of rows.
		if (valueBelow == 0) {
			// ColumnName B probably values are undefined, loop to find
			// meaningful values
			while (valueBelow == 0 && limitBelow != 0) {
				// For example, if the second scale is 0 at first-scale 150, the next try is the
				// largest nonzero first-scale value below 150, such as 140.
				sqlLimitBelow = "select max(" + column1name + ") from "
						+ table_name + " where " + column1name + " < "
						+ limitBelow + " and " + column1name + " <> 0";
				limitBelow = getRangeMaxMin(sqlLimitBelow);
				sqlValueBelow = "select min(" + column2name + ")  from "
						+ table_name + " where " + column1name + " = "
						+ limitBelow;
				valueBelow = getRangeMaxMin(sqlValueBelow);

				if (valueBelow != 0) {
					break;

				}
			}
		}

		if (valueAbove == 0) {
			// columnName B probably values are undefined, loop to find
			// meaningful values
			while (valueAbove == 0 && limitAbove != 0) {
				sqlLimitAbove = "select min(" + column1name + ") from "
						+ table_name + " where " + column1name + " > "
						+ limitAbove + " and " + column1name + " <> 0";
				limitAbove = getRangeMaxMin(sqlLimitAbove);
				sqlValueAbove = "select min(" + column2name + ")  from "
						+ table_name + " where " + column1name + " = "
						+ limitAbove;
				valueAbove = getRangeMaxMin(sqlValueAbove);

				if (valueAbove != 0) {
					break;
				}
			}
		}
		// A limit of 0 means no row on that side (as for an input outside the table or no input).
		if (limitBelow == 0 || limitAbove == 0) {
			return "Not Available";
		}
		HardnessConverterCalculation hardObj = new HardnessConverterCalculation();
		result = hardObj.calLinearIntepol((float) limitBelow,
				(float) valueBelow, valueBig.floatValue(), (float) limitAbove,
				(float) valueAbove);

		// Initial rounding
		int maxFractionDigits = hardObj.hardness_adaptive_round(result);
		// Fraction digits come from hardness_adaptive_round; the UK format adds comma grouping,
		// which is stripped before parsing, so 1234.5 becomes "1,234.5" and then 1234.5.
		NumberFormat numberFormatObject = NumberFormat.getNumberInstance(Locale.UK);
		numberFormatObject.setMaximumFractionDigits(maxFractionDigits);
		String checkDecimals = numberFormatObject.format(result);

		// Finally prepend tilde to show approximation
		return "~" + hardObj.hardness_trimTralingZeros(Double.valueOf(checkDecimals.replace(",", "")));

	}

	// For range
	public String loadRange(String table_name, String column1_display_name,
			String column2_display_name) {
		
		// Any exception, including from a lookup that returned nothing, leaves the result as an
		// empty string.
		String column1Name = "";
		String column2Name = "";
		Object res[] = null;
		String result = "";
		try {
			column1Name = getColumnName(table_name, column1_display_name);
			column2Name = getColumnName(table_name, column2_display_name);
			// First finds the nonzero maximum and minimum of the second scale, then passes them on
			// as bounds for the first scale's range.
			res = fetchRangeMinMax(column2Name, table_name,
					column2Name);
			result = fetchRangeconversionMinMax("", column1Name, table_name,
					res, column1Name, column2Name);
		} catch (Exception e) {

		}
		return result;
	}

	// for range
	private String fetchRangeconversionMinMax(String tagUOM,
			String columnUOM1Name, String tableName, Object[] res,
			String column1Name, String column2Name) {
		List<Double> mRangeMaxMin = loadRangeMaxMin("select max("
				+ column1Name
				+ ")"
				+ ",min("
				+ column1Name
				+ ")"
				+ " from "
				+ tableName
				+ " conv where "
				+ column1Name
				+ " <> 0 and "
				+ column2Name
				+ " <= "
				+ res[0]
				+ " and "
				+ column2Name
				+ " >= "
				+ res[1]
				+ " and "
				+ column2Name
				+ " <>0");

		// An empty list, as after a failed query, makes arr[1] throw, which loadRange turns into
		// an empty string.
		Double arr[] = new Double[mRangeMaxMin.size()];
		int i = 0;

		for (Double iterable_element : mRangeMaxMin)
			arr[i++] = iterable_element;
		if (arr[1] != null && arr[0] != null) {
			// Index 1 holds the minimum and index 0 the maximum, so 20.0 and 68.0 give " 20.0 to
			// 68.0" with a leading space.
			return " " + arr[1] + " to " + arr[0];
		}
		return "Not Available";
	}

	// For range
	private Object[] fetchRangeMinMax(String input, String table, String column1) {
		String sqlForRangeMaxMin = "select max(" + column1 + ")" + ",min("
				+ column1 + ")" + " from " + table + " conv where " + column1
				+ " <> 0";

		List<Double> mRangeMaxMin = loadRangeMaxMin(sqlForRangeMaxMin);
		// Fixed at two slots, maximum then minimum; an empty result leaves both null.
		Double arr[] = new Double[2];
		int i = 0;
		for (Double iterable_element : mRangeMaxMin)
			arr[i++] = iterable_element;
		return arr;
	}

	// /for range
	private List<Double> loadRangeMaxMin(String sql) {
		Cursor mCursor = null;
		List<Double> mRangeMaxMin = new ArrayList<Double>();
		try {
			openReadableDatabase();
			mCursor = mDb.rawQuery(sql, null);
			if (mCursor != null && mCursor.moveToNext()) {
				// A NULL aggregate (no matching row) is added as null.
				mRangeMaxMin.add(mCursor.isNull(0) ? null : mCursor.getDouble(0));
				mRangeMaxMin.add(mCursor.isNull(1) ? null : mCursor.getDouble(1));

			}

		} catch (Exception e) {
			closeDatabase();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return mRangeMaxMin;
	}

}
