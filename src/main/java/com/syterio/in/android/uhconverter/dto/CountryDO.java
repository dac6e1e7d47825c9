package com.syterio.in.android.uhconverter.dto;

/**
 * One country of the power plugs list: its ISO code and its name in the current language.
 */
public class CountryDO {

	private String countryCode;
	private String countryName;

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

}
