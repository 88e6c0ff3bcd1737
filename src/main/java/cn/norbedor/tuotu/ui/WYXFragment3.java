/*
 * Shows one page-by-page list of orders fetched with Api.getWYXOrderList for the status
 * "over_send", using the shopper's token and a time cursor instead of a page number. onCreateView
 * inflates the views once through setUpViews, then 350 ms later sets the cursor to the current
 * time and asks for the first page. Replies come back through loadData under the code WYX_ORDRERS,
 * which stores the reply's last_time as the next cursor and hands the items to
 * intiListView2Adapter. A header pull resets the cursor and sets refreshing so the list is
 * replaced rather than appended; a reply code of 10002 triggers getToken, whose result lands in
 * the shared static Api.access_token.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.WYXAdapter3;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.entity.WYXOrderEntity;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.response.WYXResponse;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class WYXFragment3 extends BaseFragment implements View.OnClickListener,WYXAdapter3.Callback{
	/**
	 * Cursor sent with every request: null until the delayed first load or a header pull sets it
	 * to the current millis, then replaced by getLast_time from each successful reply.
	 */
	private String time;
	Shopper shopper;//商户
	int pos;//位置
	User user;
	private View parentView;
	private WYXAdapter3 adapter;
	View headerView;
	int current_page=1;//更新第几页
	/**
	 * True only between a header pull and the next reply; intiListView2Adapter reads it to choose
	 * replace versus append, then clears it.
	 */
	Boolean refreshing=false;
	private RelativeLayout rl_nodata;
	private PullToRefreshView main_pull_refresh_view_coll;
	private Button bt_load_more;
	ListView listView;
	List<WYXOrderEntity> tasklist;
	WYXOrderEntity myTaskEntity=new WYXOrderEntity();
	private String access_token ;
	PopupWindow tipPopu;
	/**
	 * Sent to the server as the string "10"; a reply with fewer items than this turns off footer
	 * loading.
	 */
	private int pagesize = 10;
	LayoutInflater mInflater;
	public static final  int UNRECEIVED_ORDER=2;//未接单
	public static final  int SHOP_INFO=3;//商户资料
	public static final  int QUIT_ORDER=4;//退单
	public static final  int CONFIRM_FINNISHED_ORDER=5;//确认完成
	/**
	 * WYX_ORDRERS and GET_TOKEN are the request codes passed to Api and matched in loadData.
	 */
	public static final  int WYX_ORDRERS=6;//获取订单
	public static final int GET_TOKEN = 7;//获取授权
	
	protected void requestDisallowInterceptTouchEvent(boolean arg0) {
		
	}
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes tasklist directly because no header view is added to listView
			// here.
			myTaskEntity=tasklist.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("id", myTaskEntity.getOrderid());
			IntentUtil.go2Activity(getActivity(), WYXOrderDetial.class, bundle);
		}
	};
	/*获取历史订单*/
	private void getData(boolean refresh) {
		// The shopper comes from DataCenter in setUpViews and may be null; then no request is sent
		// and only the pull animations are finished so they stop spinning.
		if (shopper != null) {
			showLoadingView();
			showLoadingDialog();
			String token = shopper.getWyx_tooken();
			Log.d("mmc", "--time-"+time+"--pagesize--"+pagesize);
			Api.create().getWYXOrderList(WYXFragment3.this, token, "over_send", time, pagesize + "", WYX_ORDRERS);
		} else {
			loadCompleted();
		}

		Log.e("DataCenter", current_page + "___" + pagesize);

	}

	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
			case WYX_ORDRERS:
				WYXResponse orderResponse=(WYXResponse) response;
				if (orderResponse.getData()!=null) {
					// Saving last_time before filling the list means the next footer pull
					// continues from where this reply ended.
					time=orderResponse.getData().getLast_time();
					Log.d("mmc", "--3 list.size-"+orderResponse.getData().getList().size());
					intiListView2Adapter(orderResponse.getData().getList());
					rl_nodata.setVisibility(View.GONE);
				}else{
					rl_nodata.setVisibility(View.VISIBLE);
				}
				loadCompleted();
				dimissLoadingDialog();
				// This check runs after the list and spinners are reset, whether or not data came
				// back.
				if(response.getCode()==10002){//code=10002 access_token过期  
					Api.create().getToken(WYXFragment3.this, GET_TOKEN);	
				}
				
				break;
			//重新获取token
			case GET_TOKEN:
				TokenResponse tokenResponse = (TokenResponse) response;
				if (tokenResponse.getData()!=null) {
					System.out.println("!!!!!!!!!!!!login get token!!!!!!!!!!!!!!!");
					// Only the static token is updated; the order request is not sent again here.
					Api.access_token=tokenResponse.getData().getAccess_token();
				} else {
					System.out.println("解析出错了。。。。。。。。");
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void loadEmptyData(int what, Response t) {
		super.loadEmptyData(what, t);
	}

	private void intiListView2Adapter(List<WYXOrderEntity> tasklist1) {
		// Example: the first page returns 10 items and fills the list; a header pull empties it
		// and refills it with the fresh 10, while a footer pull appends the next batch after them.
		if(refreshing){
			tasklist.clear();
			tasklist.addAll(tasklist1);
			refreshing=false;
		}else{
			tasklist.addAll(tasklist1);
		}
		// The adapter is built once over the same tasklist object, so later changes only need
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = new WYXAdapter3(getActivity(), tasklist, this);
			listView.setAdapter(adapter);
		}
		// Example: a reply of 4 items is below 10, so footer pulls stop until a header pull
		// enables them again.
		if (tasklist1.size() < pagesize) {
			main_pull_refresh_view_coll.setPullLoadEnable(false);
		}
		adapter.notifyDataSetChanged();
		
		
	}

	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Pushes the loading view one third down the screen, e.g. 640 px on a 1920 px tall screen.
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {

			refreshing = false;
			current_page++;
			getData(refreshing);
		}
	};
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {

			refreshing = true;
			current_page = 1;
			// Resetting the cursor to now restarts the list from the newest orders.
			time=System.currentTimeMillis()+"";
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};

	public void loadCompleted() {
		// Both are finished because either pull may be the one in progress.
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_load_more:
			getData(refreshing);
			break;

		default:
			break;
		}
	}
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view tree is kept in parentView, so a recreated fragment view reuses it and keeps
		// its list and cursor.
		if (parentView != null) {
			// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
			return parentView;
		} else {
			setUpViews();
			// The delay lets the inflated view be returned and attached before the first request
			// starts.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					time=System.currentTimeMillis()+"";
					getData(refreshing);
				}
			}, 350);
			return parentView;
		}
	}
	private void setUpViews(){
		mInflater=LayoutInflater.from(getActivity());
		user=new User();
		shopper=new Shopper();
		shopper=DataCenter.getInstance().getShopperInfo(getActivity());
		parentView=mInflater.inflate(R.layout.wyx_order3, null);
		rl_nodata=(RelativeLayout) parentView.findViewById(R.id.rl_nodata);
		
		bt_load_more=(Button) parentView.findViewById(R.id.bt_load_more);
		bt_load_more.setOnClickListener(this);
		user=DataCenter.getInstance().getUserInfo(getActivity());
		listView=(ListView) parentView.findViewById(R.id.listview);
		listView.setOnItemClickListener(onItemClickListener);
		main_pull_refresh_view_coll=(PullToRefreshView) parentView.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		rl_nodata=(RelativeLayout) parentView.findViewById(R.id.rl_nodata);
		access_token=Storage.get(getActivity(), "token");
		// The list is created here, before the delayed first request, so intiListView2Adapter
		// always has a list to fill.
		tasklist=new ArrayList<WYXOrderEntity>();
	}
	@Override
	public void click(View v, int position) {
		v.getId();

	}

	
}
