/*
 * Lists the stored shopper's finished delivery orders in a paged, pull-to-refresh list, and
 * handles the quit and confirm buttons on each row. onCreateView builds the views once and
 * schedules the first getData call after 350 ms. getData requests page current_page, and loadData
 * passes the rows to intiListView2Adapter, which replaces or appends to tasklist according to
 * refreshing. The pull listeners change current_page and refreshing before calling getData. The
 * row callbacks store the chosen row in myTaskEntity and send quit or confirm requests, whose
 * replies only show a toast.
 */
package cn.norbedor.tuotu.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.MailFinishedAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.MyTaskResponse;
import cn.norbedor.tuotu.response.QuitOrderResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MailFinishedFragment extends BaseFragment implements View.OnClickListener, MailFinishedAdapter.Callback {

	/**
	 * Request codes passed to Api and switched on in loadData; the list request uses
	 * UNRECEIVED_ORDER.
	 */
	public static final int UNRECEIVED_ORDER = 2;
	public static final int SHOP_INFO = 3;
	public static final int QUIT_ORDER = 4;
	public static final int CONFIRM_FINNISHED_ORDER = 5;
	public static final int GET_TOKEN = 7;
	private MailFinishedAdapter adapter;
	private RelativeLayout rl_nodata;
	PopupWindow tipPopu;

	/**
	 * bt_load_more : 点击重新加载按钮
	 */
	private Button bt_load_more;

	private View parentView;
	LayoutInflater mInflater;
	View headerView;
	ListView listView;
	User user;
	int pos;
	/**
	 * One-based page number: a header pull resets it to 1, and a footer pull increments it before
	 * requesting.
	 */
	int current_page = 1;
	/**
	 * When true, the next list reply replaces tasklist instead of appending to it;
	 * intiListView2Adapter sets it back to false.
	 */
	Boolean refreshing = false;
	private int pagesize = 20;
	List<MyTaskEntity> tasklist;
	MyTaskEntity myTaskEntity = new MyTaskEntity();
	private String access_token;

	/**
	 * 下拉目标
	 */
	private PullToRefreshView main_pull_refresh_view_coll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the view built on the first call; the view is detached because it may still be
		// attached to a previous container.
		if (parentView != null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		} else {
			setUpViews();
			// Runs only on the first build, with refreshing false, so the first page is appended
			// to the empty list.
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
		user = new User();
		shopper = new Shopper();
		// Overwrites the Shopper created above; if this returns null, getData sends no request.
		shopper = DataCenter.getInstance().getShopperInfo(getActivity());
		parentView = mInflater.inflate(R.layout.fragment_finished_order, null);

		rl_nodata = (RelativeLayout) parentView.findViewById(R.id.rl_nodata);
		bt_load_more = (Button) parentView.findViewById(R.id.bt_load_more);
		bt_load_more.setOnClickListener(this);
		// Replaced by the stored user; only its non-null state is checked, in the popup's yes
		// button.
		user = DataCenter.getInstance().getUserInfo(getActivity());

		listView = (ListView) parentView.findViewById(R.id.listview);
		listView.setOnItemClickListener(onItemClickListener);
		main_pull_refresh_view_coll = (PullToRefreshView) parentView.findViewById(R.id.main_pull_refresh_view_coll);
		// 上拉加载数据
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		// 下拉刷新
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		rl_nodata = (RelativeLayout) parentView.findViewById(R.id.rl_nodata);
		access_token = Storage.get(getActivity(), "token");
		tasklist = new ArrayList<MyTaskEntity>();
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			myTaskEntity = tasklist.get(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("myTaskEntity", myTaskEntity);
			// The detail screen receives the tapped row and a fixed status of 4.
			bundle.putInt("status", 4);
			IntentUtil.go2Activity(getActivity(), ShopFinishedDetailActivity.class, bundle);
		}
	};
	Shopper shopper;

	protected void requestDisallowInterceptTouchEvent(boolean b) {
	}

	/**
	 * 加载
	 * 
	 * @param refreshing
	 */
	private void getData(boolean refreshing) {
		// Without a shopper, neither the loading view nor the dialog is shown and no reply will
		// arrive.
		if (shopper != null) {
			showLoadingView();
			showLoadingDialog();
			// Sends the page size "10" and the current page number to Api.
			Api.create().getShopOrderList(this, shopper.getMm_id(), "10", current_page, UNRECEIVED_ORDER);
		}
		Log.e("DataCenter", current_page + "___" + pagesize);
	}

	@Override
	public void loadData(int what, Response result) {
		super.loadData(what, result);
		MyTaskResponse taskResponse;
		QuitOrderResponse quitOrderResponse;
		switch (what) {
		case UNRECEIVED_ORDER:
			taskResponse = (MyTaskResponse) result;
			System.out.println("配送 - 已完成 》》》" + taskResponse.getMsg());
			// A null data field shows the empty placeholder, but the size check below hides it
			// again if earlier pages loaded; for example, with 20 rows loaded, a null page 3
			// leaves the list visible.
			if (taskResponse.getData() != null) {
				System.out.println("tasklist==============" + taskResponse.getData());
				intiListView2Adapter(taskResponse.getData());
				rl_nodata.setVisibility(View.GONE);
			} else {
				rl_nodata.setVisibility(View.VISIBLE);
			}
			if (tasklist.size() > 0) {
				rl_nodata.setVisibility(View.GONE);
			}
			// Ends both header and footer refresh states, whichever pull started this load.
			loadCompleted();
			dimissLoadingDialog(); // 隐藏加载窗口
			// The GET_TOKEN reply only updates Api.access_token and does not repeat the list
			// request.
			if (result.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		case QUIT_ORDER:
			quitOrderResponse = (QuitOrderResponse) result;
			showToast(quitOrderResponse.getMsg());
			break;
		case CONFIRM_FINNISHED_ORDER:
			quitOrderResponse = (QuitOrderResponse) result;
			showToast(quitOrderResponse.getMsg());
			break;
		case GET_TOKEN:
			TokenResponse tokenResponse = (TokenResponse) result;
			if (tokenResponse.getData() != null) {
				System.out.println("!!!!!!!!!!!!login get token!!!!!!!!!!!!!!!");
				System.out.println("Token::::::::::" + tokenResponse.getData().getAccess_token());
				Api.access_token = tokenResponse.getData().getAccess_token();
			} else {
				System.out.println("解析出错了。。。。。。。。");
			}
			break;
		}
	}

	@Override
	public void loadEmptyData(int what, Response result) {
		super.loadEmptyData(what, result);
	}

	/**
	 * 加载数据到adapter
	 * 
	 * @param data
	 */
	private void intiListView2Adapter(List<MyTaskEntity> data) {
		// Example: with 20 rows loaded and a 10-row reply, a header refresh leaves 10 rows and a
		// footer load leaves 30.
		if (refreshing) {
			tasklist.clear();
			tasklist.addAll(data);
			refreshing = false;
		} else {
			tasklist.addAll(data);
		}
		// A new adapter is built on every load. Footer paging stays switched on after each load.
		adapter = new MailFinishedAdapter(getActivity(), tasklist,this);
		listView.setAdapter(adapter);
		main_pull_refresh_view_coll.setPullLoadEnable(true);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 上拉加载
	 */
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Example: after page 1 is loaded, a footer pull requests page 2 and appends its rows.
			refreshing = false;
			current_page++;
			getData(refreshing);
		}
	};

	/**
	 * 下拉刷新
	 */
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			current_page = 1;
			// Footer paging is re-enabled so loading more works again after a reset.
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};

	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Puts the loading view a third of the way down the screen; for example, a height of 1920
		// px gives a margin of 640 px.
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	/**
	 * 加载完毕後面的完成動作
	 */
	public void loadCompleted() {
		/**
		 * 完成上拉刷新,下拉刷新
		 */
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_load_more:
			// Retries the current page with the current refreshing flag, so the result replaces or
			// appends as the last pull intended.
			getData(refreshing);
			break;
		}
	}

	@Override
	public void click(View v, int position) {
		switch (v.getId()) {
		case R.id.quit_order_bt:
			if (tasklist != null) {
				// The selected row is kept in myTaskEntity so the popup's yes button can read it
				// later.
				myTaskEntity = tasklist.get(position);
				showTipPop();
			}
			break;
		case R.id.confirm_finished:
			// confirm_finished acts on the row whose button was pressed. The code 5 equals
			// CONFIRM_FINNISHED_ORDER.
			myTaskEntity = tasklist.get(position);
			Api.create().confirmFinishedOrder(this, myTaskEntity.getId(), myTaskEntity.getMail_order_unique_key(), CONFIRM_FINNISHED_ORDER);
			break;
		}
	}
	
	/**
	 * 显示提示框
	 */
	private void showTipPop() {
		final View view = LayoutInflater.from(getActivity()).inflate(R.layout.quit_order_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		final EditText quit_execute_et = (EditText) view.findViewById(R.id.quit_execute_et);

		bt_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipPopu.dismiss();
			}
		});

		bt_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request is sent only when a stored user exists, and the popup is dismissed
				// in either case.
				if (user != null) {
					// The reason typed in the popup is sent along with the row's order, merchant
					// and key fields.
					Api.create().quitOrder(MailFinishedFragment.this, myTaskEntity.getId(),
							myTaskEntity.getMail_order_unique_key(), myTaskEntity.getBiz_mm_id(),
							quit_execute_et.getText().toString(), myTaskEntity.getMm_unique_key(), QUIT_ORDER);
				}
				tipPopu.dismiss();
			}
		});

		// A full-screen popup that is made focusable so the reason EditText can take keyboard
		// input.
		tipPopu = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, false);
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(view, 0, 0, 0);
	}

}
