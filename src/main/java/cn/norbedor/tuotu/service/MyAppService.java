/*
 * Sticky, unbound service that, when destroyed, leaves the foreground, sends the same destroy
 * broadcast as MSService and immediately asks for itself to be started again.
 */
package cn.norbedor.tuotu.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.norbedor.tuotu.R;

public class MyAppService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Notification notification = new Notification(R.drawable.ic_launcher,
				getString(R.string.app_name), System.currentTimeMillis());
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		System.out.println("||||||||||service is destroy|||||||||||");
		stopForeground(true);
		Intent intent = new Intent("cn.norbedor.tuotu.destroy");
		sendBroadcast(intent);
		// Because the start request is made from onDestroy, the service is asked to start again
		// every time it is stopped.
		Intent sevice = new Intent(this, MyAppService.class);
		startService(sevice);
		super.onDestroy();
	}
}
