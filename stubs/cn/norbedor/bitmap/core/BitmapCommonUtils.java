package cn.norbedor.bitmap.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the maker's image loading library: where cached image files go.
 */
public class BitmapCommonUtils {

	/**
	 * The external cache dir when storage is mounted, else the internal one, plus uniqueName.
	 * The path has no trailing separator.
	 */
	public static String getDiskCacheDir(Context context, String uniqueName) {
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		return new File(dir, uniqueName).getPath();
	}
}
