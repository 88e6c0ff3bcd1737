/*
 * Shows one page-by-page list of orders fetched with Api.getWYXOrderList for the status "over",
 * with the same flow as the other order list fragments in this package. setUpViews inflates
 * wyx_order4 once and wires the pull-to-refresh listeners; 350 ms after the first onCreateView the
 * cursor is set to the current time and the first page is requested. Each reply handled in
 * loadData moves the cursor to the reply's last_time and passes its items to intiListView2Adapter,
 * which appends them or, after a header pull, replaces the list. A reply code of 10002 starts a
 * token request whose result is written to Api.access_token.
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
import cn.norbedor.tuotu.adapter.WYXAdapter4;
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

public class WYXFragment4 extends BaseFragment implements View.OnClickListener,WYXAdapter4.Callback{
	Shopper shopper;//商户
	/**
	 * Time cursor for paging: null until the delayed first load or a header pull sets it to the
	 * current millis, then taken from getLast_time of each reply that has data.
	 */
	private String time;
	int pos;//位置
	User user;
	private View parentView;
	private WYXAdapter4 adapter;
	View headerView;
	int current_page=1;//更新第几页
	/**
	 * Set true by a header pull and cleared in intiListView2Adapter once the list has been
	 * replaced.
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
	 * Page size sent as text; a shorter reply ends footer loading.
	 */
	private int pagesize = 10;
	LayoutInflater mInflater;
	public static final  int UNRECEIVED_ORDER=2;//未接单
	public static final  int SHOP_INFO=3;//商户资料
	public static final  int QUIT_ORDER=4;//退单
	public static final  int CONFIRM_FINNISHED_ORDER=5;//确认完成
	/**
	 * Only WYX_ORDRERS and GET_TOKEN serve as request codes in loadData here.
	 */
	public static final  int WYX_ORDRERS=6;//获取订单
	public static final int GET_TOKEN = 7;//获取授权
	protected void requestDisallowInterceptTouchEvent(boolean arg0) {
		
	}
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Opens the detail screen with the tapped order's id under the key "id"; positions
			// match tasklist since listView has no header view.
			myTaskEntity=tasklist.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("id", myTaskEntity.getOrderid());
			IntentUtil.go2Activity(getActivity(), WYXOrderDetial.class, bundle);
		}
	};

	/*获取历史订单*/
	private void getData(boolean refresh) {
		// With no stored shopper nothing is requested, but the refresh views are still finished.
		if (shopper != null) {
			showLoadingView();
			showLoadingDialog();
			String token = shopper.getWyx_tooken();
			Log.d("mmc", "--time-"+time+"--pagesize--"+pagesize);
			Api.create().getWYXOrderList(WYXFragment4.this, token, "over", time, pagesize + "", WYX_ORDRERS);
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
			WYXResponse orderResponse1=(WYXResponse) response;
			if (orderResponse1.getData()!=null) {
				System.out.println("tasklist=============="+orderResponse1.getData());
				// The new cursor must be stored before the next footer pull, which sends it as the
				// page start.
				time=orderResponse1.getData().getLast_time();
				Log.d("mmc", "--4 list.size--"+orderResponse1.getData().getList().size());
				intiListView2Adapter(orderResponse1.getData().getList());
				rl_nodata.setVisibility(View.GONE);
			}else{
				// When the reply has no data the empty view is shown and the list keeps whatever
				// it already held.
				rl_nodata.setVisibility(View.VISIBLE);
			}
			loadCompleted();
			dimissLoadingDialog();
			// Checked after the spinners are dismissed, independent of whether data arrived.
			if(response.getCode()==10002){//code=10002 access_token过期  
				Api.create().getToken(WYXFragment4.this, GET_TOKEN);
			}
			break;
			//重新获取token
		case GET_TOKEN:
			TokenResponse tokenResponse = (TokenResponse) response;
			if (tokenResponse.getData()!=null) {
				System.out.println("!!!!!!!!!!!!login get token!!!!!!!!!!!!!!!");
				// Updates the shared static token only; no new order request follows.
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
		// Example: after a header pull a reply of 10 orders replaces the old rows; without it the
		// 10 are added after them.
		if(refreshing){
			tasklist.clear();
			tasklist.addAll(tasklist1);
			refreshing=false;
		}else{
			tasklist.addAll(tasklist1);
		}
		// Created lazily over tasklist itself, so the adapter sees each later addAll or clear.
		if (adapter == null) {
			adapter = new WYXAdapter4(getActivity(), tasklist, this);
			listView.setAdapter(adapter);
		}
		// Example: 7 items is under 10, so the footer is disabled until the next header pull turns
		// it back on.
		if (tasklist1.size() < pagesize) {
			main_pull_refresh_view_coll.setPullLoadEnable(false);
		}
		adapter.notifyDataSetChanged();
	}

	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Top margin is one third of the screen height, e.g. 800 px for a 2400 px screen.
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {

			refreshing = false;
			// The cursor from the last reply, not current_page, decides which orders come next.
			current_page++;
			getData(refreshing);
		}
	};
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {

			refreshing = true;
			current_page = 1;
			// Footer loading is re-enabled because a short earlier page may have turned it off.
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			time=System.currentTimeMillis()+"";
			getData(refreshing);
		}
	};

	public void loadCompleted() {
		// Either pull can be active, so both are completed.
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
		// Reusing the cached parentView keeps the loaded orders when the fragment view is
		// recreated.
		if (parentView != null) {
			// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
			return parentView;
		} else {
			setUpViews();
			// The first request waits 350 ms so the view is returned and attached first.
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
		// The shopper read here decides in getData whether any request is sent.
		shopper=DataCenter.getInstance().getShopperInfo(getActivity());
		parentView=mInflater.inflate(R.layout.wyx_order4, null);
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
		// Created before the delayed first load so replies always have a list to fill.
		tasklist=new ArrayList<WYXOrderEntity>();
	}
	@Override
	public void click(View v, int position) {
		v.getId();

	}

	
}
