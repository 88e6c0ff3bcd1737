/*
 * Handles the callbacks the XG push library delivers to its base receiver. Registration,
 * unregistration and tag results become a success or failure text that includes the error code,
 * and that text is logged under LogTag. Pass-through messages are parsed for a custom "key" value,
 * and a clicked notification with action type 0 opens MainActivity. Each callback that uses the
 * context returns early when the context is null.
 */
package cn.norbedor.tuotu.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.norbedor.tuotu.ui.MainActivity;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承XGPushBaseReceiver的广播接收类
 */

public class MessageReceiver extends XGPushBaseReceiver {
	/**
	 * Every Log.d call in this receiver uses this tag.
	 */
	public static final String LogTag = "TPushReceiver";

	private void show(Context context, String text) {
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Error code 0 means success, and any other value is appended to the failure text; for
		// example, code 2 yields the message, the failure wording and then 2.
		if (errorCode == 0) {
			// The result object is joined by its toString, so the text begins with that object's
			// string form.
			text = message + "注册成功";
			// 在这里拿token
			String token = message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);
	}

	// 消息透传
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
		// 获取自定的key-value
		String customContent = message.getCustomContent();
		// Absent or empty custom content is skipped without parsing, and a JSONException from
		// malformed content is caught and printed rather than propagated.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		// Any non-zero action type falls through and the click has no effect.
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击，打开主界面
			Intent mainActivityIntent=new Intent(context,MainActivity.class);
			// The context here is not an Activity, and starting an activity from such a context
			// needs the new-task flag.
			mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mainActivityIntent);
		}
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// Unregistration has no result object, so the text holds only the outcome and, on failure,
		// the code.
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			// Tag results quote the tag name; for example, tag vip with code 0 logs "vip" followed
			// by the success wording.
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		// Same shape as onSetTagResult, differing only in the wording of the success and failure
		// texts.
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}
}
