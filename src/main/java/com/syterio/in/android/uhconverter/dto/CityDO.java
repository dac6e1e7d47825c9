package com.syterio.in.android.uhconverter.dto;

/**
 * One row of the cities table joined with its country: the id is the city's _id as a String,
 * the time zone an Olson id such as "Europe/London".
 */
public class CityDO {

	private String id;
	private String cityName;
	private String countryName;
	private String countryCode;
	private double lat;
	private double longt;
	private String timezone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCountyrName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLongt() {
		return longt;
	}

	public void setLongt(double longt) {
		this.longt = longt;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

}
