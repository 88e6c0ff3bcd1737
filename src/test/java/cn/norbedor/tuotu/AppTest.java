package cn.norbedor.tuotu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.App;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MailInfoEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.LoginResponse;
import cn.norbedor.tuotu.response.MailInfoResponse;
import cn.norbedor.tuotu.response.ShopperResponse;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.utils.JsonUtil;
import cn.norbedor.tuotu.utils.Storage;
import server.PlatformServer;

import static org.junit.Assert.assertTrue;

/**
 * Base of the job tests: a fresh platform server stand-in on loopback for each test, the app
 * pointed at it, and helpers that act as the other side (the server over HTTP) or wait for the
 * app's asynchronous answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected PlatformServer server;
	protected Context context;

	@Before
	public void startServer() throws Exception {
		server = PlatformServer.start(0);
		System.setProperty("tuotu.server", "http://127.0.0.1:" + server.port() + "/");
		Api.access_token = "";
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until cond holds; fails after 10 s. */
	protected void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (cond.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", false);
	}

	/** Waits until a toast with this text shows. */
	protected void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Lets pending requests answer: a few rounds of network and main looper. */
	protected void settle() throws Exception {
		for (int i = 0; i < 15; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/** A form POST to the server, as another party would send it; returns the JSON body. */
	protected String post(String path, String... keyValues) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path)
				.openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	protected String token() throws Exception {
		return JsonUtil.read2Object(post("Token/get_token"), TokenResponse.class).getData().getAccess_token();
	}

	/** Registers phone/password on the server; returns a token logged in as that account. */
	protected String account(String phone, String password) throws Exception {
		String t = token();
		post("User/send_sms", "access_token", t, "mobile", phone, "type", "1");
		post("User/register", "access_token", t, "username", phone, "password", password, "sms_code",
				server.smsSentTo(phone));
		post("User/login", "access_token", t, "username", phone, "password", password);
		return t;
	}

	/** Puts a logged-in account into the app the way LoginActivity and MainActivity keep it. */
	protected User loginApp(String phone, String password) throws Exception {
		String t = token();
		User user = JsonUtil.read2Object(post("User/login", "access_token", t, "username", phone,
				"password", password), LoginResponse.class).getData();
		Api.access_token = t;
		Storage.save(context, "token", t);
		DataCenter.getInstance().saveUserInfo(context, user);
		((App) context).login(user);
		DataCenter.getInstance().saveMailInfo(context, JsonUtil.read2Object(post("Mail/mail_info",
				"access_token", t, "mm_id", user.getId()), MailInfoResponse.class).getData());
		DataCenter.getInstance().saveShopperInfo(context, JsonUtil.read2Object(post("Shop/shopper_info",
				"access_token", t, "mm_id", user.getId()), ShopperResponse.class).getData());
		return user;
	}

	/** A courier whose verification the platform approved, logged in to the app. */
	protected User courier(String phone) throws Exception {
		String t = account(phone, "123456");
		post("Mail/authen", "access_token", t, "mm_id", idOf(phone), "name", "张三");
		server.approve(phone, "mail", true);
		return loginApp(phone, "123456");
	}

	/** A merchant whose verification the platform approved, logged in to the app. */
	protected User merchant(String phone) throws Exception {
		String t = account(phone, "123456");
		post("Shop/authen", "access_token", t, "mm_id", idOf(phone), "shop_name", "小店",
				"longitude", "113.264435", "latitude", "23.129163");
		server.approve(phone, "shop", true);
		return loginApp(phone, "123456");
	}

	private String idOf(String phone) throws Exception {
		String t = token();
		return JsonUtil.read2Object(post("User/login", "access_token", t, "username", phone, "password",
				"123456"), LoginResponse.class).getData().getId();
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(context, screen));
	}

	/** The next screen that a started; fails unless it is of class c. */
	protected static Intent nextStarted(Activity a, Class<?> c) {
		Intent i = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
		org.junit.Assert.assertEquals(c.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}

	/** Types text into the EditText with this id below v (an Activity's window or a View). */
	protected static void typeText(Object v, int id, String text) {
		View f = v instanceof Activity ? ((Activity) v).findViewById(id) : ((View) v).findViewById(id);
		((TextView) f).setText(text);
	}

	/** Types phone on a register / reset screen and asks for an SMS code; returns the code the phone got. */
	protected String smsCode(Activity a, String phone) throws Exception {
		typeText(a, R.id.phone_et, phone);
		a.findViewById(R.id.send_sms_bt).performClick();
		waitFor(() -> server.smsSentTo(phone) != null);
		settle();
		return server.smsSentTo(phone);
	}

	/** The texts of the visible views below v, joined by " | ". */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The merchant helpers' shop position (longitude, latitude). */
	protected static final String LON = "113.264435", LAT = "23.129163";

	/** An order of this shop made on the server (published unless fields say "is_publish","0"); its id. */
	protected String shopOrder(User shop, String... fields) throws Exception {
		String[] f = { "access_token", token(), "biz_mm_id", shop.getId(), "biz_unique_key", shop.getUnique_key(),
				"longitude", LON, "latitude", LAT, "mobile", "13900000000", "address", "天河路1号", "order_total", "50",
				"expect_arrive_time", "30", "send_fee", "5", "is_publish", "1" };
		String[] all = java.util.Arrays.copyOf(f, f.length + fields.length);
		System.arraycopy(fields, 0, all, f.length, fields.length);
		return post("Shoporder/create_order", all).replaceAll(".*\"data\":\"(\\d+)\".*", "$1");
	}

	/** The courier takes the order and carries it on to state 3 (taken), 4, 5 or 6 (delivered). */
	protected void courierMoves(String id, User courier, int state) throws Exception {
		String t = token();
		post("Mailorder/rob_order", "access_token", t, "id", id, "mm_id", courier.getId());
		if (state > 3) {
			post("Mailorder/arrive_shop", "access_token", t, "id", id, "lon", LON, "lat", LAT);
		}
		if (state > 4) {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
					+ "/Mailorder/upload_bill?access_token=" + t + "&id=" + id).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
			c.getOutputStream().write(("--b\r\nContent-Disposition: form-data; name=\"transport_img\"; filename=\"a.jpg\""
					+ "\r\n\r\nx\r\n--b--\r\n").getBytes(StandardCharsets.UTF_8));
			c.getInputStream().readAllBytes();
		}
		if (state > 5) {
			post("Mailorder/confirm_arrive", "access_token", t, "id", id);
		}
	}

	/** The shop's orders in this state as the server holds them, newest first. */
	protected java.util.List<cn.norbedor.tuotu.entity.MyTaskEntity> shopOrders(User shop, String status) throws Exception {
		return JsonUtil.read2Object(post("Shoporder/order_list", "access_token", token(), "mm_id", shop.getId(), "status",
				status), cn.norbedor.tuotu.response.MyTaskResponse.class).getData();
	}

	/** An order of this shop open to couriers, 800 m from the shop to the customer, tip "0" as the app sends; its id. */
	protected String courierOrder(User shop) throws Exception {
		return shopOrder(shop, "biz_shop_name", "鲜花店", "consigneelongitude", "113.272", "consigneelatitude", "23.129",
				"tip", "0");
	}

	/** An approved courier on duty at the shop position (LON, LAT), logged in to the app, which saved that position. */
	protected User courierOnDuty(String phone) throws Exception {
		User me = courier(phone);
		post("Mail/working", "access_token", token(), "mm_id", me.getId(), "status", "1", "lon", LON, "lat", LAT);
		Storage.save(context, "maillon", LON);
		Storage.save(context, "maillat", LAT);
		return me;
	}

	/**
	 * Pulls up the footer of the list below v, as a drag up at the list's end does, and lets the
	 * request answer; fails while the screen has footer loading off.
	 */
	protected void pullUp(View v) throws Exception {
		cn.norbedor.tuotu.view.PullToRefreshView p = v.findViewById(R.id.main_pull_refresh_view_coll);
		java.lang.reflect.Field on = p.getClass().getDeclaredField("mPullLoadEnable"),
				listener = p.getClass().getDeclaredField("mOnFooterRefreshListener");
		on.setAccessible(true);
		listener.setAccessible(true);
		assertTrue("footer loading is off", on.getBoolean(p));
		((cn.norbedor.tuotu.view.PullToRefreshView.OnFooterRefreshListener) listener.get(p)).onFooterRefresh(p);
		for (int i = 0; i < 4; i++) {
			settle();
		}
	}

	/** The row count of the list below v (its listview or listView_lv). */
	protected static int rowCount(View v) {
		View l = v.findViewById(R.id.listview) != null ? v.findViewById(R.id.listview) : v.findViewById(R.id.listView_lv);
		return ((android.widget.ListView) l).getAdapter() == null ? 0 : ((android.widget.ListView) l).getAdapter().getCount();
	}

	/** The latest popup window's view with this id (0: its whole content). */
	protected View popupView(int id) {
		View v = org.robolectric.Shadows.shadowOf((android.app.Application) context).getLatestPopupWindow().getContentView();
		return id == 0 ? v : v.findViewById(id);
	}

	/** Runs the main looper through this much clock time (delayed posts, timers). */
	protected static void idleFor(long ms) {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	/** The child fragment of this type in a fragment, or in MainActivity's content fragment. */
	protected static <T extends android.support.v4.app.Fragment> T childFragment(Object host, Class<T> type) {
		android.support.v4.app.Fragment f = host instanceof cn.norbedor.tuotu.ui.MainActivity
				? ((cn.norbedor.tuotu.ui.MainActivity) host).getSupportFragmentManager().findFragmentById(R.id.content_frame)
				: (android.support.v4.app.Fragment) host;
		for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
		}
		throw new AssertionError(type + " not shown");
	}
}
