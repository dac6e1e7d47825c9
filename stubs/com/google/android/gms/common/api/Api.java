// Stand-in for Google Play services' Api token (the library can't be had here): names an API
// that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public class Api {

	private final String name;

	public Api(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
