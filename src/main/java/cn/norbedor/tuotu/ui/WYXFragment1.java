/*
 * Pages through the shopper's WYX orders for one status, and subclasses change the layout, the
 * status and the adapter through layout(), status() and newAdapter(). The field time is the paging
 * cursor: it starts as the current time in milliseconds, and each reply sets it to the server's
 * last_time, so a footer load continues from where the last page ended. A pull-down resets the
 * cursor and sets refreshing, so the next reply replaces the rows instead of adding to them. A
 * page shorter than pagesize turns footer loading off until the next pull-down.
 */
package cn.norbedor.tuotu.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.WYXAdapter1;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.WYXOrderEntity;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.response.WYXResponse;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the shopper's WYX orders with status "no_pay" (未付款), ten at a time, paged by the
 * last_time cursor like WYXFragment3. A tap opens the order's detail.
 */
public class WYXFragment1 extends BaseFragment implements WYXAdapter1.Callback {
	/**
	 * Request ids that come back as what in loadData.
	 */
	public static final int WYX_ORDRERS = 6;// 获取订单
	public static final int GET_TOKEN = 7;// 获取授权
	/**
	 * Sent as text; a reply with fewer items than this ends the paging.
	 */
	private int pagesize = 10;
	/**
	 * Starts as milliseconds since the epoch at creation or pull-down; after that it holds the
	 * last_time the server returns.
	 */
	private String time;
	/**
	 * Set by a pull-down and cleared by the next reply with data, which empties tasklist before
	 * adding the new page.
	 */
	private boolean refreshing = false;
	Shopper shopper;
	ListView listView;
	private RelativeLayout rl_nodata;
	private PullToRefreshView main_pull_refresh_view_coll;
	List<WYXOrderEntity> tasklist = new ArrayList<WYXOrderEntity>();
	private BaseAdapter adapter;
	private View parentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and kept, as in WYXFragment3, so the list and its adapter stay.
		if (parentView != null) {
			// The kept view can still be attached to an earlier container; Android refuses to add
			// a view that already has a parent, so it is removed first.
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
			return parentView;
		}
		parentView = inflater.inflate(layout(), container, false);
		// With no shopper, getData sends nothing, and the list stays empty.
		shopper = DataCenter.getInstance().getShopperInfo(getActivity());
		rl_nodata = (RelativeLayout) parentView.findViewById(R.id.rl_nodata);
		listView = (ListView) parentView.findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("id", tasklist.get(position).getOrderid());
				IntentUtil.go2Activity(getActivity(), WYXOrderDetial.class, bundle);
			}
		});
		main_pull_refresh_view_coll = (PullToRefreshView) parentView
				.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView view) {
				refreshing = true;
				// The cursor goes back to now, and footer loading is turned back on because an
				// earlier short page may have turned it off.
				time = System.currentTimeMillis() + "";
				main_pull_refresh_view_coll.setPullLoadEnable(true);
				getData();
			}
		});
		main_pull_refresh_view_coll.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			public void onFooterRefresh(PullToRefreshView view) {
				getData();
			}
		});
		time = System.currentTimeMillis() + "";
		getData();
		return parentView;
	}

	/**
	 * The methods layout, status and newAdapter are overridden by subclasses; WYXFragment2, for
	 * example, returns wyx_order2, "no_send" and a WYXAdapter2.
	 */
	protected int layout() {
		return R.layout.wyx_order;
	}

	protected String status() {
		return "no_pay";
	}

	protected BaseAdapter newAdapter() {
		return new WYXAdapter1(getActivity(), tasklist, this);
	}

	/**
	 * Without a shopper, neither the loading dialog nor the request happens.
	 */
	private void getData() {
		if (shopper != null) {
			showLoadingDialog();
			Api.create().getWYXOrderList(this, shopper.getWyx_tooken(), status(), time,
					pagesize + "", WYX_ORDRERS);
		}
	}

	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case WYX_ORDRERS:
			WYXResponse orderResponse = (WYXResponse) response;
			if (orderResponse.getData() != null) {
				// The cursor moves forward before the rows are added, so the next footer load asks
				// for the page after this one.
				time = orderResponse.getData().getLast_time();
				if (refreshing) {
					tasklist.clear();
					refreshing = false;
				}
				tasklist.addAll(orderResponse.getData().getList());
				// The adapter is made on the first reply with data; later replies only notify it.
				if (adapter == null) {
					adapter = newAdapter();
					listView.setAdapter(adapter);
				}
				// For example, 7 items against a pagesize of 10 turns footer loading off; exactly
				// 10 keeps it on, so one more request may return no items.
				if (orderResponse.getData().getList().size() < pagesize) {
					main_pull_refresh_view_coll.setPullLoadEnable(false);
				}
				adapter.notifyDataSetChanged();
			}
			rl_nodata.setVisibility(tasklist.size() == 0 ? View.VISIBLE : View.GONE);
			// Both the footer and the header are closed, because the reply may answer either kind
			// of pull.
			main_pull_refresh_view_coll.onFooterRefreshComplete();
			main_pull_refresh_view_coll.onHeaderRefreshComplete();
			// A reply with code 10002 fetches a token; the GET_TOKEN branch stores it and loads
			// again with the same cursor.
			if (response.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		case GET_TOKEN:
			TokenResponse tokenResponse = (TokenResponse) response;
			if (tokenResponse.getData() != null) {
				Api.access_token = tokenResponse.getData().getAccess_token();
				getData();
			}
			break;
		}
	}

	/**
	 * Does nothing here; subclasses whose adapter has a button override it.
	 */
	@Override
	public void click(View v, int index) {
	}
}
