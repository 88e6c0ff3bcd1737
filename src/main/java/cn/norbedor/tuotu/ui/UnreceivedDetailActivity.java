/*
 * Shows one order that has not yet been accepted, and lets the user raise its fee or give it up.
 * The caller passes the order as a serialized MyTaskEntity extra. init binds the views and then
 * requests the full detail. loadData handles the three Api request codes: it fills the labels from
 * the detail reply, closes the screen after a successful quit, and shows a label after a
 * successful fee raise. Each action opens a full-screen popup whose confirm button sends a request
 * with ids taken from myTaskEntity. Every close goes through the overridden finish, which plays a
 * slide animation.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.entity.OrderDetailEntity;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.IncreaseFeeResponse;
import cn.norbedor.tuotu.response.OrderDetailResponse;
import cn.norbedor.tuotu.response.QuitOrderResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.GetTimeUtil;
import cn.norbedor.tuotu.utils.Storage;

public class UnreceivedDetailActivity extends BaseActivity implements View.OnClickListener  {

	/**
	 * Each code is passed to Api and comes back as the value of what in loadData, which uses it to
	 * choose the response type to cast to.
	 */
	public static final int UNRECEIVED_ORDER_DETAIL = 2;
	public static final int QUIT_ORDER = 3;
	public static final int INCREASE_FEE = 4;
	private String access_token;
	private TextView tv_status;
	private TextView complain_tv;
	User user;
	/**
	 * The caller must store a MyTaskEntity under "myTaskEntity". init replaces this default with
	 * that extra, and getData reads it straight away.
	 */
	private MyTaskEntity  myTaskEntity = new MyTaskEntity();
	private OrderDetailEntity orderDetailEntity = new OrderDetailEntity();
	private  TextView fee_tv;
	private TextView increased_price_tv;
	private TextView address_tv;
	private TextView message_tv;
	private TextView order_money_tv;
	private TextView tel_tv;
	private TextView date_tv;
	private TextView order_number_tv;
	/** 加价 */
	private TextView increase_fee_tv;
	private TextView quit_order_tv;
	Intent mIntent;
	private ImageView title_bar_left_menu;
	/** 加价、放弃订单弹窗 */
	PopupWindow feePopu,tipPopu;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_shop_one_detail);
		init();
	}
	private void init() {
		user = new User();
		user = DataCenter.getInstance().getUserInfo(this);
		mIntent = getIntent();
		myTaskEntity = (MyTaskEntity)mIntent.getSerializableExtra("myTaskEntity");
		access_token = Storage.get(this, "token");
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(this);// 返回按钮
		date_tv = (TextView) findViewById(R.id.date_tv);
		tel_tv = (TextView) findViewById(R.id.tel_tv);
		order_number_tv = (TextView) findViewById(R.id.order_number_tv);
	    fee_tv = (TextView) findViewById(R.id.fee_tv);
	    order_money_tv = (TextView) findViewById(R.id.order_money_tv);
	    message_tv = (TextView) findViewById(R.id.message_tv);
		address_tv = (TextView) findViewById(R.id.address_tv);
		increased_price_tv = (TextView) findViewById(R.id.increased_price_tv);
		// Stays hidden until a fee raise returns code 0.
		increased_price_tv.setVisibility(View.GONE);// 设置为不显示了
		tv_status = (TextView) findViewById(R.id.tv_status);
		increase_fee_tv = (TextView) findViewById(R.id.increase_fee_tv);
		increase_fee_tv.setOnClickListener(this);
		quit_order_tv = (TextView) findViewById(R.id.quit_order_tv);
		quit_order_tv.setOnClickListener(this);
		// Runs last, so every view is already bound when the asynchronous reply arrives.
		getData();
	}
	private void getData() {
		System.out.println("商家带发布订单详情 id mm orderid》》》》》"+myTaskEntity.getId()+"|"+ myTaskEntity.getMail_order_unique_key());
		Api.create().getOrderDetail(this,myTaskEntity.getId(),myTaskEntity.getMail_order_unique_key(), UNRECEIVED_ORDER_DETAIL);//查询订单详情
	}
	@Override
	protected void resume() {
		
	}
	@Override
	public void loadData(int what, Response o) {
		switch (what) {
		case UNRECEIVED_ORDER_DETAIL:
			OrderDetailResponse response = (OrderDetailResponse)o;
			if (response.getData() != null) {
				System.out.println("商家带发布订单详情数据》》》》》");
				orderDetailEntity = response.getData();
				// Long.parseLong throws on a null or non-numeric value. The delivery value is
				// expect_arrive_time times 60 plus public_time, so a public_time of 1000000 and an
				// expect_arrive_time of 30 give 1001800.
				long ot = Long.parseLong(orderDetailEntity.getPublic_time());
				long t = Long.parseLong(orderDetailEntity.getExpect_arrive_time());
				String getGoodTime = GetTimeUtil.stringToDate6(String.valueOf((t*60+ot)));
				// Keeps the last six characters of the formatted string. A result shorter than six
				// characters makes substring throw.
				String gettime = getGoodTime.substring(getGoodTime.length()-6, getGoodTime.length());
				date_tv.setText(gettime);//送货时间
				// The status text is set only for status "1"; any other status leaves the label's
				// layout text unchanged.
				if (orderDetailEntity.getOrder_status().equals("1")) {
					tv_status.setText("待接单");
				}
				tel_tv.setText("收货电话："+orderDetailEntity.getConsigneemobile());
				fee_tv.setText("运费：" + orderDetailEntity.getSend_fee() + "元");// 配送费
				order_number_tv.setText("订单编号：" + orderDetailEntity.getMail_number());
				order_money_tv.setText("订单金额：" + orderDetailEntity.getOrder_total() + "元");
				// A null or empty note both show the "none" text.
				if (orderDetailEntity.getShopuser_note()!=null&&!orderDetailEntity.getShopuser_note().equals("")) {
					message_tv.setText("捎话：" + orderDetailEntity.getShopuser_note());
				}else {
					message_tv.setText("捎话：无" );
				}
				address_tv.setText( orderDetailEntity.getConsigneeaddress());
				System.out.println(orderDetailEntity.getPublic_time()+"收货电话："+orderDetailEntity.getConsigneemobile()+"订单金额："+orderDetailEntity.getOrder_total());
			}
			break;
		case QUIT_ORDER:
			QuitOrderResponse response1 = (QuitOrderResponse)o;
			showToast(response1.getMsg());
			// The server message is shown as a toast either way, and the screen closes only on
			// code 0.
			if (response1.getCode() == 0) {
				finish();
			}
			break;
		case INCREASE_FEE:
			IncreaseFeeResponse response2 = (IncreaseFeeResponse)o;
			System.out.println("添加运费》》》》》"+o.getMsg()+o.getCode());
			if (response2.getCode() == 0) {
				showToast("加价成功");
				increased_price_tv.setVisibility(View.VISIBLE);
			}else {
				showToast("加价失败");
			}
			break;
		}
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.increase_fee_tv://加价
			showFeeEdit();
			break;
		case R.id.quit_order_tv://放弃订单
			showTipPop();
			break;
		}
	}
	/**
	 * 显示加价popupwindow
	 */
	private void showFeeEdit() {
		View view = LayoutInflater.from(this).inflate(R.layout.increase_fee_dialog, null);
		 Button quit_bt = (Button) view.findViewById(R.id.quit_bt);
		 Button confirm_bt = (Button) view.findViewById(R.id.confirm_bt);
		 final EditText new_fee_et = (EditText) view.findViewById(R.id.new_fee_et);
		 quit_bt.setOnClickListener(new View.OnClickListener() {//取消
			@Override
			public void onClick(View v) {
				feePopu.dismiss();
			}
		});
		 confirm_bt.setOnClickListener(new View.OnClickListener() {//确认

			@Override
			public void onClick(View v) {
				if(user != null){
					// Sends the trimmed text as the new fee without checking it. An empty field
					// sends an empty string.
					Api.create().increaseFee(UnreceivedDetailActivity.this, myTaskEntity.getId(),myTaskEntity.getBiz_mm_id(), new_fee_et.getText().toString().trim(), INCREASE_FEE);
				}
				feePopu.dismiss();
			}
		}); 
		feePopu = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		// 设置PopupWindow的背景
		feePopu.setBackgroundDrawable(new BitmapDrawable());
		// 设置PopupWindow是否能响应外部点击事件
		feePopu.setOutsideTouchable(false);
		// 设置PopupWindow是否能响应点击事件
		feePopu.setFocusable(true);
		// 显示PopupWindow，其中:
		// 第一个参数是PopupWindow的父视图，第二个参数是对齐方式，第三和第四个参数分别是x、y 偏移
		feePopu.showAtLocation(increase_fee_tv, Gravity.NO_GRAVITY, 0, 0);
	}
	//初始化提示
	private void showTipPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.quit_order_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		final EditText quit_execute_et = (EditText) view.findViewById(R.id.quit_execute_et);
		bt_no.setOnClickListener(new View.OnClickListener() {//取消
			@Override
			public void onClick(View v) {
				tipPopu.dismiss();
			}
		});
		bt_yes.setOnClickListener(new View.OnClickListener() {//确认
			@Override
			public void onClick(View v) {
				if(user != null){
					// Uses the order's mail order unique key, its biz_mm_id and the mm_unique_key
					// stored on the task. The reply arrives in loadData with the code QUIT_ORDER.
					Api.create().quitOrder(UnreceivedDetailActivity.this, myTaskEntity.getId(),myTaskEntity.getMail_order_unique_key(), myTaskEntity.getBiz_mm_id(),
							quit_execute_et.getText().toString(), myTaskEntity.getMm_unique_key(), QUIT_ORDER);
				}
				tipPopu.dismiss();
			}
		}); 
		tipPopu = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		// 设置PopupWindow的背景
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		// 设置PopupWindow是否能响应外部点击事件
		tipPopu.setOutsideTouchable(false);
		// 设置PopupWindow是否能响应点击事件
		tipPopu.setFocusable(true);
		// 显示PopupWindow，其中:
		// 第一个参数是PopupWindow的父视图，第二个参数是对齐方式，第三和第四个参数分别是x、y 偏移
		tipPopu.showAtLocation(quit_order_tv, Gravity.NO_GRAVITY, 0, 0);
	}
	@Override
	public void finish() {
		super.finish();
		// Runs on every close, including the back button, the title bar button and a successful
		// quit, so all of them share the same slide-out animation.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
