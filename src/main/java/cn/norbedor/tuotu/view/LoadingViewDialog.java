package cn.norbedor.tuotu.view;

import android.app.Dialog;
import android.content.Context;

import cn.norbedor.tuotu.R;

/**
 * Dialog that shows the loading_view layout: a progress indicator with a loading text.
 */
public class LoadingViewDialog extends Dialog {

	public LoadingViewDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.loading_view);
	}
}
