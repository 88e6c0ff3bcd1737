// Stand-in for the Tencent push SDK: no push server here; registering hands back a per-process
// device token through the callback and through a FEEDBACK broadcast to the app's receiver.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
	private static final String token = UUID.randomUUID().toString();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void registerPush(Context context) {
		registerPush(context, null);
	}

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		final Context app = context.getApplicationContext();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(token, 0);
				}
				feedback(app, XGPushBaseReceiver.FEEDBACK_REGISTER);
			}
		});
	}

	public static void unregisterPush(Context context) {
		feedback(context.getApplicationContext(), XGPushBaseReceiver.FEEDBACK_UNREGISTER);
	}

	private static void feedback(Context context, int type) {
		Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
		intent.setPackage(context.getPackageName());
		intent.putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, type);
		intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
		intent.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
		context.sendBroadcast(intent);
	}
}
