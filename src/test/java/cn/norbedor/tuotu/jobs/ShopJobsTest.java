/*
 * Drives the shop-side screens under Robolectric: claims, complaints, the customer address book,
 * and binding and listing orders from a WYX public account. The tests seed the server through post
 * and server.loadWyx, open screens from intents, and follow each screen's next started activity
 * with next. After each step they confirm the result on the server. The static helpers reach list
 * rows through the adapter and read popups from the application's latest popup window.
 */
package cn.norbedor.tuotu.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.norbedor.tuotu.AppTest;
import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.ui.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

/** J18 claims, J19 complaints, J20 customer address book, J21 WYX binding, J22 WYX orders. */
public class ShopJobsTest extends AppTest {

	@After
	public void forget() {
		// Known addresses are static, so they are cleared after each test and the next test starts
		// with none registered.
		GeocodeSearch.clearKnownAddresses();
	}

	/** Runs what the screens post for later (first loads wait 350 ms). */
	public static void later() {
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
	}

	<T extends Activity> T next(Activity from) throws Exception {
		// Robolectric's getNextStartedActivity takes the oldest queued intent off the queue, so
		// each call follows the next start. It gives null when nothing was started, and that fails
		// here.
		Intent i = shadowOf(from).getNextStartedActivity();
		// The class comes from the intent's component. A caller whose assigned type differs gets a
		// ClassCastException at the assignment.
		return start((Class<T>) Class.forName(i.getComponent().getClassName()), i);
	}

	public static Fragment frag(FragmentActivity a, Class<?> c) {
		// Matches the exact class only, not subclasses. get throws NoSuchElementException when no
		// such fragment is hosted.
		return a.getSupportFragmentManager().getFragments().stream().filter(f -> f.getClass() == c).findFirst().get();
	}

	public static ListView list(Object in) {
		// Anything other than an Activity is cast to a Fragment, and a fragment without a view
		// fails here.
		return (ListView) (in instanceof Activity ? ((Activity) in).findViewById(R.id.listview)
				: ((Fragment) in).getView().findViewById(R.id.listview));
	}

	/** Rows in the list's adapter (-1 before it has one); the ListView's own count lags behind. */
	public static int count(Object in) {
		return list(in).getAdapter() == null ? -1 : list(in).getAdapter().getCount();
	}

