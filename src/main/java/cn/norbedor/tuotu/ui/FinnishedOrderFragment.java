/*
 * Shows a shopper's finished orders in a pull-to-refresh list and lets the user quit an order or
 * confirm it as finished. Each network call goes through Api with this fragment and a request
 * code, and the reply comes back into loadData, which switches on that code. The list, its adapter
 * and the rows shown all share tasklist, and the refreshing flag decides whether a reply replaces
 * the list or is appended to it. The quit and confirm actions store the row index in pos before
 * sending, and loadData removes that same index when the server replies with code 0.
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
import cn.norbedor.tuotu.adapter.ShopFinishedAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the shopper's finished orders and handles the quit and confirm actions for each row; the
 * rows report their button clicks back through click().
 */
public class FinnishedOrderFragment extends BaseFragment implements
		OnClickListener, ShopFinishedAdapter.Callback {
	private PullToRefreshView main_pull_refresh_view_coll;
	private RelativeLayout rl_nodata;
	private String access_token;
	int current_page = 1;
	/**
	 * True only during a header pull, so the next reply replaces tasklist instead of being
	 * appended; intiListView2Adapter sets it back to false.
	 */
	Boolean refreshing = false;
	private Button bt_load_more;
	private int pagesize = 20;
	private ShopFinishedAdapter adapter;
	List<MyTaskEntity> tasklist;
	LayoutInflater mInflater;
	User user;
	Shopper shopper;
	private View parentView;
	ListView listView;// 列表显示
	View headerView;
	PopupWindow tipPopu, comfirmPopu;
	/**
	 * Request codes passed to Api calls and matched again in loadData to tell replies apart.
	 */
	public final static int FINNISHED_ORDER = 2;
	public final static int SHOP_INFO = 3;
	public static final int QUIT_ORDER = 4;
	public static final int CONFIRM_FINNISHED_ORDER = 5;
	/**
	 * Row index saved when quit or confirm is tapped, read again in loadData to remove that row;
	 * it must not change between the request and its reply.
	 */
	int pos;// 记录点击的位置
	/**
	 * The order chosen most recently, by a row tap or an action button, whose ids the popups send.
	 */
	MyTaskEntity myTaskEntity = new MyTaskEntity();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and kept, so a later call detaches it from its old parent and
		// returns it without loading again.
		if (parentView != null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
			return parentView;
		}
		setUpViews();
		// The first load is delayed by 350 ms and uses refreshing as false, so its result is
		// appended to the empty list.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getData(refreshing);
			}
		}, 350);
		return parentView;
	}

	private void setUpViews() {
		mInflater = LayoutInflater.from(getActivity());
		user = new User();
		shopper = new Shopper();
		// The list can only load when a shopper is stored; getData checks for null and otherwise
		// just ends the refresh animation.
		shopper = DataCenter.getInstance().getShopperInfo(getActivity());
		parentView = mInflater.inflate(R.layout.fragment_finished_order, null);
		rl_nodata = (RelativeLayout) parentView.findViewById(R.id.rl_nodata);
		bt_load_more = (Button) parentView.findViewById(R.id.bt_load_more);
		bt_load_more.setOnClickListener(this);
		user = DataCenter.getInstance().getUserInfo(getActivity());
		listView = (ListView) parentView.findViewById(R.id.listview);
		listView.setOnItemClickListener(onItemClickListener);
		main_pull_refresh_view_coll = (PullToRefreshView) parentView
				.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll
				.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll
				.setOnHeaderRefreshListener(headerRefreshListener);
		rl_nodata = (RelativeLayout) parentView.findViewById(R.id.rl_nodata);
		access_token = Storage.get(getActivity(), "token");

		tasklist = new ArrayList<MyTaskEntity>();
	}

	protected void requestDisallowInterceptTouchEvent(boolean b) {
	}

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position is used directly as an index into tasklist, and the detail screen
			// receives the entity with status 4.
			myTaskEntity = tasklist.get(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("myTaskEntity", myTaskEntity);
			bundle.putInt("status", 4);
			IntentUtil.go2Activity(getActivity(),
					ShopFinishGoodsDetailActivity.class, bundle);
		}
	};

	/**
	 * Sends the shopper's unique key, the literal "6" and FINNISHED_ORDER; current_page and
	 * pagesize only appear in the log line.
	 */
	private void getData(boolean refreshing) {
		if (shopper != null) {
			showLoadingView();
			showLoadingDialog();
			System.out.println("*********shop unique4::"
					+ shopper.getUnique_key());
			Api.create().getShopperFirst(this, shopper.getUnique_key(), 6 + "",
					FINNISHED_ORDER);
		} else {
			loadCompleted();
		}
		Log.e("DataCenter", current_page + "___" + pagesize);
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		// A non-null list fills the adapter; a null list shows the empty view only when nothing is
		// loaded yet. Refresh indicators and the dialog end either way.
		case FINNISHED_ORDER:
			MyTaskResponse taskResponse = (MyTaskResponse) o;
			System.out.println("FinnishedOrderFragment-tasklist=============="
					+ taskResponse.getData());
			if (taskResponse.getData() != null) {
				intiListView2Adapter(taskResponse.getData());
				rl_nodata.setVisibility(View.GONE);
			} else if (tasklist.size() < 1) {
				rl_nodata.setVisibility(View.VISIBLE);
			} else {
				rl_nodata.setVisibility(View.GONE);
			}
			// Code 1 carries a message that is shown as a toast.
			if (o.getCode() == 1) {
				showToast(taskResponse.getMsg());
			}
			loadCompleted();
			dimissLoadingDialog();
			break;
		case QUIT_ORDER:
			QuitOrderResponse allOrderResponse = (QuitOrderResponse) o;
			// On success the stored row is dropped and the adapter is re-attached; selection goes
			// one row up when pos > 1 (pos 5 selects 4), otherwise it stays at pos.
			if (allOrderResponse.getCode() == 0) {
				tasklist.remove(pos);
				listView.setAdapter(adapter);
				if (pos > 1) {
					listView.setSelection(pos - 1);
				} else {
					listView.setSelection(pos);
				}
				showToast(allOrderResponse.getMsg());
			}
			break;
		case CONFIRM_FINNISHED_ORDER:
			// Same removal as a quit, but pos 0 makes no setSelection call, while pos 1 selects
			// row 1.
			if (o.getCode() == 0) {
				showToast(o.getMsg());
				tasklist.remove(pos);
				listView.setAdapter(adapter);
				listView.invalidate();
				if (pos > 1) {
					listView.setSelection(pos - 1);
				} else if (pos != 0) {
					listView.setSelection(pos);
				}
			}
			System.out.println(o.getMsg());
			break;
		}
	}

	@Override
	public void loadEmptyData(int what, Response o) {
		super.loadEmptyData(what, o);
	}

	/**
	 * Replaces or appends based on refreshing, then builds a new adapter over the same tasklist.
	 */
	private void intiListView2Adapter(List<MyTaskEntity> data) {
		if (refreshing) {
			tasklist.clear();
			tasklist.addAll(data);
			refreshing = false;
		} else {
			tasklist.addAll(data);
		}
		if (tasklist.size() < 1) {
			rl_nodata.setVisibility(View.VISIBLE);
		} else {
			rl_nodata.setVisibility(View.GONE);
		}

		adapter = new ShopFinishedAdapter(getActivity(), tasklist, this);
		listView.setAdapter(adapter);
		// Footer loading is switched off after every reply; only a header pull turns it on again.
		main_pull_refresh_view_coll.setPullLoadEnable(false);
		adapter.notifyDataSetChanged();
	}

	private void showLoadingView() {
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Places the loading view a third of the way down, using the second value from
		// getScreenWH: 1920 gives a margin of 640.
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	/**
	 * Ends both header and footer animations, since either one may have started the load.
	 */
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Footer loads move current_page up and append, but the request itself carries no page
			// number.
			refreshing = false;
			current_page++;
			getData(refreshing);
		}
	};

	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// A header pull resets to page 1 and marks the next reply as a full replacement.
			refreshing = true;
			current_page = 1;
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_load_more:
			// Reloads with the current refreshing flag and leaves the page unchanged.
			getData(refreshing);
			break;
		}

	}

	@Override
	public void click(View v, int position) {
		switch (v.getId()) {
		// Only this branch checks tasklist for null before reading the row.
		case R.id.quit_order_bt:
			pos = position;
			if (tasklist != null) {
				myTaskEntity = tasklist.get(position);
				showTipPop();
			}

			break;
		case R.id.confirm_finished:
			pos = position;
			myTaskEntity = tasklist.get(position);
			showComfirmPop();
			break;
		}
	}

	private void showTipPop() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.quit_order_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		final EditText quit_execute_et = (EditText) view
				.findViewById(R.id.quit_execute_et);
		bt_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tipPopu.dismiss();
			}
		});

		bt_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 退出执行接口
				if (user != null
						&& !quit_execute_et.getText().toString().trim()
								.equals("")) {

					Api.create().quitOrder(
							FinnishedOrderFragment.this,
							myTaskEntity.getId(),
							myTaskEntity.getMail_order_unique_key(),
							myTaskEntity.getBiz_mm_id(),
							quit_execute_et.getText().toString(),
							myTaskEntity.getMm_unique_key(), QUIT_ORDER);
					tipPopu.dismiss();
				}
			}
		});
		// A full-screen focusable popup that ignores outside touches, so it closes only through
		// its buttons.
		tipPopu = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
	}

	private void showComfirmPop() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.comfirm_finished_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		bt_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				comfirmPopu.dismiss();
			}
		});

		bt_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 确认订单完成
				if (myTaskEntity != null) {
					// The reply arrives later in loadData; notifyDataSetChanged here runs before
					// any row is removed. The popup closes whether or not a request was sent.
					Api.create().shopConfirmFinished(
							FinnishedOrderFragment.this, myTaskEntity.getId(),
							myTaskEntity.getMail_order_unique_key(),
							CONFIRM_FINNISHED_ORDER);
					adapter.notifyDataSetChanged();
				}
				comfirmPopu.dismiss();
			}
		});
		comfirmPopu = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		comfirmPopu.setBackgroundDrawable(new BitmapDrawable());
		comfirmPopu.setOutsideTouchable(false);
		comfirmPopu.setFocusable(true);
		comfirmPopu.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
	}
}
