/*
 * Robolectric tests that drive the courier side of the app. Each test seeds a courier, merchant
 * and orders through the AppTest helpers and `post`, then starts activities, clicks views and
 * waits for toasts or texts. It finishes by checking what the server reports through `post`. The
 * helpers `list`, `task` and `tap` wait for a list to show one row, build a detail intent from a
 * courier's task list, and press the order strip. `LocationManagerProxy`'s device location and
 * `Constanst.taskFlag` are static and outlive a single test, so the tests set or reset them before
 * relying on them.
 */
package cn.norbedor.tuotu.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.io.FileOutputStream;

import cn.norbedor.tuotu.AppTest;
import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Constanst;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.MyTaskResponse;
import cn.norbedor.tuotu.ui.*;
import cn.norbedor.tuotu.utils.JsonUtil;
import cn.norbedor.tuotu.utils.Storage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J06 on/off duty, J07 grab, J08 my tasks, J09 courier complaint, J10 courier statistics. */
public class CourierJobsTest extends AppTest {

	@Test
	public void j06DutySwitchAndLocationUpload() throws Exception {
		User me = courier("13800000006");
		// The device is placed at 23.2, 113.3, the same point the later `near_person` query uses.
		// Once this courier's position reaches the server, its distance reads "0".
		LocationManagerProxy.setDeviceLocation(23.2, 113.3, "广州市");
		MainActivity main = start(MainActivity.class);
		// A stored working flag of "0" means off duty. Waiting for it makes the first click of
		// `start_work` the switch to on duty, which the toast and `is_working` ":\"1\"" then
		// confirm.
		waitFor(() -> "0".equals(Storage.get(main, "working")));
		settle();
		main.findViewById(R.id.start_work).performClick();
		waitForToast("上班成功");
		assertTrue(post("Mail/is_working", "access_token", token(), "mm_id", me.getId()).contains(":\"1\""));
		idleFor(61000); // the location timer fires
		// Polled rather than checked once, because the upload happens asynchronously after the
		// timer fires.
		waitFor(() -> post("Mail/near_person", "access_token", token(), "longitude", "113.3", "latitude", "23.2")
				.contains("\"distance\":\"0\""));
		LocationManagerProxy.setDeviceLocation(23.129163, 113.264435, "广州市"); // static: back to the default
		// The same button toggles back, so this second click ends the duty and `is_working`
		// returns ":\"0\"".
		main.findViewById(R.id.start_work).performClick();
		waitForToast("下班成功");
		assertTrue(post("Mail/is_working", "access_token", token(), "mm_id", me.getId()).contains(":\"0\""));
	}

	@Test
	public void j07GrabAnOpenOrder() throws Exception {
		String id = courierOrder(merchant("13900000007"));
		// The fee is raised to 9 before the courier's screen loads, so the first row must end with
		// "抢¥9（已加价）".
		post("Shoporder/increase_fee", "access_token", token(), "id", id, "fee", "9");
		User me = courierOnDuty("13800000007");
		MainActivity main = start(MainActivity.class);
		waitFor(() -> "1".equals(Storage.get(main, "working")));
		ListView list = list(childFragment(main, RobOrderFragment.class).getView());
		// `getView(0, null, list)` builds the first row straight from the adapter, so its texts
		// can be read without a layout pass.
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(texts(row), texts(row).startsWith("鲜花店 | 取货：") && texts(row).endsWith("抢¥9（已加价） | "));
		row.findViewById(R.id.bt_get_order).performClick();
		RobOrderDetailActivity detail = start(RobOrderDetailActivity.class, shadowOf(main).getNextStartedActivity());
		// Tapping the detail's order strip opens the map screen, whose send address starts with
		// the shop name.
		MapIToShopDetialActivity map = start(MapIToShopDetialActivity.class, tap(detail));
		assertTrue(texts(map.findViewById(R.id.send_address_tv)).startsWith("鲜花店"));
		detail.findViewById(R.id.tv_ok).performClick();
		popupView(R.id.bt_yes).performClick();
		// After the grab is confirmed in the popup, the same button is relabelled "标记到店", the next
		// step of the order.
		waitFor(() -> "标记到店".equals(((TextView) detail.findViewById(R.id.tv_ok)).getText().toString()));
		assertTrue(post("Shoporder/order_detail", "access_token", token(), "id", id).contains("\"mm_id\":\"" + me.getId()));
	}

