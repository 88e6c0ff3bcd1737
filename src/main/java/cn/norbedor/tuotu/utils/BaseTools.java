/*
 * Reads the screen width in pixels from the activity's display metrics.
 */
package cn.norbedor.tuotu.utils;

import android.app.Activity;

public class BaseTools {

	/**
	 * Screen width in pixels.
	 */
	public static int getWindowsWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
