/*
 * Shows a fixed web page in a WebView with a loading dialog that MyWebviewClient dismisses when
 * the page finishes loading. The back button in the title bar finishes the activity, and every
 * finish plays the push_left slide animation.
 */
package cn.norbedor.tuotu.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.norbedor.tuotu.R;

public class InvitationDescActivity extends BaseActivity {

	private WebView webview;
	private String url;
	private ImageView title_bar_left_menu;

	@Override
	protected void initView() {
		this.setContentView(R.layout.invitation_desc);
		url = "http://app.example/index.php?s=/tuotu/TemplateView/intvalView";

		webview = (WebView) findViewById(R.id.explain_webview);
		webview.loadUrl(url);
		webview.setVerticalScrollBarEnabled(false);
		showLoadingDialog();
		webview.setWebViewClient(new MyWebviewClient());
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(new BackClick());
	}

	/**
	 * overridePendingTransition after super.finish applies the slide to every close, including the
	 * back button.
	 */
	@Override
	public void finish() {
		super.finish();
		InvitationDescActivity.this.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * The base class lifecycle hooks are left empty here.
	 */
	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	class BackClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				InvitationDescActivity.this.finish();
				break;
			default:
				break;
			}
		}
	}

	private class MyWebviewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dimissLoadingDialog();
		}
	}

}
