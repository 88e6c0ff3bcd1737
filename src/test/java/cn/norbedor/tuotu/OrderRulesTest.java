/*
 * Checks the merchant's order screens against the test server: the create form's input refusals,
 * refusals for steps an order's state no longer allows, and the arrival time that each order list
 * adapter prints. Orders are made with shopOrder, advanced with courierMoves, and read back with
 * shopOrders under codes such as 0, 1 and 6. Each refusal is read as the latest toast, or awaited
 * with waitForToast when it depends on a server answer.
 */
package cn.norbedor.tuotu;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import cn.norbedor.tuotu.adapter.MailFinishedAdapter;
import cn.norbedor.tuotu.adapter.MailQuitAdapter;
import cn.norbedor.tuotu.adapter.MailUnpublishedAdapter;
import cn.norbedor.tuotu.adapter.ShopAdapter;
import cn.norbedor.tuotu.adapter.ShopFinishedAdapter;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.ui.CreateNewOrderActivity;
import cn.norbedor.tuotu.ui.PublishedEditOrderActivity;
import cn.norbedor.tuotu.ui.ShopFinishGoodsDetailActivity;
import cn.norbedor.tuotu.ui.UnreceivedDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order screen's input checks, the order state refusals, the arrival time of the order lists. */
public class OrderRulesTest extends AppTest {

	@Test
	public void orderFormChecksAndUnknownAddress() throws Exception {
		User m = merchant("13800000250");
		CreateNewOrderActivity a = start(CreateNewOrderActivity.class);
		// Each row holds phone, address, fee and the expected toast; seven spaces count as a wrong
		// number, and the last row is valid but uses an address never registered with
		// GeocodeSearch.addKnownAddress, so locating it fails.
		String[][] cases = { { "123456", "天河路1号", "10", "手机号码不正确" }, { "       ", "天河路1号", "10", "手机号码不正确" },
				{ "13912345678", " ", "10", "地址不能为空" }, { "13912345678", "天河路1号", "", "订单金额不能为空" },
				{ "13912345678", "火星路1号", "10", "定位失败" } };
		// typeText rewrites all three fields each round, so no case inherits values from the one
		// before.
		for (String[] c : cases) {
			ShadowToast.reset();
			typeText(a, R.id.et_order_phone_num, c[0]);
			typeText(a, R.id.tv_roder_address, c[1]);
			typeText(a, R.id.tv_order_fee, c[2]);
			a.findViewById(R.id.bt_ok).performClick();
			// Settling lets the address lookup finish, so the last case's failure toast is present
			// before it is read.
			settle();
			assertEquals(c[0] + c[1] + c[2], c[3], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused submissions created an order under either code.
		assertTrue(shopOrders(m, "0").isEmpty() && shopOrders(m, "1").isEmpty());
	}

	@Test
	public void ordersRefuseStepsTheirStateDoesNotAllow() throws Exception {
		User c = courier("13800000261"), m = merchant("13800000260");
		// open stays published, done is carried to state 6 by the courier, and draft is created
		// with is_publish 0.
		String open = shopOrder(m), done = shopOrder(m), draft = shopOrder(m, "is_publish", "0");
		courierMoves(done, c, 6);
		UnreceivedDetailActivity d = start(UnreceivedDetailActivity.class, with(shopOrders(m, "1").get(0)));
		d.findViewById(R.id.increase_fee_tv).performClick();
		// 3 is below the order's fee of 5 (checked at the end), so the raise is refused.
		typeText(popupView(0), R.id.new_fee_et, "3");
		popupView(R.id.confirm_bt).performClick();
		waitForToast("新运费须高于原运费");
		ShopFinishGoodsDetailActivity g = start(ShopFinishGoodsDetailActivity.class, with(shopOrders(m, "6").get(0)));
		g.findViewById(R.id.quit_order_tv).performClick();
		popupView(R.id.bt_yes).performClick();
		waitForToast("订单状态已变化，请刷新");
		// The edit screen opens on the draft, and the draft is then published through the server,
		// so the screen's save meets a state that has changed under it.
		PublishedEditOrderActivity e = start(PublishedEditOrderActivity.class, with(shopOrders(m, "0").get(0)));
		post("Shoporder/publish_order", "access_token", token(), "id", draft);
		// Registering the address lets the geocode step succeed, so the refusal that follows comes
		// from the state check.
		GeocodeSearch.addKnownAddress("天河路1号", "广东省", "广州市", 23.13, 113.3);
		ShadowToast.reset();
		e.findViewById(R.id.home_right_im).performClick();
		waitForToast("订单状态已变化，请刷新");
		// The server refuses publishing, deleting and editing for the delivered order.
		for (String path : new String[] { "publish_order", "delete_order", "fix_order" }) {
			assertTrue(path, post("Shoporder/" + path, "access_token", token(), "id", done).contains("订单状态已变化"));
		}
		// Code 1 now holds two orders (open and the published draft); open keeps fee 5 after the
		// refused raise, and done is still under 6.
		List<MyTaskEntity> l = shopOrders(m, "1");
		assertEquals(open + " 5 2 " + done, l.get(1).getId() + " " + l.get(1).getSend_fee() + " " + l.size() + " "
				+ shopOrders(m, "6").get(0).getId());
	}

	@Test
	public void listsShowArrivalMinutesAfterPublication() throws Exception {
		MyTaskEntity o = new MyTaskEntity();
		o.setPublic_time("1700000000");
		o.setCreate_time("1700000000"); // the drafts list counts from creation
		o.setExpect_arrive_time("30");
		List<MyTaskEntity> l = Collections.singletonList(o);
		// 1700000000 s plus 30 minutes gives 1700001800 s, times 1000 for Date's milliseconds,
		// formatted in the default time zone as every adapter's row must show it.
		String due = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1700001800L * 1000));
		for (BaseAdapter a : new BaseAdapter[] { new ShopAdapter(context, l, null),
				new ShopFinishedAdapter(context, l, null), new MailFinishedAdapter(context, l, null),
				new MailQuitAdapter(context, l, null), new MailUnpublishedAdapter(context, l, null) }) {
			// A null convertView and parent make each adapter inflate a fresh row.
			View row = a.getView(0, null, null);
			assertEquals(a.getClass().getSimpleName(), due, ((TextView) row.findViewById(R.id.date_tv)).getText());
		}
	}

	/**
	 * Every detail screen here receives the order under "myTaskEntity" together with status 4.
	 */
	private Intent with(MyTaskEntity o) {
		return new Intent().putExtra("myTaskEntity", o).putExtra("status", 4);
	}
}
