/*
 * Shows a contact-service web page inside a WebView and keeps navigation within it. init loads the
 * page and shows a loading dialog, and the WebView client closes that dialog once a page finishes.
 * Links are reopened in the same view, except "tel:" links, which go to the system. The back key
 * steps back through the WebView history before it leaves the screen.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.norbedor.tuotu.R;

public class ContactServiceActivity extends BaseActivity {
	private WebView about_webview;
	private ImageView title_bar_left_menu;
	/**
	 * A relative path that init appends to the fixed host before loading.
	 */
	private String url="index.php?s=/tuotu/TemplateView/relationExplain";
	@Override
	protected void initView() {
		setContentView(R.layout.activity_contact_service);
		init();
	}

	private void init() {
		about_webview=(WebView) findViewById(R.id.about_webview);
		title_bar_left_menu=(ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(new BackClick());
		about_webview.loadUrl("http://app.example/"+url);
		// The loading dialog stays up until MyWebviewClient.onPageFinished dismisses it.
		showLoadingDialog();
		about_webview.setWebViewClient(new MyWebviewClient());
		about_webview.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result=false;
				// Only key-down is inspected. Back is consumed while the WebView has history;
				// otherwise false is returned so the activity handles back and closes.
				if(event.getAction()==KeyEvent.ACTION_DOWN){
					if(keyCode==KeyEvent.KEYCODE_BACK&&about_webview.canGoBack()){
						about_webview.goBack();
						result=true;
					}
				}
				return result;
			}
		});
	}
	@Override
	protected void resume() {}
	@Override
	public void destroy() {}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	class BackClick implements OnClickListener {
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
	 * WebViewClient主要帮助WebView处理各种通知、请求事件的
	 */
	private class MyWebviewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is switched on only once a page finishes or a link is followed, so it
			// applies from the next load onward.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			dimissLoadingDialog();
		}

		/**
		 * tel: 链接交给系统处理，其余链接在本页面中打开
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			// Any URL containing "tel:" anywhere is handed to a VIEW intent; every other URL is
			// reloaded in this WebView. Returning true stops the WebView from loading the URL
			// itself.
			if (url.contains("tel:")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent("android.intent.action.VIEW", uri); 
				startActivity(intent);
			}else{
				about_webview.loadUrl(url);
			}
			return true;
		}
	}
}
