// Stand-in for the AMap map SDK: map controls (none are drawn).
package com.amap.api.maps;

public class UiSettings {
	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
