/*
 * Mutable holder of four strings and one int, each with a plain getter and setter and no checks.
 * Until they are set, the strings are null and favStatus is 0.
 */
package com.syterio.in.android.uhconverter.dto;

public class DimensionDO {

	private String values;
	private String shourtCut;
	private String unitKey;
	private String result;
	private int favStatus;

	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}

	public String getShourtCut() {
		return shourtCut;
	}

	public void setShourtCut(String shourtCut) {
		this.shourtCut = shourtCut;
	}

	public String getUnitKey() {
		return unitKey;
	}

	public void setUnitKey(String unitKey) {
		this.unitKey = unitKey;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getFavStatus() {
		return favStatus;
	}

	public void setFavStatus(int favStatus) {
		this.favStatus = favStatus;
	}

}
