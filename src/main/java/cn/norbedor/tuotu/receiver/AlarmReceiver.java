/*
 * Starts the push library's XGPushService whenever a broadcast with the action "alarm.action"
 * arrives, after logging every broadcast it receives under the "mmc" tag.
 */
package cn.norbedor.tuotu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.service.XGPushService;

public class AlarmReceiver extends BroadcastReceiver {  
          
        @Override  
        public void onReceive(Context context, Intent intent) {  
        	Log.d("mmc", "---收到广播--");
        	// Other actions are only logged, and the service is addressed by its class, so the
        	// intent it sends carries no action.
        	if (intent.getAction().equals("alarm.action")) {  
        		Intent i = new Intent();
        		i.setClass(context, XGPushService.class);
        		context.startService(i);
        	}
              
        }  
          
 }
