/*
 * Callback for the main screen: it parses a successful response into c (or Response) and passes it
 * to MainActivity on the constructing thread. A code-1 response only shows a toast; any other code
 * is handed to loadData with the request type. Failures are posted, but the handler drops them, no
 * loading dialog is closed and nothing is cached.
 */
package cn.norbedor.tuotu.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.norbedor.net.http.AjaxCallBack;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.ui.MainActivity;
import cn.norbedor.tuotu.utils.JsonUtil;
import cn.norbedor.tuotu.utils.L;
import cn.norbedor.tuotu.utils.TextUtil;

public class MainJosnCallBack<T> extends AjaxCallBack<T> {
	private final int SUCCESS = 0;
	private final int ERROR = 1;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 请求失败时不做处理
			if (msg.what == SUCCESS && msg.obj != null) {
				Response response = (Response) msg.obj;
				if (response.getCode() == 1) {

					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(activity, response.getMsg(), 0).show();
				} else {
					// Unlike JsonCallBack, exceptions from loadData are not caught here.
					activity.loadData(type, response);
				}
			}
		}
	};
	private Class<?> c;
	private int type;
	private MainActivity activity;
	private Context context;
	private String key;

	/**
	 * 
	 * @param activity
	 *            需要返回的activity
	 * @param c
	 * @param type
	 */
	public MainJosnCallBack(MainActivity activity, Class<?> c, int type) {
		this.c = c;
		this.type = type;
		this.activity = activity;
	}

	@Override
	public void onSuccess(T t) {
		super.onSuccess(t);
		doForResult(SUCCESS, dealWithString(t), null);
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		doForResult(ERROR, null, strMsg);
	}

	private String dealWithString(T t) {
		String info = t.toString();
		if (info != null && info.contains("{") && info.contains("}")) {
			info = info.substring(info.indexOf("{"), info.lastIndexOf("}") + 1);
			info = TextUtil.string2Json(info);
		}
		return info;
	}

	/**
	 * 
	 * @param json
	 *            json字符串
	 */
	public void doForResult(int status, String json, String msg) {
		L.w(JsonCallBack.class + "返回 的json 数据 ,," + json);
		// Without an activity, nothing is posted.
		if (activity == null) {
			return;
		}
		if (status == ERROR) {
			handler.sendMessage(handler.obtainMessage(status, msg));
		} else {

			// The Response is timestamped but, unlike JsonCallBack, it is never written to the
			// cache.
			String time = String.valueOf(System.currentTimeMillis());
			if (c != null) {
				Response o = (Response) JsonUtil.read2Object(json, c);
				// Only a code-0 response gets the timestamp; the message is posted whatever the
				// code, even when parsing returned null.
				if (o != null && o.getCode() == 0) {
					o.setTime(time);
				}
				handler.sendMessage(handler.obtainMessage(status, o));
			} else {
				Response response = (Response) JsonUtil.read2Object(json,
						Response.class);
				if (response != null && response.getCode() == 0) {
					response.setTime(time);
				}
				handler.sendMessage(handler.obtainMessage(status, response));
			}

		}
	}
}
