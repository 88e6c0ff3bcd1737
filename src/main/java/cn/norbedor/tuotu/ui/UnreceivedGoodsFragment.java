/*
 * Lists a shop's orders awaiting pickup in a pull-to-refresh ListView and lets the user open an
 * order's detail or cancel it from a row. The view is inflated once in setUpViews and cached in
 * parentView. The first build schedules getData after 350 ms, and each result comes back through
 * loadData keyed by its request code. The refreshing flag, set by the header and footer listeners,
 * tells intiListView2Adapter whether to replace or extend tasklist. A cancel started from a row
 * stores the row index in pos, so the QUIT_ORDER result can remove that entry.
 */
package cn.norbedor.tuotu.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.ShopAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.MyTaskResponse;
import cn.norbedor.tuotu.response.QuitOrderResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;
import cn.norbedor.tuotu.view.PullToRefreshView.OnFooterRefreshListener;
import cn.norbedor.tuotu.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 待取货订单
 */
public class UnreceivedGoodsFragment extends BaseFragment implements OnClickListener, ShopAdapter.Callback {

	/**
	 * Request codes matched in loadData; UNRECEIVED_GOODS is also passed to the detail screen as
	 * its status extra.
	 */
	public static final int UNRECEIVED_GOODS = 2;
	public static final int SHOP_INFO = 3;
	public static final int QUIT_ORDER = 4;
	private String access_token;
	private Button bt_load_more;
	ListView listView;
	User user;
	Shopper shopper;
	private View parentView;
	private PullToRefreshView main_pull_refresh_view_coll;
	int current_page = 1;
	Boolean refreshing = false;
	private int pagesize = 20;
	private RelativeLayout rl_nodata;
	MyTaskEntity myTaskEntity = new MyTaskEntity();
	PopupWindow tipPopu;
	LayoutInflater mInflater;
	private ShopAdapter adapter;
	List<MyTaskEntity> tasklist;
	View headerView;
	int pos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return buildView(inflater, container, savedInstanceState);
	}

	private View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On later onCreateView calls the cached view is detached from its old parent before it is
		// returned, because Android refuses to add a view that still has a parent. No new request
		// is scheduled in that case.
		if (parentView != null) {
			ViewGroup p = (ViewGroup) parentView.getParent();
			if (p != null) {
				p.removeView(parentView);
			}
			return parentView;
		}
		setUpViews();
		// The first load is delayed by 350 ms; refreshing is still false then, so the first result
		// is appended to the empty list.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				getData(refreshing);
			}
		}, 350);
		return parentView;
	}

	protected void requestDisallowInterceptTouchEvent(boolean b) {
	}

	private void setUpViews() {
		mInflater = LayoutInflater.from(getActivity());
		user = new User();
		shopper = new Shopper();
		// If DataCenter returns null here, getData sends no request.
		shopper = DataCenter.getInstance().getShopperInfo(getActivity());
		parentView = mInflater.inflate(R.layout.fragment_unreceived_goods, null);
		rl_nodata = (RelativeLayout) parentView.findViewById(R.id.rl_nodata);
		bt_load_more = (Button) parentView.findViewById(R.id.bt_load_more);
		bt_load_more.setOnClickListener(this);
		user = DataCenter.getInstance().getUserInfo(getActivity());
		listView = (ListView) parentView.findViewById(R.id.listview);
		listView.setOnItemClickListener(onItemClickListener);
		main_pull_refresh_view_coll = (PullToRefreshView) parentView.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		rl_nodata = (RelativeLayout) parentView.findViewById(R.id.rl_nodata);
		access_token = Storage.get(getActivity(), "token");
		tasklist = new ArrayList<MyTaskEntity>();
	}

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes tasklist directly, so no header view may be added to the ListView
			// ahead of the rows.
			myTaskEntity = tasklist.get(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("myTaskEntity", myTaskEntity);
			// The detail screen reads this as its status; 2 does not reveal its confirm-finished
			// button.
			bundle.putInt("status", UNRECEIVED_GOODS);
			IntentUtil.go2Activity(getActivity(), UnreceivedGoodsDetailActivity.class, bundle);
		}
	};

	// 上拉刷新
	private OnFooterRefreshListener footerRefreshListener = new OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// A footer pull appends: refreshing is cleared and the page number advanced.
			refreshing = false;
			current_page++;
			getData(refreshing);
		}
	};

	// 下拉刷新
	private OnHeaderRefreshListener headerRefreshListener = new OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			current_page = 1;
			// Re-enables footer loading, which intiListView2Adapter turns off after every result.
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};

	private void getData(boolean refreshing) {
		if (shopper != null) {
			showLoadingView();
			showLoadingDialog();
			System.out.println("*********shop unique2::" + shopper.getUnique_key());
			// The request carries the shopper key and the fixed status argument "3"; current_page
			// and pagesize appear only in the log line below.
			Api.create().getShopperFirst(this, shopper.getUnique_key(), "3", UNRECEIVED_GOODS);
		}
		Log.e("DataCenter", current_page + "___" + pagesize);
	}

	@Override
	public void loadData(int what, Response result) {
		super.loadData(what, result);
		switch (what) {
		// 得到待取货订单
			case UNRECEIVED_GOODS:
				MyTaskResponse taskResponse = (MyTaskResponse) result;
				System.out.println("UnreceivedGoodsFragment-tasklist==============" + taskResponse.getData());
				// A null list shows the no-data view; an empty non-null list still goes through
				// the adapter and hides it.
				if (taskResponse.getData() != null) {
					intiListView2Adapter(taskResponse.getData());
					rl_nodata.setVisibility(View.GONE);
				} else {
					rl_nodata.setVisibility(View.VISIBLE);
				}
				// Both refresh indicators are stopped, whichever pull started the load.
				loadCompleted();
				dimissLoadingDialog();
				break;
			case QUIT_ORDER:
				QuitOrderResponse response = (QuitOrderResponse) result;
				// Code 1 reloads the whole list from the server; code 0 removes the cancelled row
				// locally at pos. Other codes only show the toast.
				if (response.getCode() == 1) {
					refreshing = true;
					getData(refreshing);
				}
				if (response.getCode() == 0) {
					tasklist.remove(pos);
					listView.setAdapter(adapter);
					// Keeps the scroll near the removed row: pos 5 selects row 4, while pos 0 or 1
					// selects that same index.
					if(pos > 1){
						listView.setSelection(pos - 1);
					}else{
						listView.setSelection(pos);
					}
				}
				showToast(response.getMsg());
			break;
		}
	}

	@Override
	public void loadEmptyData(int what, Response o) {
		super.loadEmptyData(what, o);
	}

	private void intiListView2Adapter(List<MyTaskEntity> data) {
		// A header refresh replaces the list and clears the flag; any other load appends the
		// returned items to those already shown.
		if (refreshing) {
			tasklist.clear();
			tasklist.addAll(data);
			refreshing = false;
		} else {
			tasklist.addAll(data);
		}
		// A new ShopAdapter is built on each result, with this fragment as the row callback that
		// reaches click.
		adapter = new ShopAdapter(getActivity(), tasklist, this);
		listView.setAdapter(adapter);
		// Footer loading stays off after every result until the next header refresh turns it back
		// on.
		main_pull_refresh_view_coll.setPullLoadEnable(false);
		adapter.notifyDataSetChanged();
	}

	/*********************************************************************************
	 * LoadingView
	 *********************************************************************************/
	private void showLoadingView() {
		LayoutParams mParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The loading view is pushed down by a third of the second value from
		// DensityUtil.getScreenWH; for example, 1800 gives a 600 margin.
		mParam.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, mParam);
	}

	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 重新加载数据
			case R.id.bt_load_more:
				// Retries with the current refreshing flag, which is false after any result, so
				// the retry appends.
				getData(refreshing);
			break;
		}
	}

	// 取消订单
	@Override
	public void click(View v, int position) {
		if (tasklist != null) {
			// The row index is remembered so that the QUIT_ORDER result can remove that row from
			// tasklist.
			pos = position;
			myTaskEntity = tasklist.get(position);
			showTipPop();
		}
	}

	private void showTipPop() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.quit_order_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		final EditText quit_execute_et = (EditText) view.findViewById(R.id.quit_execute_et);
		bt_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tipPopu.dismiss();
			}
		});
		bt_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Unlike the detail screen, a blank or whitespace-only reason keeps the dialog
				// open and sends nothing.
				if (user != null && !quit_execute_et.getText().toString().trim().equals("")) {
					System.out.println("执行了取消订单操作。。。。");
					Api.create().quitOrder(UnreceivedGoodsFragment.this, myTaskEntity.getId(), myTaskEntity.getMail_order_unique_key(),
							myTaskEntity.getBiz_mm_id(), quit_execute_et.getText().toString(), myTaskEntity.getMm_unique_key(), QUIT_ORDER);
					tipPopu.dismiss();
				}
			}
		});
		// 创建窗口
		tipPopu = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, false);
		// 设置背景
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		// tipPopu is reassigned on each open, so the button listeners always dismiss the window
		// most recently shown.
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		// 显示窗口 设置layout在PopupWindow中显示的位置
		tipPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

}
