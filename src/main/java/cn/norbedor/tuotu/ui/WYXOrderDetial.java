/*
 * Shows the details of one order. init reads the stored token and the "id" intent extra, binds the
 * views and registers the pull-to-refresh listeners, then schedules getData, which shows a loading
 * dialog and asks Api for the order under request code ORDER_DETIAL. loadData handles that reply:
 * it passes the item list to intiListView2Adapter, writes the order fields into the text views,
 * and ends both refresh indicators. The refreshing flag is shared by the two pull listeners and
 * intiListView2Adapter. When a pull sets it, the next reply replaces orderList instead of
 * appending, and the flag is then reset.
 */
package cn.norbedor.tuotu.ui;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.DetialListAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.entity.WYXOEntity;
import cn.norbedor.tuotu.entity.WYXTEntity;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.WYXOrderDetialResponse;
import cn.norbedor.tuotu.utils.DateUtils;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/** 
 * 订单详情页
 * */
public class WYXOrderDetial extends BaseActivity {
	/**
	 * Request code passed to Api.getWYXOD; loadData matches it to route the reply to the
	 * order-detail branch.
	 */
	public static final int ORDER_DETIAL = 1;
	private ImageView title_bar_left_menu;
	private String access_token;
	private String id;
	private TextView tv_order_id,tv_receive_man,tv_phone,tv_address,tv_order_time,
					tv_pay_time,tv_hang_time,tv_over_time,tv_sum,tv_worth,tv_send_fee,
					tv_should_pay,tv_score,tv_remark;
	ListView listView;
	DetialListAdapter adapter;
	
	/**
	 * The one list instance the adapter is bound to. intiListView2Adapter clears it or appends to
	 * it in place, so notifyDataSetChanged is enough to redraw.
	 */
	List<WYXTEntity> orderList;
	WYXOEntity detials;
	DateUtils dateutil;
	int page=1;
	/**
	 * Starts false, so the first load appends to the empty orderList.
	 */
	Boolean refreshing=false;
	private PullToRefreshView main_pull_refresh_view_coll;
	/**
	 * A reply with fewer rows than this turns off pull-up loading in intiListView2Adapter.
	 */
	private int pagesize=20;
	
