package cn.norbedor.tuotu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.WYXAdapter2;
import cn.norbedor.tuotu.utils.IntentUtil;

/**
 * The shopper's WYX orders with status "no_send" (未发货). A row's deliver button publishes the
 * order for delivery through PublishedWYXOrderActivity.
 */
public class WYXFragment2 extends WYXFragment1 implements WYXAdapter2.Callback {

	@Override
	protected int layout() {
		return R.layout.wyx_order2;
	}

	@Override
	protected String status() {
		return "no_send";
	}

	@Override
	protected BaseAdapter newAdapter() {
		return new WYXAdapter2(getActivity(), tasklist, this);
	}

	@Override
	public void click(View v, int index) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("myTaskEntity", tasklist.get(index));
		IntentUtil.go2Activity(getActivity(), PublishedWYXOrderActivity.class, bundle);
	}
}
