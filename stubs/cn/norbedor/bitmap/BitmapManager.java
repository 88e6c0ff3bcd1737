package cn.norbedor.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import cn.norbedor.bitmap.core.BitmapDecoder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's image loading library: shows an image from an http(s) URL or a local
 * file path in an ImageView. Decoding runs on a worker thread, bounded by the display config; the
 * result is set on the main thread and kept in a small memory cache.
 */
public class BitmapManager {
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	/** The latest uri asked for each view, so a recycled view only gets its latest image. */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private BitmapDisplayConfig config;

	public BitmapManager(Context context) {
		config = new BitmapDisplayConfig(context);
	}

	public void configDefaultDisplayConfig(BitmapDisplayConfig config) {
		this.config = config;
	}

	/** Call on the main thread. */
	public void display(final ImageView imageView, final String uri) {
		pending.put(imageView, uri);
		Bitmap cached = uri == null ? null : cache.get(uri);
		imageView.setImageBitmap(cached);
		if (cached != null || uri == null || uri.length() == 0) {
			return;
		}
		final int maxWidth = config.getBitmapMaxWidth();
		final int maxHeight = config.getBitmapMaxHeight();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try {
					bitmap = load(uri, maxWidth, maxHeight);
				} catch (Exception e) {
					Log.w("BitmapManager", "cannot load " + uri, e);
					return;
				}
				if (bitmap == null) {
					return;
				}
				cache.put(uri, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (uri.equals(pending.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	public void clearCache() {
		cache.evictAll();
	}

	private static Bitmap load(String uri, int maxWidth, int maxHeight) throws Exception {
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			return BitmapDecoder.decodeFile(uri, maxWidth, maxHeight);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = new URL(uri).openStream();
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		byte[] data = bytes.toByteArray();
		return BitmapDecoder.decodeByteArray(data, maxWidth, maxHeight);
	}
}
