/*
 * Header row for a history list: it carries a section label, and isSection always returns true so
 * callers can tell it apart from ordinary entries.
 */
package com.syterio.in.android.uhconverter.dto;

import com.syterio.in.android.uhconverter.utils.HistoryItem;

public class HistorySectionItem implements HistoryItem{
	
	private String section;

	public void setSection(String section) {
		this.section = section;
	}

	public String getSection(){
		return section;
	}

	@Override
	public boolean isSection() {
		return true;
	}

}
