/*
 * Robolectric tests for screens every user shares: the web information pages, the version check,
 * cache clearing on exit, and the push service with its receivers. `page` clicks a row, checks
 * which activity is started, the URL its WebView loaded and that the back button finishes it.
 * `open` clicks a main menu item and returns the fragment then shown in `content_frame`.
 * `assertStarts` drains Robolectric's queue of started services, so each call sees only the starts
 * since the previous drain.
 */
package cn.norbedor.tuotu.jobs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import cn.norbedor.db.Db;
import cn.norbedor.db.sqlite.Selector;
import cn.norbedor.tuotu.AppTest;
import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.Cache;
import cn.norbedor.tuotu.service.MSService;
import cn.norbedor.tuotu.service.MyAppService;
import cn.norbedor.tuotu.ui.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26 information pages, J27 update check and cache clearing, J28 push. */
public class EveryoneJobsTest extends AppTest {

	/** Clicks row on from, opens the screen it starts, checks its page and that back closes it. */
	private void page(Activity from, int row, Class<? extends Activity> screen, int web, String path) {
		from.findViewById(row).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		// The intent's target is checked before the screen is built, so a wrong target fails here
		// with both class names.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		Activity a = start(screen, next);
		// Only the end of the loaded URL is compared, e.g. "aboutExplain", leaving the host part
		// free.
		String url = shadowOf((WebView) a.findViewById(web)).getLastLoadedUrl();
		assertTrue(url, url.endsWith(path));
		a.findViewById(R.id.title_bar_left_menu).performClick();
		assertTrue(a.isFinishing());
	}

	private Fragment open(MainActivity main, int item) throws Exception {
		main.findViewById(item).performClick();
		// `settle` lets the fragment transaction complete before `content_frame` is read.
		settle();
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void j26InformationPages() throws Exception {
		courier("13800000026");
		MainActivity main = start(MainActivity.class);
		assertTrue(open(main, R.id.ll_more) instanceof MyCenterFragment);
		// These three rows live in the center fragment that `open` has just shown on `main`.
		page(main, R.id.rl_about, AboutActivity.class, R.id.about_webview, "aboutExplain");
		page(main, R.id.rl_contact_service, ContactServiceActivity.class, R.id.about_webview, "relationExplain");
		page(main, R.id.rl_top_mall, OfficialMallActivity.class, R.id.webview, "mallView");
		// Both the register and the courier authentication explanations load the same
		// "authenticationView" page.
		page(start(RegisterActivity.class), R.id.tv_look_service, RegisterExplain.class, R.id.explain_webview,
				"authenticationView");
		page(start(DistributeAuthentActivity.class), R.id.tv_mail_agreement, MailAuthenExplain.class,
				R.id.explain_webview, "authenticationView");
		Fragment explain = open(main, R.id.put_in_guide_layout);
		StringBuilder urls = new StringBuilder();
		// Every child page of the guide contributes its URL; `contains` then checks the courier
		// and shop pages regardless of order.
		for (Fragment f : explain.getChildFragmentManager().getFragments()) {
			urls.append(shadowOf((WebView) f.getView().findViewById(R.id.explain_webview)).getLastLoadedUrl());
		}
		assertTrue(urls.toString(), urls.toString().contains("mailmanExplainView")
				&& urls.toString().contains("shopExplainView"));
		// `hot_txt` switches the guide's pager to page 1.
		explain.getView().findViewById(R.id.hot_txt).performClick();
		assertEquals(1, ((ViewPager) explain.getView().findViewById(R.id.mViewPager))
				.getCurrentItem());
	}

	@Test
	public void j27VersionCheckAndCacheCleaning() throws Exception {
		courier("13800000027");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A file in the external cache directory must be gone after the exit confirmation.
		final File cached = new File(context.getExternalCacheDir(), "img.jpg");
		assertTrue(cached.createNewFile());
		final Db db = Db.create(context);
		final MainActivity main = start(MainActivity.class);
		// `MainActivity` stores at least one `Cache` row on start; waiting for it makes the later
		// emptiness a real clearing.
		waitFor(() -> !db.findAll(Selector.from(Cache.class)).isEmpty());
		assertTrue(open(main, R.id.ll_more) instanceof MyCenterFragment);
		final TextView status = (TextView) main.findViewById(R.id.tv_version_status);
		main.findViewById(R.id.rl_checked_version).performClick();
		waitFor(() -> "当前已经是最新版本".equals(status.getText().toString()));
		main.findViewById(R.id.rl_exit).performClick();
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.exit_txt)
				.performClick();
		// Exiting must clear both the `Cache` table and the cache file, checked together in one
		// wait.
		waitFor(() -> db.findAll(Selector.from(Cache.class)).isEmpty() && !cached.exists());
	}

	@Test
	public void j28PushServiceAndReceivers() throws Exception {
		// Clearing the log first keeps an earlier test's "注册成功" from satisfying the wait below.
		ShadowLog.clear();
		ServiceController<MSService> service = Robolectric.buildService(MSService.class).create();
		// Creating `MSService` schedules an alarm repeating every 60000 ms whose pending intent
		// restarts `MSService` itself.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(60000, alarm.interval);
		assertEquals(MSService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		waitFor(() -> ShadowLog.getLogsForTag("TPushReceiver").toString().contains("注册成功"));
		service.destroy();
		// With no broadcast, the services started so far must include both `MSService` and
		// `MyAppService`.
		assertStarts(null, MSService.class, MyAppService.class);
		assertStarts(Intent.ACTION_BOOT_COMPLETED, MSService.class, MyAppService.class);
		// The "alarm.action" broadcast starts the push library's `XGPushService`.
		assertStarts("alarm.action", com.tencent.android.tpush.service.XGPushService.class);
		// A clicked-notification feedback, limited to this package, makes the receiver open
		// `MainActivity`.
		context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, XGPushBaseReceiver.FEEDBACK_CLICKED));
		settle();
		assertEquals(MainActivity.class.getName(), shadowOf((Application) context).getNextStartedActivity()
				.getComponent().getClassName());
	}

	/** Sends action (null: none) and checks the services then started. */
	private void assertStarts(String action, Class<?>... services) throws Exception {
		if (action != null) {
			context.sendBroadcast(new Intent(action));
		}
		settle();
		StringBuilder started = new StringBuilder();
		// Pops started services until the queue is empty, so later calls see only new starts.
		for (Intent i; (i = shadowOf((Application) context).getNextStartedService()) != null; ) {
			started.append(i.getComponent().getClassName()).append(' ');
		}
		for (Class<?> s : services) {
			// The message names the action and everything that did start, so a failure shows what
			// was missing.
			assertTrue(action + ": " + started, started.toString().contains(s.getName()));
		}
	}
}
