/*
 * Lists countries grouped by initial, with a letter header shown only on the first country of each
 * initial and a flag beside each name. Each row starts as ArrayAdapter's own view and is then
 * adjusted. Every method reads the static countries list.
 */
package com.syterio.in.android.uhconverter.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syterio.in.android.uhconverter.R;
import com.syterio.in.android.uhconverter.dto.CountryDO;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.util.List;
import java.util.Locale;

public class MyAdapter extends ArrayAdapter<CountryDO> implements SectionIndexer {
	/**
	 * This field is static, so each new MyAdapter replaces the list that all instances read.
	 */
	public static List<CountryDO> countries;

	private Context context;

	public MyAdapter(Context context, int resource, int textViewResourceId,
			List<CountryDO> objects) {
		super(context, resource, textViewResourceId, objects);
		countries = objects;
		this.context = context;

	}

	public int getCount() {
		return countries.size();
	}

	/**
	 * Uppercasing with Locale.ENGLISH keeps the initial the same whatever the device language is.
	 */
	private char getCharCode(CountryDO country) {
		return (country.getCountryName().toUpperCase(Locale.ENGLISH).charAt(0));
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = super.getView(position, convertView, parent);
		LinearLayout sectionHeader = rowView.findViewById(R.id.Section);
		TextView countryText = rowView.findViewById(R.id.textview);
		char ch = getCharCode(countries.get(position)); // get first character
															// of this string
		if (position != 0 && ch == getCharCode(countries.get(position - 1))) // check with
																// previous
																// string's first
																// character
			sectionHeader.setVisibility(View.GONE); // if they match hide the header,
											// otherwise show
		else
			sectionHeader.setVisibility(View.VISIBLE);
		countryText.setText(countries.get(position).getCountryName());
		// Utils.getImageName turns the country code into the drawable placed left of the name.
		countryText.setCompoundDrawablesWithIntrinsicBounds(Utils.getImageName(
				countries.get(position).getCountryCode(), context), null,
				null, null);
		return rowView;
	}

	public CountryDO getItem(int position) {
		return countries.get(position);
	}

	@Override
	public int getPositionForSection(int index) {
		// Index 35 always maps to the first row. Any other index is compared as a character code
		// with each country's initial, so 65 finds the first name starting with A, and -1 means no
		// country matches.
		if (index == 35)
			return 0;
		for (int i = 0; i < countries.size(); i++)
			if (getCharCode(countries.get(i)) == index)
				return i;
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return position;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
