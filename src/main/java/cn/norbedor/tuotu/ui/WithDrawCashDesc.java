/*
 * Shows a withdrawal explanation page in a WebView. The page URL is picked from the "who" extra,
 * and only "shopper" and "mail" set it. A loading dialog is opened after the load starts and
 * closed by MyWebviewClient once the page finishes. The title-bar back button finishes the
 * activity with a slide animation.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MailInfoEntity;

public class WithDrawCashDesc extends BaseActivity {
	private ImageView title_bar_left_menu;
	MailInfoEntity mail;
	private WebView webview;
	private String url;

	Intent mIntent;
	private String who;

	@Override
	protected void initView() {
		setContentView(R.layout.withdraw_cash_desc);
		mail = new MailInfoEntity();
		mail = DataCenter.getInstance().getMailInfo(this);

		mIntent = getIntent();
		who = mIntent.getStringExtra("who");
		// The null check comes first so that a missing extra skips the equals call.
		if (who != null && who.equals("shopper")) {
			url = "http://service.example/index.php?s=/tuotu/TemplateView/shopExtractView";
		}

		if (who != null && who.equals("mail")) {
			url = "http://service.example/index.php?s=/tuotu/TemplateView/mailExtractView";
		}

		webview = (WebView) findViewById(R.id.explain_webview);
		webview.loadUrl(url);
		webview.setVerticalScrollBarEnabled(false);
		// Closed in MyWebviewClient.onPageFinished, which is installed on the next line.
		showLoadingDialog();
		webview.setWebViewClient(new MyWebviewClient());
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(new BackClick());
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	/**
	 * Only reacts to the title-bar back button, the single view it is attached to.
	 */
	class BackClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Ties the loading dialog to page completion.
	 */
	private class MyWebviewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dimissLoadingDialog();
		}
	}

}
