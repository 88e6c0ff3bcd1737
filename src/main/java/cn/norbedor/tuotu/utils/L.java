/*
 * Writes warning messages to the Android log under one fixed tag.
 */
package cn.norbedor.tuotu.utils;

import android.util.Log;

/**
 * Short log calls.
 */
public class L {

	private static final String TAG = "L";

	public static void w(String msg) {
		Log.w(TAG, msg);
	}
}
