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
		String sms = post("User/send_sms", "access_token", t, "mobile", phone, "type", "1");
		String code = sms.replaceAll(".*\"regcode\":\"(\\d+)\".*", "$1");
		post("User/register", "access_token", t, "username", phone, "password", password, "sms_code", code);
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
}
