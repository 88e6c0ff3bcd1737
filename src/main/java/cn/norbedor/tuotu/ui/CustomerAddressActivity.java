/*
 * Lists the shopper's saved customer addresses and lets the user pick, edit, add or delete them.
 * Every fetch goes through getData, and the reply arrives in loadData, keyed by request code. The
 * shared refreshing flag decides whether intiListViewAdapter replaces the list or appends to it.
 * An expired-token reply (code 10002) fetches a new token and then repeats the fetch. Opened
 * without "setting", tapping a row returns that address to the caller with result code 2.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.CustomerAddressAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.Constanst;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.CustomerAddressEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.CustomerAddressResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;
import cn.norbedor.tuotu.view.PullToRefreshView.OnFooterRefreshListener;
import cn.norbedor.tuotu.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CustomerAddressActivity extends BaseActivity implements  CustomerAddressAdapter.Callback{
	public static final int CUSTOMER_ADDRESS = 1;
	public static final int DELECTE = 2;
	public static final int GET_TOKEN = 7;// 获得token
	/**
	 * The page counter is changed by the pull listeners, but getData sends only the shopper's ids.
	 */
	int page=1;
	/**
	 * When true, the next address reply replaces the list instead of appending, and
	 * intiListViewAdapter then resets it to false.
	 */
	Boolean refreshing=false;
	private RelativeLayout top,noDataLayout;
	private String access_token;
	private TextView right_im;
	private ImageView imageView;
	User user;
	ListView listView;
	private PullToRefreshView main_pull_refresh_view_coll;
	Shopper shopper;
	CustomerAddressAdapter adapter;
	CustomerAddressEntity address;
	private RelativeLayout rl_nodata;
	private Button bt_load_more;//上拉加载更多
	private boolean setting;
	List<CustomerAddressEntity> addrEntity;
	PopupWindow tipPopu;//删除弹窗
	private int pagesize=15;
	private int requestCode;
	Intent mIntent;
	private int resultCode=2;
	/**
	 * The row chosen for deletion, stored by click and read by the popup's confirm button and by
	 * the post-delete selection.
	 */
	private int position;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_customer_address);
		init();
	}
	private void init(){
		access_token = Storage.get(this, "token");
		listView = (ListView) findViewById(R.id.listview);
		imageView = (ImageView) findViewById(R.id.title_bar_left_menu);
		right_im = (TextView) findViewById(R.id.right_im);
		main_pull_refresh_view_coll=(PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_flayout);
		top = (RelativeLayout) findViewById(R.id.top);
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);	
		bt_load_more=(Button) findViewById(R.id.bt_load_more);
		//上拉加载监听和下拉刷新监听
		this.main_pull_refresh_view_coll.setOnFooterRefreshListener(this.footerRefreshListener);
		this.main_pull_refresh_view_coll.setOnHeaderRefreshListener(this.headerRefreshListener);
		bt_load_more.setOnClickListener(new BackClick());
		imageView.setOnClickListener(new BackClick());
		right_im.setOnClickListener(new BackClick());
		listView.setOnItemClickListener(onItemClickListener);
		user=DataCenter.getInstance().getUserInfo(CustomerAddressActivity.this);
		shopper=new Shopper();
		shopper=DataCenter.getInstance().getShopperInfo(CustomerAddressActivity.this);
		addrEntity=new ArrayList<CustomerAddressEntity>();
		address=new CustomerAddressEntity();
		setting=getIntent().getBooleanExtra("setting", false);
		showLoadingView();
		getData(refreshing);
	}
	/**
	 * 获取数据
	 */
	private void getData(boolean refreshing){
		// With no shopper info, no request is made and only the loading view is removed.
		if(shopper!=null){
			showLoadingDialog();
			Api.create().customerAddrList(this, shopper.getMm_id(), shopper.getUnique_key(), CUSTOMER_ADDRESS); 
		}else{
			dismissLoadingView(main_pull_refresh_view_coll);
		}
		Log.e("DataCenter", page+"___"+pagesize);
	}
	/**
	 * Every reply ends by removing the loading view, whatever its request code.
	 */
	@Override
	public void loadData(int what, Response result) {
		super.loadData(what, result);
		switch (what) {
		case CUSTOMER_ADDRESS:
			CustomerAddressResponse msgResponse=(CustomerAddressResponse) result;
			// The no-data view is shown first and hidden only if data came back;
			// intiListViewAdapter then resets it from the final list size.
			rl_nodata.setVisibility(View.VISIBLE);
			if(msgResponse.getData()!=null){
				rl_nodata.setVisibility(View.GONE);
				intiListViewAdapter(msgResponse.getData());
			}
			loadCompleted();
			dimissLoadingDialog();
			// Code 10002 requests a fresh token; the GET_TOKEN case then repeats the fetch.
			if(result.getCode()==10002){
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		case DELECTE:
			if(result.getCode()==0){
				showToast("删除成功");
				// After a successful delete the list is cleared and refetched in replace mode.
				// Example: deleting row 4 selects row 3, while deleting row 0 or 1 keeps that same
				// row selected.
				addrEntity.clear();
				refreshing=true;
				getData(refreshing);
				listView.invalidate();
				adapter.notifyDataSetChanged();
				if(position>1){
					listView.setSelection(position-1);
				}else{
					listView.setSelection(position);
				}
			}else{
				showToast(result.getMsg());
			}
			if(result.getCode()==10002){
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		case GET_TOKEN:
			TokenResponse tokenResponse = (TokenResponse) result;
			if (tokenResponse.getData() != null) {
				// The new token is stored in the static Api.access_token so later requests use it,
				// then the fetch is repeated with the current refreshing flag.
				Api.access_token = tokenResponse.getData()
						.getAccess_token();
				getData(refreshing);
			} else {
				System.out.println("解析出错了。。。。。。。。");
			}
			break;
		default:
			break;
		}
		dismissLoadingView(main_pull_refresh_view_coll);
	}
	/**
	 * 处理listview适配器
	 */
	private void intiListViewAdapter(List<CustomerAddressEntity> list){
		// Replace mode empties the list first. Example: 3 shown entries plus a reply of 3 give 3
		// when refreshing and 6 when appending.
		if(refreshing){
			addrEntity.clear();
			addrEntity.addAll(list);
			refreshing=false;
		}else{
			addrEntity.addAll(list);
		}
		if(addrEntity.size()>0){
			rl_nodata.setVisibility(View.GONE);
		}else{
			rl_nodata.setVisibility(View.VISIBLE);
		}
		// A new adapter is built on each reply, and pull-to-load is turned off after every load.
		adapter = new CustomerAddressAdapter(this, addrEntity,this);
		listView.setAdapter(adapter);
		listView.invalidate();
		main_pull_refresh_view_coll.setPullLoadEnable(false);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 实现上拉底部加载
	 */
	private OnFooterRefreshListener footerRefreshListener = new OnFooterRefreshListener() {
	// Footer pull advances the page and keeps append mode.
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshing=false;
		page++;
	    showLoadingView();
		//主要操作
		getData(refreshing);
		}
	};
	/*
	 * 下拉刷新
	 * */
	private OnHeaderRefreshListener headerRefreshListener =new OnHeaderRefreshListener(){
		// Header pull resets to page 1, switches to replace mode and re-enables pull-to-load.
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
		refreshing=true;
		page=1;
		//将上拉加载更多设置成可用
		main_pull_refresh_view_coll.setPullLoadEnable(true);
		//主要操作
		getData(refreshing);
		}
	};
	/**
	 * 显示加载控件
	 * @return void
	 */
	private void showLoadingView() {
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT);
								// The top margin is one third of the second value from
								// DensityUtil.getScreenWH; for example, 1920 gives 640.
								params.topMargin = DensityUtil.getScreenWH(CustomerAddressActivity.this)[1] / 3;
								showLoadingView(main_pull_refresh_view_coll, params);
	}
	 /**
	  * 事件监听类
	  */
	 class BackClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;
			// Load-more reuses the current refreshing flag rather than forcing append mode.
			case R.id.bt_load_more://加载更多
				getData(refreshing);
				break;
			case R.id.right_im:
				IntentUtil.go2Activity(CustomerAddressActivity.this,AddCustomerAddress.class,null);
				break;
			default:
				break;
			}
		}
	}

	 /*结束刷新动作*/
	 public void loadCompleted(){
		 main_pull_refresh_view_coll.onFooterRefreshComplete();
	     main_pull_refresh_view_coll.onHeaderRefreshComplete();
	 }
	 
	/*listview点击监听*/
	private OnItemClickListener onItemClickListener=new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// In setting mode, tapping a row does nothing; otherwise the address goes back under
			// "address" with result code 2, and the screen closes.
			if(!setting){
			address=adapter.getCustomerAddressEntity(position);
			mIntent=new Intent();
			mIntent.putExtra("address", address);
			setResult(resultCode, mIntent);
			showToast("导入地址成功");
			finish();
			}
		}
	};
	
	@Override
	protected void onResume(){
		super.onResume();
		// Constanst.addressFlag is set to 1 elsewhere; this check refetches in replace mode and
		// clears the flag, so each change triggers only one refresh.
		if(Constanst.addressFlag==1){
			refreshing=true;
			getData(refreshing);
			Constanst.addressFlag=0;
		}
	}
	
	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	@Override
	protected void onStart() {
		super.onStart();
		String type = Storage.get(CustomerAddressActivity.this, "skin");
		// Skin values "1", "2" and "0" pick the top-bar colour; an empty or other value leaves the
		// layout's background.
		if(!TextUtils.isEmpty(type)){
			if (type.equals("1")) {
			top.setBackgroundColor(getResources().getColor(
					android.R.color.holo_orange_light));
		} else if (type.equals("2")) {
			top.setBackgroundColor(getResources().getColor(
					android.R.color.holo_blue_dark));
		} else if (type.equals("0")) {
			top.setBackgroundColor(getResources().getColor(R.color.menu_color));
		}	
		} 
	
	}
	/*列表项按钮回调接口*/
	@Override
	public void click(View v,int pos) {
		switch (v.getId()) {
		// The delete icon only records the row; the delete request is sent from the confirmation
		// popup.
		case R.id.iv_delecte://删除
			   position=pos;
			   showDelectPop();
			break;
		case R.id.iv_fix://修改
			 System.out.println("pos:::::::::"+pos);
			 // The edit screen receives the entry under "addrEntity" with request code 0; its
			 // result is handled in onActivityResult.
			 requestCode=0;
			 mIntent=new Intent();
			 Bundle bundle=new Bundle();
			 bundle.putSerializable("addrEntity", addrEntity.get(pos));
			 mIntent.putExtras(bundle);
			 mIntent.setClass(CustomerAddressActivity.this,FixCustomerAddress.class);
			 startActivityForResult(mIntent, requestCode);
			 overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			 break;
		default:
			break;
		}
	}
	/*删除对话框*/
	private void showDelectPop() {
		View popuView=LayoutInflater.from(CustomerAddressActivity.this).inflate(R.layout.delect_address_dialog, null);
		Button bt_no=(Button) popuView.findViewById(R.id.bt_no);
		Button bt_yes=(Button)popuView.findViewById(R.id.bt_yes);
	   bt_no.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			tipPopu.dismiss();
		}
	});
	  bt_yes.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			 // Deletes the row saved in position by click; the reply comes back as DELECTE.
			 Api.create().delectCustomerAddr(CustomerAddressActivity.this,addrEntity.get(position).getId(), DELECTE);
		     tipPopu.dismiss();
		}
	});
	  tipPopu = new PopupWindow(popuView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(popuView, Gravity.NO_GRAVITY, 0, 0);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, and code 0 triggers a refresh in replace mode.
		// Activity.RESULT_CANCELED is also 0, so returning from the edit screen with back
		// refreshes the list too.
		switch (resultCode) {
		case 0:
			refreshing=true;
			getData(refreshing);
			break;
		default:
			break;
		}

	}
	
}
