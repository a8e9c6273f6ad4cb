/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), which is not
 * served by a public registry. It hands on to Android's LocationManager: start() asks an enabled
 * provider for updates every scan span and passes each fix to the registered listeners as a
 * BDLocation; stop() ends the updates.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private LocationManager locationManager;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(new BDLocation(location));
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		List<String> providers = locationManager.getProviders(true);
		if (!providers.isEmpty()) {
			locationManager.requestLocationUpdates(providers.get(0), option.scanSpan, 0,
					locationListener, Looper.getMainLooper());
		}
	}

	public void stop() {
		locationManager.removeUpdates(locationListener);
	}
}
