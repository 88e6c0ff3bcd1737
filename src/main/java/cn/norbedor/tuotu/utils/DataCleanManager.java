package cn.norbedor.tuotu.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Clearing of the app's cached files.
 */
public class DataCleanManager {

	/**
	 * Deletes everything in the app's external cache directory (/Android/data/<package>/cache),
	 * leaving the directory itself.
	 */
	public static void cleanExternalCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				deleteContents(f);
			}
			f.delete();
		}
	}
}
