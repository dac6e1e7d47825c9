// Stand-in for Google Play services' fused location provider (Play services is a service of the
// device, which this host has not got): it answers from the platform's LocationManager, the last
// location being the newest last-known fix of the enabled providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

	public Location getLastLocation(GoogleApiClient client) {
		LocationManager lm = manager(client);
		Location best = null;
		try {
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime()))
					best = l;
			}
		} catch (SecurityException e) {
			return null;
		}
		return best;
	}

	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
			final LocationListener listener) {
		String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
				? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		try {
			manager(client).requestLocationUpdates(provider, request.interval, 0,
					new android.location.LocationListener() {
						public void onLocationChanged(Location location) {
							listener.onLocationChanged(location);
						}

						public void onStatusChanged(String p, int status, Bundle extras) {
						}

						public void onProviderEnabled(String p) {
						}

						public void onProviderDisabled(String p) {
						}
					}, Looper.getMainLooper());
		} catch (SecurityException | IllegalArgumentException e) {
			// no permission or no such provider: no updates, as with the real client
		}
	}

	private static LocationManager manager(GoogleApiClient client) {
		return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
	}
}
