package cn.norbedor.tuotu;

import android.app.Activity;

import org.junit.Test;

import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.ui.ForgetPwdActivity;
import cn.norbedor.tuotu.ui.LoginActivity;
import cn.norbedor.tuotu.ui.MainActivity;
import cn.norbedor.tuotu.ui.RegisterActivity;
import cn.norbedor.tuotu.utils.Storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Input checks of the account screens, server refusals, token renewal on 10002, code 1 → loadEmptyData. */
public class AccountRulesTest extends AppTest {

	@Test
	public void loginRefusesBadInputAndShowsServerRefusal() throws Exception {
		account("13900000031", "123456");
		LoginActivity login = start(LoginActivity.class);
		assertEquals("手机号码不正确", submit(login, "1390000003", null, "123456"));
		assertEquals("密码不能为空", submit(login, "13900000031", null, " "));
		submit(login, "13900000031", null, "654321");
		waitForToast("账号或密码错误");
		assertFalse(login.isFinishing());
		assertNull(DataCenter.getInstance().getUserInfo(context));
	}

	@Test
	public void staleTokenIsRenewedAndLoginRetried() throws Exception {
		account("13900000032", "123456");
		MainActivity main = start(MainActivity.class);
		waitFor(() -> !Api.access_token.isEmpty());
		String before = Storage.get(context, "token");
		Api.access_token = "stale";
		main.findViewById(R.id.bottom_login).performClick();
		final LoginActivity login = start(LoginActivity.class, nextStarted(main, LoginActivity.class));
		submit(login, "13900000032", null, "123456");
		waitForToast("登录成功");
		nextStarted(login, MainActivity.class);
		assertEquals("13900000032", DataCenter.getInstance().getUserInfo(context).getUsername());
		assertNotEquals("stale", Api.access_token);
		// the login's renewal is stored; a list screen behind may renew Api.access_token alone
		assertNotEquals(before, Storage.get(context, "token"));
	}

	@Test
	public void registerChecksInputAgreementPerScreenAndRegisteredPhone() throws Exception {
		account("13900000033", "123456");
		Api.access_token = token();
		start(RegisterActivity.class).findViewById(R.id.cb_agreee).performClick(); // agreed on an earlier visit
		RegisterActivity reg = start(RegisterActivity.class);
		typeText(reg, R.id.phone_et, "1390000003");
		reg.findViewById(R.id.send_sms_bt).performClick();
		assertEquals("手机号码输入有误", getTextOfLatestToast());
		// a registered phone: code 1, the server's message, and loadEmptyData enables the button again
		typeText(reg, R.id.phone_et, "13900000033");
		reg.findViewById(R.id.send_sms_bt).performClick();
		assertFalse(reg.findViewById(R.id.send_sms_bt).isEnabled());
		waitForToast("该手机号已注册");
		assertTrue(reg.findViewById(R.id.send_sms_bt).isEnabled());
		String code = smsCode(reg, "13900000034");
		assertEquals("验证码有误", submit(reg, "13900000034", "12345", "123456"));
		assertEquals("密码不能小于6位数", submit(reg, "13900000034", code, "12345"));
		assertEquals("请先同意脱兔注册协议", submit(reg, "13900000034", code, "123456"));
		// the code goes to the phone, not to the app; the server refuses a wrong one
		assertEquals("", reg.getSharedPreferences("usersms", 0).getString("smscode", ""));
		reg.findViewById(R.id.cb_agreee).performClick();
		submit(reg, "13900000034", code.equals("000000") ? "111111" : "000000", "123456");
		waitForToast("验证码错误");
	}

	@Test
	public void resetChecksPasswordsAndShowsServerCodeRefusal() throws Exception {
		account("13900000035", "123456");
		account("13900000036", "123456");
		Api.access_token = token();
		ForgetPwdActivity reset = start(ForgetPwdActivity.class);
		String code = smsCode(reset, "13900000035");
		typeText(reset, R.id.re_password_et, "abcdeg");
		assertEquals("两次输入密码不相同", submit(reset, "13900000035", code, "abcdef"));
		// the code was sent to another phone: the screen lets it pass, the server refuses it
		typeText(reset, R.id.re_password_et, "abcdef");
		submit(reset, "13900000036", code, "abcdef");
		waitForToast("验证码错误");
		assertTrue(post("User/login", "access_token", token(), "username", "13900000036", "password", "123456")
				.contains("登录成功"));
	}

	/** Fills phone, code (when not null) and password, presses OK; returns the latest toast. */
	private static String submit(Activity a, String phone, String code, String password) {
		typeText(a, R.id.phone_et, phone);
		if (code != null) {
			typeText(a, R.id.sms_code_et, code);
		}
		typeText(a, R.id.password_et, password);
		a.findViewById(R.id.bt_ok).performClick();
		return getTextOfLatestToast();
	}
}
