/*
 * Shows a help page in a WebView inside a fragment and keeps one inflated view across view
 * recreations. setUpViews builds the view once, starts loading the page and shows the loading
 * dialog. MyWebviewClient closes that dialog when a page finishes loading.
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

public class MerchantExplainFragment extends BaseFragment {
	private View parentView;
	private WebView explain_webview;
	LayoutInflater mInflater;
	View headerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused view may still be attached to its old container, and it is detached first
		// because a View can have only one parent.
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
		parentView = mInflater.inflate(R.layout.merchant_explain_fragment,
				null);

		explain_webview = (WebView) parentView
				.findViewById(R.id.explain_webview);

		String url = "http://portal.example/index.php?s="
				+ "/tuotu/TemplateView/shopExplainView";
		explain_webview.loadUrl(url);
		showLoadingDialog();
		explain_webview.setWebViewClient(new MyWebviewClient());

	}

	class MyWebviewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			// Runs for each finished page load, including later navigation inside the WebView.
			dimissLoadingDialog();
		}

	}

}
