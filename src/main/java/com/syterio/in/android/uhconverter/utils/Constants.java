package com.syterio.in.android.uhconverter.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.syterio.in.android.uhconverter.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shared values: display metrics, intent-extra keys, the dashboard units with their icons and the
 * hardness tables. The static lookups use the context given to the last constructor call.
 */
public class Constants {

	public static DisplayMetrics dm = new DisplayMetrics();

	// Intent-extra keys for UnitConversion
	public static final String FROM = "From";
	public static final String TO = "To";
	public static final String VAL = "Value";
	public static final String ACTIVITY_FROM = "ActivityFrom";
	public static final String UNIT_NAME = "UnitName";

	private static Context mContext;

	// Dashboard units in display order, with their list and grid icons.
	private static final int[] UNIT_NAMES = { R.string.bmi, R.string.business, R.string.clothing,
			R.string.currency, R.string.fuel_consumption, R.string.glucose_title, R.string.hex,
			R.string.length, R.string.pace, R.string.percentage, R.string.power_plug,
			R.string.shoe_size, R.string.temperature, R.string.timezone, R.string.weight };
	private static final int[] LIST_ICONS = { R.drawable.unit_bmi, R.drawable.unit_business,
			R.drawable.unit_clothing, R.drawable.unit_currency, R.drawable.unit_fuel,
			R.drawable.unit_glucose, R.drawable.unit_hex, R.drawable.unit_length, R.drawable.unit_pace,
			R.drawable.unit_percentage, R.drawable.unit_power_plug, R.drawable.unit_shoe_size,
			R.drawable.unit_temperature, R.drawable.unit_timezone, R.drawable.unit_weight };
	private static final int[] GRID_ICONS = { R.drawable.grid_bmi, R.drawable.grid_business,
			R.drawable.grid_clothing, R.drawable.grid_currency, R.drawable.grid_fuel,
			R.drawable.grid_glucose, R.drawable.grid_hex, R.drawable.grid_length, R.drawable.grid_pace,
			R.drawable.grid_percentage, R.drawable.grid_power_plug, R.drawable.grid_shoe_size,
			R.drawable.grid_temperature, R.drawable.grid_timezone, R.drawable.grid_weight };

	public Constants(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Localized dashboard names; each equals a unit_name of the unit table.
	 */
	public static String[] getUnits() {
		String[] units = new String[UNIT_NAMES.length];
		for (int i = 0; i < UNIT_NAMES.length; i++) {
			units[i] = mContext.getResources().getString(UNIT_NAMES[i]);
		}
		return units;
	}

	/**
	 * Unit name to icon: type 1 gives the list icons, any other type the grid icons.
	 */
	public static Map<String, Integer> getUnitsMapForList(int type) {
		int[] icons = type == 1 ? LIST_ICONS : GRID_ICONS;
		String[] units = getUnits();
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < units.length; i++) {
			map.put(units[i], icons[i]);
		}
		return map;
	}

	/**
	 * Hardness tables: key "standard_table_material" as shown in the list, value the table name in
	 * the database.
	 */
	public LinkedHashMap<String, String> getTableNameMap() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put(mContext.getString(R.string.ASTM_TAB_1), "Steel");
		return map;
	}
}
