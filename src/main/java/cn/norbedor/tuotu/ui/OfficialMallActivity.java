/*
 * Loads a fixed mall page into a WebView and closes on the title bar's back button.
 */
package cn.norbedor.tuotu.ui;

import android.view.View;
import android.webkit.WebView;

import cn.norbedor.tuotu.R;

/**
 * The platform's official mall, a web page opened from MyCenterFragment.
 */
public class OfficialMallActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_official_mall);
		((WebView) findViewById(R.id.webview))
				.loadUrl("http://app.example/index.php?s=/tuotu/TemplateView/mallView");
		findViewById(R.id.title_bar_left_menu).setOnClickListener(this);
	}

	/**
	 * This listener is registered only on the title bar button, so any click here finishes the
	 * activity.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
	}
}