	@Test
	public void j08WorkMyTask() throws Exception {
		String id = courierOrder(merchant("13900000008"));
		// The courier takes the order up to step 3 and is on duty, so it shows in this courier's
		// task list.
		courierMoves(id, courierOnDuty("13800000008"), 3);
		Constanst.taskFlag = 0; // static: a detail screen of an earlier test set it
		Storage.save(context, "maillon", "113.30"); // 3.6 km from the shop
		MainActivity main = start(MainActivity.class);
		// `hot_txt` opens the task tab; the training dialog that follows must appear before the
		// task list is used.
		main.findViewById(R.id.hot_txt).performClick();
		idleFor(400);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.gotoRead) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.gotoRead).performClick(); // not trained yet
		assertEquals(TrainingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Row 0 of the inner `MyTaskFragment01` list is the order moved above; clicking it starts
		// its detail screen.
		list(childFragment(childFragment(main, MyTaskFragment.class), MyTaskFragment01.class).getView())
				.performItemClick(null, 0, 0);
		MytaskOrderDetailActivity detail = start(MytaskOrderDetailActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals(TaskIToShopDetialActivity.class.getName(), tap(detail).getComponent().getClassName());
		TextView ok = (TextView) detail.findViewById(R.id.tv_ok);
		ok.performClick();
		popupView(R.id.bt_yes).performClick(); // too far: 20001
		// The second popup carries a `tv_desc` and asks, with a distance in metres, whether the
		// courier is really at the shop.
		waitFor(() -> popupView(R.id.tv_desc) != null);
		assertTrue(texts(popupView(0)).contains("米，确定已经到店了吗？"));
		popupView(R.id.bt_yes).performClick(); // there all the same: sent without the position
		waitForToast("标记到店成功");
		// With arrival marked, the same button now starts `UpLoadBill` for a result; that intent
		// is kept so the result can be routed back later.
		ok.performClick();
		Intent bill = shadowOf(detail).getNextStartedActivityForResult().intent;
		// External storage is reported as mounted so the upload screen offers a camera photo path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UpLoadBill up = start(UpLoadBill.class, bill);
		idleFor(400);
		popupView(R.id.take_photo).performClick();
		Intent cam = shadowOf(up).getNextStartedActivityForResult().intent;
		// A 40×30 PNG is written to the `EXTRA_OUTPUT` path of the camera intent, so a file exists
		// there when `RESULT_OK` is delivered.
		try (FileOutputStream out = new FileOutputStream(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(up).receiveResult(cam, Activity.RESULT_OK, new Intent());
		up.findViewById(R.id.tv_ok).performClick();
		waitFor(up::isFinishing);
		// Robolectric does not hand results between activities, so the upload screen's code and
		// intent go back to the detail screen under the saved `bill` intent.
		shadowOf(detail).receiveResult(bill, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
		// The third press confirms completion, after which `order_status` is "6".
		ok.performClick();
		popupView(R.id.bt_yes).performClick();
		waitForToast("恭喜，该订单已完成！");
		assertTrue(post("Shoporder/order_detail", "access_token", token(), "id", id).contains("\"order_status\":\"6\""));
		// Leaving the task tab and coming back rebuilds it; its pager must still have 3 pages.
		main.findViewById(R.id.recommend_txt).performClick();
		main.findViewById(R.id.hot_txt).performClick();
		assertEquals(3, ((android.support.v4.view.ViewPager) childFragment(main, MyTaskFragment.class).getView()
				.findViewById(R.id.mViewPager)).getAdapter().getCount());
	}

	@Test
	public void j09ComplainAboutAnOrder() throws Exception {
		User shop = merchant("13900000009");
		// Orders a and b reach step 3 and c reaches step 6, then b is quit. The three detail
		// screens are therefore opened from the first task of status 3, 7 and 6.
		String a = courierOrder(shop), b = courierOrder(shop), c = courierOrder(shop);
		User me = courierOnDuty("13800000009");
		courierMoves(a, me, 3);
		courierMoves(b, me, 3);
		courierMoves(c, me, 6);
		post("Shoporder/quit_order", "access_token", token(), "id", b, "cansol_reason", "缺货");
		for (Activity s : new Activity[] { start(MytaskOrderDetailActivity.class, task(me, "3")),
				start(QuitOrderDetail.class, task(me, "7")), start(MytaskOrderDetailActivity4.class, task(me, "6")) }) {
			s.findViewById(R.id.complaint_txt).performClick();
			// `s.toString()` names the screen whose complaint popup failed to show.
			assertTrue(s.toString(), shadowOf((android.app.Application) context).getLatestPopupWindow().isShowing());
			((EditText) popupView(R.id.et_reason)).setText("商家态度差");
			popupView(R.id.bt_yes).performClick();
			waitForToast("投诉成功");
			// Clearing toasts keeps the next screen's `waitForToast` from matching this screen's
			// "投诉成功".
			ShadowToast.reset();
		}
	}

	@Test
	public void j10CourierStatistics() throws Exception {
		User shop = merchant("13900000010");
		// `done` is finished and confirmed while `gone` is quit. Income and balance, both "5.00",
		// therefore come from the one finished order only.
		String done = courierOrder(shop), gone = courierOrder(shop);
		User me = courierOnDuty("13800000010");
		courierMoves(done, me, 6);
		post("Shoporder/confirm_finished", "access_token", token(), "id", done);
		courierMoves(gone, me, 3);
		post("Shoporder/quit_order", "access_token", token(), "id", gone, "cansol_reason", "不要了");
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.summery_layout).performClick();
		waitFor(() -> "5.00".equals(((TextView) main.findViewById(R.id.all_income_tv)).getText().toString()));
		assertEquals("5.00", ((TextView) main.findViewById(R.id.all_balance_tv)).getText().toString());
		// The statistics list holds exactly one row, the finished order, and its detail shows the
		// shop name.
		list(main.findViewById(R.id.content_frame)).performItemClick(null, 0, 0);
		Activity d = start(MyStatisticsDetailActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("鲜花店", texts(d.findViewById(R.id.tv_shop_name)).replace(" | ", ""));
		main.findViewById(R.id.quit_order_tv).performClick();
		QuitOrderActivity quits = start(QuitOrderActivity.class, shadowOf(main).getNextStartedActivity());
		idleFor(400);
		list(quits.getWindow().getDecorView()).performItemClick(null, 0, 0);
		Activity qd = start(QuitOrderDetail.class, shadowOf(quits).getNextStartedActivity());
		assertTrue(texts(qd.findViewById(R.id.execute_tv)).contains("不要了"));
		// A quit order's detail shows its cancel reason but no receipt section.
		assertFalse(texts(qd.getWindow().getDecorView()).contains("您的小票"));
	}

	@Test
	public void j10StatisticsAndWalletHistoriesPullTheNextPage() throws Exception {
		User shop = merchant("13900000011"), me = courierOnDuty("13800000011");
		// Each pass adds one finished order and one withdrawal of 1, giving 21 of each. With pages
		// of 20, statistics and withdrawals show 20 rows and then 21. The balance detail's 42
		// entries show as 20 and then 40 after one pull.
		for (int i = 0; i < 21; i++) { // pages of 20
			String id = courierOrder(shop);
			courierMoves(id, me, 6);
			post("Shoporder/confirm_finished", "access_token", token(), "id", id);
			post("cash/withdraw", "access_token", token(), "mm_id", me.getId(), "money", "1");
		}
		final MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.summery_layout).performClick();
		View stats = main.findViewById(R.id.content_frame);
		waitFor(() -> rowCount(stats) == 20);
		pullUp(stats);
		waitFor(() -> rowCount(stats) == 21);
		main.findViewById(R.id.ll_more).performClick();
		idleFor(400);
		main.findViewById(R.id.summery_layout).performClick(); // a new visit shows the first page, kept
		idleFor(400);
		waitFor(() -> rowCount(main.findViewById(R.id.content_frame)) == 20);
		View detail = start(BalanceDetailActivity.class).getWindow().getDecorView();
		waitFor(() -> rowCount(detail) == 20);
		pullUp(detail);
		waitFor(() -> rowCount(detail) == 40);
		View withdrawals = start(RechargeHistoryActivity.class).getWindow().getDecorView();
		waitFor(() -> rowCount(withdrawals) == 20);
		pullUp(withdrawals);
		waitFor(() -> rowCount(withdrawals) == 21);
	}

	/** The list below v once it shows one row. */
	private ListView list(View v) throws Exception {
		// Screens name their list either `listview` or `listView_lv`; the first one found is used.
		View l = v.findViewById(R.id.listview) != null ? v.findViewById(R.id.listview) : v.findViewById(R.id.listView_lv);
		// Waits for an adapter and exactly one row, so this helper only suits screens expected to
		// show a single item.
		waitFor(() -> ((ListView) l).getAdapter() != null && ((ListView) l).getCount() == 1);
		return (ListView) l;
	}

	private Intent task(User me, String status) throws Exception {
		// Reads the courier's orders of one status, parses them as `MyTaskResponse` and puts the
		// first under "taskEntity", the extra the detail screens are started with.
		return new Intent().putExtra("taskEntity", JsonUtil.read2Object(post("Mailorder/mailmanorder_list", "access_token",
				token(), "mm_id", me.getId(), "status", status), MyTaskResponse.class).getData().get(0));
	}

	/** A tap on the screen's order strip (rl_bottom_view); the screen it starts. */
	private static Intent tap(Activity a) {
		View v = a.findViewById(R.id.rl_bottom_view);
		// A press at (10,10) and a release at (12,12) 50 ms later make a short, nearly still touch
		// on the strip. The activity it starts is then read back.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 12, 12, 0));
		return shadowOf(a).getNextStartedActivity();
	}
}
