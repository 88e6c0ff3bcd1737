/*
 * Lists a shop's unpublished mail orders page by page, requesting them through
 * Api.getShopOrderList with status "0" for the shopper stored in DataCenter. Replies return
 * through loadData, keyed by request code. Pulling down resets to page 1 and replaces the list,
 * while pulling up requests the next page and appends it. A page shorter than pagesize turns
 * pull-up off until the next pull-down. Each row can be deleted after confirming in a popup, or
 * opened for editing in PublishedEditOrderActivity. Reply code 10002 starts a token fetch whose
 * result is written to Api.access_token.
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
import cn.norbedor.tuotu.adapter.MailUnpublishedAdapter;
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

/**
 * Request codes passed with each Api call and returned as `what` in loadData.
 */
public class MailUnpublishedFragment extends BaseFragment implements View.OnClickListener, MailUnpublishedAdapter.Callback {
	public static final int MAIL_UNPUBLISHED = 2; // 待发布订单
	public static final int SHOP_INFO = 3; // 商铺信息
	public static final int QUIT_ORDER = 4;
	public static final int CONFIRM_FINNISHED_ORDER = 5;
	public static final int DELECT_ORDER = 6;  //删除订单
	public static final int GET_TOKEN = 7;  //获取token
	/**
	 * Page numbering starts at 1. A pull-down resets it to 1, and a pull-up increments it before
	 * the request is sent.
	 */
	int current_page = 1;
	/**
	 * True only between a pull-down and the next list reply. intiListView2Adapter reads it to
	 * choose between replacing and appending, then clears it.
	 */
	Boolean refreshing = false;
	private String access_token;
	private MailUnpublishedAdapter adapter;
	private int pagesize = 20;
	/**
	 * The row most recently tapped for delete or edit, recorded together with its index pos. The
	 * delete reply checks both before removing anything.
	 */
	MyTaskEntity myTaskEntity = new MyTaskEntity();
	private PullToRefreshView main_pull_refresh_view_coll;
	
	private View parentView;
	LayoutInflater mInflater;
	List<MyTaskEntity> tasklist;
	User user;
	private Button bt_load_more;
	Shopper shopper;
	ListView listView;
	View headerView;
	private RelativeLayout rl_nodata;
	
