/*
 * Shows the shop's pending-delivery tasks in a pull-to-refresh list and lets the shopper cancel
 * one with a typed reason. onCreateView builds the view once and, 350 ms later, calls getData,
 * which asks Api for tasks by the shopper's unique key with request code DISPATCHING. Results come
 * back through loadData, which branches on that code. The refreshing flag decides whether
 * intiListView2Adapter replaces or appends the list. Cancelling starts from the adapter's click
 * callback, which records pos and myTaskEntity; showTipPop then sends quitOrder with code
 * QUIT_ORDER, and loadData handles that reply too.
 */
package cn.norbedor.tuotu.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 商家待配送
 */
public class DispatchingFragment extends BaseFragment implements View.OnClickListener, ShopAdapter.Callback{
	User user;
	View headerView;
	private View parentView;
	private RelativeLayout rl_nodata;
	private PullToRefreshView main_pull_refresh_view_coll;
	ListView listView;
	LayoutInflater mInflater;
	List<MyTaskEntity> tasklist;
	/**
	 * Reset to 1 on a header pull and incremented on a footer pull; getData only writes it to the
	 * log.
	 */
	int current_page = 1;
	/**
	 * When true, the next DISPATCHING result replaces the list instead of being appended.
	 */
	Boolean refreshing = false;
	private int pagesize = 20;
	MyTaskEntity myTaskEntity = new MyTaskEntity();
	Shopper shopper;
	/**
	 * Request codes handed to Api calls and received back as the what argument of loadData.
	 */
	public static final int DISPATCHING = 2;
	public static final int SHOP_INFO = 3;
	public static final int QUIT_ORDER = 4;
	private Button bt_load_more;
	private String access_token;
	private ShopAdapter adapter;
	/**
	 * Index of the task whose cancel action was pressed; the QUIT_ORDER branch removes that row.
	 */
	int pos;
	PopupWindow tipPopu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once; on later calls it is detached from its old parent, because
		// a view can have only one parent, and no new request is made.
		if (parentView != null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		} else {
			// First creation: build the views, then delay the first load by 350 ms.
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
		user = new User();
		shopper = new Shopper();
		// Replaces the new Shopper; if this returns null, getData makes no request.
		shopper = DataCenter.getInstance().getShopperInfo(getActivity());
		parentView = mInflater.inflate(R.layout.fragment_dispatching, null);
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

	protected void requestDisallowInterceptTouchEvent(boolean b) {
	}

	/**
	 * 获取待配送数据
	 * @param refreshing 
	 */
	private void getData(boolean refreshing) {
		// Without shopper info no request goes out, but loadCompleted still stops any running pull
		// animation.
		if (shopper != null) {
			showLoadingView();
			showLoadingDialog();
			System.out.println("*********shop unique3::"+shopper.getUnique_key());
			// The reply arrives in loadData with what == DISPATCHING.
			Api.create().getShopperFirst(this, shopper.getUnique_key(),"5", DISPATCHING);
		} else {
			loadCompleted();
		}
		Log.e("DataCenter", (current_page) + "___" + pagesize);
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case DISPATCHING:
			//待配送
			MyTaskResponse taskResponse = (MyTaskResponse) o;
			System.out.println("DispatchingFragment-tasklist=============="+taskResponse.getData());
			// Only a null list shows the no-data layout; a non-null list, even an empty one, hides
			// it.
			if (taskResponse.getData() != null) {
				intiListView2Adapter(((MyTaskResponse) taskResponse).getData());
				rl_nodata.setVisibility(View.GONE);
			}else{
				rl_nodata.setVisibility(View.VISIBLE);
			}
			// Both branches end the pull animations and close the loading dialog.
			loadCompleted();
			dimissLoadingDialog();
			break;
		case QUIT_ORDER:
			// 取消订单方法回调 
			QuitOrderResponse response = (QuitOrderResponse) o;
			// Code 1 reloads from page 1 in replace mode, so the list is rebuilt from the server.
			if (response.getCode() == 1) {
				refreshing = true;
				current_page = 1;
				getData(refreshing);
			}
			// Code 0 drops the cancelled row locally and reattaches the adapter so the list
			// redraws.
			if (response.getCode() == 0) {
				tasklist.remove(pos);
				listView.setAdapter(adapter);
				// Keeps the scroll near the removed row: pos 5 selects row 4, while pos 0 or 1
				// selects pos itself.
				if (pos > 1) {
					listView.setSelection(pos - 1);
				} else {
					listView.setSelection(pos);
				}
			}
			// The server message is shown for every code.
			showToast(response.getMsg());
			break;
		default:
			break;
		}

	}

	@Override
	public void loadEmptyData(int what, Response o) {
		super.loadEmptyData(what, o);
	}

	private void intiListView2Adapter(List<MyTaskEntity> data) {
		// Replace mode clears the old rows and resets the flag, so later loads append again.
		if (refreshing) {
			tasklist.clear();
			tasklist.addAll(data);
			refreshing = false;
		} else {
			tasklist.addAll(data);
		}
		// A new adapter is built on every load, and pull-up loading is switched off after each
		// one.
		adapter = new ShopAdapter(getActivity(),tasklist,this);
		listView.setAdapter(adapter);
		main_pull_refresh_view_coll.setPullLoadEnable(false);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 列表项点击，进入详情
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Carries the tapped task and status 3 to the detail screen.
			myTaskEntity = tasklist.get((int) position);
			// 传任务实体类、int status
			Bundle b = new Bundle();
			b.putSerializable("myTaskEntity", myTaskEntity);
			b.putInt("status", 3);
			IntentUtil.go2Activity(getActivity(), UnreceivedGoodsDetailActivity.class, b);

		}
	};

	/**
	 * 上拉-加载更多
	 */
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// A footer pull switches to append mode and advances the page counter before loading.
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
			// Pull-up is re-enabled here and switched off again by intiListView2Adapter once the
			// data arrives.
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};

	/**
	 * 显示加载的页面
	 */
	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Pushes the loading view down by a third of the screen height; for example, a height of
		// 1920 gives 640.
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	/**
	 * 请求数据完成
	 */
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_load_more:
			// The load-more button reuses whatever mode refreshing currently holds.
			getData(refreshing);
			break;
		}
	}

	@Override
	public void click(View v, int position) {
		// 重写ShopAdapter中的click点击事件
		if (tasklist != null) {
			// Stores the row and task so the popup's confirm button and the QUIT_ORDER reply know
			// which order is meant.
			pos = position;
			myTaskEntity = tasklist.get((int) position);
			showTipPop();
		}
	}
	/**
	 * 弹出取消订单输入原因对话框
	 */
	private void showTipPop() {
		// 加载取消订单布局
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.quit_order_dialog, null);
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
				// A reason that is blank after trimming does nothing and leaves the popup open.
				if (user != null&& !quit_execute_et.getText().toString().trim().equals("")) {
					System.out.println("执行了取消订单操作。。。。");
					Api.create().quitOrder(DispatchingFragment.this, myTaskEntity.getId(), myTaskEntity.getMail_order_unique_key(), myTaskEntity.getBiz_mm_id(),
							quit_execute_et.getText().toString(), myTaskEntity.getMm_unique_key(), QUIT_ORDER);
					tipPopu.dismiss();
				}
			}
		});
		// A full-screen, focusable popup lets the reason field take keyboard input; taps outside
		// it do not dismiss it.
		tipPopu = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, false);
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}



}
