/*
 * Shows the registration terms page in a WebView. A loading dialog stays up until MyWebviewClient
 * reports that the page finished. The back button closes the screen with a slide animation.
 */
package cn.norbedor.tuotu.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.norbedor.tuotu.R;

public class RegisterExplain extends BaseActivity {
	private ImageView title_bar_left_menu;
	private String url;
	private WebView webview;
	@Override
	protected void initView() {
		setContentView(R.layout.register_desc);
		url = "http://app.example/index.php?s=/tuotu/TemplateView/authenticationView";
		webview = (WebView) findViewById(R.id.explain_webview);
		webview.loadUrl(url);
		webview.setVerticalScrollBarEnabled(false);
		// MyWebviewClient dismisses this dialog in onPageFinished.
		showLoadingDialog();
		//页面加载完成后关闭加载框
		webview.setWebViewClient(new MyWebviewClient());
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		// BackClick finishes only for the title-bar back view.
		title_bar_left_menu.setOnClickListener(new BackClick());
	}
	
	
	//finish时设置切换动画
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
	
	class BackClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//返回
			case R.id.title_bar_left_menu:
				finish();
				break;

			}
		}
	}
	
	private class MyWebviewClient extends WebViewClient{
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Removes the dialog shown in initView once a page load finishes.
			dimissLoadingDialog();
		}
		
	}
}