	public static View row(ListView l, int i) {
		// Builds a fresh row view from the adapter rather than taking the ListView's child. This
		// works before layout, and clicks reach the listeners that getView sets.
		return l.getAdapter().getView(i, null, l);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static View popup() {
		// The latest popup shown anywhere in the application. This fails when none has been shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** A WYX account wyx/pw with public account 小店号 (token tk) and one order w0..w3 of each type. */
	static String wyx() {
		String o = "", types[] = { "no_pay", "no_send", "over_send", "over" };
		for (int i = 0; i < 4; i++) {
			// For i = 0 this gives
			// {token:tk,type:no_pay,orderid:w0,truename:客户0,tel:13900000220,...,time:T}, where T
			// is the current Unix time minus 600 seconds. Every later order is prefixed with a
			// comma.
			o += String.format("%s{token:tk,type:%s,orderid:w%d,truename:客户%d,tel:1390000022%d,address:天河路1号,"
					+ "totalprice:50,time:%d}", i == 0 ? "" : ",", types[i], i, i, i, System.currentTimeMillis() / 1000 - 600);
		}
		return "{accounts:[{username:wyx,password:pw,uid:u1}],publics:[{uid:u1,wxname:小店号,token:tk}],orders:[" + o + "]}";
	}

	@Test
	public void j18ClaimSubmitCancelAndFinishedList() throws Exception {
		User c = courier("13800000182"), m = merchant("13800000181");
		courierMoves(shopOrder(m), c, 6);
		ClaimManageFragment claims = start(ClaimManageFragment.class);
		later();
		final Fragment w = frag(claims, WaitingClaimFragment.class);
		waitFor(() -> count(w) == 1);
		// Ticking row 0 and pressing bt_ok opens the reason popup that the next lines fill in and
		// confirm.
		row(list(w), 0).findViewById(R.id.check).performClick();
		w.getView().findViewById(R.id.bt_ok).performClick();
		((TextView) popup().findViewById(R.id.et_reason)).setText("货损");
		popup().findViewById(R.id.bt_yes).performClick();
		waitForToast("索赔申请已提交");
		// The claim must be held with compensated_result 1 and the typed reason.
		String held = post("Claim/claim_list", "access_token", token(), "unique_key", m.getUnique_key());
		assertTrue(held, held.contains("\"compensated_result\":\"1\"") && held.contains("货损"));
		waitFor(() -> count(w) == 1);
		// A null view is enough because the screen opens the detail from the position.
		list(w).performItemClick(null, 0, 0);
		final ClaimingDetailActivity d = next(claims);
		waitFor(() -> "已完成".equals(text(d, R.id.tv_status)));
		d.findViewById(R.id.increase_fee_tv).performClick();
		popup().findViewById(R.id.bt_yes).performClick();
		waitForToast("已取消索赔");
		// A second screen is started so the finished list loads fresh and holds the cancelled
		// claim.
		ClaimManageFragment again = start(ClaimManageFragment.class);
		later();
		final Fragment f = frag(again, FinishClaimFragment.class);
		waitFor(() -> count(f) == 1);
		list(f).performItemClick(null, 0, 0);
		final FinishClaimDetailActivity fd = next(again);
		waitFor(() -> "订单金额：50元".equals(text(fd, R.id.order_money_tv)));
	}

	@Test
	public void j19ComplainAboutAnOrder() throws Exception {
		User m = merchant("13800000191");
		shopOrder(m);
		// The first status-1 order of m is handed over as the myTaskEntity extra.
		final ShopComplainActivity a = start(ShopComplainActivity.class, new Intent(context, ShopComplainActivity.class)
				.putExtra("myTaskEntity", shopOrders(m, "1").get(0)));
		later();
		// Waits for the complaint list to load before typing, so the reload after sending is what
		// adds the row.
		waitFor(() -> list(a).getAdapter() != null);
		typeText(a, R.id.et_idea, "配送太慢");
		a.findViewById(R.id.btn_send).performClick();
		waitForToast("投诉成功");
		waitFor(() -> count(a) == 1 && texts(row(list(a), 0)).contains("配送太慢"));
	}

	@Test
	public void j20AddEditAndDeleteCustomerAddress() throws Exception {
		User m = merchant("13800000201");
		// The registered coordinates are what the saved address is later expected to hold, in its
		// lat and lon.
		GeocodeSearch.addKnownAddress("广州市天河区天河路1号", "广东省", "广州市", 23.1325, 113.3211);
		// Built through a controller so the book can be paused and resumed later to reload its
		// list.
		ActivityController<CustomerAddressActivity> c = buildActivity(CustomerAddressActivity.class,
				new Intent(context, CustomerAddressActivity.class).putExtra("setting", true)).setup();
		final CustomerAddressActivity book = c.get();
		book.findViewById(R.id.right_im).performClick();
		AddCustomerAddress add = next(book);
		typeText(add, R.id.et_name, "王五");
		typeText(add, R.id.et_phone_num, "13900000201");
		typeText(add, R.id.et_address, "天河路1号");
		typeText(add, R.id.et_remark, "前台");
		add.findViewById(R.id.rl_mark_map).performClick();
		Intent pick = shadowOf(add).getNextStartedActivity();
		final SignMapActivity map = start(SignMapActivity.class, pick);
		waitFor(() -> text(map, R.id.tv_center_address).length() > 0);
		map.findViewById(R.id.tv_ok).performClick();
		// Robolectric does not hand the map's result back by itself, so it is delivered to add
		// with the intent add started.
		shadowOf(add).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		add.findViewById(R.id.bt_ok).performClick();
		waitForToast("添加成功");
		c.pause().resume();
		waitFor(() -> count(book) == 1);
		row(list(book), 0).findViewById(R.id.iv_fix).performClick();
		FixCustomerAddress fix = next(book);
		typeText(fix, R.id.et_name, "王六");
		typeText(fix, R.id.et_address, "天河路3号");
		fix.findViewById(R.id.bt_ok).performClick();
		waitForToast("修改成功");
		String held = post("Customer/address_list", "access_token", token(), "mm_id", m.getId());
		// The edit changes the name and address but keeps the coordinates picked on the map.
		assertTrue(held, held.contains("王六") && held.contains("\"address\":\"天河路3号\"")
				&& held.contains("\"lat\":\"23.1325\"") && held.contains("\"lon\":\"113.3211\""));
		row(list(book), 0).findViewById(R.id.iv_delecte).performClick();
		popup().findViewById(R.id.bt_yes).performClick();
		waitForToast("删除成功");
		// After the delete the server's list must be empty.
		assertTrue(post("Customer/address_list", "access_token", token(), "mm_id", m.getId()).contains("\"data\":[]"));
	}

	@Test
	public void j21BindWyxPublicAccount() throws Exception {
		User m = merchant("13800000211");
		server.loadWyx(wyx());
		ShopperSettingActivity s = start(ShopperSettingActivity.class);
		s.findViewById(R.id.rl_authen_weiyixiao).performClick();
		final AuthenWYXActivity login = next(s);
		typeText(login, R.id.phone_et, "wyx");
		typeText(login, R.id.password_et, "pw");
		login.findViewById(R.id.bt_ok).performClick();
		// The login answers asynchronously, so this waits until it starts the public-account list.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		final PublicNumListActivity pubs = next(login);
		later();
		waitFor(() -> count(pubs) == 1);
		row(list(pubs), 0).performClick();
		AuthenWYXActivity2 bind = next(pubs);
		assertEquals("小店号", text(bind, R.id.tv_wyx_name));
		bind.findViewById(R.id.bt_ok).performClick();
		waitForToast("绑定成功");
		String held = post("Shop/shopper_info", "access_token", token(), "mm_id", m.getId());
		// Binding must store user_type 1 and the public account's token tk.
		assertTrue(held, held.contains("\"user_type\":\"1\"") && held.contains("\"wyx_tooken\":\"tk\""));
	}

	@Test
	public void j21PublicAccountListIsNotDoubledByFooterPull() throws Exception {
		merchant("13800000212");
		String pubs = "";
		for (int i = 0; i < 20; i++) { // a full page of 20, sent whole: the request has no page
			pubs += (i == 0 ? "" : ",") + "{uid:u2,wxname:号" + i + ",token:t" + i + "}";
		}
		server.loadWyx("{publics:[" + pubs + "]}");
		final PublicNumListActivity l = start(PublicNumListActivity.class,
				new Intent(context, PublicNumListActivity.class).putExtra("uid", "u2"));
		later();
		waitFor(() -> count(l) == 20);
		pullUp(l.getWindow().getDecorView());
		// Pulling the footer must not append the unpaged answer again, so the count stays 20.
		assertEquals(20, count(l));
	}

	@Test
	public void j22HistoryFooterPullAsksForOlderOrders() throws Exception {
		User m = merchant("13800000222");
		String o = "";
		for (int i = 0; i < 16; i++) { // with wyx()'s four, a page of 15 and one of 5
			// Each extra order is 700 + i seconds old, older than wyx()'s orders, and they get ids
			// h0 to h15.
			o += String.format(",{token:tk,type:over,orderid:h%d,truename:客户,tel:13900000222,address:天河路1号,"
					+ "totalprice:50,time:%d}", i, System.currentTimeMillis() / 1000 - 700 - i);
		}
		// In wyx()'s string, "]}" occurs only at its end, so the extra orders are appended inside
		// the orders array.
		server.loadWyx(wyx().replace("]}", o + "]}"));
		// The binding is posted straight to the server. Logging in again lets the app pick it up.
		post("Wyx/binding", "access_token", token(), "mm_id", m.getId(), "uid", "u1", "token", "tk");
		loginApp("13800000222", "123456");
		final HistoryThreeMonthActivity h = start(HistoryThreeMonthActivity.class);
		later();
		waitFor(() -> count(h) == 15);
		pullUp(h.getWindow().getDecorView());
		// The footer pull asks for the second page, which holds the remaining 5 of the 20.
		waitFor(() -> count(h) == 20);
	}

	/** Clicks tab i of the WYX board and waits for its one order; returns its list. */
	ListView tab(DispatchingOrderFragment d, int i) throws Exception {
		// Tabs 0 to 3 match the order types no_pay, no_send, over_send and over in wyx().
		d.findViewById(new int[] { R.id.no_pay_tv, R.id.no_send_tv, R.id.have_send_tv, R.id.finnish_tv }[i])
				.performClick();
		later();
		// The '1' in WYXFragment1's full name is replaced by '1' + i, so tab 2 gives WYXFragment3.
		// This relies on the name holding a single '1'.
		final Fragment f = frag(d, Class.forName(WYXFragment1.class.getName().replace('1', (char) ('1' + i))));
		// Each tab must show its single order w i, whose customer is 客户i.
		waitFor(() -> count(f) == 1 && texts(row(list(f), 0)).contains("客户" + i));
		return list(f);
	}

	@Test
	public void j22WyxOrderBoardDetailPublishAndHistory() throws Exception {
		User m = merchant("13800000221");
		server.loadWyx(wyx());
		GeocodeSearch.addKnownAddress("广州市天河区天河路1号", "广东省", "广州市", 23.1325, 113.3211);
		HistoryThreeMonthActivity unbound = start(HistoryThreeMonthActivity.class);
		later();
		// Without a binding the history screen sends the user to the WYX login.
		assertEquals(AuthenWYXActivity.class.getName(),
				shadowOf(unbound).getNextStartedActivity().getComponent().getClassName());
		post("Wyx/binding", "access_token", token(), "mm_id", m.getId(), "uid", "u1", "token", "tk");
		loginApp("13800000221", "123456");
		DispatchingOrderFragment d = start(DispatchingOrderFragment.class);
		// A new merchant has no orders yet, so both counts read 0.
		assertTrue(texts(d.getWindow().getDecorView()).contains("今日单量 | 0 | 全部单量 | 0"));
		tab(d, 0).performItemClick(null, 0, 0);
		final WYXOrderDetial det = next(d);
		later();
		waitFor(() -> "订单编号：w0".equals(text(det, R.id.tv_order_id)));
		// Tab 1's order w1 is published from its row. The publish screen must price it at 8元.
		row(tab(d, 1), 0).findViewById(R.id.tv_deliver).performClick();
		final PublishedWYXOrderActivity pub = next(d);
		waitFor(() -> "8元".equals(text(pub, R.id.fee_2)));
		pub.findViewById(R.id.bt_ok).performClick();
		waitForToast("发布成功");
		// The published shop order must carry w1, the fee of 8 and an expected arrival of 60.
		String held = post("Shoporder/order_list", "access_token", token(), "mm_id", m.getId(), "status", "1");
		assertTrue(held, held.contains("\"wyx_order_id\":\"w1\"") && held.contains("\"send_fee\":\"8\"")
				&& held.contains("\"expect_arrive_time\":\"60\""));
		tab(d, 2);
		tab(d, 3);
		tab(d, 0); // its list again, as left
		final HistoryThreeMonthActivity h = start(HistoryThreeMonthActivity.class);
		later();
		// The history lists all four of wyx()'s orders before a type is chosen.
		waitFor(() -> count(h) == 4);
		h.findViewById(R.id.ll_select_type).performClick();
		((ListView) popup().findViewById(R.id.lv_type)).performItemClick(null, 5, 5); // 已成功: the list holds it alone
		waitFor(() -> count(h) == 1);
	}
}
