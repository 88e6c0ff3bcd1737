/*
 * Runs the verification, wallet and reminder journeys screen by screen, opening each screen a tap
 * starts instead of building it directly. tap clicks ids in order and returns the activity, fill
 * types id/text pairs, open builds and sets up the screen a parent started last, and child runs a
 * sub-screen through an Act and delivers its result code and intent back to the parent. The
 * authentication screens collect their parts through these results. Storage entries with
 * semicolon-joined values and small files under the app's files dir provide the parts that are not
 * filled by hand. The @After method resets the payment result and the registered addresses.
 */
package cn.norbedor.tuotu.jobs;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import billing.PayClient;
import cn.norbedor.tuotu.AppTest;
import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.ui.*;
import cn.norbedor.tuotu.utils.Storage;
import com.amap.api.services.geocoder.GeocodeSearch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J11 courier verification, J12 wallet, J13 notification settings, J14 merchant verification. */
public class AccountMoneyJobsTest extends AppTest {
	/**
	 * Unlike the standard functional interfaces, on may throw checked exceptions, so the child
	 * lambdas can call open and tap directly.
	 */
	interface Act {
		void on(Activity a) throws Exception;
	}

	@After
	public void unpaid() {
		PayClient.setPaid(false);
		GeocodeSearch.clearKnownAddresses();
	}

	@Test
	public void j11CourierVerificationIsSubmittedForReview() throws Exception {
		account("13800000011", "123456");
		User me = loginApp("13800000011", "123456");
		// ID number plus hand, front and back photo paths, joined by semicolons; each File is
		// concatenated as its path.
		Storage.save(context, "idcard_info", "440101199001011234;" + file("hand") + ";" + file("front") + ";" + file("back"));
		Storage.save(context, "head_path", file("head").getPath());
		Activity a = start(DistributeAuthentActivity.class);
		// The submit button stays off until the parts come back from their child screens.
		assertFalse(a.findViewById(R.id.bt_ok).isEnabled());
		// All eight person fields are filled, then OK returns the part to the parent.
		child(a, R.id.rl_person_info, c -> tap(fill(c, R.id.person_0, "张三", R.id.person_1, "广东省", R.id.person_2, "深圳市",
				R.id.person_3, "13800000011", R.id.person_4, "wx", R.id.person_5, "1001", R.id.person_6, "wb", R.id.person_7, "勤快"), R.id.bt_ok));
		// The ID card and head photo screens need only a tap, since Storage already holds their
		// data.
		child(a, R.id.rl_upload_idcard, c -> tap(c, R.id.bt_ok));
		child(a, R.id.rl_upload_headerphoto, c -> tap(c, R.id.pt_save));
		assertTrue(a.findViewById(R.id.bt_ok).isEnabled());
		// Ticks the agreement row, then submits.
		tap(a, R.id.rl_access_agreement, R.id.bt_ok);
		waitForToast("提交成功，请等待审核");
		assertTrue(open(a) instanceof MainActivity);
		String t = token();
		has(post("Mail/mail_info", "access_token", t, "mm_id", me.getId()), "\"name\":\"张三\"", "\"status\":\"1\"");
		String head = post("User/login", "access_token", t, "username", "13800000011", "password", "123456");
		// The regex keeps the upload/… tail after the last slash of head_portrait, for example
		// …/upload/abc gives upload/abc; fetching it returns "head", the content that file("head")
		// wrote.
		assertEquals("head", post(head.replaceAll(".*\"head_portrait\":\"[^\"]*/(upload/\\w+)\".*", "$1")));
	}

