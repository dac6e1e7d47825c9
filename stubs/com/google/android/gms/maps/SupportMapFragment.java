// Stand-in for Google Maps' SupportMapFragment (the Maps SDK, a renderer, can't be had here): a
// fragment whose view is plain text, handing its GoogleMap to getMapAsync callers on the main
// thread once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

	private GoogleMap map;
	private final List<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(inflater.getContext());
		map = new GoogleMap(view);
		handOver();
		return view;
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		waiting.add(callback);
		handOver();
	}

	private void handOver() {
		if (map == null || waiting.isEmpty())
			return;
		final List<OnMapReadyCallback> callbacks = new ArrayList<OnMapReadyCallback>(waiting);
		waiting.clear();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (OnMapReadyCallback c : callbacks)
					c.onMapReady(map);
			}
		});
	}
}
