// Stand-in for the Google Analytics hit builders (com.google.android.gms.analytics), which can't be had here.
// It builds the hit as a plain map of parameters.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	public static class AppViewBuilder {
		private final Map<String, String> params = new HashMap<String, String>();

		public AppViewBuilder setCustomDimension(int index, String dimension) {
			params.put("&cd" + index, dimension);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(params);
		}
	}
}
