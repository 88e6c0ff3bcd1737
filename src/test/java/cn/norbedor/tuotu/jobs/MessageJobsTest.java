/*
 * Drives the app's message, invitation and feedback screens under Robolectric. Each test first
 * sets up accounts and data by posting straight to the server. It then clicks through the screens
 * and checks both what they show and what the server answers afterwards. The screens start their
 * first load on a delayed post, so the tests idle the main looper for 400 ms before polling with
 * waitFor for the expected text.
 */
package cn.norbedor.tuotu.jobs;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.norbedor.tuotu.AppTest;
import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.ui.FeedBackActivity;
import cn.norbedor.tuotu.ui.InvitationDescActivity;
import cn.norbedor.tuotu.ui.LasterOderMsgFragment;
import cn.norbedor.tuotu.ui.MailInvitationActivity;
import cn.norbedor.tuotu.ui.MainActivity;
import cn.norbedor.tuotu.ui.MsgManageFragment;
import cn.norbedor.tuotu.ui.MyCenterFragment;
import cn.norbedor.tuotu.ui.MyInvitationFragment;
import cn.norbedor.tuotu.ui.PublicNumInfoActivity;
import cn.norbedor.tuotu.ui.ShopInvitationActivity;
import cn.norbedor.tuotu.ui.SystemMsgDetail;
import cn.norbedor.tuotu.ui.SystemMsgeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J23 messages, J24 invitations, J25 feedback. */
public class MessageJobsTest extends AppTest {

	@Test
	public void j23NewMessageDotListReadDetailAndRecentOrders() throws Exception {
		User u = courier("13900000023");
		shopOrder(u, "biz_shop_name", "街角小店");
		Api.access_token = ""; // reopened: the app asks for a new token
		org.robolectric.android.controller.ActivityController<MainActivity> c = org.robolectric.Robolectric
				.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		// The emptied token only turns non-empty once MainActivity has fetched a fresh one, so
		// this wait marks the end of start-up.
		waitFor(() -> !Api.access_token.isEmpty());
		c.pause().resume(); // back on the home page, which asks for new messages on each visit
		View dot = main.findViewById(R.id.msg_red);
		// The red dot turns visible once the home page's message check finds the unread system
		// message that the list below expects.
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
		main.findViewById(R.id.home_right_im).performClick();
		// The click starts the message screen as an activity, built here from the intent that main
		// started.
		MsgManageFragment msgs = start(MsgManageFragment.class, nextStarted(main, MsgManageFragment.class));
		View sys = page(msgs, SystemMsgeFragment.class), recent = page(msgs, LasterOderMsgFragment.class);
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // the pages load 350 ms after they open
		waitFor(() -> texts(sys).contains("配送员认证已通过"));
		ListView list = (ListView) sys.findViewById(R.id.listview);
		// Opening row 0's detail is what the next check relies on: after it, have_message answers
		// 暂无新消息 for u.
		list.performItemClick(list.getChildAt(0), 0, 0);
		start(SystemMsgDetail.class, nextStarted(msgs, SystemMsgDetail.class));
		waitFor(() -> post("Message/have_message", "access_token", token(), "mm_id", u.getId()).contains("暂无新消息"));
		// hot_txt switches to the recent-orders page, which must list the shop name given to
		// shopOrder.
		msgs.findViewById(R.id.hot_txt).performClick();
		waitFor(() -> texts(recent).contains("街角小店"));
	}

