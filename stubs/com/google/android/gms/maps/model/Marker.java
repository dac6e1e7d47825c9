// Stand-in for Google Maps' Marker (the Maps SDK, a renderer, can't be had here): a marker kept
// by the stand-in GoogleMap until it is removed.
package com.google.android.gms.maps.model;

public class Marker {

	private final MarkerOptions options;
	private final Runnable onRemove;

	public Marker(MarkerOptions options, Runnable onRemove) {
		this.options = options;
		this.onRemove = onRemove;
	}

	public void remove() {
		onRemove.run();
	}

	@Override
	public String toString() {
		return options.title + " " + options.position + " " + options.snippet;
	}
}
