/*
 * Shows the couriers' training page in a WebView; the back button in the title bar finishes the
 * screen.
 */
package cn.norbedor.tuotu.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.norbedor.tuotu.R;

/**
 * The couriers' training page, opened from the training dialog.
 */
public class TrainingActivity extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_training);
		WebView webview = (WebView) findViewById(R.id.training_webView);
		webview.loadUrl("http://app.example/index.php?s=/tuotu/TemplateView/trainingView");
		ImageView back = (ImageView) findViewById(R.id.title_bar_left_menu);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Resume and destroy have no work of their own here.
	 */
	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
	}
}
