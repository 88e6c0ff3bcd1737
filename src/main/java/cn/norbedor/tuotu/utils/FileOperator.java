package cn.norbedor.tuotu.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the camera is told to store pictures.
 */
public class FileOperator {

	/**
	 * The camera picture directory (DCIM/Camera on external storage), created if missing. The
	 * path ends with a separator, so a file name can be appended directly.
	 */
	public String getCameraPath() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				"Camera");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath() + File.separator;
	}
}
