/*
 * Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation): latitude and
 * longitude of one fix, taken from Android's own Location.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private double latitude;
	private double longitude;

	public BDLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
