/*
 * Turns the raw result of an asynchronous HTTP request into a Response and delivers it to either a
 * BaseActivity or a BaseFragment on the thread that built the callback. onSuccess and onFailure
 * both funnel into doForResult. For a success, doForResult trims the text to its outer JSON
 * object, parses it into the class c (or Response when c is null) and posts it to the Handler. If
 * the parsed code is 0, it also stores the raw JSON in the cache under key. The Handler dismisses
 * the page's loading dialog, then shows the error text or calls loadEmptyData or loadData with the
 * request's type.
 */
package cn.norbedor.tuotu.db;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.norbedor.net.http.AjaxCallBack;
import cn.norbedor.tuotu.entity.Cache;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.ui.BaseActivity;
import cn.norbedor.tuotu.ui.BaseFragment;
import cn.norbedor.tuotu.utils.JsonUtil;
import cn.norbedor.tuotu.utils.L;
import cn.norbedor.tuotu.utils.TextUtil;

/**
 * Silences the lint warning about the anonymous Handler subclass holding a reference to this
 * callback and its page.
 */
@SuppressLint("HandlerLeak")
public class JsonCallBack<T> extends AjaxCallBack<T> {
	/**
	 * SUCCESS and ERROR are both the status passed to doForResult and the Message.what, which
	 * tells handleMessage whether msg.obj holds a Response (SUCCESS) or the failure text as a
	 * String (ERROR).
	 */
	private final int SUCCESS = 0;
	private final int ERROR = 1;
	private Handler handler;
	/**
	 * The parse target must be Response or a subclass, because the parsed object is cast to
	 * Response; when null, Response.class is used.
	 */
	private Class<?> c;// 类对象
	/**
	 * Returned unchanged to loadData and loadEmptyData so one page can tell several requests
	 * apart; it stays 0 in constructors that do not take it.
	 */
	private int type;// 判断是哪个页面
	/**
	 * When null or empty, save skips caching.
	 */
	private String key;// 保存key
	/**
	 * Set only by the BaseFragment constructors; when non-null, handleMessage delivers to the
	 * fragment and ignores activity.
	 */
	private BaseFragment fragment;
	private BaseActivity activity;

