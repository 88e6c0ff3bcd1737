package cn.norbedor.tuotu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.norbedor.tuotu.R;

/**
 * Inline loading indicator (layout loading_view) that a screen adds over or into its content.
 */
public class LoadingView extends FrameLayout {

	public LoadingView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.loading_view, this);
	}

	public void onLoading() {
		setVisibility(VISIBLE);
	}

	public void onLoadComplete() {
		setVisibility(GONE);
	}
}
