package cn.norbedor.tuotu.utils;

import android.os.Environment;

public class SDCardTools {

	/**
	 * True when external storage is mounted and writable.
	 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
