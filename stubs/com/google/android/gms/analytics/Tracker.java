// Stand-in for the Google Analytics tracker (com.google.android.gms.analytics), which can't be had here.
// It keeps the fields the app sets and drops every hit.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
	private final String trackingId;
	private String screenName;
	private String appName;
	private String appVersion;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void send(Map<String, String> params) {
	}
}
