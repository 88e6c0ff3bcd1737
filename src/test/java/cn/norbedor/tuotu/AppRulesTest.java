package cn.norbedor.tuotu;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.norbedor.tuotu.ui.ContactServiceActivity;
import cn.norbedor.tuotu.ui.SystemMsgDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules the jobs rest on, where a fault could hide. */
public class AppRulesTest extends AppTest {

	/** MessageReceiver opens a screen only on a plain notification click (action type 0). */
	@Test
	public void pushReceiverOpensNothingForOtherActionsOrMessages() throws Exception {
		context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, XGPushBaseReceiver.FEEDBACK_CLICKED)
				.putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, 1L));
		context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(context.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{not json"));
		settle();
		assertNull(shadowOf((Application) context).getNextStartedActivity());
	}

	/** SystemMsgDetail's resume()/destroy() call super.onResume()/onDestroy(): no endless recursion. */
	@Test
	public void hooksCallingSuperRunOnce() {
		Robolectric.buildActivity(SystemMsgDetail.class, new Intent(context, SystemMsgDetail.class)
				.putExtra("sysMsgId", "1").putExtra("isRead", "1")).setup().pause().resume().pause().stop().destroy();
	}

	/** Contact page: tel: links go to the dialer, other links load in the page's own WebView. */
	@Test
	public void contactPageLinks() {
		ContactServiceActivity a = start(ContactServiceActivity.class);
		WebView web = (WebView) a.findViewById(R.id.about_webview);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000"));
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals(Uri.parse("tel:4000000000"), dial.getData());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.example/next");
		assertEquals("http://app.example/next", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
