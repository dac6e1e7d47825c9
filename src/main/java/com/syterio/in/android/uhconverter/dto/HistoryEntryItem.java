/*
 * Holds one history row for the history list: the converted value, the result, the time and the
 * unit group. isSection returns false, so the list treats each instance as an entry and not as a
 * section.
 */
package com.syterio.in.android.uhconverter.dto;

import com.syterio.in.android.uhconverter.utils.HistoryItem;

/**
 * One conversion in the history list. FromVal and ToVal are stored as "value (shortcut)$key".
 */
public class HistoryEntryItem implements HistoryItem {

	/**
	 * For example "5 (m)$Meter": the value and shortcut come before "$" and the row key after it.
	 */
	private String fromVal;
	private String toVal;
	private String time;
	private String unitName;

	public String getFromVal() {
		return fromVal;
	}

	public void setFromVal(String fromVal) {
		this.fromVal = fromVal;
	}

	public String getToVal() {
		return toVal;
	}

	public void setToVal(String toVal) {
		this.toVal = toVal;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	@Override
	public boolean isSection() {
		return false;
	}
}
