/*
 * Exercises the merchant's customer address forms, the map pick screen, damage claims on delivered
 * orders and the WYX account login against the test server, mostly by tapping a button and
 * comparing the latest toast. GeocodeSearch.addKnownAddress and
 * LocationManagerProxy.setDeviceLocation set what the map library answers. The @After method
 * clears the registered addresses and restores the Guangzhou position, so one test's map setup
 * does not reach the next.
 */
package cn.norbedor.tuotu;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.geocoder.GeocodeSearch;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.CustomerAddressResponse;
import cn.norbedor.tuotu.ui.*;
import cn.norbedor.tuotu.utils.JsonUtil;

import static cn.norbedor.tuotu.jobs.ShopJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules under J18 claims, J20 the address screens and the map pick, J21 the WYX login. */
public class ShopRulesTest extends AppTest {

	@After
	public void forget() {
		GeocodeSearch.clearKnownAddresses();
		LocationManagerProxy.setDeviceLocation(23.129163, 113.264435, "广州市");
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void addressScreensRefuseMissingFieldsAndMapMark() throws Exception {
		User m = merchant("13800000301");
		AddCustomerAddress add = start(AddCustomerAddress.class);
		// Round i taps OK and expects toasts[i], then types into fields[i]; in round 3 Math.min
		// keeps the index at 2, and the fourth toast is the missing map mark because no position
		// was ever picked.
		int[] fields = { R.id.et_name, R.id.et_phone_num, R.id.et_address };
		String[] toasts = { "客户姓名不能为空", "客户联系方式不能为空", "客户详细地址不能为空", "请在地图上标记店铺" };
		for (int i = 0; i < 4; i++) {
			add.findViewById(R.id.bt_ok).performClick();
			assertEquals(toasts[i], toast());
			typeText(add, fields[Math.min(i, 2)], "天河路1号");
		}
		// The address is added through the API so the edit screen has a saved row to open.
		post("Customer/add_address", "access_token", token(), "mm_id", m.getId(), "name", "王五", "mobile", "139",
				"address", "天河路1号", "remark", "前台", "lon", "113.3", "lat", "23.1");
		String held = post("Customer/address_list", "access_token", token(), "mm_id", m.getId());
		// The first row of the parsed address list is passed in as the addrEntity extra.
		FixCustomerAddress fix = start(FixCustomerAddress.class, new Intent(context, FixCustomerAddress.class)
				.putExtra("addrEntity", JsonUtil.read2Object(held, CustomerAddressResponse.class).getData().get(0)));
		typeText(fix, R.id.et_name, "");
		fix.findViewById(R.id.bt_ok).performClick();
		assertEquals("客户姓名不能为空", toast());
		settle();
		assertFalse(fix.isFinishing() || add.isFinishing());
		// The server's list still equals the earlier snapshot, so the refused edit sent nothing.
		assertEquals(held, post("Customer/address_list", "access_token", token(), "mm_id", m.getId()));
	}

	@Test
	public void mapPickRefusesWithoutPositionOrAddress() throws Exception {
		GeocodeSearch.addKnownAddress("广州市天河区天河路1号", "广东省", "广州市", 23.1325, 113.3211);
		// Zero coordinates with an empty city give the screen no position fix.
		LocationManagerProxy.setDeviceLocation(0, 0, "");
		SignMapActivity noFix = start(SignMapActivity.class);
		settle();
		noFix.findViewById(R.id.tv_ok).performClick();
		assertEquals("获取定位失败", toast());
		// The position is back, but with no registered addresses the reverse lookup finds nothing.
		GeocodeSearch.clearKnownAddresses();
		LocationManagerProxy.setDeviceLocation(23.129163, 113.264435, "广州市");
		SignMapActivity noAddress = start(SignMapActivity.class);
		settle();
		noAddress.findViewById(R.id.tv_ok).performClick();
		assertEquals("获取位置失败", toast());
		assertFalse(noFix.isFinishing() || noAddress.isFinishing());
	}

	@Test
	public void onlyDeliveredOrdersAreClaimableAndACancelledClaimIsSettled() throws Exception {
		User c = courier("13800000311"), m = merchant("13800000312");
		// One order stays at its first state and the other is driven to 6; only the delivered one
		// appears as claimable, matched by its phone.
		shopOrder(m, "mobile", "13900000001");
		courierMoves(shopOrder(m, "mobile", "13900000006"), c, 6);
		ClaimManageFragment claims = start(ClaimManageFragment.class);
		later();
		final Fragment w = frag(claims, WaitingClaimFragment.class);
		waitFor(() -> count(w) == 1);
		assertTrue(texts(row(list(w), 0)).contains("13900000006"));
		w.getView().findViewById(R.id.bt_ok).performClick();
		// OK with no row checked is refused before any popup.
		assertEquals("请选择一张要索赔的订单", toast());
		row(list(w), 0).findViewById(R.id.check).performClick();
		w.getView().findViewById(R.id.bt_ok).performClick();
		popup().findViewById(R.id.bt_yes).performClick();
		// An empty reason is refused inside the popup, which stays open for the next attempt.
		assertEquals("索赔原因不能为空", toast());
		((TextView) popup().findViewById(R.id.et_reason)).setText("货损");
		popup().findViewById(R.id.bt_yes).performClick();
		waitForToast("索赔申请已提交");
		waitFor(() -> count(w) == 1);
		list(w).performItemClick(null, 0, 0);
		// The detail screen is built from the intent that the row click recorded on the host
		// activity.
		ClaimingDetailActivity d = start(ClaimingDetailActivity.class, shadowOf(claims).getNextStartedActivity());
		d.findViewById(R.id.increase_fee_tv).performClick();
		popup().findViewById(R.id.bt_yes).performClick();
		waitForToast("已取消索赔");
		// A second cancel on the same stale screen reaches the server, which answers that the
		// claim is already handled.
		d.findViewById(R.id.increase_fee_tv).performClick();
		popup().findViewById(R.id.bt_yes).performClick();
		waitForToast("该索赔已处理");
		final Fragment again = frag(start(ClaimManageFragment.class), WaitingClaimFragment.class);
		later();
		// A fresh fragment lists no waiting claims, so the cancelled claim is settled rather than
		// put back.
		waitFor(() -> count(again) == 0);
	}

	@Test
	public void wyxLoginRefusesEmptyAndWrongCredentials() throws Exception {
		// The server knows a single account, wyx with password pw.
		server.loadWyx("{accounts:[{username:wyx,password:pw,uid:u1}]}");
		// The screen is given a current token before it starts.
		Api.access_token = token();
		AuthenWYXActivity a = start(AuthenWYXActivity.class);
		a.findViewById(R.id.bt_ok).performClick();
		assertEquals("账号不能为空", toast());
		typeText(a, R.id.phone_et, "wyx");
		a.findViewById(R.id.bt_ok).performClick();
		assertEquals("密码不能为空", toast());
		// pw1 differs from the stored pw, so the server refuses, and no screen is started while
		// this one stays open.
		typeText(a, R.id.password_et, "pw1");
		a.findViewById(R.id.bt_ok).performClick();
		waitForToast("账号或密码错误");
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}
}
