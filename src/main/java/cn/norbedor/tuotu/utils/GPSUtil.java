package cn.norbedor.tuotu.utils;

import android.content.Context;
import android.location.LocationManager;
import android.widget.Toast;

/**
 * GPS state check for the map screens.
 */
public class GPSUtil {

	/**
	 * Asks the user to turn GPS on when it is off, since the map then locates less precisely.
	 */
	public static void init(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm != null && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Toast.makeText(context, "请打开GPS以便更准确地定位", Toast.LENGTH_SHORT).show();
		}
	}
}