	@Test
	public void j24InviteCodeCopyBindAndInviteeLists() throws Exception {
		User a = courier("13900000024");
		String tb = account("13900000025", "123456"), tc = account("13900000026", "123456");
		// codeB is the code of the account with id "2". Typed into a's screen below, it makes a
		// invited, which myInvite then reports as is_invited 1.
		String codeA = invite(tb, a.getId()), codeB = invite(tb, "2");
		// tc takes a's code and passes both authentications, so its phone 13900000026 is expected
		// in both the mail and the shop invitee lists.
		post("invite/to_be_invite", "access_token", tc, "mm_id", "3", "invite_code", codeA);
		post("Mail/authen", "access_token", tc, "mm_id", "3", "name", "李四");
		post("Shop/authen", "access_token", tc, "mm_id", "3", "shop_name", "小店");
		final MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.invitation_layout).performClick();
		// The click swaps content_frame asynchronously, so the fragment is polled for rather than
		// read at once.
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
				instanceof MyInvitationFragment);
		View v = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		waitFor(() -> texts(v).contains(codeA));
		v.findViewById(R.id.copy_invite_code).performClick();
		assertEquals("邀请码复制成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(codeA, ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		typeText(v, R.id.input_invite_code, codeB);
		v.findViewById(R.id.tv_ok).performClick();
		waitForToast("填写成功");
		assertTrue(post("invite/myInvite", "access_token", tb, "mm_id", a.getId()).contains("\"is_invited\":\"1\""));
		v.findViewById(R.id.rl_invite_mail).performClick();
		shows(start(MailInvitationActivity.class, nextStarted(main, MailInvitationActivity.class)), "账号：13900000026");
		v.findViewById(R.id.rl_invite_shop).performClick();
		shows(start(ShopInvitationActivity.class, nextStarted(main, ShopInvitationActivity.class)), "账号：13900000026");
		v.findViewById(R.id.invitation_desc).performClick();
		start(InvitationDescActivity.class, nextStarted(main, InvitationDescActivity.class));
	}

	@Test
	public void j24InviteeListIsNotDoubledByFooterPull() throws Exception {
		User a = courier("13900000240");
		String code = invite(Api.access_token, a.getId());
		for (int i = 10; i < 25; i++) { // a full page of 15, sent whole: the request has no page
			String t = account("139000002" + i, "123456");
			// i - 8 runs from 2 to 16, and each pass uses the phone "139000002" + i (13900000210
			// to 13900000224). All 15 invitees take the same code.
			post("invite/to_be_invite", "access_token", t, "mm_id", String.valueOf(i - 8), "invite_code", code);
			post("Mail/authen", "access_token", t, "mm_id", String.valueOf(i - 8), "name", "李四");
		}
		PublicNumInfoActivity l = start(PublicNumInfoActivity.class);
		View v = l.getWindow().getDecorView();
		idleFor(400);
		waitFor(() -> rowCount(v) == 15);
		pullUp(v);
		// Pulling the footer must not append the same unpaged answer again, so the count stays 15.
		assertEquals(15, rowCount(v));
	}

	@Test
	public void j25FeedbackListAndSend() throws Exception {
		User u = courier("13900000027");
		// The old item is posted before the screen opens, so the first load must already list it.
		post("Feedback/add_feedback", "access_token", token(), "mm_id", u.getId(), "content", "旧的意见");
		final MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.ll_more).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
				instanceof MyCenterFragment);
		main.findViewById(R.id.rl_idea_callback).performClick();
		final FeedBackActivity fb = start(FeedBackActivity.class, nextStarted(main, FeedBackActivity.class));
		shows(fb, "旧的意见");
		typeText(fb, R.id.et_idea, "新的意见");
		fb.findViewById(R.id.btn_send).performClick();
		waitForToast("反馈成功");
		// After the send, the screen must reload its list with the new item.
		shows(fb, "新的意见");
		assertTrue(post("Feedback/feedback_list", "access_token", token(), "mm_id", u.getId()).contains("新的意见"));
	}

	/** The view of the message screen's page of this class. */
	private static View page(MsgManageFragment screen, Class<?> c) {
		// Returns the view of the first hosted fragment that is an instance of c, so a subclass
		// also matches. Fails with the simple name of c when none matches.
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(c.getSimpleName());
	}

	/** Waits, past the screen's 360 ms delayed load, until it shows text. */
	private void shows(android.app.Activity a, String text) throws Exception {
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		waitFor(() -> texts(a.getWindow().getDecorView()).contains(text));
	}

	/** The invite code of account id. */
	private String invite(String token, String id) throws Exception {
		// The greedy patterns take the whole answer and keep the last invitat_code value. For
		// example {"data":{"invitat_code":"AB12"}} gives AB12. With no match the answer comes back
		// unchanged, and a line break in it stops the match.
		return post("invite/myInvite", "access_token", token, "mm_id", id).replaceAll(".*\"invitat_code\":\"(\\w+)\".*",
				"$1");
	}
}
