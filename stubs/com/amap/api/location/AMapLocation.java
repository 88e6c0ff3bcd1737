// Stand-in for the AMap location SDK: a fix with its city and error state.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final String city;
	private final AMapLocationError error;

	public AMapLocation(String provider, double latitude, double longitude, String city) {
		super(provider);
		setLatitude(latitude);
		setLongitude(longitude);
		setTime(System.currentTimeMillis());
		this.city = city;
		this.error = new AMapLocationError(0);
	}

	public String getCity() {
		return city;
	}

	public AMapLocationError getAMapException() {
		return error;
	}
}
