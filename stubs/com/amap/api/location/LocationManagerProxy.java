// Stand-in for the AMap location SDK: no device here, so fixes come from a static "device location"
// (setDeviceLocation) and are delivered on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
	private static double deviceLat = 23.129163;
	private static double deviceLon = 113.264435;
	private static String deviceCity = "广州市";

	private static final Handler handler = new Handler(Looper.getMainLooper());
	// One running request per listener, shared by all instances, so a new request replaces the old.
	private static final Map<AMapLocationListener, Runnable> requests = new HashMap<AMapLocationListener, Runnable>();
	private final List<AMapLocationListener> mine = new ArrayList<AMapLocationListener>();

	/** Sets where the device is; later fixes report this position and city. */
	public static synchronized void setDeviceLocation(double lat, double lon, String city) {
		deviceLat = lat;
		deviceLon = lon;
		deviceCity = city;
	}

	static synchronized AMapLocation currentFix(String provider) {
		return new AMapLocation(provider, deviceLat, deviceLon, deviceCity);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/** Delivers a fix at once, then every minTime ms (minTime <= 0: once). minDistance is ignored. */
	public void requestLocationData(final String provider, final long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		Runnable r = new Runnable() {
			@Override
			public void run() {
				if (requests.get(listener) != this) {
					return;
				}
				if (minTime > 0) {
					handler.postDelayed(this, minTime);
				} else {
					requests.remove(listener);
				}
				listener.onLocationChanged(currentFix(provider));
			}
		};
		requests.put(listener, r);
		mine.add(listener);
		handler.post(r);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable r = requests.remove(listener);
		if (r != null) {
			handler.removeCallbacks(r);
		}
		mine.remove(listener);
	}

	public void setGpsEnable(boolean enable) {
	}

	/** Stops every request made through this instance. */
	public void destroy() {
		for (AMapLocationListener l : new ArrayList<AMapLocationListener>(mine)) {
			removeUpdates(l);
		}
	}
}
