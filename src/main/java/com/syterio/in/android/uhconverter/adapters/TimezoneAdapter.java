/*
 * Fills list rows with each city's current local time, a message from Utils comparing the device's
 * default time zone with the city's zone, a day label and a country flag beside the name. getView
 * reuses rows through a ViewHolder kept in each row's tag, and it reads the clock on every bind,
 * so a row shows the time at the moment it was last drawn.
 */
package com.syterio.in.android.uhconverter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterio.in.android.uhconverter.R;
import com.syterio.in.android.uhconverter.dto.CityDO;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class TimezoneAdapter extends ArrayAdapter<CityDO> {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<CityDO> list;

	public TimezoneAdapter(Context mContext, int resId, List<CityDO> list) {
		// The layout id passed up is 0 because getView inflates timezone_row itself and never asks
		// the superclass to build a view.
		super(mContext, 0, list);
		this.mInflater = LayoutInflater.from(mContext);
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already holds its ViewHolder in its tag (set below), so the findViewById
		// lookups run only for newly inflated rows.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.timezone_row, null);

			holder = new ViewHolder();

			holder.text_time = convertView
					.findViewById(R.id.tz_list_time);

			holder.text_city = convertView
					.findViewById(R.id.tz_list_city_name);

			holder.text_day = convertView
					.findViewById(R.id.tz_list_day_details);
			holder.text_msg = convertView
					.findViewById(R.id.tz_list_msg);
			convertView.setTag(holder);
		}
		TimeZone defaultTimeZone = TimeZone.getDefault();
		CityDO cityDO = list.get(position);
		// A Calendar for the city's zone at the current instant, so its fields read as that zone's
		// local time.
		Calendar c = getTime(cityDO.getTimezone());
		TimeZone tz = TimeZone.getTimeZone(cityDO.getTimezone());
		// Pads each field to two digits, so hour 9 and minute 5 show as "09:05".
		holder.text_time.setText(String.format("%02d", c.get(Calendar.HOUR_OF_DAY))
                + ":" + String.format("%02d", c.get(Calendar.MINUTE)));
		holder.text_msg.setText(Utils.getElapsedTime(defaultTimeZone, tz,
				mContext));
		holder.text_city.setText(Utils.elipsize(
				cityDO.getCityName(), 25, (25 - 2)));
		holder.text_city.setCompoundDrawablesWithIntrinsicBounds(
				Utils.getImageName(
				cityDO.getCountryCode(),mContext
						), null,null,
				null);

		holder.text_day.setText(Utils.getDay(defaultTimeZone, tz, mContext));
		return convertView;
	}

	class ViewHolder {
		TextView text_time;
		TextView text_country;
		TextView text_city;
		TextView text_msg;
		TextView text_day;
		ImageView img_delete;
		ImageView img_info;
	}
/**
 * Turns a time zone id into a Calendar holding the present moment in that zone.
 */
private Calendar getTime(String timezone) {
	TimeZone tz = TimeZone.getTimeZone(timezone);
	return Calendar.getInstance(tz);
}
}
