/*
 * Robolectric tests for the merchant side: creating and assigning an order, the order board, and
 * the merchant statistics screens with their paging. Each test seeds orders with `shopOrder` and
 * `courierMoves`, drives the screens, then checks the orders through `shopOrders` by status.
 * `open` and `back` work as a pair around the shared field `asked`, so a child screen's result
 * returns to the parent that started it. `page` finds a pager fragment's view after a short idle,
 * and `rows` waits for a list to reach an exact row count.
 */
package cn.norbedor.tuotu.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;

import org.junit.Test;

import java.util.List;

import cn.norbedor.tuotu.AppTest;
import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.IncomeEntity;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.ui.*;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J15 create an order, J16 order board, J17 merchant statistics. */
public class MerchantOrderJobsTest extends AppTest {
	/**
	 * The intent of the screen last started through `open`; `back` reuses it, so each `back` must
	 * follow the `open` of the same child.
	 */
	private Intent asked;

	@Test
	public void j15CreateAssignAndPublish() throws Exception {
		User c = courierOnDuty("13800000151"), m = merchant("13800000150");
		server.loadWyx("{\"publics\":[{\"uid\":\"u\",\"token\":\"w\"}]}"); // user_type 1 lists nearby couriers
		post("Wyx/binding", "access_token", token(), "mm_id", m.getId(), "uid", "u", "token", "w");
		loginApp("13800000150", "123456");
		// Two orders at step 3 for one courier fill the nearby-order page that the assignment
		// later picks from.
		courierMoves(shopOrder(m), c, 3);
		courierMoves(shopOrder(m), c, 3);
		post("Customer/add_address", "access_token", token(), "mm_id", m.getId(), "name", "李四", "address", "天河路385号",
				"mobile", "13912345678");
		// The address book entry's address is registered with the geocoder so picking it resolves
		// to coordinates.
		GeocodeSearch.addKnownAddress("广州市天河区天河路385号", "广东省", "广州市", 23.137, 113.327);
		CreateNewOrderActivity a = start(CreateNewOrderActivity.class);
		// The form is ready once its second fee option reads "8元".
		waitText(a, R.id.fee_2, "8元");
		a.findViewById(R.id.rl_quickly_input_address).performClick();
		CustomerAddressActivity book = open(a, CustomerAddressActivity.class);
		rows(book.getWindow().getDecorView(), 1).performItemClick(null, 0, 0);
		back(a, book);
		typeText(a, R.id.tv_order_fee, "88");
		a.findViewById(R.id.ll_money_four).performClick();
		OtherSendFeeActivity fee = open(a, OtherSendFeeActivity.class);
		assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, ((TextView) fee.findViewById(R.id.et_order_phone_num)).getInputType());
		typeText(fee, R.id.et_order_phone_num, "12");
		fee.findViewById(R.id.bt_ok).performClick();
		back(a, fee);
		a.findViewById(R.id.rl_assign_to).performClick();
		AssignToActivity to = open(a, AssignToActivity.class);
		// The nearby-courier page lists the one on-duty courier before the tab switches to nearby
		// orders.
		rows(page(to.getSupportFragmentManager(), NearPersonFragment.class), 1);
		to.findViewById(R.id.rl_near_order).performClick();
		View took = page(to.getSupportFragmentManager(), NearOrderFragment.class);
		ListView l = rows(took, 1); // two orders, one courier
		l.getAdapter().getView(0, null, l).performClick();
		took.findViewById(R.id.bt_ok).performClick();
		back(a, to);
		a.findViewById(R.id.bt_ok).performClick();
		waitForToast("发布订单成功！");
		MyTaskEntity o = shopOrders(m, "1").get(0);
		// The published order carries the book's address, phone and name, the other fee 12, and
		// arrival 60, which the test never sets. Its courier is the one picked from the nearby
		// orders.
		assertEquals("天河路385号 13912345678 李四 12 60 " + c.getId(), o.getConsigneeaddress() + " "
				+ o.getConsigneemobile() + " " + o.getConsignee() + " " + o.getSend_fee() + " "
				+ o.getExpect_arrive_time() + " " + o.getMm_id());
	}

	@Test
	public void j16OrderBoard() throws Exception {
		User c = courier("13800000161"), m = merchant("13800000160");
		// Five published orders: `open` stays open, one reaches step 3, one step 5, and `done1`
		// and `done2` reach step 6. Board pages therefore show 1, 1, 1 and 2 rows.
		String open = shopOrder(m), done1, done2;
		courierMoves(shopOrder(m), c, 3);
		courierMoves(shopOrder(m), c, 5);
		courierMoves(done1 = shopOrder(m), c, 6);
		courierMoves(done2 = shopOrder(m), c, 6);
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.shopper_layout).performClick();
		idleFor(100);
		Fragment board = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		FragmentManager fm = board.getChildFragmentManager();
		ListView waiting = rows(page(fm, UnreceivedOrderFragment.class), 1);
		rows(page(fm, UnreceivedGoodsFragment.class), 1);
		board.getView().findViewById(R.id.finnshed_order_tv).performClick();
		rows(page(fm, DispatchingFragment.class), 1);
		ListView done = rows(page(fm, FinnishedOrderFragment.class), 2);
		// Row 1 of the finished list is `done1`. After confirming it, the first status "10" order
		// is `done1` and the first status "6" order is `done2`.
		done.getAdapter().getView(1, null, done).findViewById(R.id.confirm_finished).performClick();
		popupView(R.id.bt_yes).performClick();
		waitForToast("确认完成");
		assertEquals(done1 + " " + done2, shopOrders(m, "10").get(0).getId() + " " + shopOrders(m, "6").get(0).getId());

		waiting.performItemClick(waiting.getAdapter().getView(0, null, waiting), 0, 0);
		UnreceivedDetailActivity d = start(UnreceivedDetailActivity.class, nextStarted(main, UnreceivedDetailActivity.class));
		// The detail is ready once it shows the fee "运费：5元", before it is raised to 9.
		waitText(d, R.id.fee_tv, "运费：5元");
		d.findViewById(R.id.increase_fee_tv).performClick();
		typeText(popupView(0), R.id.new_fee_et, "9");
		popupView(R.id.confirm_bt).performClick();
		waitForToast("加价成功");
		waiting.getAdapter().getView(0, null, waiting).findViewById(R.id.quit_order_bt).performClick();
		typeText(popupView(0), R.id.quit_execute_et, "顾客不要了");
		popupView(R.id.bt_yes).performClick();
		waitForToast("订单已取消");
		MyTaskEntity o = shopOrders(m, "7").get(0);
		// The cancelled order is `open`, carrying the raised fee 9 and the typed reason.
		assertEquals(open + " 9 顾客不要了", o.getId() + " " + o.getSend_fee() + " " + o.getCansol_reason());
		board.getView().findViewById(R.id.dispatching_rl2).performClick();
		Intent stats = nextStarted(main, MallStatisticsFragment.class);
		// `total_publish_bill` is "5", one for each order published in this test.
		assertEquals("5", ((IncomeEntity) stats.getSerializableExtra("incomeEntity")).getTotal_publish_bill());
	}

	@Test
	public void j17MerchantStatistics() throws Exception {
		User c = courier("13800000171"), m = merchant("13800000170");
		// Two orders are finished and confirmed, one is quit, and two drafts are saved, `keep` and
		// one with only a mobile.
		for (String f : new String[] { shopOrder(m), shopOrder(m) }) {
			courierMoves(f, c, 6);
			post("Shoporder/confirm_finished", "access_token", token(), "id", f);
		}
		String quit = shopOrder(m), keep = shopOrder(m, "is_publish", "0", "address", "天河路385号", "send_fee", "12",
				"expect_arrive_time", "20"); // neither among the screen's options
		courierMoves(quit, c, 3);
		post("Shoporder/quit_order", "access_token", token(), "id", quit, "cansol_reason", "太慢");
		shopOrder(m, "is_publish", "0", "mobile", "13900000077");
		GeocodeSearch.addKnownAddress("广州市天河区天河路385号", "广东省", "广州市", 23.137, 113.327);
		MallStatisticsFragment stats = start(MallStatisticsFragment.class);
		FragmentManager fm = stats.getSupportFragmentManager();
		ListView finished = rows(page(fm, MailFinishedFragment.class), 2);
		finished.getAdapter().getView(1, null, finished).findViewById(R.id.confirm_finished).performClick();
		// Row 1 is an order the merchant already confirmed, so confirming again only draws the
		// state-changed toast.
		waitForToast("订单状态已变化，请刷新"); // sent for that row's order, which is finished already
		finished.performItemClick(finished.getAdapter().getView(1, null, finished), 1, 1);
		waitText(start(ShopFinishedDetailActivity.class, nextStarted(stats, ShopFinishedDetailActivity.class)),
				R.id.dispatchinger_tv, "张三");

		stats.findViewById(R.id.unpublished_order_tv).performClick();
		ListView drafts = rows(page(fm, MailUnpublishedFragment.class), 2);
		// Deleting the first draft leaves one row, `keep`, which is then edited.
		drafts.getAdapter().getView(0, null, drafts).findViewById(R.id.iv_delecte).performClick();
		popupView(R.id.bt_yes).performClick();
		rows(drafts, 1).getAdapter().getView(0, null, drafts).findViewById(R.id.iv_fix).performClick();
		PublishedEditOrderActivity edit = start(PublishedEditOrderActivity.class,
				nextStarted(stats, PublishedEditOrderActivity.class));
		waitText(edit, R.id.fee_3, "10元");
		assertEquals("12元", ((TextView) edit.findViewById(R.id.other)).getText().toString());
		// The third fee option, 10, replaces the custom 12. Afterwards the single draft left is
		// `keep`, with fee 10 and arrival 60.
		edit.findViewById(R.id.ll_money_three).performClick();
		edit.findViewById(R.id.home_right_im).performClick();
		waitForToast("修改成功");
		List<MyTaskEntity> left = shopOrders(m, "0");
		assertEquals(keep + " 10 60 1", left.get(0).getId() + " " + left.get(0).getSend_fee() + " "
				+ left.get(0).getExpect_arrive_time() + " " + left.size());
		stats.findViewById(R.id.quit_order_tv).performClick();
		ListView quits = rows(page(fm, MailQuitFragment.class), 1);
		// The only cancelled order listed is `quit`.
		assertEquals(quit, ((MyTaskEntity) quits.getItemAtPosition(0)).getId());
		quits.performItemClick(null, 0, 0);
		waitText(start(QuitOrderDetailActivity.class, nextStarted(stats, QuitOrderDetailActivity.class)),
				R.id.dispatchinger_tv, "配送员：张三");
	}

	@Test
	public void j15NearbyCourierListsAreNotDoubledByFooterPull() throws Exception {
		User m = merchant("13800000152");
		server.loadWyx("{\"publics\":[{\"uid\":\"u\",\"token\":\"w\"}]}");
		post("Wyx/binding", "access_token", token(), "mm_id", m.getId(), "uid", "u", "token", "w");
		// i runs from 10 to 29, giving 20 couriers numbered "13800153010" to "13800153029", each
		// on duty with one order at step 3.
		for (int i = 10; i < 30; i++) { // a full page of 20, sent whole: the request has no page
			courierMoves(shopOrder(m), courierOnDuty("138001530" + i), 3);
		}
		loginApp("13800000152", "123456");
		AssignToActivity to = start(AssignToActivity.class);
		View near = page(to.getSupportFragmentManager(), NearPersonFragment.class);
		rows(near, 20);
		pullUp(near);
		// A pull on a list that arrived whole must leave it at 20, not append the same couriers
		// again.
		assertEquals(20, rowCount(near));
		to.findViewById(R.id.rl_near_order).performClick();
		View took = page(to.getSupportFragmentManager(), NearOrderFragment.class);
		rows(took, 20);
		pullUp(took);
		assertEquals(20, rowCount(took));
	}

	@Test
	public void j17DraftsAndCancelledOrdersPullTheNextPage() throws Exception {
		User m = merchant("13800000172");
		// Each pass adds one draft and one quit order, so both lists show 20 rows and then 21
		// after one pull.
		for (int i = 0; i < 21; i++) {
			shopOrder(m, "is_publish", "0");
			post("Shoporder/quit_order", "access_token", token(), "id", shopOrder(m), "cansol_reason", "太慢");
		}
		MallStatisticsFragment stats = start(MallStatisticsFragment.class);
		FragmentManager fm = stats.getSupportFragmentManager();
		stats.findViewById(R.id.unpublished_order_tv).performClick();
		View drafts = page(fm, MailUnpublishedFragment.class);
		rows(drafts, 20);
		pullUp(drafts);
		rows(drafts, 21);
		stats.findViewById(R.id.quit_order_tv).performClick();
		View quits = page(fm, MailQuitFragment.class);
		rows(quits, 20);
		pullUp(quits);
		rows(quits, 21);
	}

	private <T extends Activity> T open(Activity parent, Class<T> screen) {
		// Stores the intent in `asked` so `back` can return this screen's result under it.
		return start(screen, asked = nextStarted(parent, screen));
	}

	private void back(Activity parent, Activity child) {
		// Robolectric does not deliver activity results by itself, so the child's code and intent
		// are handed to the parent here.
		shadowOf(parent).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The view of the pager page of this class, once built and past its 350 ms start. */
	private View page(FragmentManager fm, Class<?> page) {
		idleFor(400);
		// The first fragment of the class that already has a view wins. If none has one yet, the
		// test fails naming the class.
		for (Fragment f : fm.getFragments()) {
			if (page.isInstance(f) && f.getView() != null) {
				return f.getView();
			}
		}
		throw new AssertionError(page.getSimpleName());
	}

	/** The list below v once it shows n rows. */
	private ListView rows(View v, final int n) throws Exception {
		// Accepts either the list itself or a view containing one with id `listview`.
		final ListView l = v instanceof ListView ? (ListView) v : (ListView) v.findViewById(R.id.listview);
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == n);
		return l;
	}

	private void waitText(final Activity a, final int id, final String text) throws Exception {
		waitFor(() -> text.equals(((TextView) a.findViewById(id)).getText().toString()));
	}
}
