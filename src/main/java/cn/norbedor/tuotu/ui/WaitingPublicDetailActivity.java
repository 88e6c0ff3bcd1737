/*
 * Shows the details of one order that is still waiting to be grabbed. initView sets the layout and
 * calls init, which reads the user, the "status" and "myTaskEntity" intent extras and the stored
 * token, binds the views, and then calls getData. getData opens a loading dialog and asks Api for
 * the order detail under the request code UNRECEIVED_ORDER_DETAIL. loadData matches that code,
 * fills the text views from the returned entity and closes the dialog. onClick goes back, opens
 * the complaint screen or dials the consignee.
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

/**
 * 等待抢单详情
 *
 */
public class WaitingPublicDetailActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Request code that getData passes to Api and loadData switches on. It is also the default for
	 * a missing "status" extra.
	 */
	public static final int UNRECEIVED_ORDER_DETAIL = 2;
	/**
	 * init replaces this with the "myTaskEntity" intent extra. getData reads its id and unique
	 * key, so the caller must supply that extra.
	 */
	private MyTaskEntity myTaskEntity = new MyTaskEntity(); 
	/**
	 * Replaced by the response data in loadData. Before that, a tel_iv click reads the mobile
	 * number from this freshly constructed entity.
	 */
	private OrderDetailEntity orderDetailEntity = new OrderDetailEntity();
	private String access_token;
	private ImageView tel_iv;
	private ImageView title_bar_left_menu;
	private TextView date_tv;
	private TextView dispatchinger_tv;
	private TextView tel_tv;
	private TextView order_number_tv;
	private TextView fee_tv;
	private TextView order_money_tv;
	private TextView message_tv;
	private TextView address_tv;
	User user;
	Intent mIntent;
	/**
	 * tipPopu is created in showTipPop, and its button listeners dismiss it.
	 */
	PopupWindow tipPopu,feePopu;
	int status;
	GetTimeUtil getTimeUtil;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_waiting_public_detail);
		init();
	}
	
	private void init() {
		user = new User();
		// The stored user info replaces the placeholder User built on the line above. loadData
		// later shows its name as the dispatcher.
		user = DataCenter.getInstance().getUserInfo(this);
		mIntent  = getIntent();
		status = mIntent.getIntExtra("status", UNRECEIVED_ORDER_DETAIL);
		myTaskEntity = (MyTaskEntity) mIntent.getSerializableExtra("myTaskEntity");
		access_token = Storage.get(this, "token");
		
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(this);
		
		tel_iv = (ImageView) findViewById(R.id.tel_iv);
		tel_iv.setOnClickListener(this);
		
		date_tv = (TextView) findViewById(R.id.date_tv);
		dispatchinger_tv = (TextView) findViewById(R.id.dispatchinger_tv);
		tel_tv = (TextView) findViewById(R.id.tel_tv);
		order_number_tv = (TextView) findViewById(R.id.order_number_tv);
		fee_tv = (TextView) findViewById(R.id.fee_tv);
		order_money_tv = (TextView) findViewById(R.id.order_money_tv);
		message_tv = (TextView) findViewById(R.id.message_tv);
		address_tv = (TextView) findViewById(R.id.address_tv);
		
		getData();
	}

	private void getData() {
		// The dialog opened here is closed in loadData.
		showLoadingDialog();
		// The result comes back through loadData with the same request code, and loadData closes
		// the dialog opened above.
		Api.create().getOrderDetail(this, myTaskEntity.getId(), myTaskEntity.getMail_order_unique_key(), UNRECEIVED_ORDER_DETAIL);
	}

	@Override
	public void loadData(int what, Response o) {
		switch (what) {
		case UNRECEIVED_ORDER_DETAIL:
			OrderDetailResponse response = (OrderDetailResponse)o;
			if(o!=null){
            orderDetailEntity = response.getData();
			System.out.println("orderDetailEntity================"+orderDetailEntity);
		    // Both fields must be numeric strings, or parseLong throws. The arithmetic on the next
		    // line happens before the string concatenation, so a long sum is passed on: ot=1000
		    // and t=30 give 60*30+1000 = 2800, passed as "2800".
		    long ot=Long.parseLong(orderDetailEntity.getCreate_time());
            long t = Long.parseLong(orderDetailEntity.getExpect_arrive_time());
			    // 预计送达时间 = 创建时间 + 预计分钟数 * 60
			    String getGoodTime =GetTimeUtil.getHourMin(60*t+ot+"");
                // Keeps only the last six characters of the formatted time, so a result ending in
                // " 08:15" shows " 08:15". A result shorter than six characters would throw.
                String hm = getGoodTime.substring(getGoodTime.length() - 6, getGoodTime.length());
            date_tv.setText(hm);
            
			tel_tv.setText("收货电话："+orderDetailEntity.getConsigneemobile());
			fee_tv.setText("运费："+orderDetailEntity.getSend_fee()+"元");
			order_number_tv.setText("订单编号："+orderDetailEntity.getMail_number());
			order_money_tv.setText("订单金额："+orderDetailEntity.getOrder_total());
			message_tv.setText("捎话："+orderDetailEntity.getShopuser_note());
				address_tv.setText(orderDetailEntity.getConsigneeaddress());
				// The dispatcher name comes from the locally stored user, not from the order
				// response.
				dispatchinger_tv.setText("配送员："+user.getName());
				dimissLoadingDialog();
			} else {
				// A null response still closes the loading dialog, so the screen is not left
				// blocked.
				dimissLoadingDialog();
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
		// Forwards the task entity from the intent to ShopComplainActivity in a bundle.
		case R.id.complain_tv:
			Bundle bundle = new Bundle();
			bundle.putSerializable("myTaskEntity", myTaskEntity);
			IntentUtil.go2Activity(this,
					ShopComplainActivity.class, bundle);
			break;
		case R.id.tel_iv:
			String tel_number = orderDetailEntity.getConsigneemobile();
			  // ACTION_CALL dials immediately rather than opening the dialer, which needs the
			  // CALL_PHONE permission.
			  Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ tel_number));
			  startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a full-screen popup from quit_order_dialog, and both of its buttons simply dismiss
	 * it.
	 */
	private void showTipPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.quit_order_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		EditText text = (EditText) view.findViewById(R.id.quit_execute_et);
		
		bt_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					tipPopu.dismiss();
			}
		});
		
		bt_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipPopu.dismiss();
			}
		});
		
		tipPopu = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		
		// A background drawable is set so the focusable popup can be closed with the back key.
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}
	
	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {
		
	}

	/**
	 * Plays the slide animation on every finish, including the title-bar back click.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
