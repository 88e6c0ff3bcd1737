package cn.norbedor.bitmap.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the maker's image loading library: decodes images sampled down to a size bound.
 */
public class BitmapDecoder {
	private static final int MAX_SIZE = 1024;

	/** Decodes the file at most about 1024 px on each side; null if it cannot be decoded. */
	public static Bitmap decodeFile(String path) {
		return decodeFile(path, MAX_SIZE, MAX_SIZE);
	}

	public static Bitmap decodeFile(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap decodeByteArray(byte[] data, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/** The smallest power of two that brings the image within maxWidth x maxHeight. */
	private static int sampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
		int size = 1;
		while ((maxWidth > 0 && options.outWidth / size > maxWidth)
				|| (maxHeight > 0 && options.outHeight / size > maxHeight)) {
			size *= 2;
		}
		return size;
	}
}
