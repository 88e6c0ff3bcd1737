// Stand-in for the AMap search SDK: no geocoding server here, so answers come from a table of known
// addresses (addKnownAddress), delivered on the main looper with code 0.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	private static final List<GeocodeAddress> known = new ArrayList<GeocodeAddress>();
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}

	/** Adds an address that lookups can find. */
	public static synchronized void addKnownAddress(String formatAddress, String province, String city,
			double lat, double lon) {
		known.add(new GeocodeAddress(formatAddress, province, city, new LatLonPoint(lat, lon)));
	}

	public static synchronized void clearKnownAddresses() {
		known.clear();
	}

	// Known addresses in the query's city (or a city starting with it) whose text contains the
	// query or is contained in it.
	private static synchronized List<GeocodeAddress> find(GeocodeQuery q) {
		List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
		String name = q.locationName == null ? "" : q.locationName.trim();
		String city = q.city == null ? "" : q.city;
		for (GeocodeAddress a : known) {
			String addr = a.getFormatAddress();
			if (name.length() > 0 && (a.getCity() == null || a.getCity().startsWith(city))
					&& (addr.contains(name) || name.contains(addr))) {
				found.add(a);
			}
		}
		return found;
	}

	// The known address nearest to the point, or null if none is known.
	private static synchronized RegeocodeAddress nearest(LatLonPoint p) {
		GeocodeAddress best = null;
		double bestD = Double.MAX_VALUE;
		for (GeocodeAddress a : known) {
			double dLat = a.getLatLonPoint().getLatitude() - p.getLatitude();
			double dLon = (a.getLatLonPoint().getLongitude() - p.getLongitude())
					* Math.cos(Math.toRadians(p.getLatitude()));
			double d = dLat * dLat + dLon * dLon;
			if (d < bestD) {
				bestD = d;
				best = a;
			}
		}
		return best == null ? null
				: new RegeocodeAddress(best.getFormatAddress(), best.getProvince(), best.getCity());
	}

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		final GeocodeResult result = new GeocodeResult(find(query));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(result, 0);
				}
			}
		});
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		final RegeocodeResult result = new RegeocodeResult(nearest(query.point));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, 0);
				}
			}
		});
	}
}
