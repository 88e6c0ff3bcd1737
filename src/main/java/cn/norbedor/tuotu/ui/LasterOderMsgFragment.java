/*
 * Shows a list of recent orders inside a pull-to-refresh view. The view is built once and kept in
 * parentView; later onCreateView calls detach it from its old parent and return it again. The
 * first request is sent 350 ms after the view is built; a header pull, a footer pull and the
 * load-more button each send the request again. Replies come back in loadData under RECENT_ORDERS
 * and go through intiListView2Adapter, which replaces or appends to roblist depending on
 * refreshing.
 */
package cn.norbedor.tuotu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.LasterOrderMsgAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.entity.LasterOrderEntity;
import cn.norbedor.tuotu.response.LasterOrderResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class LasterOderMsgFragment extends BaseFragment {

	/**
	 * Request code passed to recentOrders and matched in loadData.
	 */
	public static final int RECENT_ORDERS = 2;
	List<LasterOrderEntity> roblist;
	LasterOrderEntity robEntity;
	LayoutInflater mInflater;
	private RelativeLayout rl_nodata;
	private View parentView;
	ListView listView;
	View headerView;
	private String access_token;
	private LasterOrderMsgAdapter adapter;
	/**
	 * Starts at 1, goes up by one on each footer pull and back to 1 on a header pull.
	 */
	int page = 1;
	/**
	 * True makes the next reply replace the list; intiListView2Adapter sets it false, and both
	 * pulls set it true again.
	 */
	Boolean refreshing = true;
	private int pagesize = 20;
	private PullToRefreshView main_pull_refresh_view_coll;
	private Button bt_load_more;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the kept view is removed from the old container
		// before being returned again.
		if (parentView != null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		} else {
			// First creation only: builds the views and schedules the first request 350 ms later
			// on this thread.
			setUpViews();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getData(refreshing);
				}
			}, 350);
		}
		return parentView;
	}

	private void setUpViews() {
		mInflater = LayoutInflater.from(getActivity());
		parentView = mInflater.inflate(R.layout.laster_msg_fragment, null);
		listView = (ListView) parentView.findViewById(R.id.listview);
		main_pull_refresh_view_coll = (PullToRefreshView) parentView
				.findViewById(R.id.main_pull_refresh_view_coll);
		rl_nodata = (RelativeLayout) parentView.findViewById(R.id.rl_nodata);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		bt_load_more = (Button) parentView.findViewById(R.id.bt_load_more);
		bt_load_more.setOnClickListener(new Click());

		access_token = Storage.get(getActivity(), "token");
		roblist = new ArrayList<LasterOrderEntity>();
		robEntity = new LasterOrderEntity();
		// Loading view sits a third of the screen height from the top, e.g. 1920 px tall gives a
		// 640 px margin.
		showLoadingView();
	}

	protected void requestDisallowInterceptTouchEvent(boolean b) {

	}

	/**
	 * Shows the loading dialog and sends the request; no page value is sent, page and pagesize
	 * appear only in the log line.
	 */
	private void getData(boolean refreshing) {
		showLoadingDialog();
		Api.create().recentOrders(this, RECENT_ORDERS);
		Log.e("DataCenter", page + "___" + pagesize);
	}

	/**
	 * Sets refreshing, so the reply to a footer pull replaces the list rather than appending.
	 */
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = true;
			page++;
			getData(refreshing);
		}
	};

	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			page = 1;
			// Pull-to-load is turned back on here because intiListView2Adapter turns it off after
			// every reply.
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};

	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case RECENT_ORDERS:
			System.out.println("************最近订单 loadData************");
			LasterOrderResponse robResponse = new LasterOrderResponse();
			// Assumes the reply for RECENT_ORDERS is a LasterOrderResponse; the new instance above
			// is replaced at once.
			robResponse = (LasterOrderResponse) response;
			// When data is null, the list stays as it was. The pull indicators and the loading
			// dialog are closed either way.
			if (robResponse.getData() != null) {
				rl_nodata.setVisibility(View.GONE);
				intiListView2Adapter(robResponse.getData());
			}
			loadCompleted();
			dimissLoadingDialog();
			break;
		}
	}

	/**
	 * With refreshing true the list is replaced, otherwise appended: 20 items plus a 5-item reply
	 * gives 25 when appending, 5 when refreshing. An empty result shows the no-data view.
	 */
	private void intiListView2Adapter(List<LasterOrderEntity> data) {
		if (refreshing) {
			roblist.clear();
			roblist.addAll(data);
			refreshing = false;
		} else {
			roblist.addAll(data);
		}
		if (roblist.size() < 1) {
			rl_nodata.setVisibility(View.VISIBLE);
		} else {
			rl_nodata.setVisibility(View.GONE);
		}
		// The adapter is created once and shares roblist, so notifyDataSetChanged is enough on
		// later replies.
		if (adapter == null) {
			adapter = new LasterOrderMsgAdapter(getActivity(), roblist);
			listView.setAdapter(adapter);
		}
		main_pull_refresh_view_coll.setPullLoadEnable(false);
		adapter.notifyDataSetChanged();
	}

	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	/**
	 * Ends both the header and footer indicators, whichever pull started the request.
	 */
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_load_more:
				System.out.println("**************点击加载更多************");
				// After any reply refreshing is false, so a load-more reply is appended to the
				// list.
				getData(refreshing);
				break;
			}
		}
	}
}
