/*
 * Drives the wallet, recharge and verification screens under Robolectric against the test server,
 * and reads back the toast, dialog text or enabled state each shows. The private submit helper
 * types id/text pairs into EditTexts, taps a button and returns the latest toast after asserting
 * the screen stayed open. Tests call submit repeatedly on one activity, so text typed in an
 * earlier case stays in fields a later case leaves alone. The last test drives DataCenter's cache
 * directly: saving, lookup by key, an entry too old to return, and deletion by exact key or by
 * prefix.
 */
package cn.norbedor.tuotu;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.Cache;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.ui.*;
import cn.norbedor.tuotu.utils.Storage;

import static org.junit.Assert.*;

/** Rules of the wallet and verification screens, and the cache rows they keep. */
public class MoneyRulesTest extends AppTest {

	@Test
	public void withdrawChecksInputAndTheServerRefusesMoreThanTheBalance() throws Exception {
		User me = courier("13800000021");
		// Both withdraw screens use the same field ids and checks, so one loop runs identical
		// cases on each.
		for (Class<? extends Activity> c : Arrays.asList(WithDrawCashActivity.class, ShopWithDrawCashActivity.class)) {
			Activity w = start(c);
			// A single space counts as empty for the account; the amount 200 typed here stays in
			// place for the next case, which sets only account and name.
			assertEquals("支付宝账号不能为空", submit(w, R.id.finish_tv, R.id.zfb_account_et, " ", R.id.zfb_name_et, "张三", R.id.money_length_et, "200"));
			assertEquals("姓名不能为空", submit(w, R.id.finish_tv, R.id.zfb_account_et, "me@pay.cn", R.id.zfb_name_et, " "));
			// The name is fixed here and the amount blanked, so only the amount check can fire.
			assertEquals("提现金额不能为空", submit(w, R.id.finish_tv, R.id.zfb_name_et, "张三", R.id.money_length_et, ""));
			// All three fields are now filled, so the request reaches the server and its refusal
			// comes back later as a toast; that is why the test waits for it instead of using
			// submit's return value.
			submit(w, R.id.finish_tv, R.id.money_length_et, "200");
			waitForToast("可提现余额不足");
			assertFalse(w.isFinishing());
		}
		// the courier's screen takes no less than 100 (a notice whose close clears the amount), in whole yuan
		Activity w = start(WithDrawCashActivity.class);
		EditText amount = w.findViewById(R.id.money_length_et);
		// 99 is one below the courier screen's minimum, and this refusal appears in a dialog, not
		// a toast.
		submit(w, R.id.finish_tv, R.id.zfb_account_et, "me@pay.cn", R.id.zfb_name_et, "张三", R.id.money_length_et, "99");
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("提现金额不能少于100元"));
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		assertEquals("", amount.getText().toString());
		for (char ch : "150.5".toCharArray()) { // a "." typed would crash its parseInt
			amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, ch == '.' ? KeyEvent.KEYCODE_PERIOD : KeyEvent.KEYCODE_0 + ch - '0'));
		}
		// The period key is dropped while the digits pass, so typing 150.5 leaves 1505.
		assertEquals("1505", amount.getText().toString());
		settle();
		// The history is still empty after settling: the 200 was refused by the server, the 99
		// locally, and 1505 was never submitted.
		assertTrue(post("cash/withdraw_history", "access_token", token(), "mm_id", me.getId()).contains("\"data\":[]"));
		// A lone period on the recharge screen is treated as no amount.
		assertEquals("请输入充值金额", submit(start(RechargeActivity.class), R.id.tv_pay, R.id.money_length_et, "."));
	}

	@Test
	public void shopperMineWithAnExpiredTokenGetsANewOneForTheNextVisit() throws Exception {
		courier("13800000023");
		// Sets the static token the screens send, so the first load goes out with a token the
		// server rejects.
		Api.access_token = "expired";
		start(ShoperMineActivity.class);
		settle();
		// The second visit, started after settling, shows the balance 0.00, which needs a fresh
		// token obtained during the first visit.
		TextView money = start(ShoperMineActivity.class).findViewById(R.id.all_money_tv);
		waitFor(() -> "0.00".equals(money.getText().toString()));
	}

	@Test
	public void verificationScreensNeedEveryPart() throws Exception {
		account("13800000022", "123456");
		User me = loginApp("13800000022", "123456");
		// Only the first of the person fields is filled, which is enough for the incomplete-info
		// refusal.
		assertEquals("请填写完整信息", submit(start(PersonalInfoActivity.class), R.id.bt_ok, R.id.person_0, "张三"));
		// 17 digits fails the ID number check; the next case's 18 digits passes it and stops at
		// the missing hand-held photo instead.
		assertEquals("身份证号码不正确", submit(start(UploadIDCardActivity.class), R.id.bt_ok, R.id.et_idcard_number, "44010119900101123"));
		assertEquals("请上传手持身份证照", submit(start(UploadIDCardActivity.class), R.id.bt_ok, R.id.et_idcard_number, "440101199001011234"));
		assertEquals("身份证号码不正确", submit(start(MerchantPersonInfoActivity.class), R.id.bt_ok, R.id.et_idcard_number, "4401"));
		assertEquals("营业执照注册号不能为空", submit(start(MerchantLicenceActivity.class), R.id.bt_ok));
		assertEquals("个人工商营业执照不能为空", submit(start(MerchantInfoActivity.class), R.id.bt_ok, R.id.et_shop_name, "小店"));
		assertEquals("请填写完整地址并在地图上标注", submit(start(HandGoodsAddrActivity.class), R.id.bt_ok, R.id.et_merge_concat_person, "李四"));
		// a part missing keeps the submit button off; all parts without the agreement is refused
		Storage.save(context, "shop_person_info", "李四;440101199001011234;a;b");
		assertFalse(start(MerchantAuthentActivity.class).findViewById(R.id.bt_ok).isEnabled());
		Storage.save(context, "mail_info", "张三;广东省;深圳市;1;2;3;4;5");
		Storage.save(context, "mail_idcard", "a;b;c;440101199001011234");
		assertFalse(start(DistributeAuthentActivity.class).findViewById(R.id.bt_ok).isEnabled());
		// img_path supplies the last courier part, so the button is on and the refusal comes from
		// the unticked agreement.
		Storage.save(context, "img_path", "h");
		Activity d = start(DistributeAuthentActivity.class);
		assertEquals("请同意脱兔配送员协议", submit(d, R.id.bt_ok));
		// submitted: locked; rejected by the platform: open again
		Storage.save(context, "mailAuthen", "1");
		d = start(DistributeAuthentActivity.class);
		assertFalse(d.findViewById(R.id.bt_ok).isEnabled() || d.findViewById(R.id.rl_person_info).isEnabled());
		// A real submission that the server then refuses; logging in again brings that state down,
		// and the screen reopens enabled with the rejected label.
		post("Mail/authen", "access_token", token(), "mm_id", me.getId(), "name", "张三");
		server.approve("13800000022", "mail", false);
		loginApp("13800000022", "123456");
		d = start(DistributeAuthentActivity.class);
		assertTrue(d.findViewById(R.id.bt_ok).isEnabled() && d.findViewById(R.id.rl_person_info).isEnabled());
		assertEquals("审核不通过", ((TextView) d.findViewById(R.id.bt_ok)).getText().toString());
	}

	@Test
	public void cacheRowsAreFoundAndDeletedByKeyAndPrefix() throws Exception {
		BaseActivity a = start(RechargeActivity.class);
		DataCenter dc = DataCenter.getInstance();
		// cash/account_info is saved twice here and once more below; lookup returns "new", so the
		// most recently saved row for a key wins.
		for (String k : new String[] { "cash/account_info", "cash/account_info", "cash/balance_detail", "invite/myInvite",
				"invite/myInvite2" }) {
			dc.saveCache(a, cache(k, k + System.nanoTime(), System.currentTimeMillis()));
		}
		Cache latest = cache("cash/account_info", "new", System.currentTimeMillis());
		dc.saveCache(a, latest);
		assertEquals("new", dc.getCache(a, "cash/account_info").getContent());
		// An entry dated 13 hours back is saved, yet lookup returns null, so rows that old are not
		// served.
		dc.saveCache(a, cache("Shoporder/old", "x", System.currentTimeMillis() - 13 * 3600 * 1000L));
		assertNull(dc.getCache(a, "Shoporder/old"));
		// The prefix delete removes both cash rows, while the exact-key delete of invite/myInvite
		// leaves invite/myInvite2, as the last four checks show.
		dc.deleteCacheByLike(a, "cash/");
		dc.deleteCacheByKey(a, "invite/myInvite");
		assertNull(dc.getCache(a, "cash/account_info"));
		assertNull(dc.getCache(a, "cash/balance_detail"));
		assertNull(dc.getCache(a, "invite/myInvite"));
		assertNotNull(dc.getCache(a, "invite/myInvite2"));
	}

	/**
	 * Time is stored as the decimal string of epoch milliseconds, which is the form the age check
	 * above works on.
	 */
	private static Cache cache(String key, String content, long time) {
		Cache c = new Cache();
		c.setKey(key);
		c.setContent(content);
		c.setTime(String.valueOf(time));
		return c;
	}

	/** Types the texts, taps the button; the toast it shows, the screen staying open. */
	private static String submit(Activity a, int button, Object... idText) {
		// The reset makes a tap that raises no toast return nothing new instead of an older text.
		ShadowToast.reset();
		// Arguments alternate view id and text, so an odd count or a non-Integer id fails with an
		// exception.
		for (int i = 0; i < idText.length; i += 2) {
			((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
		}
		a.findViewById(button).performClick();
		assertFalse(a.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}
}
