/*
 * Starts MSService in two cases: when the device finishes booting, or when the app's own
 * "cn.norbedor.tuotu.destroy" broadcast arrives. In either case the service comes back without any
 * user action.
 */
package cn.norbedor.tuotu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.norbedor.tuotu.service.MSService;

public class BootBroadcastReceiver extends BroadcastReceiver {

	/**
	 * 开启服务 实现开机自动服务,以及停止服务时刷新
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			Intent startServiceIntent = new Intent(context, MSService.class);
			// Both branches build the same intent with the same flag, so either trigger starts
			// MSService the same way.
			startServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(startServiceIntent);
		}
		// This is a separate if, not an else-if, but an action can match at most one check because
		// the two strings differ.
		if(intent.getAction().equals("cn.norbedor.tuotu.destroy")){
			Log.d("mmc", "---进程杀死了");
			startUploadService(context);
		}
	}
	
	/**
	 * 上传服务
	 * 
	 * @param context
	 */
	private void startUploadService(Context context) {
		Intent sevice = new Intent(context, MSService.class);
		sevice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(sevice);
	}

}
