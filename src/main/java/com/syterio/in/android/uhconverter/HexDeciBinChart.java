/*
 * Builds a table of the numbers 0 to 15 in hexadecimal, decimal and binary and shows it as a list.
 * Each row is a map with three string keys, and the adapter binds those keys to three text views
 * of the row layout. The light or dark theme comes from the saved THEME_TYPE preference.
 */
package com.syterio.in.android.uhconverter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.syterio.in.android.uhconverter.adapters.HexDeciBinChartAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chart of the hexadecimal, decimal and binary forms of 0 to 15, opened from HexConversion.
 */
public class HexDeciBinChart extends BaseActivity {

	private static final int CHART_SIZE = 16;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE);
		// A THEME_TYPE of 0 selects the light theme, and any other value selects the dark theme.
		setTheme(prefs.getInt("THEME_TYPE", 0) == 0 ? R.style.Theme_light : R.style.Theme_dark);
		setContentView(R.layout.hex_deci_bin_chart);

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		// The toolbar's insets are set to 0 below, so the custom title view can use the full
		// width.
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);
		((TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text))
				.setText(R.string.hex_chart);
		((Toolbar) getSupportActionBar().getCustomView().getParent()).setContentInsetsAbsolute(0, 0);

		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 0; i < CHART_SIZE; i++) {
			Map<String, String> row = new HashMap<String, String>();
			// For i = 10 the row is "A", "10" and "1010". toBinaryString adds no leading zeros, so
			// 2 is shown as "10", not "0010".
			row.put("hex", Integer.toHexString(i).toUpperCase());
			row.put("dec", String.valueOf(i));
			row.put("bin", Integer.toBinaryString(i));
			rows.add(row);
		}
		ListView chart = findViewById(R.id.hex_chart_list);
		// The key array and the id array pair up by position: "hex" goes to chart_hex, and so on.
		// The keys must match those put into each row above.
		chart.setAdapter(new HexDeciBinChartAdapter(this, rows, R.layout.hex_deci_bin_chart_row,
				new String[] { "hex", "dec", "bin" },
				new int[] { R.id.chart_hex, R.id.chart_dec, R.id.chart_bin }));
	}
}
