/*
 * Checks courier rules end to end. Each test builds shops, couriers and orders on the loopback
 * server through the AppTest helpers, drives the app's screens, and then reads the order state
 * back from the server. The tests cover the distance question before marking arrival, the refusals
 * when grabbing an order, how long the cached rob list is served, and an arrival refused after the
 * shop has cancelled.
 */
package cn.norbedor.tuotu;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.norbedor.tuotu.db.Constanst;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.Cache;
import cn.norbedor.tuotu.entity.RobOrderEntity;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.MyTaskResponse;
import cn.norbedor.tuotu.response.RobOrderResponse;
import cn.norbedor.tuotu.ui.*;
import cn.norbedor.tuotu.utils.JsonUtil;
import cn.norbedor.tuotu.utils.Storage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Rules under the courier's jobs: arrival distance, grab refusals, the rob list cache, state refusals. */
public class CourierRulesTest extends AppTest {

	@Test
	public void arrivalTooFarAsksFirstAndNearArrivesAtOnce() throws Exception {
		String id = courierOrder(merchant("13900000021"));
		courierMoves(id, courierOnDuty("13800000021"), 3);
		Constanst.taskFlag = 0; // static: a detail screen of an earlier test may have set it
		Storage.save(context, "maillon", "113.30"); // 3.6 km from the shop
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.hot_txt).performClick();
		// Runs 400 ms of clock time so that posts delayed after the tab click have run before the
		// task fragments are looked up.
		idleFor(400);
		ListView list = (ListView) childFragment(childFragment(main, MyTaskFragment.class), MyTaskFragment01.class)
				.getView().findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
		// The row view is built straight from the adapter, and the same button is clicked again
		// later in the test.
		View mark = list.getAdapter().getView(0, null, list).findViewById(R.id.bt_get_order);
		mark.performClick();
		popupView(R.id.bt_yes).performClick();
		// The distance question is a second popup, found by its tv_desc text view.
		waitFor(() -> popupView(R.id.tv_desc) != null);
		popupView(R.id.bt_no).performClick(); // not there after all: nothing is sent
		settle();
		assertFalse(shadowOf((Application) context).getLatestPopupWindow().isShowing());
		// The order is still in state 3 on the server, because declining the question sends
		// nothing.
		assertTrue(state(id, "3"));
		// With the courier back at the shop position, the next mark skips the question and moves
		// the order to state 4.
		Storage.save(context, "maillon", LON);
		mark.performClick();
		popupView(R.id.bt_yes).performClick(); // at the shop: no question
		waitForToast("标记到店成功");
		assertTrue(state(id, "4"));
	}

	@Test
	public void grabRefusedOffDutyOwnOrderAndTaken() throws Exception {
		User shop = merchant("13900000022"), other = courier("13800000023");
		String taken = courierOrder(shop);
		User me = courierOnDuty("13800000022");
		// The order is published by the courier's own account, which the grab screen refuses.
		String own = courierOrder(me);
		// The open list is read while both orders are still open, so rob can find them; only
		// afterwards does the other courier take one.
		RobOrderResponse open = JsonUtil.read2Object(post("Mailorder/publishing_order", "access_token", token(), "lon",
				LON, "lat", LAT), RobOrderResponse.class);
		courierMoves(taken, other, 3);
		// Both of the first two refusals come from local checks, so the toast is read at once
		// without waiting.
		Storage.save(context, "working", "0");
		View ok = start(RobOrderDetailActivity.class, rob(open, own)).findViewById(R.id.tv_ok);
		ok.performClick();
		assertEquals("请先上班", ShadowToast.getTextOfLatestToast());
		Storage.save(context, "working", "1");
		ok.performClick();
		assertEquals("抱歉，不能自己抢自己发的订单", ShadowToast.getTextOfLatestToast());
		start(RobOrderDetailActivity.class, rob(open, taken)).findViewById(R.id.tv_ok).performClick();
		popupView(R.id.bt_yes).performClick();
		waitForToast("手慢了，订单已被抢");
		assertTrue(post("Shoporder/order_detail", "access_token", token(), "id", taken)
				.contains("\"mm_id\":\"" + other.getId() + "\""));
	}

	@Test
	public void robListCacheServedWhileFreshRefetchedWhenExpiredOrRefreshed() throws Exception {
		User shop = merchant("13900000024");
		courierOrder(shop);
		courierOnDuty("13800000024");
		RobOrderFragment rob = childFragment(start(MainActivity.class), RobOrderFragment.class);
		ListView list = (ListView) rob.getView().findViewById(R.id.listview);
		DataCenter dc = DataCenter.getInstance();
		String key = "Mailorder/publishing_order";
		waitFor(() -> list.getCount() == 1 && dc.getCache(rob, key) != null);
		courierOrder(shop);
		// With refresh false and a fresh cache entry, the list keeps its one row even though the
		// server now holds two orders.
		dc.getRobList(rob, LON, LAT, RobOrderFragment.ROB_LIST, false);
		settle();
		assertEquals(1, list.getCount()); // the cached list, no request
		Cache c = dc.getCache(rob, key);
		// Moves the cache time 43,201,000 ms (12 h and 1 s) into the past, so the next call
		// fetches again and finds two rows.
		c.setTime(String.valueOf(System.currentTimeMillis() - 12 * 3600 * 1000L - 1000));
		dc.saveCache(rob, c);
		dc.getRobList(rob, LON, LAT, RobOrderFragment.ROB_LIST, false);
		waitFor(() -> list.getCount() == 2 && dc.getCache(rob, key) != null);
		courierOrder(shop);
		// With refresh true the cache is bypassed at once, and the third order shows up.
		dc.getRobList(rob, LON, LAT, RobOrderFragment.ROB_LIST, true);
		waitFor(() -> list.getCount() == 3);
	}

	@Test
	public void arrivalRefusedOnceTheShopCancelled() throws Exception {
		String id = courierOrder(merchant("13900000025"));
		User me = courierOnDuty("13800000025");
		courierMoves(id, me, 3);
		MyTaskResponse tasks = JsonUtil.read2Object(post("Mailorder/mailmanorder_list", "access_token", token(), "mm_id",
				me.getId(), "status", "3"), MyTaskResponse.class);
		TextView ok = (TextView) start(MytaskOrderDetailActivity.class,
				new Intent().putExtra("taskEntity", tasks.getData().get(0))).findViewById(R.id.tv_ok);
		// The shop cancels after the detail screen has opened, so the screen still offers the
		// arrival button.
		post("Shoporder/quit_order", "access_token", token(), "id", id, "cansol_reason", "缺货");
		ok.performClick();
		popupView(R.id.bt_yes).performClick();
		waitForToast("订单状态已变化，请刷新");
		assertEquals("标记到店", ok.getText().toString());
		assertTrue(state(id, "7"));
	}

	/**
	 * Matches the status as a substring of the order_detail JSON.
	 */
	private boolean state(String id, String s) throws Exception {
		return post("Shoporder/order_detail", "access_token", token(), "id", id).contains("\"order_status\":\"" + s + "\"");
	}

	/**
	 * Wraps the entity with this id from the open list as the screen's robEntity extra, and fails
	 * if the order is not listed.
	 */
	private static Intent rob(RobOrderResponse open, String id) {
		for (RobOrderEntity e : open.getData()) {
			if (e.getId().equals(id)) {
				return new Intent().putExtra("robEntity", e);
			}
		}
		throw new AssertionError("order " + id + " not open");
	}
}
