/*
 * Keeps a background service running: on creation it schedules an alarm that starts this same
 * service about once a minute and registers the device with the XG push service. It returns
 * START_STICKY so the system recreates it after it is killed, and it broadcasts a destroy action
 * when it is torn down.
 */
package cn.norbedor.tuotu.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.android.tpush.XGPushManager;

public class MSService extends Service {
	AlarmManager mAlarmManager = null;
	PendingIntent mPendingIntent = null;

	@Override
	public void onCreate() {
		Intent mIntent = new Intent(this.getApplicationContext(),
				MSService.class);
		mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// FLAG_CANCEL_CURRENT cancels any earlier matching pending intent before this one is
		// created.
		mPendingIntent = PendingIntent.getService(this, 0, mIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		long mTime = System.currentTimeMillis();
		mAlarmManager.setInexactRepeating(AlarmManager.RTC, mTime,
				60 * 1000, mPendingIntent);
		XGPushManager.registerPush(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		Intent intent = new Intent("cn.norbedor.tuotu.destroy");
		sendBroadcast(intent);
		super.onDestroy();
	}
}
