/*
 * Holds two independent strings with plain getters and setters; nothing here parses them or keeps
 * them in step with each other.
 */
package com.syterio.in.android.uhconverter.dto;

public class GlucoseDO {

	private String mgDlToMmOl;
	private String mmOlTomgDl;

	public String getMgDlToMmOl() {
		return mgDlToMmOl;
	}

	public void setMgDlToMmOl(String mgDlToMmOl) {
		this.mgDlToMmOl = mgDlToMmOl;
	}

	public String getMmOlTomgDl() {
		return mmOlTomgDl;
	}

	public void setMmOlTomgDl(String mmOlTomgDl) {
		this.mmOlTomgDl = mmOlTomgDl;
	}

}