	// 声明弹出菜单窗口
	PopupWindow tipPopu;
	int pos;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation: it is detached from its old parent and
		// returned again. As a result, the views are set up and the first load is scheduled only
		// once per fragment instance.
		if (parentView != null) {
			ViewGroup vp = (ViewGroup) parentView.getParent();
			if (vp != null) {
				vp.removeView(parentView);
			}
		} else {
			setUpViews();
			// The first load waits 350 ms. refreshing is false at that point, so the first page is
			// appended to the empty list.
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
		shopper = DataCenter.getInstance().getShopperInfo(getActivity());
		System.out.println("shopper-----------名字-----------"
				+ (shopper != null ? shopper.getShop_name() : null));
		parentView = mInflater.inflate(R.layout.fragment_publcsh_order, null);
		rl_nodata = (RelativeLayout) parentView.findViewById(R.id.rl_nodata);
		bt_load_more = (Button) parentView.findViewById(R.id.bt_load_more);
		bt_load_more.setOnClickListener(this);
		user = DataCenter.getInstance().getUserInfo(getActivity());
		listView = (ListView) parentView.findViewById(R.id.listview);
		listView.setOnItemClickListener(onItemClickListener);
		main_pull_refresh_view_coll = (PullToRefreshView) parentView
				.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		rl_nodata = (RelativeLayout) parentView.findViewById(R.id.rl_nodata);
		access_token = Storage.get(getActivity(), "token");
		tasklist = new ArrayList<MyTaskEntity>();
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		}
	};
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = false;
			// Example: after page 1 has loaded, a pull-up sets current_page to 2 and appends that
			// page to the existing rows.
			current_page++;
			getData(refreshing);
		}
	};
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			current_page = 1;
			// Paging is turned back on here, because a short page turns it off in
			// intiListView2Adapter.
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};
	protected void requestDisallowInterceptTouchEvent(boolean flag) {
		
	}
	/**
	 * Without a shopper no request is sent, and the refresh indicators are simply closed, so the
	 * list stays empty.
	 */
	private void getData(boolean refreshing) {
		// The loading view is shown only when a request is sent.
		if (shopper != null) {
			showLoadingView();
			Api.create().getShopOrderList(this, shopper.getMm_id(),"0",current_page, MAIL_UNPUBLISHED);
		} else {
			loadCompleted();
		}
		Log.e("DataCenter",current_page + "___" + pagesize);
	}
	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case MAIL_UNPUBLISHED:
			// The cast assumes every MAIL_UNPUBLISHED reply is a MyTaskResponse.
			MyTaskResponse taskResponse = (MyTaskResponse) o;
			System.out.println("配送-待发布订单》》》" + taskResponse.getMsg());
			if (taskResponse.getData() != null) {
				System.out.println("tasklist==============" + taskResponse.getData());
				intiListView2Adapter(taskResponse.getData());
				rl_nodata.setVisibility(View.GONE);
				loadCompleted();
			} else {
				rl_nodata.setVisibility(View.VISIBLE);
				loadCompleted();
			}
			// A null page shows the no-data view, but this hides it again if rows were already
			// loaded. Example: if page 2 returns null while 20 rows are listed, the rows stay
			// visible without the empty view.
			if (tasklist.size() > 0) {
				rl_nodata.setVisibility(View.GONE);
			}
			dimissLoadingDialog();
			// An expired-token code starts a token request. The list request is not repeated in
			// this method.
			if (o.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		case SHOP_INFO:
			break;
		case QUIT_ORDER:
			QuitOrderResponse response = (QuitOrderResponse) o;
			showToast(response.getMsg());
			break;
		case CONFIRM_FINNISHED_ORDER:
			response = (QuitOrderResponse) o;
			showToast(response.getMsg());
			break;
		case DELECT_ORDER:
			// A row is removed only when the reply code is 0, pos is still in range and the item
			// at pos is the same object that was tapped. A pull-down that refilled the list in the
			// meantime would replace those objects, so no row is removed.
			if (o.getCode() == 0 && pos < tasklist.size() && tasklist.get(pos) == myTaskEntity) {
				tasklist.remove(pos);
				adapter.notifyDataSetChanged();
			} 
			break;
		case GET_TOKEN:
			TokenResponse tokenResponse = (TokenResponse) o;
			if (tokenResponse.getData() != null) {
				System.out.println("!!!!!!!!!!!!login get token!!!!!!!!!!!!!!!");
				System.out.println("Token::::::::::"+tokenResponse.getData().getAccess_token());
				// Only the static Api.access_token is updated. This fragment's own access_token
				// field keeps the value it read at setup.
				Api.access_token = tokenResponse.getData().getAccess_token();
			}else{
				System.out.println("解析出错了。。。。。。。。。。");
			}
			break;
			
		}
	}
	@Override
	public void loadEmptyData(int what, Response o) {
		super.loadEmptyData(what, o);
	}
	/**
	 * Builds a new adapter over tasklist on every reply. Example: after a refresh loads 20 rows, a
	 * second page of 7 brings tasklist to 27, and because 7 < 20, pull-up is turned off.
	 */
	private void intiListView2Adapter(List<MyTaskEntity> list) {
		if (refreshing) {
			tasklist.clear();
			tasklist.addAll(list);
			refreshing = false;
		} else {
			tasklist.addAll(list);
		}
		adapter = new MailUnpublishedAdapter(getActivity(), tasklist,this);
			listView.setAdapter(adapter);
		// A page shorter than pagesize is the last one.
		if (list.size() < pagesize) {
			main_pull_refresh_view_coll.setPullLoadEnable(false);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 显示加载视图
	 */
	private void showLoadingView() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// The loading view is pushed down by one third of the second value returned by
		// DensityUtil.getScreenWH.
		layoutParams.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, layoutParams);
	}

	/**
	 * Ends both the header and the footer indicator, since the caller does not track which pull
	 * started the request.
	 */
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_load_more:
			// Re-requests current_page without changing the page number. The reply is appended or
			// replaces the list depending on the current refreshing value.
			getData(refreshing);
			break;

		default:
			break;
		}
	}
	@Override
	public void click(View v, int position) {
		switch (v.getId()) {
		case  R.id.iv_delecte:
			pos = position;
			myTaskEntity = tasklist.get(position);
			showTipPop();
			break;
		case R.id.iv_fix:
			pos = position;
			myTaskEntity = tasklist.get(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("myTaskEntity", myTaskEntity);
			IntentUtil.go2Activity(getActivity(), PublishedEditOrderActivity.class, bundle);
			break;
		}
	}
	
	/*
	 * 弹出菜单选项
	 */
	private void showTipPop() {
		View showView = LayoutInflater.from(getActivity()).inflate(
				R.layout.delect_order_dialog, null);
		Button bt_no = (Button) showView.findViewById(R.id.bt_no);
		Button bt_yes = (Button) showView.findViewById(R.id.bt_yes);
		EditText text = (EditText) showView.findViewById(R.id.quit_execute_et);
		bt_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipPopu.dismiss();
			}
		});
		// 删除订单
		bt_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete request is sent only when user info exists. The popup is dismissed in
				// either case, before any reply arrives.
				if (user != null) {
					Api.create().delectOrder(MailUnpublishedFragment.this, myTaskEntity.getId(), DELECT_ORDER);
				}
				tipPopu.dismiss();
			}
		});
		// The popup fills the screen and is shown at 0,0, covering the list until Yes or No
		// dismisses it.
		tipPopu = new PopupWindow(showView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, false);
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(showView, Gravity.NO_GRAVITY, 0, 0);
	}

}
