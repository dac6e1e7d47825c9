package com.syterio.in.android.uhconverter.dto;

/**
 * One dashboard entry: the unit group's name, its icon and its favourite flag (1 = favourite).
 */
public class UnitListDO {

	private String unitName;
	private int unitIcon;
	private int favStatus;

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public int getUnitIcon() {
		return unitIcon;
	}

	/**
	 * The icon comes from a map lookup; a name the map lacks gives null, kept as no icon (0).
	 */
	public void setUnitIcon(Integer unitIcon) {
		this.unitIcon = unitIcon == null ? 0 : unitIcon;
	}

	public int getFavStatus() {
		return favStatus;
	}

	public void setFavStatus(int favStatus) {
		this.favStatus = favStatus;
	}
}
