/*
 * Passes the list of maps, the row layout and the key-to-view mappings unchanged to SimpleAdapter,
 * adding no behaviour of its own.
 */
package com.syterio.in.android.uhconverter.adapters;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public class HexDeciBinChartAdapter  extends SimpleAdapter{

	public HexDeciBinChartAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		
	}
	
	
}