	@Test
	public void j12WalletWithdrawRechargeAndHistories() throws Exception {
		User shop = merchant("13900000012"), me = courier("13800000012");
		String id = shopOrder(shop, "send_fee", "150");
		courierMoves(id, me, 6);
		// A delivered order with fee 150 is confirmed, crediting the courier 150.
		post("Shoporder/confirm_finished", "access_token", token(), "id", id);
		MainActivity main = start(MainActivity.class);
		tap(main, R.id.summery_layout);
		waitFor(() -> main.findViewById(R.id.frezz_tv) != null);
		TextView frozen = main.findViewById(R.id.frezz_tv);
		waitFor(() -> "冻结：0.00元".equals(frozen.getText().toString()));
		Activity wallet = open(tap(main, R.id.all_balance_rl));
		Activity w = open(tap(wallet, R.id.apply_recharge_rl));
		// The withdraw row opens the screen with who set to mail.
		assertEquals("mail", w.getIntent().getStringExtra("who"));
		tap(fill(w, R.id.zfb_account_et, "me@pay.cn", R.id.zfb_name_et, "张三", R.id.money_length_et, "100"), R.id.finish_tv);
		waitForToast("提交成功");
		assertTrue(w.isFinishing());
		// Without a paid result the 50 recharge is refused with a toast.
		Activity pay = tap(fill(open(tap(wallet, R.id.recharge_rl)), R.id.money_length_et, "50"), R.id.tv_pay);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals("冻结：0.00元", frozen.getText().toString()); // not reloaded: the server now holds 100 frozen
		// With payment succeeding, the same screen reports success and the frozen label reloads to
		// the 100 withdrawn.
		PayClient.setPaid(true);
		tap(pay, R.id.tv_pay);
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> "冻结：100.00元".equals(frozen.getText().toString()));
		assertTrue(row(open(tap(wallet, R.id.recharge_history_rl)), 0).startsWith("100.00元 | 待审批 | 提现编号：TX"));
		Activity detail = open(tap(wallet, R.id.balance_detail_rl));
		// Detail lists the −100 withdrawal first, then the +150 delivery income.
		assertTrue(row(detail, 0).startsWith("提现 | -100.00元 | "));
		assertTrue(row(detail, 1).matches("订单\\d+配送收入 \\| \\+150.00元 \\| .*"));
		ShoperMineActivity mine = start(ShoperMineActivity.class);
		waitFor(() -> "150.00".equals(((TextView) mine.findViewById(R.id.all_money_tv)).getText().toString()));
		Activity sw = open(tap(mine, R.id.withdraw_cash_rl));
		// The shop withdraw screen is flagged isShopper, and its description page loads a URL
		// ending in shopExtractView.
		assertTrue(sw instanceof ShopWithDrawCashActivity && sw.getIntent().getBooleanExtra("isShopper", false));
		Activity desc = open(tap(sw, R.id.withdraw_desc));
		assertTrue(shadowOf((WebView) desc.findViewById(R.id.explain_webview)).getLastLoadedUrl().endsWith("shopExtractView"));
	}

	@Test
	public void j13ReminderSwitchesReachTheServerAndAreKept() throws Exception {
		User me = merchant("13800000013");
		// The first tap on each switch turns it off, seen on the server as 0.
		tap(start(MailRemindSettingActivity.class), R.id.toggle1);
		tap(start(RemindSettingActivity.class), R.id.toggle4);
		waitFor(() -> reminders(me).contains("\"new_mailorder\":\"0\"") && reminders(me).contains("\"done_mailorder\":\"0\""));
		// reopened, each switch shows off, so a tap turns it on again
		tap(start(MailRemindSettingActivity.class), R.id.toggle1);
		tap(start(RemindSettingActivity.class), R.id.toggle4);
		waitFor(() -> reminders(me).contains("\"new_mailorder\":\"1\"") && reminders(me).contains("\"done_mailorder\":\"1\""));
	}

	@Test
	public void j14MerchantVerificationIsSubmittedForReview() throws Exception {
		// Starting an activity missing from the manifest now throws.
		shadowOf((android.app.Application) context).checkActivities(true); // each screen it opens is in the manifest
		account("13800000014", "123456");
		User me = loginApp("13800000014", "123456");
		// Person and licence parts are prefilled so their child screens only need OK.
		Storage.save(context, "biz_person_info", "李四;440101199001011234;" + file("front") + ";" + file("avatar"));
		Storage.save(context, "licence_info", "L123456;" + file("licence"));
		// Registered so the map pick inside the address screen resolves to this position.
		GeocodeSearch.addKnownAddress("广州市天河区天河路100号", "广东省", "广州市", 23.13, 113.32);
		Activity a = start(MerchantAuthentActivity.class);
		assertFalse(a.findViewById(R.id.bt_ok).isEnabled());
		child(a, R.id.rl_person_info, c -> tap(c, R.id.bt_ok));
		child(a, R.id.rl_merchant_info, info -> {
			child(fill(info, R.id.et_shop_name, "小店"), R.id.rl_person_licence, c -> tap(c, R.id.bt_ok));
			child(info, R.id.rl_add_goods_addr, addr -> {
				fill(addr, R.id.et_merge_concat_person, "李四", R.id.et_hand_goods_address, "天河路100号", R.id.et_detial_address,
						"1楼", R.id.receive_goods_number, "13800000014", R.id.et_area, "天河区");
				child(addr, R.id.rl_sign_from_map, map -> {
					// Settling lets the map locate before its OK is tapped.
					settle();
					tap(map, R.id.tv_ok);
				});
				tap(addr, R.id.bt_ok);
			});
			tap(info, R.id.bt_ok);
		});
		assertTrue(a.findViewById(R.id.bt_ok).isEnabled());
		tap(a, R.id.bt_ok);
		waitForToast("提交成功，请等待审核");
		assertEquals("提交审核中", ((TextView) a.findViewById(R.id.bt_ok)).getText().toString());
		// The server holds the province and city without their trailing unit character (广东, not
		// 广东省), along with the picked coordinates.
		has(post("Shop/shopper_info", "access_token", token(), "mm_id", me.getId()), "\"status\":1", "\"shop_name\":\"小店\"",
				"\"province\":\"广东\"", "\"city\":\"广州\"", "\"area\":\"天河区\"", "\"longitude\":\"113.32\"", "\"latitude\":\"23.13\"");
		server.approve("13800000014", "shop", false); // refused: the merchant resets and submits again
		loginApp("13800000014", "123456");
		Activity again = start(MerchantAuthentActivity.class);
		// The reset link shows after the refusal; confirming it re-enables submit.
		assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.reset_txt).getVisibility());
		again.findViewById(R.id.reset_txt).performClick();
		popupView(R.id.bt_yes).performClick();
		assertTrue(again.findViewById(R.id.bt_ok).isEnabled());
	}

	private static void has(String json, String... parts) {
		for (String p : parts) {
			// The failure message is the whole JSON, so a missing part can be seen in context.
			assertTrue(json, json.contains(p));
		}
	}

	private String reminders(User me) throws Exception {
		return post("Setting/msg_status", "access_token", token(), "mm_id", me.getId());
	}

	/** Taps row on parent, runs the screen it starts, hands that screen's result back to parent. */
	private void child(Activity parent, int row, Act act) throws Exception {
		// peek keeps the started intent, which open then consumes, so it is still available for
		// receiveResult.
		Intent i = shadowOf(tap(parent, row)).peekNextStartedActivity();
		Activity c = open(parent);
		act.on(c);
		// Feeds the child's result code and intent to the parent's result handling, as a finished
		// child screen would.
		shadowOf(parent).receiveResult(i, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
	}

	/** The screen that parent started last, running. */
	@SuppressWarnings("unchecked")
	private Activity open(Activity parent) throws Exception {
		// Consumes the intent; it is null if the parent started nothing, and getComponent then
		// throws.
		Intent i = shadowOf(parent).getNextStartedActivity();
		return Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i)
				.setup().get();
	}

	private static Activity tap(Activity a, int... ids) {
		for (int id : ids) {
			a.findViewById(id).performClick();
		}
		return a;
	}

	private File file(String content) throws Exception {
		// Each file holds its own name as bytes, so an upload can be checked by content.
		File f = new File(context.getFilesDir(), content + ".jpg");
		Files.write(f.toPath(), content.getBytes());
		return f;
	}

	private static Activity fill(Activity a, Object... idText) {
		// Arguments alternate view id and text, as in MoneyRulesTest's submit.
		for (int i = 0; i < idText.length; i += 2) {
			((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
		}
		return a;
	}

	/** The texts of row i of the screen's list once it has loaded. */
	private String row(Activity a, int i) throws Exception {
		ListView l = a.findViewById(R.id.listview);
		// Polls until the adapter is set and has more than i rows, since the list loads
		// asynchronously.
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > i);
		return texts(l.getAdapter().getView(i, null, l));
	}
}
