/*
 * Feeds a list or wheel with hardness table entries, one row per name. The constructor builds the
 * table-name map from Constants, and Utils turns it into the name array. getCount and getView then
 * read only that array, and the String[] passed to the constructor is not used.
 */
package com.syterio.in.android.uhconverter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syterio.in.android.uhconverter.R;
import com.syterio.in.android.uhconverter.utils.Constants;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.util.LinkedHashMap;

public class HardnessAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private Context _context;

	private LinkedHashMap<String, String> tableDetailsMap;

	private String listOfHardness[];

	Utils hardnessUtils = new Utils();

	static class ViewHolder {
		TextView tableType, tableTypeSub, tableName;
	}

	public HardnessAdapter(Context context, String[] obj) {
		mInflater = LayoutInflater.from(context);
		_context = context;
		Constants constants = new Constants(_context);
		tableDetailsMap = constants.getTableNameMap();
		// The array from this call fixes the row count and the row order for the life of the
		// adapter.
		listOfHardness = hardnessUtils.getHardnessTableName(tableDetailsMap);
	}

	@Override
	public int getCount() {
		return listOfHardness.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hardness_main_wheel_item,
					null);
			holder = new ViewHolder();
			holder.tableType = convertView
					.findViewById(R.id.main_wheel_text1);
			holder.tableTypeSub = convertView
					.findViewById(R.id.main_wheel_table_text);
			holder.tableName = convertView
					.findViewById(R.id.main_wheel_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each name must hold at least three underscore-separated parts, so "A_B_C" shows A, B and
		// C in the three fields; a name with fewer parts throws ArrayIndexOutOfBoundsException
		// here or on the next two lines.
		holder.tableType.setText(listOfHardness[position].split("_")[0]);
		holder.tableTypeSub.setText(listOfHardness[position].split("_")[1]);
		holder.tableName.setText(listOfHardness[position].split("_")[2]);
		return convertView;
	}
}
