/*
 * Gives fragments shared helpers for loading indicators, toasts and dialogs, plus empty loadData
 * and loadEmptyData hooks for subclasses to override. The two loading dialogs, dialog and mDialog,
 * are kept in fields so dimissLoadingDialog can close whichever is showing. autoDismiss, set
 * through showLoadingDialog(boolean), decides whether that close happens at all. One LoadingView
 * is created on first use and reused by later showLoadingView and dismissLoadingView calls.
 */
package cn.norbedor.tuotu.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.App;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.view.LoadingDialog;
import cn.norbedor.tuotu.view.LoadingView;
import cn.norbedor.tuotu.view.LoadingViewDialog;

public class BaseFragment extends Fragment {
	
	private LoadingViewDialog dialog ;
	private LoadingDialog mDialog ; 
	private LoadingView mLoadingView ;
	/**
	 * Once set to false, dimissLoadingDialog ignores every call until showLoadingDialog(true) sets
	 * it back. The no-argument showLoadingDialog leaves it unchanged.
	 */
	private boolean autoDismiss = true ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	public void loadEmptyData(int what, Response o){
		
	}

	public void loadData(int what, Response o) {
	}
	
	/**
	 * 关闭LoadingDialog
	 */
	public void dimissLoadingDialog() {
		if (autoDismiss) {
			if(dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			
			if(mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}
	
	/**
	 * 显示LoadingDialog
	 * @param auto 
	 */
	public void showLoadingDialog(boolean auto) {
		autoDismiss = auto ;
		showLoadingDialog() ;
	}
	
	public void showLoadingDialog() {
		// A new dialog is built only when none is showing, so repeated calls don't stack dialogs.
		// With no attached activity, nothing is shown.
		if (dialog == null || !dialog.isShowing()) {
			if(getActivity()!=null){			
			dialog = new LoadingViewDialog(getActivity(), R.style.LoadingDialog);
			dialog.setCancelable(true);
			dialog.show(); 
			}
		}
	}
	
	public void showMLoadingDialog() {
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog);
			mDialog.setCancelable(true);
			mDialog.show(); 
		}
	}
	
	/**
	 * 显示Toast
	 * @param pMsg
	 */
	public void showToast(String pMsg) {
		// A null or empty message, or a detached fragment, produces no toast.
		if (pMsg!= null ) {
			if(getActivity()!=null && !TextUtils.isEmpty(pMsg)){				
			Toast.makeText(getActivity(), pMsg,200).show();
			}
		}
	}
	
	/**
	 * ShowMsgDialog
	 * @param title
	 * @param msg
	 * @param textPositive
	 * @param onClickPositive
	 * @param textNegative
	 * @param onClickNegative
	 */
	public void showMsgDialog(String title, String msg,
			String textPositive, DialogInterface.OnClickListener onClickPositive,
			String textNegative, DialogInterface.OnClickListener onClickNegative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(msg);
		if (title != null)
			builder.setTitle(title);
		if(textPositive != null) {
			if (onClickPositive != null)
				builder.setPositiveButton(textPositive, onClickPositive);
			else {
				// With no listener given, the positive button just dismisses the dialog.
				builder.setPositiveButton(textPositive,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}
		}
		
		// textNegative only decides whether the negative button appears; its label is always "取消".
		if(textNegative != null ) {
			if (onClickNegative != null)
				builder.setNegativeButton("取消", onClickNegative);
			else
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		}
		builder.create().show();
	}
	
	public void showLoadingView(ViewGroup view, ViewGroup.LayoutParams params) {
		if(mLoadingView == null) {
			mLoadingView = new LoadingView(getActivity());
		}
		
		// A view that is already attached is only made visible again. The ViewGroup passed in is
		// used only on the first call, or after dismissLoadingView has removed the view.
		if(mLoadingView.getParent() != null) {
			mLoadingView.setVisibility(View.VISIBLE);
		} else {
			view.addView(mLoadingView,params);
		}
		mLoadingView.onLoading();
	}
	
	public void dismissLoadingView(ViewGroup view) {
		if(mLoadingView != null) {
			mLoadingView.onLoadComplete();
			// Detaching the view here makes the next showLoadingView add it again.
			view.removeView(mLoadingView);
		}
	}
	
	public App getApp() {
		// Needs an attached fragment, because getActivity is dereferenced directly.
		return (App)getActivity().getApplication();
	}
}
