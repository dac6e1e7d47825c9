// Stand-in for Google Maps' GoogleMap (the Maps SDK, a renderer, can't be had here): it draws
// no tiles; it keeps the map type, markers and camera it is given and lists them as text in the
// plain view of its SupportMapFragment.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final TextView view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private int mapType = MAP_TYPE_NORMAL;
	private CameraUpdate camera;

	GoogleMap(TextView view) {
		this.view = view;
	}

	public void setMapType(int type) {
		mapType = type;
		show();
	}

	public Marker addMarker(MarkerOptions options) {
		final Marker[] marker = new Marker[1];
		marker[0] = new Marker(options, new Runnable() {
			@Override
			public void run() {
				markers.remove(marker[0]);
				show();
			}
		});
		markers.add(marker[0]);
		show();
		return marker[0];
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		camera = update;
		show();
		if (callback != null)
			callback.onFinish();
	}

	private void show() {
		StringBuilder sb = new StringBuilder("map type " + mapType);
		if (camera != null)
			sb.append("\ncamera ").append(camera.target).append(" zoom ").append(camera.zoom);
		for (Marker m : markers)
			sb.append("\nmarker ").append(m);
		view.setText(sb);
	}
}
