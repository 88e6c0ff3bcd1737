/*
 * Shows one remote explanation page in a WebView, with a loading dialog from the start of the load
 * until MyWebviewClient reports the page finished. The title-bar back button closes the screen
 * with a push-left transition. All setup happens in initView, which also sets the content view.
 */
package cn.norbedor.tuotu.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.norbedor.tuotu.R;

public class MailAuthenExplain extends BaseActivity {

	private WebView webview;
	private String url;
	private ImageView title_bar_left_menu;

	@Override
	protected void initView() {
		setContentView(R.layout.authen_desc);
		url = "http://service.example/index.php?s=/tuotu/TemplateView/authenticationView";
		webview = (WebView) findViewById(R.id.explain_webview);
		webview.loadUrl(url);
		webview.setVerticalScrollBarEnabled(false);
		// Stays up until onPageFinished on the client set below dismisses it.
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

	private class MyWebviewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the dialog shown in initView once the page has finished loading.
			dimissLoadingDialog();
		}
	}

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
}
