/*
 * Shows a remote explanation page inside a fragment, building its view once and reusing it on
 * later onCreateView calls. setUpViews inflates the layout, starts the WebView load and shows a
 * loading dialog. MyWebviewClient dismisses that dialog when the page finishes.
 */
package cn.norbedor.tuotu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norbedor.tuotu.R;

public class MailExplainFragment extends BaseFragment {

	private View parentView;
	LayoutInflater mInflater;
	View headerView;
	private WebView explain_webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the cached view is detached from its old container
		// before it is returned again.
		if (parentView != null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		} else {
			setUpViews();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 350);
		}
		return parentView;
	}

	private void setUpViews() {
		mInflater = LayoutInflater.from(getActivity());
		// Inflated with no root, so the container's layout params are not applied here.
		parentView = mInflater.inflate(R.layout.mail_explain_fragment, null);
		// 获取控件实例
		explain_webview = (WebView) parentView.findViewById(R.id.explain_webview);
		String url = "http://service.example/index.php?s=/tuotu/TemplateView/mailmanExplainView";
		explain_webview.loadUrl(url);
		showLoadingDialog();
		explain_webview.setVerticalScrollBarEnabled(true);
		// This client's onPageFinished hides the loading dialog shown just above.
		explain_webview.setWebViewClient(new MyWebviewClient());
	}

	private void getData(boolean refreshing) {
	}

	private class MyWebviewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dimissLoadingDialog();
		}
	}

}
