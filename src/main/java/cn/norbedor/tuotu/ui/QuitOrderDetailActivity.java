/*
 * Shows the details of one delivery task's order and lets the user go back, file a complaint or
 * phone the consignee. The base class calls initView, which inflates the layout and runs init;
 * init reads the user, token and the task passed in the launching intent, binds the views, then
 * starts an order-detail request. The reply arrives later through loadData under the request code
 * UNRECEIVED_ORDER_DETAIL, which fills the text views from the returned entity. showTipPop builds
 * a confirmation popup that sends a quit request tagged with QUIT_ORDER.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.GetTimeUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;

public class QuitOrderDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes passed as the last argument to Api calls and matched again in loadData's
	 * switch.
	 */
	public  final static int UNRECEIVED_ORDER_DETAIL = 2;
	public  final static int QUIT_ORDER = 3;
	public  final static int INCREASE_FEE = 4;
	public  final static int CONFIRM_FINNISHED_ORDER = 5;
	User user;
	private TextView complain_tv,date_tv,dispatchinger_tv,tel_tv,order_number_tv,fee_tv,order_money_tv,
	message_tv,address_tv,actual_get_time,actual_finnish_time,execute_tv;
	private ImageView tel_iv;
	GetTimeUtil getTimeUtil;
	private MyTaskEntity myTaskEntity = new MyTaskEntity();
	private OrderDetailEntity orderDetailEntity = new OrderDetailEntity();
	Intent mIntent;
	int  status;
	private String access_token;
	PopupWindow tipPopu;
	PopupWindow feePopu;
	private ImageView title_bar_left_menu;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_quit_order_detail);
		init();
	}
	private void init() {
		user = new User();
		user = DataCenter.getInstance().getUserInfo(this);
		mIntent = getIntent();
		// Falls back to 2 when the launching intent carries no "status" extra.
		status = mIntent.getIntExtra("status", 2);
		// Replaces the empty entity created at field initialisation, so the caller must put a
		// MyTaskEntity under "myTaskEntity" or the id lookups in getData fail.
		myTaskEntity = (MyTaskEntity) mIntent.getSerializableExtra("myTaskEntity");
		access_token =Storage.get(this, "token");	
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(this);
		tel_iv = (ImageView) findViewById(R.id.tel_iv);
		tel_iv.setOnClickListener(this);
		complain_tv = (TextView) findViewById(R.id.complain_tv);
		complain_tv.setOnClickListener(this);
		date_tv = (TextView) findViewById(R.id.date_tv);
		dispatchinger_tv = (TextView) findViewById(R.id.dispatchinger_tv);
		tel_tv = (TextView) findViewById(R.id.tel_tv);
		actual_get_time = (TextView) findViewById(R.id.actual_get_time);
		actual_finnish_time = (TextView) findViewById(R.id.actual_finnish_time);
		order_number_tv = (TextView) findViewById(R.id.order_number_tv);
		fee_tv = (TextView) findViewById(R.id.fee_tv);
		order_money_tv = (TextView) findViewById(R.id.order_money_tv);
		message_tv = (TextView) findViewById(R.id.message_tv);
		address_tv = (TextView) findViewById(R.id.address_tv);
		execute_tv =(TextView) findViewById(R.id.execute_tv);
		getData();

	}

	private void getData() {
		showLoadingDialog();
		// Asynchronous; the loading dialog shown above is dismissed in loadData once the response
		// has been applied to the views.
		Api.create().getOrderDetail(this,myTaskEntity.getId(),myTaskEntity.getMail_order_unique_key(),UNRECEIVED_ORDER_DETAIL);	
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void loadData(int what, Response baseResponse) {
		// what is the request code given to the Api call; only the order-detail reply is handled
		// here, and other codes reach default and do nothing.
		switch (what) {
		case UNRECEIVED_ORDER_DETAIL:
			OrderDetailResponse response =(OrderDetailResponse) baseResponse;
			if(baseResponse!=null){
				orderDetailEntity = response.getData();
				System.out.println("orderDetailEntity================"+orderDetailEntity);
				long ot = Long.parseLong(orderDetailEntity.getPublic_time());
				long t = Long.parseLong(orderDetailEntity.getExpect_arrive_time());
				// Adds 60 times the expected-arrival value to the publish time, e.g. publish 1000
				// and expected 30 give 1000 + 1800 = 2800, which is then formatted.
				String getGoodTime = GetTimeUtil.getHourMin(new StringBuilder(String.valueOf(ot+60*t)).toString());
				// Keeps only the last six characters of the formatted time, so the result must be
				// at least six characters long.
				String hm = getGoodTime.substring(getGoodTime.length()-6, getGoodTime.length());
				date_tv.setText(hm);
				if(orderDetailEntity.getOrder_status().equals("5")){
					String real = orderDetailEntity.getArrive_shop_time();
					String r = GetTimeUtil.getHourMin(real);
					// A formatted value of two characters or fewer is shown as "--" instead of a
					// time.
					if(r.length()>2){
						actual_get_time.setText(r.substring(r.length()-6, r.length()));
					}else{
						actual_get_time.setText("--");
					}
				}
				if(orderDetailEntity.getOrder_status().equals("5")){
					String finish = orderDetailEntity.getRealty_receive_time();
					String f = GetTimeUtil.getHourMin(finish);
					if(f.length()>2){
						actual_finnish_time.setText(f.substring(f.length()-6, f.length()));
					}else{
						actual_finnish_time.setText("--");
					}
				}
				// Canceller type "0" shows a cancelled-by-merchant message with the reason, "1" a
				// cancelled-by-system message; any other value leaves execute_tv unchanged.
				if (orderDetailEntity.getCansol_people_type().equals("0") ){
					execute_tv.setText("订单被商家取消!"+"原因："+orderDetailEntity.getCansol_reason());
				}		
				if(orderDetailEntity.getCansol_people_type().equals("1")){
					execute_tv.setText("订单被系统取消！");
				}
				tel_tv.setText("收货电话：" +orderDetailEntity.getConsigneemobile());
				fee_tv.setText("运费：" + orderDetailEntity.getSend_fee()+"元");
				order_number_tv.setText("订单编号：" + orderDetailEntity.getMail_number());
				order_money_tv.setText("订单金额：" + orderDetailEntity.getOrder_total()+"元");
				// A null note is shown as "none" rather than the text "null".
				if(orderDetailEntity.getShopuser_note()==null){
					message_tv.setText("捎话：无");
				}else{
					message_tv.setText("捎话：" + orderDetailEntity.getShopuser_note());
				}
				address_tv.setText(orderDetailEntity.getConsigneeaddress());
				dispatchinger_tv.setText("配送员：" + orderDetailEntity.getMailmanname());
				// Reached only when the response is non-null.
				dimissLoadingDialog();
			}
			break;
		default:
			break;
		}

	}
	@Override
	public void finish() {
		super.finish();
		// Overriding finish applies the slide animation on every close path, including the
		// title-bar back button.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.complain_tv:
			Bundle bundle = new Bundle();
			// Passes the same task entity on under the same key the complaint screen is expected
			// to read.
			bundle.putSerializable("myTaskEntity", myTaskEntity);
			IntentUtil.go2Activity(this, ShopComplainActivity.class,bundle);	
			break;
		case R.id.tel_iv:
			String tel_number = orderDetailEntity.getConsigneemobile()+"";
			// ACTION_CALL dials at once without the dialer screen, using the number from the last
			// loaded detail.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel_number));
			startActivity(intent);
			break;

		
		default:
			break;
		}

	}
	/**
	 * Shows a full-screen, focusable popup asking to quit the order; "no" only dismisses, while
	 * "yes" sends the entered reason with the task's ids and keys as a QUIT_ORDER request when a
	 * user is loaded, then dismisses in either case.
	 */
	private void showTipPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.quit_order_dialog, null);
		Button  bt_no = (Button) view.findViewById(R.id.bt_no);
		Button  bt_yes = (Button) view.findViewById(R.id.bt_yes);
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
				if (user != null) {
					Api.create().quitOrder(QuitOrderDetailActivity.this,  myTaskEntity.getId(), myTaskEntity.getMail_order_unique_key(), myTaskEntity.getBiz_mm_id(),quit_execute_et.getText().toString(),myTaskEntity.getMm_unique_key(), QUIT_ORDER);
				}
				tipPopu.dismiss();					 			
			}
		});
		         tipPopu = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		         // A background drawable is set because PopupWindow needs one for focus and touch
		         // handling to behave as configured below.
		         tipPopu.setBackgroundDrawable(new BitmapDrawable());
		         //设置外部是否可以被点击
		         tipPopu.setOutsideTouchable(false);
		         //设置焦点 
		         tipPopu.setFocusable(true);
		         tipPopu.showAtLocation(view,Gravity.NO_GRAVITY, 0, 0);	
	}
}
