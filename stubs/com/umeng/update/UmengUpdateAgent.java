// Stand-in for the Umeng update SDK: no update service here, so every check answers "no update"
// (status 1) on the main looper. The option setters are kept for callers and have no effect.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static UmengUpdateListener listener;

	/** Back to the default settings, which drops the update listener. */
	public static void setDefault() {
		listener = null;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setDownloadListener(Object downloadListener) {
	}

	public static void setDialogListener(Object dialogListener) {
	}

	public static void setDeltaUpdate(boolean delta) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		final UmengUpdateListener l = listener;
		if (l == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				l.onUpdateReturned(1, null);
			}
		});
	}

	public static void forceUpdate(Context context) {
		update(context);
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
