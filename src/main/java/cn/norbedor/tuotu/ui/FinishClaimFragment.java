/*
 * Lists the courier's finished claims with pull-to-refresh: setUpViews wires the views and loads
 * shopper and mail info, getData asks Api for the list keyed by the mail unique key, and loadData
 * hands the result to intiListView2Adapter, which appends or replaces rows in the shared
 * claimList. The refreshing flag carries the header-or-footer choice from the listeners through
 * the asynchronous request to the point where the list is updated. Tapping a row opens
 * FinishClaimDetailActivity with that claim.
 */
package cn.norbedor.tuotu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.FinishClaimAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.ClaimEntity;
import cn.norbedor.tuotu.entity.MailInfoEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.response.ClaimResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class FinishClaimFragment extends BaseFragment implements
		View.OnClickListener {

	private View parentView;
	ListView listView;
	/**
	 * Set back to 1 by a header refresh and raised by one for each footer pull.
	 */
	int page = 1;
	LayoutInflater mInflater;
	/**
	 * True only between a header refresh and the next list update, which then clears claimList
	 * instead of appending; intiListView2Adapter resets it.
	 */
	Boolean refreshing = false;
	FinishClaimAdapter adapter2;
	private String token;
	View headerView;
	private PullToRefreshView main_pull_refresh_view_coll;
	ClaimEntity claimEntity;
	/**
	 * The adapter holds this same list, so it must be changed in place rather than reassigned, or
	 * new rows will not show.
	 */
	List<ClaimEntity> claimList;
	private int pagesize = 20;
	public static final int FINISH_CLAIM_LIST = 1;
	Shopper shopper;
	MailInfoEntity mail;
	private LinearLayout ll_nodata;
	private Button bt_load_more;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is built once and reused; when the fragment's view is recreated it is
		// first detached from its old parent, since a view cannot have two parents.
		if (parentView != null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		} else {
			setUpViews();
			// The first load is posted 350 ms later on the main thread with refreshing still
			// false, so its rows are appended to the empty list.
			new Handler().postDelayed(new Runnable() {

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
		parentView = mInflater.inflate(R.layout.finish_claim_fragment, null);
		listView = (ListView) parentView.findViewById(R.id.listview);
		shopper = new Shopper();
		mail = new MailInfoEntity();
		token = Storage.get(getActivity(), "token");
		shopper = DataCenter.getInstance().getShopperInfo(getActivity());
		mail = DataCenter.getInstance().getMailInfo(getActivity());
		main_pull_refresh_view_coll = (PullToRefreshView) parentView
				.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll
				.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll
				.setOnHeaderRefreshListener(headerRefreshListener);
		listView.setOnItemClickListener(onItemClickListener);
		ll_nodata = (LinearLayout) parentView.findViewById(R.id.ll_nodata);
		bt_load_more = (Button) parentView.findViewById(R.id.bt_load_more);
		bt_load_more.setOnClickListener(this);

		claimEntity = new ClaimEntity();
		claimList = new ArrayList<ClaimEntity>();
	}

	private void add() {
		for (int i = 0; i < 8; i++) {
			claimEntity.setConsigneeaddress("23423523895");
			claimEntity.setPublic_time("1141241121");
			claimEntity.setOrder_total("9");
			claimEntity.setConsigneemobile("10000000000");
			claimEntity.setExpect_arrive_time("15");
			claimEntity.setSend_fee("3");

			claimList.add(claimEntity);
		}

	}

	protected void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {

	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			claimEntity = adapter2.getClaimEntity(position);
			Bundle bundle = new Bundle();
			// The key claimEntity must match what FinishClaimDetailActivity reads from its intent.
			bundle.putSerializable("claimEntity", claimEntity);
			IntentUtil.go2Activity(getActivity(),
					FinishClaimDetailActivity.class, bundle);
		}
	};
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = false;
			page = page + 1;
			getData(refreshing);
		}
	};

	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			page = 1;
			// Turns footer loading back on, since every list update switches it off.
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};

	private void getData(boolean refreshing) {
		// Without mail info no request is sent and no loading dialog is shown.
		if (mail != null) {
			showLoadingDialog();
			System.out.println("finish>>>>" + mail.getUnique_key());
			Api.create().getFinishClaimList(this, mail.getUnique_key(),
					FINISH_CLAIM_LIST);
		}
		Log.e("DataCenter", page + "___" + pagesize);
	}

	@Override
	public void loadData(int what, Response result) {
		// Pull animations and the dialog are ended for every response code, after the switch.
		super.loadData(what, result);
		switch (what) {
		case FINISH_CLAIM_LIST:
			System.out.println("finished claim========>>>" + result.getMsg());
			ClaimResponse finishResponse = new ClaimResponse();
			finishResponse = (ClaimResponse) result;
			if (finishResponse.getData() != null) {
				intiListView2Adapter(finishResponse.getData());
			}

			System.out.println("claimList.size====>>" + claimList.size());
			// Checked again here so the empty view is also updated when the response carried no
			// data list.
			if (claimList.size() < 1) {
				ll_nodata.setVisibility(View.VISIBLE);
			} else {
				ll_nodata.setVisibility(View.GONE);
			}

			break;
		}
		loadCompleted();
		dimissLoadingDialog();
	}

	private void intiListView2Adapter(List<ClaimEntity> data) {
		// With 20 rows shown, a header refresh returning 5 leaves 5 rows, while a footer pull
		// returning 5 leaves 25.
		if (refreshing) {
			claimList.clear();
			claimList.addAll(data);
			refreshing = false;
		} else {
			claimList.addAll(data);
		}
		if (claimList.size() < 1) {
			ll_nodata.setVisibility(View.VISIBLE);
		} else {
			ll_nodata.setVisibility(View.GONE);
		}
		// The adapter is created on the first response only; later responses just notify it.
		if (adapter2 == null) {
			adapter2 = new FinishClaimAdapter(getActivity(), claimList);
			listView.setAdapter(adapter2);
		}
		// Pull-up loading is disabled after each update, and only the header refresh enables it
		// again.
		main_pull_refresh_view_coll.setPullLoadEnable(false);
		adapter2.notifyDataSetChanged();
	}

	@SuppressWarnings("unused")
	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	/**
	 * 负责加载状态更新
	 */
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_load_more:
			// Reuses the current page and refreshing flag, so the result is appended unless a
			// header refresh is still pending.
			getData(refreshing);
			break;
		default:
			break;
		}
	}

}
