/*
 * Lists a shopper's orders fetched with status "7". A tapped row opens QuitOrderDetailActivity,
 * and each row can be quit with a typed reason or confirmed as finished. onCreateView inflates the
 * view once and keeps it in parentView; later calls detach and reuse it, and only the first call
 * schedules the initial load. Each Api call carries a request code that loadData switches on:
 * order pages fill tasklist, quit and confirm replies show their message as a toast, and code
 * 10002 on an order reply triggers a token refresh stored in Api.access_token. Adapter row buttons
 * arrive through click, which records the row in myTaskEntity before a popup or request uses it.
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
import cn.norbedor.tuotu.adapter.MailQuitAdapter;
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
 * 邮客
 * 退单界面
 * @class MailQuitFragment 
 */
public class MailQuitFragment extends BaseFragment implements View.OnClickListener, MailQuitAdapter.Callback{

	View headerView;
	ListView listView;
	User user;
	Shopper shopper;
	private PullToRefreshView main_pull_refresh_view_coll;
	private Button  bt_load_more;
	/**
	 * Sent with every order request. A header pull resets it to 1 and a footer pull adds one.
	 */
	int current_page=1;
	Boolean refreshing = false;
	/**
	 * Not sent to the server; it is only compared with the size of each reply to detect the last
	 * page.
	 */
	private int pagesize = 20;	
	List<MyTaskEntity> tasklist;
	private String access_token;
	private RelativeLayout rl_nodata;
	public static final int UNRECEIVED_ORDER=2;//未接单
	public static final int SHOP_INFO=3;//获取商店信息
	public static final int QUIT_ORDER=4;//退单
	public static final int CONFIRM_FINNISHED_ORDER=5;//确认已完成订单
	public static final int GET_TOKEN=7;//获取token
	LayoutInflater mInflater;
	private View parentView;//fragment的总view
	/**
	 * Shared between click and the popup's confirm button, which reads whatever row was stored
	 * when it is pressed.
	 */
	MyTaskEntity myTaskEntity=new MyTaskEntity();//退单实体类
	int pos;//点击position，用于退单
	private MailQuitAdapter adapter;
	PopupWindow tipPopu;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view can have only one parent, so the cached view is detached from its old container
		// before being returned; otherwise adding it again would throw IllegalStateException.
		if(parentView!=null){
			ViewGroup parent=(ViewGroup)parentView.getParent();
			if(parent!=null){
				parent.removeView(parentView);
			}
		}else{
			setUpViews();
			//a delay time
			new Handler().postDelayed(new Runnable() {
				public void run() {
					getData(refreshing);
				}
			}, 350);
		}
		return parentView;
	}

	private void setUpViews(){
		mInflater = LayoutInflater.from(getActivity());
		user = new User();
		shopper = new Shopper();
		// Replaces the placeholder Shopper with the stored one, which may be null; getData checks
		// for that and then sends no request.
		shopper = DataCenter.getInstance().getShopperInfo(getActivity());
		parentView = mInflater.inflate(R.layout.fragment_cancel_order,null);
		rl_nodata=(RelativeLayout)parentView.findViewById(R.id.rl_nodata);
		bt_load_more=(Button)parentView.findViewById(R.id.bt_load_more);
		bt_load_more.setOnClickListener(this);
		user=DataCenter.getInstance().getUserInfo(getActivity());
		listView = (ListView)parentView.findViewById(R.id.listview);
		listView.setOnItemClickListener(onItemClickListener);
		main_pull_refresh_view_coll=(PullToRefreshView)parentView.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		rl_nodata=(RelativeLayout)parentView.findViewById(R.id.rl_nodata);
		access_token=Storage.get(getActivity(), "token");
		tasklist = new ArrayList<MyTaskEntity>();
	}
	
	
	protected void requestDisallowInterceptTouchEvent(boolean b) {
		
	}
	
	/**
	 * 获取订单
	 */
	private void getData(boolean refreshing) {
		// The loading view and dialog are shown only when a request is made.
		if (shopper!=null) {
			showLoadingView();
			showLoadingDialog();
			// Sends the shopper's mm_id, the status string "7", the current page and the
			// UNRECEIVED_ORDER request code.
			Api.create().getShopOrderList(this,
					shopper.getMm_id(), "7", current_page,
					UNRECEIVED_ORDER);
		}
		Log.e("DataCenter", new StringBuilder()
				.append(current_page).append("___")
				.append(pagesize).toString());
	}
	
	@Override
	public void loadData(int what, Response result) {
		super.loadData(what, result);
		switch (what) {
		case UNRECEIVED_ORDER:
			MyTaskResponse taskResponse=(MyTaskResponse)result;
			System.out.println("配送-取消订单》》》"+taskResponse.getMsg());
			if(taskResponse.getData()!=null){
				System.out.println("tasklist=============="+taskResponse.getData());
				intiListView2Adapter(taskResponse.getData());
				// Non-null data hides the no-data panel; null data shows it, but the check below
				// hides it again whenever tasklist already holds rows.
				rl_nodata.setVisibility(View.GONE);
			}else{
				rl_nodata.setVisibility(View.VISIBLE);
			}
			if (tasklist.size() > 0) {
				rl_nodata.setVisibility(View.GONE);
			}
			loadCompleted();
			dimissLoadingDialog();
			// Runs after the dialog is dismissed, so the token request goes out without a loading
			// indicator.
			if(result.getCode()==10002){//token 过期 重新获取
	    		Api.create().getToken(this,GET_TOKEN);
	    	}
			break;
		case GET_TOKEN://获取token
			TokenResponse tokenResponse=(TokenResponse)result;
			if(tokenResponse.getData()!=null){
				System.out.println("Token::::::::::" + tokenResponse.getData().getAccess_token());
				Api.access_token=tokenResponse.getData().getAccess_token();
			}else{
				System.out.println("解析出错了。。。。。。。。");
			}
			break;
		// The quit and confirm replies only show the server message; tasklist is not reloaded, so
		// the row stays until the next refresh.
		case QUIT_ORDER:
			QuitOrderResponse quitOrderResponse=(QuitOrderResponse)result;
			showToast(quitOrderResponse.getMsg());
			break;
		case CONFIRM_FINNISHED_ORDER:
			QuitOrderResponse confirmResponse=(QuitOrderResponse)result;
			showToast(confirmResponse.getMsg());
			break;
		}
	}

	public void loadEmptyData(int what, Response o) {
		super.loadEmptyData(what, o);
	}
	
	
	/**
	 * 加载适配器listview过后的展示
	 */

	private void intiListView2Adapter(List<MyTaskEntity> data) {
		// Worked example: with 20 rows held and 8 arriving, refreshing=true leaves 8 rows and
		// refreshing=false leaves 28. The adapter wraps tasklist itself, so it sees these changes
		// once notified.
		if(refreshing){
			tasklist.clear();
			tasklist.addAll(data);
			refreshing=false;
		}else{
			tasklist.addAll(data);
		}
		if (adapter == null) {
			adapter = new MailQuitAdapter(getActivity(), tasklist,this);
			listView.setAdapter(adapter);
		}
		// A page shorter than pagesize is the last one.
		if (data.size() < pagesize) {
			// For example, a reply of 12 rows is less than 20 and turns off footer pulling, while
			// a reply of exactly 20 leaves it on until a header refresh.
			main_pull_refresh_view_coll.setPullLoadEnable(false);
		}
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * listview中的每一项
	 */
	private AdapterView.OnItemClickListener onItemClickListener =new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes tasklist directly, which lines up because no header view is added
			// to listView.
			myTaskEntity=tasklist.get(position);
			Bundle bundle=new Bundle();
			bundle.putSerializable("myTaskEntity", myTaskEntity);
			// The detail screen receives the chosen order together with the fixed status value 4.
			bundle.putInt("status", 4);
			IntentUtil.go2Activity(getActivity(), QuitOrderDetailActivity.class,
					bundle);
		}
	};
	
	private void showLoadingView(){
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin=DensityUtil.getScreenWH(getActivity())[1]/3;				
		showLoadingView(main_pull_refresh_view_coll,params);
	}
	
	
	/**
	 *	刷新
	 */
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener(){
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = false;
			current_page++;
			getData(refreshing);
		}
	};
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener(){
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			current_page=1;
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};
	
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_load_more:
			getData(refreshing);
			break;
		}
	}
	/**
	 * Callback from MailQuitAdapter; position is the row whose button was pressed.
	 */
	public void click(View v, int position) {
		switch (v.getId()) {
		case R.id.quit_order_bt:
			if(tasklist!=null){
				myTaskEntity=tasklist.get(position);
				// The quit request waits for the popup; only the chosen row is stored now.
				showTipPop();
			}
			break;
		case R.id.confirm_finished:
			// Acts on the row whose button was pressed.
			myTaskEntity = tasklist.get(position);
			Api.create().confirmFinishedOrder(this, myTaskEntity.getId(), myTaskEntity.getMail_order_unique_key(), CONFIRM_FINNISHED_ORDER);
			break;
		}		
	}
	
	/**
	 * -1 for both sizes is MATCH_PARENT, so the dialog covers the whole window. A new PopupWindow
	 * is built on each call and assigned to tipPopu, which the two buttons dismiss.
	 */
	private void showTipPop() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.quit_order_dialog, null);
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
				if(user!=null){
					// Sends the order id, its unique key, the biz mm id, the typed reason and the
					// mm unique key. The popup is dismissed whether or not a user is stored.
					Api.create().quitOrder(MailQuitFragment.this, myTaskEntity.getId(),myTaskEntity.getMail_order_unique_key(), myTaskEntity.getBiz_mm_id(), quit_execute_et.getText().toString(), myTaskEntity.getMm_unique_key(), QUIT_ORDER);
				}
				tipPopu.dismiss();
			}
		});
		tipPopu = new PopupWindow(view, -1, -1, false);
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}
}
