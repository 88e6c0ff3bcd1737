package cn.norbedor.tuotu.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.App;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.view.LoadingView;
import cn.norbedor.tuotu.view.LoadingViewDialog;

/**
 * Base for activities. onCreate calls initView, onResume calls resume and onDestroy calls destroy.
 * It offers a loading dialog, an inline loading view and a toast helper. loadData and
 * loadEmptyData are empty hooks that JsonCallBack calls with each reply.
 */
public abstract class BaseActivity extends FragmentActivity {

	private LoadingViewDialog dialog ;
	private LoadingView mLoadingView ;
	// True while resume() or destroy() runs. A hook that calls super.onResume() or
	// super.onDestroy() (SystemMsgDetail does) comes back here; the flag makes that inner call
	// return at once, so the hook is not called again without end.
	private boolean inHook ;

	protected abstract void initView();

	protected abstract void resume();

	public abstract void destroy();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onResume() {
		if (inHook) {
			return;
		}
		super.onResume();
		inHook = true;
		resume();
		inHook = false;
	}

	@Override
	protected void onDestroy() {
		if (inHook) {
			return;
		}
		super.onDestroy();
		inHook = true;
		destroy();
		inHook = false;
	}

	public void loadEmptyData(int what, Response o) {
	}

	public void loadData(int what, Response o) {
	}

	/**
	 * 关闭LoadingDialog
	 */
	public void dimissLoadingDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 显示LoadingDialog
	 */
	public void showLoadingDialog() {
		// A new dialog is made only when none is showing, so repeated calls don't stack.
		if (dialog == null || !dialog.isShowing()) {
			dialog = new LoadingViewDialog(this, R.style.LoadingDialog);
			dialog.setCancelable(true);
			dialog.show();
		}
	}

	/**
	 * 显示Toast. Null or empty messages show no toast.
	 */
	public void showToast(String pMsg) {
		if (!TextUtils.isEmpty(pMsg)) {
			Toast.makeText(this, pMsg, Toast.LENGTH_SHORT).show();
		}
	}

	public void showLoadingView(ViewGroup view, ViewGroup.LayoutParams params) {
		if (mLoadingView == null) {
			mLoadingView = new LoadingView(this);
		}

		// One LoadingView instance is reused. Once attached it is only made visible again;
		// otherwise it is added to the given view with params.
		if (mLoadingView.getParent() != null) {
			mLoadingView.setVisibility(View.VISIBLE);
		} else {
			view.addView(mLoadingView, params);
		}
		mLoadingView.onLoading();
	}

	/**
	 * Detaches the view, so the next showLoadingView adds it again.
	 */
	public void dismissLoadingView(ViewGroup view) {
		if (mLoadingView != null) {
			mLoadingView.onLoadComplete();
			view.removeView(mLoadingView);
		}
	}

	public App getApp() {
		return (App) getApplication();
	}
}
