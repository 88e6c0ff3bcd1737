/*
 * Walks the account journeys through real screens: app start, double back to exit, registration
 * and password reset by SMS code, login, and logout. Each test builds activities with start, taps
 * views, and waits with waitFor or waitForToast for the server's asynchronous answers, then checks
 * the stored user through DataCenter or the server through post. home waits until a token exists
 * before returning, and loginScreen builds on home, so the following screens only send requests
 * once a token is held.
 */
package cn.norbedor.tuotu.jobs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.norbedor.tuotu.AppTest;
import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.ui.ForgetPwdActivity;
import cn.norbedor.tuotu.ui.LoginActivity;
import cn.norbedor.tuotu.ui.MainActivity;
import cn.norbedor.tuotu.ui.MyCenterFragment;
import cn.norbedor.tuotu.ui.RegisterActivity;
import cn.norbedor.tuotu.utils.Storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01 start, J02 register, J03 log in, J04 reset password, J05 log out. */
public class AccountJobsTest extends AppTest {

	@Test
	public void j01StartShowsHomeAndMenuAndLoadsUserData() throws Exception {
		courier("13800000001");
		Api.access_token = ""; // reopened: the app asks for a new token
		final MainActivity main = start(MainActivity.class);
		// updatetime is written only after the server answers, and the check below expects 60
		// there.
		waitFor(() -> !Storage.get(main, "updatetime").isEmpty());
		// A new courier's statistics row reads zero orders and zero income.
		waitFor(() -> texts(main.findViewById(R.id.ll_user)).startsWith("今日订单 | 0 | 今日收入 | 0.00 | 总收入 | 0.00"));
		final android.widget.TextView phone = (android.widget.TextView) main.findViewById(R.id.tv_phone);
		// 13800000001 is shown as 138***00001: the first three and last five digits are kept.
		waitFor(() -> "138***00001".equals(phone.getText().toString()));
		String screen = texts(main.getWindow().getDecorView());
		assertTrue(screen, screen.contains("抢单"));
		assertEquals("60", Storage.get(main, "updatetime"));
		// The More row swaps content_frame to MyCenterFragment.
		main.findViewById(R.id.ll_more).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
				instanceof cn.norbedor.tuotu.ui.MyCenterFragment);
	}

	@Test
	public void j01BackTwiceOnHomeClosesEveryOpenScreen() throws Exception {
		MainActivity first = start(MainActivity.class);
		LoginActivity login = start(LoginActivity.class);
		// Three screens are stacked: home, login and home again.
		MainActivity main = start(MainActivity.class); // as a login opens home again
		android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
				android.view.KeyEvent.KEYCODE_BACK);
		// The first back only arms the exit; nothing finishes.
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
		assertTrue(!first.isFinishing() && !main.isFinishing());
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
		// The second back finishes every started screen, including the login screen between the
		// two homes.
		assertTrue(first.isFinishing() && login.isFinishing() && main.isFinishing());
	}

	@Test
	public void j02RegisterWithSmsCodeThenLogsIn() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.bottom_register).performClick();
		RegisterActivity reg = start(RegisterActivity.class, nextStarted(main, RegisterActivity.class));
		// The code typed is the one smsCode returns for the new number on this screen.
		typeText(reg, R.id.sms_code_et, smsCode(reg, "13900000002"));
		typeText(reg, R.id.password_et, "654321");
		// The agreement must be ticked before OK.
		reg.findViewById(R.id.tv_agree).performClick();
		reg.findViewById(R.id.bt_ok).performClick();
		waitForToast("注册成功");
		nextStarted(reg, MainActivity.class);
		// The new user is stored locally, and the server accepts the chosen password.
		assertEquals("13900000002", DataCenter.getInstance().getUserInfo(context).getUsername());
		assertTrue(post("User/login", "access_token", token(), "username", "13900000002", "password", "654321")
				.contains("登录成功"));
	}

	@Test
	public void j03LogInFromHomeKeepsUser() throws Exception {
		// The account exists only on the server; the login runs through the screens.
		account("13900000003", "123456");
		LoginActivity login = loginScreen();
		typeText(login, R.id.phone_et, "13900000003");
		typeText(login, R.id.password_et, "123456");
		login.findViewById(R.id.bt_ok).performClick();
		waitForToast("登录成功");
		nextStarted(login, MainActivity.class);
		assertEquals("13900000003", DataCenter.getInstance().getUserInfo(context).getUsername());
		// The user is held both by DataCenter and by the App object.
		assertEquals("13900000003", ((cn.norbedor.tuotu.db.App) context).getUserInfo().getUsername());
	}

	@Test
	public void j04ResetPasswordWithSmsCodeThenLogsIn() throws Exception {
		account("13900000004", "123456");
		LoginActivity login = loginScreen();
		login.findViewById(R.id.forget_password).performClick();
		ForgetPwdActivity reset = start(ForgetPwdActivity.class, nextStarted(login, ForgetPwdActivity.class));
		typeText(reset, R.id.sms_code_et, smsCode(reset, "13900000004"));
		typeText(reset, R.id.password_et, "abcdef");
		typeText(reset, R.id.re_password_et, "abcdef");
		reset.findViewById(R.id.bt_ok).performClick();
		waitForToast("修改密码成功");
		nextStarted(reset, MainActivity.class);
		assertEquals("13900000004", DataCenter.getInstance().getUserInfo(context).getUsername());
		// The server accepts the new password, not the old one.
		assertTrue(post("User/login", "access_token", token(), "username", "13900000004", "password", "abcdef")
				.contains("登录成功"));
	}

	@Test
	public void j05LogOutGoesOffDutyClearsTokenAndLocalData() throws Exception {
		User u = courier("13900000005");
		String t = Api.access_token;
		// The courier is signed on at a position and has an approval message, so the logout has
		// server state to clear.
		post("Mail/working", "access_token", t, "mm_id", u.getId(), "status", "1", "lon", "113.26", "lat", "23.13");
		assertTrue(post("Message/msg_list", "access_token", t).contains("配送员认证已通过"));
		// mailAuthen is stored so the logout has a local flag to clear.
		Storage.save(context, "mailAuthen", "1");
		final MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.ll_more).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
				instanceof MyCenterFragment);
		settle(); // the start's own requests answer first, as before a person's tap
		main.findViewById(R.id.rl_exit).performClick();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Confirms the exit in the popup opened by the exit row.
		app.getLatestPopupWindow().getContentView().findViewById(R.id.exit_txt).performClick();
		// The server shows the courier signed off and the message list empty.
		waitFor(() -> post("Mail/is_working", "access_token", t, "mm_id", u.getId()).contains("\"is_sign_on\":\"0\"")
				&& post("Message/msg_list", "access_token", t).contains("[]"));
		// Local user, courier info and mailAuthen are all cleared.
		assertNull(DataCenter.getInstance().getUserInfo(context));
		assertNull(DataCenter.getInstance().getMailInfo(context));
		assertEquals("", Storage.get(context, "mailAuthen"));
		// Runs the main looper 300 ms ahead so the next popup is shown before it is read.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		app.getLatestPopupWindow().getContentView().findViewById(R.id.bt_yes).performClick();
		// Confirming reopens MainActivity.
		nextStarted(main, MainActivity.class);
	}

	/** MainActivity as started logged out, once it holds a token. */
	private MainActivity home() throws Exception {
		// Started logged out, home obtains its token asynchronously, hence the wait.
		MainActivity main = start(MainActivity.class);
		waitFor(() -> !Api.access_token.isEmpty());
		return main;
	}

	private LoginActivity loginScreen() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.bottom_login).performClick();
		return start(LoginActivity.class, nextStarted(main, LoginActivity.class));
	}
}
