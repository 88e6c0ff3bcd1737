/*
 * Shows the details of one shop order and offers actions on it: calling the courier, cancelling
 * with a reason, filing a complaint and confirming completion. The order comes from the
 * "myTaskEntity" extra. Its id and unique key fetch the detail, which loadData writes into the
 * text views. The status extra decides whether the actual pickup and finish times are filled in.
 * Quit and confirm requests come back through loadData under their own request codes, and a code
 * of 0 closes the screen. Both popups read the latest orderDetailEntity, so before the detail
 * arrives they see the empty placeholder entity.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import cn.norbedor.tuotu.response.OrderDetailResponse;
import cn.norbedor.tuotu.response.QuitOrderResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.GetTimeUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;

public class ShopFinishGoodsDetailActivity extends BaseActivity implements
		View.OnClickListener {
	
	private ImageView title_bar_left_menu;
	private TextView date_tv;
	private TextView complain_tv;
	private TextView tel_tv;
	private TextView order_number_tv;
	private TextView message_tv;
	private TextView order_money_tv;
	private TextView fee_tv;
	private TextView dispatchinger_tv;
	private TextView address_tv;
	private TextView quit_order_tv;

	/**
	 * Request codes passed to Api and matched in loadData.
	 */
	public static final int UNRECEIVED_ORDER_DETAIL = 2;
	public static final int QUIT_ORDER = 3;
	public static final int INCREASE_FEE = 4;
	public static final int CONFIRM_FINNISHED_ORDER = 5;
	
	private String access_token;
	private TextView confirm_finish_tv;
	User user;
	Intent mIntent;
	/**
	 * Read from the "status" extra with a default of 2; only the value 4 changes what loadData
	 * shows.
	 */
	int status;
	private TextView tv_status;
	private TextView actual_get_time;
	private TextView actual_finnish_time;
	private TextView increased_price_tv;
	private TextView tv_tel;
	private MyTaskEntity myTaskEntity = new MyTaskEntity();
	/**
	 * Starts as an empty entity and is replaced only when a detail response carries data; the
	 * phone popup reads it as it stands.
	 */
	private OrderDetailEntity orderDetailEntity = new OrderDetailEntity();
	GetTimeUtil getTimeUtil;
	
	PopupWindow contactPopu;
	PopupWindow tipPopu;
	
	/**
	 * The layout is set here before init, because every findViewById in init needs it inflated.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_shop_finish_detail);
		init();
	}

	

	private void init() {

		user = new User();
		user = DataCenter.getInstance().getUserInfo(ShopFinishGoodsDetailActivity.this);
		mIntent = getIntent();
		// A missing extra yields 2, which skips the actual-time block in loadData.
		status = mIntent.getIntExtra("status", 2);
		myTaskEntity = (MyTaskEntity) mIntent.getSerializableExtra("myTaskEntity");
		access_token = Storage.get(ShopFinishGoodsDetailActivity.this, "token");
		
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(this);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_tel.setOnClickListener(this);
		complain_tv = (TextView) findViewById(R.id.complain_tv);
		complain_tv.setOnClickListener(this);

		date_tv = (TextView) findViewById(R.id.date_tv);
		tel_tv = (TextView) findViewById(R.id.tel_tv);

		actual_get_time = (TextView) findViewById(R.id.actual_get_time);
		tv_status = (TextView) findViewById(R.id.tv_status);
		actual_finnish_time = (TextView) findViewById(R.id.actual_finnish_time);
		confirm_finish_tv = (TextView) findViewById(R.id.confirm_finish_tv);
		confirm_finish_tv.setOnClickListener(this);

		order_number_tv = (TextView) findViewById(R.id.order_number_tv); 
		fee_tv = (TextView) findViewById(R.id.fee_tv);
		order_money_tv = (TextView) findViewById(R.id.order_money_tv);
		message_tv = (TextView) findViewById(R.id.message_tv);
		address_tv = (TextView) findViewById(R.id.address_tv);
		dispatchinger_tv = (TextView) findViewById(R.id.dispatchinger_tv);
		quit_order_tv = (TextView) findViewById(R.id.quit_order_tv);
		quit_order_tv.setOnClickListener(this);
		
		// Requested last, so every view the response fills has already been looked up.
		getData();
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	/**
	 * Identifies the order by both its id and its unique key, and tags the reply with
	 * UNRECEIVED_ORDER_DETAIL.
	 */
	private void getData() {
		System.out.println("商家带发布订单详情 id mm orderid》》》》》"
				+ myTaskEntity.getId() + "|"
				+ myTaskEntity.getMail_order_unique_key());
		Api.create()
				.getOrderDetail(
						ShopFinishGoodsDetailActivity.this,
						myTaskEntity.getId(),
						myTaskEntity.getMail_order_unique_key(),
						UNRECEIVED_ORDER_DETAIL);
	}
	/**
	 * Unlike ShopComplainActivity, this does not call super.loadData. A response whose data is
	 * null leaves the views as they are.
	 */
	@Override
	public void loadData(int what, Response response) {
		switch (what) {
		case UNRECEIVED_ORDER_DETAIL:
			OrderDetailResponse orderDetailResponse = (OrderDetailResponse) response;
			
			if (orderDetailResponse.getData() != null) {
				orderDetailEntity = orderDetailResponse.getData();
			
				// Both values must parse as longs, or parseLong throws. The expected arrival value
				// is scaled by 60 and added to the publish time: publish 1000 and expect 30 give
				// 2800, which is then formatted.
				long ot = Long.parseLong(orderDetailEntity.getPublic_time());
				long t = Long.parseLong(orderDetailEntity.getExpect_arrive_time());				
				String getGoodTime = GetTimeUtil.getHourMin(Long.valueOf(ot + (t * 60)).toString());
				// Keeps the last six characters of the formatted time, so getHourMin must return
				// at least six characters or substring throws.
				String hm = getGoodTime.substring(getGoodTime.length()-6, getGoodTime.length());
				date_tv.setText(hm);

				// 配送员
				dispatchinger_tv.setText("配送员：" + orderDetailEntity.getMailmanname());
				// 电话
				tel_tv.setText("收货电话：" + orderDetailEntity.getConsigneemobile());
				// 运费
				fee_tv.setText("运费：" + orderDetailEntity.getSend_fee() + "元");
				// 订单编号
				order_number_tv.setText("订单编号：" + orderDetailEntity.getMail_number());
				// 订单金额
				order_money_tv.setText("订单金额：" + orderDetailEntity.getOrder_total() + "元");

				// A null or empty note shows the fallback text instead of "null" or a blank.
				if(orderDetailEntity.getShopuser_note() == null || orderDetailEntity.getShopuser_note().equals("")){
					message_tv.setText("捎话：" + "无");
				}else {
					message_tv.setText("捎话：" + orderDetailEntity.getShopuser_note());
				}

				address_tv.setText(orderDetailEntity.getConsigneeaddress());
				
				// Actual times are shown only for status 4. An empty pickup time leaves that view
				// as it was in the layout, and a formatted pickup time of two characters or fewer
				// shows "--".
				if(status == 4){
					String real = orderDetailEntity.getArrive_shop_time();
					String r = null;
					if(!real.equals("")){
						 r = GetTimeUtil.getHourMin(real);
						if(r.length()>2){
							actual_get_time.setText(r.substring(r.length()-6, r.length()));
						}else{
							actual_get_time.setText("--");
						}
					}
					// The finish time has no empty check; it is formatted and cut to its last six
					// characters directly.
					String finish = orderDetailEntity.getRealty_receive_time();
					String f = GetTimeUtil.getHourMin(finish);
					actual_finnish_time.setText(f.substring(f.length()-6, f.length()));
				}
			} 
			break;
		// The message is toasted twice because response and the cast refer to the same object. The
		// screen closes only on code 0.
		case QUIT_ORDER:
			showToast(response.getMsg());
			QuitOrderResponse quitOrderResponse = (QuitOrderResponse) response;
			showToast(quitOrderResponse.getMsg());
			if(quitOrderResponse.getCode() == 0){
				finish();
			}
			break;
		// Same handling as QUIT_ORDER: toast the message, and close on code 0.
		case CONFIRM_FINNISHED_ORDER:
			showToast(response.getMsg());
			QuitOrderResponse quitOrderResponse3 = (QuitOrderResponse) response;
			showToast(quitOrderResponse3.getMsg());
			if(quitOrderResponse3.getCode() == 0){
				finish();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.tv_tel:
			showContactPop();
			break;
		case R.id.quit_order_tv:
			showTipPop();
			break;
		// Passes the order under the same "myTaskEntity" key that ShopComplainActivity reads.
		case R.id.complain_tv:
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("myTaskEntity", myTaskEntity);
			IntentUtil.go2Activity(ShopFinishGoodsDetailActivity.this,
					ShopComplainActivity.class, bundle1);
			break;
		// Sends the request at once, with no confirmation dialog; the outcome arrives in loadData.
		case R.id.confirm_finish_tv:
			Api.create().confirmFinishedOrder(
										ShopFinishGoodsDetailActivity.this,
										myTaskEntity.getId(),
										myTaskEntity.getMail_order_unique_key(),
										CONFIRM_FINNISHED_ORDER);
			break;
		default:
			break;
		}

	}

	/**
	 * 打电话弹出dialog
	 */
	private void showContactPop() {
		// Shows the courier's phone number, trimmed, or an empty text when none is known.
		View contentView = LayoutInflater.from(ShopFinishGoodsDetailActivity.this).inflate(R.layout.contact_warming_dialog, null);
		TextView mobile = (TextView) contentView.findViewById(R.id.tv_desc);
		Button bt_no = (Button) contentView.findViewById(R.id.bt_no);
		Button bt_yes = (Button) contentView.findViewById(R.id.bt_yes);
		mobile.setText(orderDetailEntity.getMailmanphone() == null ? "" : orderDetailEntity.getMailmanphone().toString().trim());
		bt_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				contactPopu.dismiss();
			}
		});
		bt_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dials only a non-empty number. ACTION_CALL starts the call directly, which
				// requires the CALL_PHONE permission. With no number the popup stays open.
				String tel_number = orderDetailEntity.getMailmanphone() == null ? null : orderDetailEntity.getMailmanphone().toString().trim();
				if(tel_number != null && !tel_number.equals("")){
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + tel_number));
					startActivity(intent);
					contactPopu.dismiss();
				}
			}
		});
		
		// Full-screen, focusable popup that ignores outside touches, so only its own buttons close
		// it.
		contactPopu = new PopupWindow(contentView,ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, false);
		contactPopu.setBackgroundDrawable(new BitmapDrawable());
		contactPopu.setOutsideTouchable(false);
		contactPopu.setFocusable(true);
		contactPopu.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
	}
	/**
	 * 退单确认dialog
	 */
	private void showTipPop() {
		// The popup holds an EditText for the cancel reason; being focusable lets it take keyboard
		// input.
		View contentView = LayoutInflater.from(ShopFinishGoodsDetailActivity.this).inflate(
				R.layout.quit_order_dialog, null);
		Button bt_no = (Button) contentView.findViewById(R.id.bt_no);
		Button bt_yes = (Button) contentView.findViewById(R.id.bt_yes);
		final EditText quit_execute_et = (EditText) contentView.findViewById(R.id.quit_execute_et);
		bt_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tipPopu.dismiss();
			}
		});
		bt_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The reason text is sent as typed, even if empty. The courier is identified here
				// by getBiz_mm_id together with getMm_unique_key.
				if(user != null){
					Api.create().quitOrder(
							ShopFinishGoodsDetailActivity.this,
							myTaskEntity.getId(),
							myTaskEntity.getMail_order_unique_key(),
							myTaskEntity.getBiz_mm_id(),
							quit_execute_et.getText().toString(),
							myTaskEntity.getMm_unique_key(), 
							QUIT_ORDER);
				}

				// Dismissed whether or not a request was sent, so a null user closes the dialog
				// silently.
				tipPopu.dismiss();
			}
		});
		
		tipPopu = new PopupWindow(contentView,ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, false);
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * Every close, including the one after a successful quit or confirm, plays the slide
	 * animation.
	 */
	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}


}
