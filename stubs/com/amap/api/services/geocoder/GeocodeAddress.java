// Stand-in for the AMap search SDK: one forward geocoding match.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Unlike AMap's class, this stub keeps no district, adcode or level and has no setters.
 */
public class GeocodeAddress {
	private final String formatAddress;
	private final String province;
	private final String city;
	private final LatLonPoint point;

	GeocodeAddress(String formatAddress, String province, String city, LatLonPoint point) {
		this.formatAddress = formatAddress;
		this.province = province;
		this.city = city;
		this.point = point;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
