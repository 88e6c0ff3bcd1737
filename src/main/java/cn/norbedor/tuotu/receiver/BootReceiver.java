/*
 * Starts MyAppService on the boot-completed broadcast or on the app's "cn.norbedor.tuotu.destroy"
 * broadcast, printing a line to standard output for every broadcast first.
 */
package cn.norbedor.tuotu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norbedor.tuotu.service.MyAppService;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("|||||||||| 广播接收  |||||||||||");
		if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
			System.out.println("手机开机了....");
			 startUploadService(context);
		}
		if(intent.getAction().equals("cn.norbedor.tuotu.destroy")){
			 startUploadService(context);
		}
	}
	
	/**
	 * 上传服务
	 * 
	 * @param context
	 */
	private void startUploadService(Context context) {
		// Unlike the MSService starter in BootBroadcastReceiver, this intent sets no flags, and it
		// addresses the service only by class.
		Intent sevice = new Intent(context, MyAppService.class);
		context.startService(sevice);
	}
}
