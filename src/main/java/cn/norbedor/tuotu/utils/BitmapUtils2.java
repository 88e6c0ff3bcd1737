package cn.norbedor.tuotu.utils;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Like BitmapUtils, but getSmallBitmap also turns the picture upright by its EXIF orientation,
 * for screens that do not rotate it themselves.
 */
public class BitmapUtils2 {

	/**
	 * The sampled-down picture, already rotated upright; null if it cannot be decoded.
	 */
	public static Bitmap getSmallBitmap(String path) {
		Bitmap bm = BitmapUtils.getSmallBitmap(path);
		Bitmap rotated = BitmapUtils.rotateBitmapByDegree(bm, BitmapUtils.getBitmapDegree(path));
		if (rotated != bm) {
			bm.recycle();
		}
		return rotated;
	}

	public static File saveBitmap2File(Bitmap bm, String path) {
		return BitmapUtils.saveBitmap2File(bm, path);
	}
}