	/**
	 * Sets neither activity nor fragment, so doForResult returns before posting any message.
	 */
	public JsonCallBack() {
		// A Handler made without a Looper binds to the constructing thread's Looper, so
		// handleMessage runs there whatever thread the network callback uses; the constructor
		// fails on a thread with no Looper.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The fragment takes precedence; the activity path runs only when no fragment was
				// given.
				if (fragment == null) {
					// The loading dialog is closed for every message, error or success, before
					// anything is delivered.
					activity.dimissLoadingDialog();
					if (msg.what == ERROR) {

						activity.showToast((String) msg.obj);

					} else if (msg.what == SUCCESS && msg.obj != null) {
						// A null msg.obj means parsing failed, and then only the dialog is closed.
						Response response = (Response) msg.obj;
						// Only code 1 takes the empty-data branch; every other code goes to
						// loadData, including 0 and, for example, 2.
						if (response.getCode() == 1) {
							// The activity path shows a toast only when the message is non-empty,
							// while the fragment path below always shows it.
							if (!"".equals(response.getMsg())) {
								activity.showToast(response.getMsg());
							}
							activity.loadEmptyData(type, response);
						} else {
							// Exceptions thrown by the page while binding data are caught so that
							// one bad response does not crash the message loop.
							try {
								activity.loadData(type, response);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					fragment.dimissLoadingDialog();
					if (msg.what == ERROR) {

						fragment.showToast((String) msg.obj);

					} else if (msg.what == SUCCESS && msg.obj != null) {
						Response response = (Response) msg.obj;
						if (response.getCode() == 1) {
							// 如果执行失败，显示失败提示
							fragment.showToast(response.getMsg());
							fragment.loadEmptyData(type, response);
						} else {
							try {
								fragment.loadData(type, response);
							} catch (Exception e) {
								// The fragment path logs only the exception text instead of
								// printing the stack trace.
								Log.i("JsonCallBack err", e.toString());
							}
						}
					}
				}
			}
		};
	}

	/**
	 * Activity only, so type is 0, c is null (parse as Response) and nothing is cached.
	 */
	public JsonCallBack(BaseActivity activity) {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (fragment == null) {
					JsonCallBack.this.activity.dimissLoadingDialog();
					if (msg.what == ERROR) {

						JsonCallBack.this.activity.showToast((String) msg.obj);

					} else if (msg.what == SUCCESS && msg.obj != null) {
						Response response = (Response) msg.obj;
						if (response.getCode() == 1) {
							if (!"".equals(response.getMsg())) {
								JsonCallBack.this.activity.showToast(response.getMsg());
							}
							JsonCallBack.this.activity.loadEmptyData(type, response);
						} else {
							try {
								JsonCallBack.this.activity.loadData(type, response);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					fragment.dimissLoadingDialog();
					if (msg.what == ERROR) {

						fragment.showToast((String) msg.obj);

					} else if (msg.what == SUCCESS && msg.obj != null) {
						Response response = (Response) msg.obj;
						if (response.getCode() == 1) {
							// 如果执行失败，显示失败提示
							fragment.showToast(response.getMsg());
							fragment.loadEmptyData(type, response);
						} else {
							try {
								fragment.loadData(type, response);
							} catch (Exception e) {
								Log.i("JsonCallBack err", e.toString());
							}
						}
					}
				}
			}
		};
		// Assigned after the Handler is built; this is fine because handleMessage reads the field
		// only when a message arrives.
		this.activity = activity;
	}

	/**
	 * 
	 * @param activity
	 *            需要返回的activity
	 * @param c
	 */
	public JsonCallBack(BaseActivity activity, Class<?> c) {
		// Same dispatch as the other constructors; this one sets a parse class but no type or
		// cache key.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (fragment == null) {
					JsonCallBack.this.activity.dimissLoadingDialog();
					if (msg.what == ERROR) {

						JsonCallBack.this.activity.showToast((String) msg.obj);

					} else if (msg.what == SUCCESS && msg.obj != null) {
						Response response = (Response) msg.obj;
						if (response.getCode() == 1) {
							if (!"".equals(response.getMsg())) {
								JsonCallBack.this.activity.showToast(response.getMsg());
							}
							JsonCallBack.this.activity.loadEmptyData(type, response);
						} else {
							try {
								JsonCallBack.this.activity.loadData(type, response);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					fragment.dimissLoadingDialog();
					if (msg.what == ERROR) {

						fragment.showToast((String) msg.obj);

					} else if (msg.what == SUCCESS && msg.obj != null) {
						Response response = (Response) msg.obj;
						if (response.getCode() == 1) {
							// 如果执行失败，显示失败提示
							fragment.showToast(response.getMsg());
							fragment.loadEmptyData(type, response);
						} else {
							try {
								fragment.loadData(type, response);
							} catch (Exception e) {
								Log.i("JsonCallBack err", e.toString());
							}
						}
					}
				}
			}
		};
		// Decides which Response subclass doForResult parses into.
		this.c = c;
		this.activity = activity;
	}

	/**
	 * Adds a request type; there is still no key, so responses are not cached.
	 */
	public JsonCallBack(BaseActivity activity, Class<?> c, int type) {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (fragment == null) {
					JsonCallBack.this.activity.dimissLoadingDialog();
					if (msg.what == ERROR) {

						JsonCallBack.this.activity.showToast((String) msg.obj);

					} else if (msg.what == SUCCESS && msg.obj != null) {
						Response response = (Response) msg.obj;
						if (response.getCode() == 1) {
							if (!"".equals(response.getMsg())) {
								JsonCallBack.this.activity.showToast(response.getMsg());
							}
							// JsonCallBack.this.type is the same field the other handlers read as
							// type.
							JsonCallBack.this.activity.loadEmptyData(JsonCallBack.this.type, response);
						} else {
							try {
								JsonCallBack.this.activity.loadData(JsonCallBack.this.type, response);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					fragment.dimissLoadingDialog();
					if (msg.what == ERROR) {

						fragment.showToast((String) msg.obj);

					} else if (msg.what == SUCCESS && msg.obj != null) {
						Response response = (Response) msg.obj;
						if (response.getCode() == 1) {
							// 如果执行失败，显示失败提示
							fragment.showToast(response.getMsg());
							fragment.loadEmptyData(JsonCallBack.this.type, response);
						} else {
							try {
								fragment.loadData(JsonCallBack.this.type, response);
							} catch (Exception e) {
								Log.i("JsonCallBack err", e.toString());
							}
						}
					}
				}
			}
		};
		this.c = c;
		this.type = type;
		this.activity = activity;
	}

	/**
	 * 
	 * @param activity
	 *            需要返回的Activity
	 * @param c
	 * @param type
	 * @param key
	 *            为空则不缓存
	 */
	public JsonCallBack(BaseActivity activity, Class<?> c, int type,
			String key) {
		// The only activity constructor that can cache: code-0 responses are saved under key when
		// it is non-empty.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (fragment == null) {
					JsonCallBack.this.activity.dimissLoadingDialog();
					if (msg.what == ERROR) {

						JsonCallBack.this.activity.showToast((String) msg.obj);

					} else if (msg.what == SUCCESS && msg.obj != null) {
						Response response = (Response) msg.obj;
						if (response.getCode() == 1) {
							if (!"".equals(response.getMsg())) {
								JsonCallBack.this.activity.showToast(response.getMsg());
							}
							JsonCallBack.this.activity.loadEmptyData(JsonCallBack.this.type, response);
						} else {
							try {
								JsonCallBack.this.activity.loadData(JsonCallBack.this.type, response);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					fragment.dimissLoadingDialog();
					if (msg.what == ERROR) {

						fragment.showToast((String) msg.obj);

					} else if (msg.what == SUCCESS && msg.obj != null) {
						Response response = (Response) msg.obj;
						if (response.getCode() == 1) {
							// 如果执行失败，显示失败提示
							fragment.showToast(response.getMsg());
							fragment.loadEmptyData(JsonCallBack.this.type, response);
						} else {
							try {
								fragment.loadData(JsonCallBack.this.type, response);
							} catch (Exception e) {
								Log.i("JsonCallBack err", e.toString());
							}
						}
					}
				}
			}
		};
		this.c = c;
		this.key = key;
		this.type = type;
		this.activity = activity;
	}

	/**
	 * The parameter is named activity but is stored in fragment, so activity stays null and every
	 * message takes the fragment path.
	 */
	public JsonCallBack(BaseFragment activity, Class<?> c, int type) {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (fragment == null) {
					JsonCallBack.this.activity.dimissLoadingDialog();
					if (msg.what == ERROR) {

						JsonCallBack.this.activity.showToast((String) msg.obj);

					} else if (msg.what == SUCCESS && msg.obj != null) {
						Response response = (Response) msg.obj;
						if (response.getCode() == 1) {
							if (!"".equals(response.getMsg())) {
								JsonCallBack.this.activity.showToast(response.getMsg());
							}
							JsonCallBack.this.activity.loadEmptyData(JsonCallBack.this.type, response);
						} else {
							try {
								JsonCallBack.this.activity.loadData(JsonCallBack.this.type, response);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					fragment.dimissLoadingDialog();
					if (msg.what == ERROR) {

						fragment.showToast((String) msg.obj);

					} else if (msg.what == SUCCESS && msg.obj != null) {
						Response response = (Response) msg.obj;
						if (response.getCode() == 1) {
							// 如果执行失败，显示失败提示
							fragment.showToast(response.getMsg());
							fragment.loadEmptyData(JsonCallBack.this.type, response);
						} else {
							try {
								fragment.loadData(JsonCallBack.this.type, response);
							} catch (Exception e) {
								Log.i("JsonCallBack err", e.toString());
							}
						}
					}
				}
			}
		};
		this.c = c;
		this.type = type;
		this.fragment = activity;
	}

	/**
	 * 
	 * @param activity
	 *            需要返回的activity
	 * @param c
	 * @param type
	 * @param key
	 *            为空则不缓存
	 */
	public JsonCallBack(BaseFragment activity, Class<?> c, int type, String key) {
		// Fragment variant that also caches code-0 responses under key.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (fragment == null) {
					JsonCallBack.this.activity.dimissLoadingDialog();
					if (msg.what == ERROR) {

						JsonCallBack.this.activity.showToast((String) msg.obj);

					} else if (msg.what == SUCCESS && msg.obj != null) {
						Response response = (Response) msg.obj;
						if (response.getCode() == 1) {
							if (!"".equals(response.getMsg())) {
								JsonCallBack.this.activity.showToast(response.getMsg());
							}
							JsonCallBack.this.activity.loadEmptyData(JsonCallBack.this.type, response);
						} else {
							try {
								JsonCallBack.this.activity.loadData(JsonCallBack.this.type, response);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					fragment.dimissLoadingDialog();
					if (msg.what == ERROR) {

						fragment.showToast((String) msg.obj);

					} else if (msg.what == SUCCESS && msg.obj != null) {
						Response response = (Response) msg.obj;
						if (response.getCode() == 1) {
							// 如果执行失败，显示失败提示
							fragment.showToast(response.getMsg());
							fragment.loadEmptyData(JsonCallBack.this.type, response);
						} else {
							try {
								fragment.loadData(JsonCallBack.this.type, response);
							} catch (Exception e) {
								Log.i("JsonCallBack err", e.toString());
							}
						}
					}
				}
			}
		};
		this.c = c;
		this.key = key;
		this.type = type;
		this.fragment = activity;
	}

	/**
	 * The raw result is turned into a JSON string before parsing; t must be non-null because
	 * toString is called on it.
	 */
	@Override
	public void onSuccess(T t) {
		super.onSuccess(t);
		doForResult(SUCCESS, dealWithString(t), null);
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		// Only the message text is forwarded; the Throwable is dropped and json is null.
		super.onFailure(t, strMsg);
		doForResult(ERROR, null, strMsg);
	}

	/**
	 * Keeps the text from the first '{' to the last '}' inclusive, so "cb({\"code\":0});" becomes
	 * "{\"code\":0}"; text without both braces is returned unchanged.
	 */
	private String dealWithString(T t) {
		String info = t.toString();
		if (info != null && info.contains("{") && info.contains("}")) {
			info = info.substring(info.indexOf("{"), info.lastIndexOf("}") + 1);
			info = TextUtil.string2Json(info);
		}
		return info;
	}

	/**
	 * 保存缓存内容
	 * 
	 * @param json
	 *            内容
	 * @param time
	 *            保存时间
	 */
	private void save(String json, String time) {
		// Caches only when a key is set and a page exists, because DataCenter needs the page to
		// save.
		if ((!TextUtils.isEmpty(key)) && (activity != null || fragment != null)) {
			Cache cache = new Cache();
			cache.setKey(key);
			cache.setContent(json);
			cache.setTime(time);
			// These checks are independent, but the constructors set at most one of activity and
			// fragment.
			if (activity != null) {
				DataCenter.getInstance().saveCache(activity, cache);
			}
			if (fragment != null) {
				DataCenter.getInstance().saveCache(fragment, cache);
			}

		}
	}

	/**
	 * 
	 * @param json
	 *            json字符串
	 */
	public void doForResult(int status, String json, String msg) {
		// Logs every result, including the null json passed in on failure.
		L.w(JsonCallBack.class + "返回 的json 数据 ," + json);
		// With no page to deliver to, nothing is posted or cached.
		if (activity == null && fragment == null) {
			return;
		}
		if (status == ERROR) {
			handler.sendMessage(handler.obtainMessage(status, msg));
		} else {
			boolean isJsonStr = false;
			// The timestamp is taken once so that the Response time and the cached time are the
			// same value.
			String time = String.valueOf(System.currentTimeMillis());
			if (c != null) {
				Response o = (Response) JsonUtil.read2Object(json, c);
				// Only code 0 counts as success, so only it is timestamped and cached; code 1 and
				// parse failures are neither.
				if (o != null && o.getCode() == 0) {
					isJsonStr = true;
					o.setTime(time);
				}
				// The message is sent even when o is null, so the handler still closes the loading
				// dialog.
				handler.sendMessage(handler.obtainMessage(status, o));
			} else {
				Response response = (Response) JsonUtil.read2Object(json,
						Response.class);
				if (response != null && response.getCode() == 0) {
					isJsonStr = true;
					response.setTime(time);
				}
				handler.sendMessage(handler.obtainMessage(status, response));
			}
			// The raw JSON string, not the parsed object, is cached; sendMessage only queues the
			// message, so the cache write and the page update are not ordered against each other.
			if (isJsonStr) {
				System.out.println("执行了jsonCallBack save（） 方法@@@@@@@@@@@@@@@@@@@@@@@@@@");
				save(json, time);
			}
		}
	}

}
