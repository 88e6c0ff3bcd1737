/*
 * Lists the orders near the courier that are open to grab, using the longitude and latitude kept
 * in Storage under "maillon" and "maillat". onCreateView builds the list and its pull-down
 * refresh, then starts the first load. Each reply to loadData replaces the whole list. A tapped
 * row or its grab button opens RobOrderDetailActivity with that row's entity. A successful grab
 * reported through robOrder sets a static flag, and onResume turns that flag into one reload. A
 * reply with code 10002 fetches a new access token, then loads again.
 */
package cn.norbedor.tuotu.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.RobOrderAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.RobOrderEntity;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.RobOrderResponse;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/** 抢单: orders open to grab near the courier, the first page of HomeFragment. */
public class RobOrderFragment extends BaseFragment implements RobOrderAdapter.Callback,
		RobOrderDetailActivity.RobOrderSuccessListener {
	/**
	 * Request ids that are passed with each call and handed back as what in loadData, so one
	 * callback can tell a list reply from a token reply.
	 */
	public final static int ROB_LIST = 1;
	public static final int GET_TOKEN = 7;
	/**
	 * RobOrderDetailActivity reports a grab on a fresh instance, so the flag is shared and the
	 * shown list reloads from the network when it resumes.
	 */
	private static boolean robbed = false;
	private View parentView;
	private ListView listView;
	private PullToRefreshView main_pull_refresh_view_coll;
	private RelativeLayout rl_nodata;// 没有数据
	private List<RobOrderEntity> robList = new ArrayList<RobOrderEntity>();
	private RobOrderAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.rob_order_fragment, container, false);
		listView = (ListView) parentView.findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openDetail(position);
			}
		});
		main_pull_refresh_view_coll = (PullToRefreshView) parentView
				.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView view) {
				getData(true);
			}
		});
		// The list comes as one unpaged reply, so only pull-down refresh is enabled and loading
		// from the footer stays off.
		main_pull_refresh_view_coll.setPullLoadEnable(false);
		rl_nodata = (RelativeLayout) parentView.findViewById(R.id.rl_nodata);
		// The first load passes refresh as false; pull-down and the reloads after a grab or a new
		// token pass true.
		getData(false);
		return parentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (robbed) {
			// The flag is cleared before reloading, so each reported grab causes only one reload.
			robbed = false;
			getData(true);
		}
	}

	/** 附近可抢的订单, from the position MainActivity saved */
	private void getData(boolean refresh) {
		showLoadingDialog();
		// Storage.get gives "" for a key that was never saved, so without a saved position the
		// request carries empty coordinates.
		DataCenter.getInstance().getRobList(this, Storage.get(getActivity(), "maillon"),
				Storage.get(getActivity(), "maillat"), ROB_LIST, refresh);
	}

	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case ROB_LIST:
			RobOrderResponse robResponse = (RobOrderResponse) response;
			// A reply without data keeps the previous rows, and the no-data view then follows
			// whatever the list still holds.
			if (robResponse.getData() != null) {
				robList.clear();
				robList.addAll(robResponse.getData());
				// A new adapter is built over the same robList for every reply that has data.
				adapter = new RobOrderAdapter(getActivity(), robList, this);
				listView.setAdapter(adapter);
			}
			rl_nodata.setVisibility(robList.size() == 0 ? View.VISIBLE : View.GONE);
			// The pull header is closed whether or not data came, so a failed load does not leave
			// it spinning.
			main_pull_refresh_view_coll.onHeaderRefreshComplete();
			dimissLoadingDialog();
			// The GET_TOKEN branch stores the new token in Api.access_token and reloads with
			// refresh true; a token reply without data does not reload.
			if (response.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		case GET_TOKEN:
			TokenResponse tokenResponse = (TokenResponse) response;
			if (tokenResponse.getData() != null) {
				Api.access_token = tokenResponse.getData().getAccess_token();
				getData(true);
			}
			break;
		}
	}

	@Override
	public void loadEmptyData(int what, Response response) {
		super.loadEmptyData(what, response);
		// The adapter is replaced only if one already exists, so an empty first reply leaves the
		// ListView without any adapter.
		robList.clear();
		if (adapter != null) {
			adapter = new RobOrderAdapter(getActivity(), robList, this);
			listView.setAdapter(adapter);
		}
		rl_nodata.setVisibility(View.VISIBLE);
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	/** 抢单按钮 */
	@Override
	public void click(View v, int position) {
		openDetail(position);
	}

	private void openDetail(int position) {
		Bundle bundle = new Bundle();
		// The position indexes the adapter's entities, which come from robList.
		bundle.putSerializable("robEntity", adapter.getRobOrderEntity(position));
		IntentUtil.go2Activity(getActivity(), RobOrderDetailActivity.class, bundle);
	}

	@Override
	public void robOrder(boolean isSuccess) {
		// A failed grab leaves the flag as it was, so nothing reloads.
		if (isSuccess) {
			robbed = true;
		}
	}
}