	/**
	 * 初始化界面
	 * */
	@Override
	protected void initView() {
		setContentView(R.layout.wyx_order_detial);
		init();
	}
	/**
	 * 初始化资源
	 * */
	private void init(){
		access_token=Storage.get(this, "token");
		tv_order_id=(TextView)this.findViewById(R.id.tv_order_id);
		tv_receive_man=(TextView)this.findViewById(R.id.tv_receive_man);
		tv_phone=(TextView)this.findViewById(R.id.tv_phone);
		tv_address=(TextView)this.findViewById(R.id.tv_address);
		tv_order_time=(TextView)this.findViewById(R.id.tv_order_time);
		tv_pay_time=(TextView)this.findViewById(R.id.tv_pay_time);
		tv_hang_time=(TextView)this.findViewById(R.id.tv_hang_time);
		tv_over_time=(TextView)this.findViewById(R.id.tv_over_time);
		tv_sum=(TextView)this.findViewById(R.id.tv_sum);
		tv_worth=(TextView)this.findViewById(R.id.tv_worth);
		tv_send_fee=(TextView)this.findViewById(R.id.tv_send_fee);
		tv_should_pay=(TextView)this.findViewById(R.id.tv_should_pay);
		tv_score=(TextView)this.findViewById(R.id.tv_score);
		tv_remark=(TextView)this.findViewById(R.id.tv_remark);
		
		title_bar_left_menu=(ImageView)this.findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(new Click());

		listView=(ListView)this.findViewById(R.id.listview);
		main_pull_refresh_view_coll = (PullToRefreshView) this.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		
		// When the extra is absent, id stays null and getData sends no request.
		id=getIntent().getStringExtra("id");
		orderList=new ArrayList<WYXTEntity>();	
		detials=new WYXOEntity();
		
		// The first request runs 360 ms after init returns, posted through a Handler created on
		// the thread that runs initView.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getData(refreshing);
			}
		}, 360);
		
	}
	
	/**
	 * 从服务器端获取数据
	 * @param refreshing 是否是刷新操作
	 * */
	private void getData(boolean refreshing) {	
		showLoadingDialog();
		if(id!=null)
		Api.create().getWYXOD(this,id,ORDER_DETIAL);
		
		Log.e("DataCenter", page+"___"+pagesize);
	}
	
	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case ORDER_DETIAL:
			WYXOrderDetialResponse orderResponse=new WYXOrderDetialResponse();
			orderResponse=(WYXOrderDetialResponse)response;
			// The list goes to the adapter only when both the data object and its list are
			// present.
			if(orderResponse.getData()!=null&&orderResponse.getData().getList()!=null){
				intiListView2Adapter(orderResponse.getData().getList());
			}
				
			if(orderResponse.getData()!=null){
				detials=orderResponse.getData();
				tv_order_id.setText("订单编号："+detials.getOrder());
				tv_receive_man.setText("收货人："+detials.getUser());
				tv_phone.setText("电话："+detials.getPhone());
				tv_address.setText("地址："+detials.getAddress());
				// A time of "0" means unset and shows dashes. Any other value is parsed as a long
				// and formatted by DateUtils.getStringDate. The same rule holds for the payment,
				// shipping and end times below.
				if(!detials.getAdd_time().equals("0")){
					String t1 =DateUtils.getStringDate(Long.parseLong(detials.getAdd_time()));
					tv_order_time.setText("下单时间："+t1);
				}
				else{
					tv_order_time.setText("下单时间："+"-- -- -- -- -- --");
				}
				
				if(!detials.getBuy_time().equals("0")){
					String t1 =DateUtils.getStringDate(Long.parseLong(detials.getBuy_time()));
					tv_pay_time.setText("付款时间："+t1);
				}
				else{
					tv_pay_time.setText("付款时间："+"-- -- -- -- -- --");
				}
				
				if(!detials.getSent_time().equals("0")){
					String t1 =DateUtils.getStringDate(Long.parseLong(detials.getSent_time()));
					tv_hang_time.setText("发货时间："+t1);
				}
				else{
					tv_hang_time.setText("发货时间："+"-- -- -- -- -- --");
				}
				
				if(!detials.getConfirm_time().equals("0")){
					String t1 =DateUtils.getStringDate(Long.parseLong(detials.getConfirm_time()));
					tv_over_time.setText("结束时间："+t1);
				}
				else{
					tv_over_time.setText("结束时间："+"-- -- -- -- -- --");
				}			
			}
			
			// These run even when the reply carried no data. They then show the last stored
			// detials, or the empty WYXOEntity made in init.
			tv_sum.setText(""+detials.getCount());
			tv_worth.setText(""+detials.getTotalprice());
			tv_send_fee.setText(""+detials.getMailprice());
			tv_should_pay.setText(""+detials.getPrice());

			loadCompleted();
			break;
		default:
			break;
		}
		loadCompleted();
		dimissLoadingDialog();
	}
	
	/**
	 * 适配ListView的adatper
	 * @param data 订单集合数据
	 * */
	private  void intiListView2Adapter(List<WYXTEntity> data) {
		// Example: a pull sets refreshing, so a reply of 5 items clears the old rows and leaves
		// exactly 5; the flag is reset, so a later reply adds to them.
		if (refreshing) {
			orderList.clear();
			orderList.addAll(data);
			refreshing = false;
		} else {
			orderList.addAll(data);
		}
		// The adapter is created once, on the first reply, and keeps pointing at orderList
		// afterwards.
		if (adapter == null) {
			adapter = new DetialListAdapter(this, orderList);
			listView.setAdapter(adapter);
		}
		// For example, 12 items is fewer than 20, so pull-up is disabled; onHeaderRefresh turns it
		// on again.
		if (data.size() < pagesize) {
			main_pull_refresh_view_coll.setPullLoadEnable(false);
		}
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * 初始化加载中的界面，数据加载转圈圈时界面
	 * */
	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Places the loading view a third of the way down, using the second value returned by
		// DensityUtil.getScreenWH.
		params.topMargin = DensityUtil.getScreenWH(this)[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}
	
	/**
	 * 加载完成时的操作
	 * */	
	public void loadCompleted() {
		// Both indicators are stopped because a reply does not record which pull started the
		// request.
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}
	
	/**
	 * 关闭Activity时的动画
	 * */
	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so that the push_left animations replace the default exit
		// transition.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}
	
	/**
	 * 向上滑动加载更多事件
	 * */
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() 
	{
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// The detail request has no pages and returns the whole list, so pull-up replaces the list.
			refreshing = true;
			page++;
			getData(refreshing);
		}
	};

	/**
	 * 向下拉刷新事件
	 * */
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// A pull-down starts over at page 1 and re-enables pull-up, which a short reply may
			// have disabled.
			refreshing = true;
			page = 1;
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};
	
	/**
	 * 监听页面点击操作事件
	 * */
	class Click implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Only the title bar's back icon is registered with this listener; it closes the
			// screen.
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;
			
			default:
				break;
			}
		}	
	}
}
