/*
 * Implements WheelViewAdapter with no data. It reports zero items, returns null for every item and
 * for the empty view, and ignores observer registration and removal.
 */
package com.syterio.in.android.uhconverter.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.syterio.in.android.uhconverter.widgets.adapters.WheelViewAdapter;

/**
 * Adapter class for result wheel view
 */
public class ResultUnitItemsAdapter implements WheelViewAdapter {

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public int getItemsCount() {
		return 0;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}
}
