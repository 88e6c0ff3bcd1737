/*
 * Shows an about page in a WebView with a title-bar back button. Links open in the same WebView,
 * except tel: links, which go to the system viewer. The hardware Back key steps back through
 * WebView history before it leaves the activity.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.norbedor.tuotu.R;

/**
 *Activity description: 关于
 */
public class AboutActivity extends BaseActivity {

	private WebView about_webview;
	private ImageView title_bar_left_menu;
	private String url = "index.php?s=/tuotu/TemplateView/aboutExplain";

	@Override
	protected void initView() {
		setContentView(R.layout.activity_about);
		init();
	}

	private void init() {
		about_webview = (WebView) findViewById(R.id.about_webview);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(new BackClick());
		// The page starts loading before the client is set; the loading dialog is dismissed from
		// onPageFinished.
		about_webview.loadUrl("http://tuotu.example/" + url);
		showLoadingDialog();
		about_webview.setWebViewClient(new MyWebviewClient());
		about_webview.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes Back only when there is history to go back to; returning false lets the
				// activity handle the key and close.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_BACK)) {
					if (about_webview.canGoBack()) {
						about_webview.goBack();
						return true;
					}
				}
				return false;
			}
		});
	}

	class BackClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;
			default:

				break;
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private class MyWebviewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			dimissLoadingDialog();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			// Uses contains rather than startsWith, so any URL with tel: anywhere in it is handed
			// to ACTION_VIEW.
			if (url.contains("tel:")) {
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			} else {
				about_webview.loadUrl(url);
			}
			// Returning true in both branches means the WebView never loads the URL itself; the
			// else branch loads it explicitly.
			return true;
		}
	}

	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
	}
}
