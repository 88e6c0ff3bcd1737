/*
 * Shows the detail of one shop order and lets the user cancel it, confirm it finished, complain
 * about it, or call the courier. init, run from initView, reads the MyTaskEntity and a status code
 * from the launching Intent, wires the views and requests the order detail. The request code
 * passed with each Api call is the value loadData switches on, where the views are filled or the
 * screen is closed. The courier phone used by the contact dialog comes from orderDetailEntity, so
 * it is only known once the detail response has arrived. Cancelling and calling each open a
 * full-screen PopupWindow first.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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

public class UnreceivedGoodsDetailActivity extends BaseActivity implements OnClickListener {
	/**
	 * Request codes: each is handed to an Api call and matched again in loadData's switch, so they
	 * only need to differ from one another within this class.
	 */
	public static final int UNRECEIVED_ORDER_DETAIL = 2;
	public static final int QUIT_ORDER = 3;
	public static final int INCREASE_FEE = 4;
	public static final int CONFIRM_FINNISHED_ORDER = 5;
	private String access_token;
	private MyTaskEntity myTaskEntity = new MyTaskEntity();
	private TextView	dispatchinger_tv, date_tv, order_number_tv, fee_tv, order_money_tv, address_tv, message_tv, tel_tv, quit_order_tv, actual_get_time,
			actual_finnish_time, tv_status, complain_tv, confirm_finish_tv;
	private OrderDetailEntity orderDetailEntity = new OrderDetailEntity();
	private TextView tv_tel;
	PopupWindow tipPopu, feePopu, contactPopu;
	GetTimeUtil getTimeUtil;
	private ImageView title_bar_left_menu;
	private ImageView	tel_iv;
	int status;
	Intent mIntent;
	User user;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_unreceived_goods_detail);
		init();
	}

	private void init() {
		user = new User();
		// The freshly created User is replaced by whatever DataCenter returns; the cancel dialog
		// checks this field for null before sending its request.
		user = DataCenter.getInstance().getUserInfo(this);
		mIntent = this.getIntent();
		// Defaults to 2 when the extra is missing, which is also the value the list fragment
		// passes; only 4 changes the initial layout below.
		status = mIntent.getIntExtra("status", 2);
		// The task's id and unique key are used by every request this screen makes, so this extra
		// has to be present.
		myTaskEntity = (MyTaskEntity) mIntent.getSerializableExtra("myTaskEntity");
		access_token = Storage.get(this, "token");
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(this);
		// 联系配送员电话
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_tel.setOnClickListener(this);
		// 投诉
		complain_tv = (TextView) findViewById(R.id.complain_tv);
		complain_tv.setOnClickListener(this);
		// 期望到达时间
		date_tv = (TextView) findViewById(R.id.date_tv);
		// 收货人电话
		tel_tv = (TextView) findViewById(R.id.tel_tv);
		actual_get_time = (TextView) findViewById(R.id.actual_get_time);
		tv_status = (TextView) findViewById(R.id.tv_status);
		actual_finnish_time = (TextView) findViewById(R.id.actual_finnish_time);
		confirm_finish_tv = (TextView) findViewById(R.id.confirm_finish_tv);
		confirm_finish_tv.setOnClickListener(this);
		// Status 4 shows the in-delivery label and reveals the confirm-finished button; the label
		// can still be overwritten once loadData reads the order status from the server.
		if(status == 4){
			tv_status.setText("配送中");
			confirm_finish_tv.setVisibility(View.VISIBLE);
		}
		
		order_number_tv = (TextView) findViewById(R.id.order_number_tv);
		// 运费
		fee_tv = (TextView) findViewById(R.id.fee_tv);
		order_money_tv = (TextView) findViewById(R.id.order_money_tv);
		message_tv = (TextView) findViewById(R.id.message_tv);
		address_tv = (TextView) findViewById(R.id.address_tv);
		dispatchinger_tv = (TextView) findViewById(R.id.dispatchinger_tv);
		quit_order_tv = (TextView) findViewById(R.id.quit_order_tv);
		quit_order_tv.setOnClickListener(this);
		getData();
	}

	private void getData() {
		// The result comes back in loadData under UNRECEIVED_ORDER_DETAIL.
		Api.create().getOrderDetail(this, myTaskEntity.getId(), myTaskEntity.getMail_order_unique_key(), UNRECEIVED_ORDER_DETAIL);
	}

	@Override
	public void loadData(int what, Response result) {
		switch (what) {
			// 待接单订单详情
			case UNRECEIVED_ORDER_DETAIL:
				OrderDetailResponse response = (OrderDetailResponse) result;
				if (response.getData() != null) {
					// Kept in a field because the contact dialog later reads the courier phone
					// from it.
					orderDetailEntity = response.getData();
					// 期望到达时间
					long ot = Long.parseLong(orderDetailEntity.getPublic_time());
					// 希望送达时间
					long t = Long.parseLong(orderDetailEntity.getExpect_arrive_time());
					// The expected arrival is the publish time plus the expected value times 60.
					// For example, public time 1000 and expect 30 give 1000 + 1800 = 2800, which
					// GetTimeUtil then formats. Both fields must parse as longs, or parseLong
					// throws NumberFormatException.
					String getGoodTime = GetTimeUtil.stringToDate6(new Long(ot + t * 60).toString());// 11:23
					// Only the last six characters of the formatted string are shown; a string
					// shorter than six throws StringIndexOutOfBoundsException.
					String hm = getGoodTime.substring(getGoodTime.length() - 6, getGoodTime.length());
					date_tv.setText(hm);
					dispatchinger_tv.setText("配送员：" + orderDetailEntity.getMailmanname());
					tel_tv.setText("收货电话：" + orderDetailEntity.getConsigneemobile());
					fee_tv.setText("运费：" + orderDetailEntity.getSend_fee() + "元");
					// 订单单号
					order_number_tv.setText("订单编号：" + orderDetailEntity.getMail_number());
					// 订单金额
					order_money_tv.setText("订单金额：" + orderDetailEntity.getOrder_total() + "元");
					// 留言
					if (orderDetailEntity.getShopuser_note() != null && !orderDetailEntity.getShopuser_note().equals("")) {
						message_tv.setText("捎话：" + orderDetailEntity.getShopuser_note());
					} else {
						// A null or empty note shows the "none" placeholder rather than an empty
						// label.
						message_tv.setText("捎话：无");
					}
					// 详细地址
					address_tv.setText(orderDetailEntity.getConsigneeaddress());
					// Each recognised code sets the status label on its own; any other code leaves
					// the label as init left it.
					String order_status = orderDetailEntity.getOrder_status();
					if (order_status.equals("1")) {
						tv_status.setText("待接单");
					}
					if (order_status.equals("3")) {
						tv_status.setText("待取货");
					}
					if (order_status.equals("5")) {
						tv_status.setText("配送中");
						// An empty arrive-shop time leaves the pickup field untouched. Otherwise
						// the formatted time is cut to its last six characters, or replaced by
						// "--" when it is two characters or shorter.
						String real = orderDetailEntity.getArrive_shop_time();
						if(!real.equals("")){
						String r = GetTimeUtil.stringToDate6(real);
						if (r.length() > 2) {
							actual_get_time.setText(r.substring(r.length() - 6, r.length()));
						} else {
							actual_get_time.setText("--");
						}
					}
					}
					if (order_status.equals("6")) {
						tv_status.setText("已完成");
						// The receive time is formatted and cut to its last six characters with no
						// fallback text.
						String finish = orderDetailEntity.getRealty_receive_time();
						String f = GetTimeUtil.stringToDate6(finish);
						actual_finnish_time.setText(f.substring(f.length() - 6, f.length()));
					}
				}
				break;
			// 申请取消订单
			case QUIT_ORDER:
				QuitOrderResponse quitResponse = (QuitOrderResponse) result;
				showToast(quitResponse.getMsg());
				// Code 0 means the cancel succeeded, so the screen closes; any other code only
				// shows the server message.
				if (quitResponse.getCode() == 0) {
					finish();
				}
				break;
			// Confirm-finished responses are parsed as the same QuitOrderResponse type and handled
			// the same way as a cancel.
			case CONFIRM_FINNISHED_ORDER:
				QuitOrderResponse quitResponse1 = (QuitOrderResponse) result;
				showToast(quitResponse1.getMsg());
				if (quitResponse1.getCode() == 0) {
					finish();
				}
				break;
		}
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回
			case R.id.title_bar_left_menu:
				finish();
			break;
			// Cancelling is not sent directly; it first opens the reason dialog.
			case R.id.quit_order_tv:
				showTipPop();
			break;
			case R.id.complain_tv:
				// The complaint screen receives the same task entity, under the same key, that
				// this screen was started with.
				Bundle bundle = new Bundle();
				bundle.putSerializable("myTaskEntity", myTaskEntity);
				IntentUtil.go2Activity(UnreceivedGoodsDetailActivity.this, ShopComplainActivity.class, bundle);
			break;
			case R.id.confirm_finish_tv:
				Api.create().confirmFinishedOrder(this, myTaskEntity.getId(), myTaskEntity.getMail_order_unique_key(), CONFIRM_FINNISHED_ORDER);
			break;
			case R.id.tv_tel:
				showContactPop();
			break;
		}
	}

	private void showContactPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.contact_warming_dialog, null);
		TextView mobile = (TextView) view.findViewById(R.id.tv_desc);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		// A null courier phone is shown as an empty string.
		mobile.setText(orderDetailEntity.getMailmanphone() == null ? "" : orderDetailEntity.getMailmanphone().toString().trim());
		bt_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				contactPopu.dismiss();
			}
		});
		bt_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String tel_number = orderDetailEntity.getMailmanphone() == null ? "" : orderDetailEntity.getMailmanphone().toString().trim();
				System.out.println("shop mailmanphone>>>>>>"+orderDetailEntity.getMailmanphone());
				// With no phone number the yes button does nothing and the dialog stays open.
				if (tel_number != null && !tel_number.equals("")) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel_number));
					startActivity(intent);
					contactPopu.dismiss();
				}
			}
		});
		// The listeners above read contactPopu only when clicked, which is after this assignment,
		// so they dismiss this new window. It is full-screen, ignores outside touches and is
		// focusable, so it holds input until a button dismisses it.
		contactPopu = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, false);
		contactPopu.setBackgroundDrawable(new BitmapDrawable());
		contactPopu.setOutsideTouchable(false);
		contactPopu.setFocusable(true);
		contactPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * 申请取消订单提示框
	 */
	private void showTipPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.quit_order_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		final EditText quit_execute_et = (EditText) view.findViewById(R.id.quit_execute_et);

		bt_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tipPopu.dismiss();
			}
		});
		bt_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The typed reason is sent as it is, even when blank, and the dialog is dismissed
				// whether or not a request was made.
				if (user != null) {
					Api.create().quitOrder(UnreceivedGoodsDetailActivity.this, myTaskEntity.getId(), myTaskEntity.getMail_order_unique_key(),
							myTaskEntity.getBiz_mm_id(), quit_execute_et.getText().toString(), myTaskEntity.getMm_unique_key(), QUIT_ORDER);
				}
				tipPopu.dismiss();
			}
		});
		// 创建窗口
		tipPopu = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, false);
		// 设置背景
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		// 显示窗口 设置layout在PopupWindow中显示的位置
		tipPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	@Override
	public void finish() {
		super.finish();
		// Every close of this screen, including after a successful cancel or confirm, plays the
		// push-left animation.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
