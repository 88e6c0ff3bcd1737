/*
 * Shows the detail of one order on the merchant side. initView inflates the layout, then init
 * binds the views, reads "status" and "myTaskEntity" from the intent, and requests the order
 * detail. Api answers through loadData with the request code it was given. The
 * UNRECEIVED_ORDER_DETAIL reply fills the time, fee, number, note and address fields, then starts
 * a courier-info request (INFO). That reply sets the courier name and stores mailTel for the phone
 * icon. QUIT_ORDER and CONFIRM_FINNISHED_ORDER replies toast the server message and close the
 * screen on code 0.
 */
package cn.norbedor.tuotu.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.entity.OrderDetailEntity;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.MailInfoResponse;
import cn.norbedor.tuotu.response.OrderDetailResponse;
import cn.norbedor.tuotu.response.QuitOrderResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.GetTimeUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;

/**
 * 商家端订单详情
 */
public class ShopFinishedDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView title_bar_left_menu;
	@SuppressWarnings("unused")
	private TextView actual_get_time, dispatchinger_tv,
			actual_finnish_time, order_number_tv, order_money_tv,
			message_tv, address_tv, date_tv, confirm_finish_tv, tel_tv,
			complain_tv, fee_tv, increased_price_tv,tv_status;
	private String access_token ;
	private ImageView tel_iv;
	User user;
	Intent mIntent;
	int status ;
	GetTimeUtil getTimeUtil;
	private MyTaskEntity myTaskEntity = new MyTaskEntity();
	private OrderDetailEntity orderDetailEntity = new OrderDetailEntity();
	/**
	 * Request codes are handed to Api and come back as the what argument of loadData, which
	 * switches on them to pick the parser.
	 */
	public static final int UNRECEIVED_ORDER_DETAIL = 2;
	public static final int QUIT_ORDER = 3;
	public static final int INCREASE_FEE =4 ;
	public static final int CONFIRM_FINNISHED_ORDER = 5;
	private static final int INFO =11 ;
	/**
	 * Set only by the INFO reply, so until that arrives a tap on the phone icon does nothing.
	 */
	private String mailTel;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_shop_finished_detail);
		init();
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		user = new User();
		user = DataCenter.getInstance().getUserInfo(ShopFinishedDetailActivity.this);
		mIntent = getIntent();
		// Defaults to 2 when the extra is absent; only 3 and 4 change which time fields loadData
		// fills.
		status = mIntent.getIntExtra("status", 2);
		// Replaces the field's initial instance with the intent extra; getData and the complaint
		// and quit actions dereference it, so the caller must supply it.
		myTaskEntity = (MyTaskEntity) mIntent.getSerializableExtra("myTaskEntity");
		access_token = Storage.get(ShopFinishedDetailActivity.this, "token");
		//头部
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(this);
		tel_iv = (ImageView)findViewById(R.id.tel_iv);
		tel_iv.setOnClickListener(this);
		complain_tv = (TextView)findViewById(R.id.complain_tv);
		complain_tv.setOnClickListener(this);
		//物流发布者相关信息
		dispatchinger_tv = (TextView) findViewById(R.id.dispatchinger_tv);
		date_tv = (TextView) findViewById(R.id.date_tv);
		tel_tv = (TextView) findViewById(R.id.tel_tv);
		actual_get_time = (TextView) findViewById(R.id.actual_get_time);
		tv_status = (TextView)findViewById(R.id.tv_status);
		actual_finnish_time = (TextView)findViewById(R.id.actual_finnish_time);
		//订单状态
		confirm_finish_tv = (TextView) findViewById(R.id.confirm_finish_tv);
		confirm_finish_tv.setOnClickListener(this);
		//订单相关
		order_number_tv = (TextView) findViewById(R.id.order_number_tv);
		fee_tv = (TextView) findViewById(R.id.fee_tv);
		order_money_tv = (TextView) findViewById(R.id.order_money_tv);
		message_tv = (TextView) findViewById(R.id.message_tv);
		address_tv = (TextView) findViewById(R.id.address_tv);
		getData();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// Sends the order id and unique key; the reply arrives in loadData under
		// UNRECEIVED_ORDER_DETAIL.
		Api.create().getOrderDetail(ShopFinishedDetailActivity.this,myTaskEntity.getId(),
				myTaskEntity.getMail_order_unique_key(),UNRECEIVED_ORDER_DETAIL);
	}

	/**
	 * 加载数据
	 */
	@Override
	public void loadData(int what, Response result) {
		switch (what) {
		case INFO:
			if(result.getCode()==0)
			{
			MailInfoResponse mailInfoResponse = (MailInfoResponse)result;
			String mailName = mailInfoResponse.getData().getName();
			mailTel = mailInfoResponse.getData().getUsername();
			dispatchinger_tv.setText(mailName);
			}
			break;
		case UNRECEIVED_ORDER_DETAIL:// 未接单订单详情
			// The cast runs before the null check; a null result casts without error and the block
			// is skipped.
			OrderDetailResponse response = (OrderDetailResponse) result;
			if (result != null) {
				orderDetailEntity = response.getData();
				long publicTime = Long.parseLong(orderDetailEntity.getPublic_time());// 发布任务时间
				long expectArriveTime=Long.parseLong(orderDetailEntity.getExpect_arrive_time());// 用户期望送达时间间隔
				// Expected arrival is public_time plus 60 times expect_arrive_time, e.g. 1000 and
				// 30 give 2800, passed as a string to getHourMin.
				String getGoodTime=GetTimeUtil.getHourMin((60*expectArriveTime+publicTime)+"");
				// Keeps the last six characters of the formatted time; a result shorter than six
				// characters makes substring throw StringIndexOutOfBoundsException.
				String GoodTime=getGoodTime.substring(getGoodTime.length()-6,getGoodTime.length());
				date_tv.setText(GoodTime);
				String real=orderDetailEntity.getArrive_shop_time();// 物流配送员实际送到时间
				String arrive_shop_time=GetTimeUtil.getHourMin(real+"");				
				// Only a formatted value longer than two characters is trimmed and shown;
				// otherwise the field shows "--".
				if(arrive_shop_time.length()>2)
				{
				actual_get_time.setText(arrive_shop_time.substring(arrive_shop_time.length()-6,arrive_shop_time.length()));
				}else
				{
				actual_get_time.setText("--");	
				}
				String finish=orderDetailEntity.getRealty_receive_time();// 配送员实际领货时间
				// Formatted here but written to the screen only in the status 4 branch below.
				String realty_receive_time=GetTimeUtil.getHourMin(finish+"");				
				tel_tv.setText("收货电话："+orderDetailEntity.getConsigneemobile());
				fee_tv.setText("运费："+orderDetailEntity.getSend_fee()+"元");
				order_number_tv.setText("订单编号："+orderDetailEntity.getMail_number()+"");
				order_money_tv.setText("订单金额："+orderDetailEntity.getOrder_total()+"元");
				// A null merchant note is shown as "无" instead of the text "null".
				if(orderDetailEntity.getShopuser_note() == null)
				{
					message_tv.setText("捎话：无");
				}
				else
				{
					message_tv.setText("捎话："+orderDetailEntity.getShopuser_note());
				}
				address_tv.setText(orderDetailEntity.getConsigneeaddress());
				String mm_id = orderDetailEntity.getMm_id();
				// Chained request: the courier is looked up by mm_id from this reply, and the
				// answer is handled in the INFO case.
				Api.create().getMailInfo(ShopFinishedDetailActivity.this,mm_id,INFO);
				// Status 3 overwrites the arrival time without the length guard used above.
				if(status == 3){
					actual_get_time.setText(arrive_shop_time.substring(arrive_shop_time.length()-6,arrive_shop_time.length()));
				}
				// Status 4 shows both the pickup and the arrival times.
				if(status == 4){
					 actual_finnish_time.setText(realty_receive_time.substring(realty_receive_time.length()-6,realty_receive_time.length()));	
					 actual_get_time.setText(arrive_shop_time.substring(arrive_shop_time.length()-6,arrive_shop_time.length()));	
				}
			}
			break;
		case QUIT_ORDER:
			// result and quitOrderResponse are the same object, so the same message is toasted
			// twice.
			showToast(result.getMsg());
			QuitOrderResponse quitOrderResponse = (QuitOrderResponse) result;
			showToast(quitOrderResponse.getMsg());
			if (quitOrderResponse.getCode() == 0) {
				// Closing through the overridden finish plays the slide animation.
				finish();
			}
			break;
		case INCREASE_FEE:
			break;
		case CONFIRM_FINNISHED_ORDER:
			showToast(result.getMsg());
			QuitOrderResponse confirmResponse = (QuitOrderResponse) result;
			showToast(confirmResponse.getMsg());
			if (confirmResponse.getCode() == 0) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.complain_tv:
			Bundle bundle = new Bundle();
			bundle.putSerializable("myTaskEntity", myTaskEntity);
			IntentUtil.go2Activity(ShopFinishedDetailActivity.this, ShopComplainActivity.class, bundle);
			break;
		case R.id.tel_iv:
			// Dials only when the courier phone from the INFO reply is known and non-empty.
			if(mailTel !=null && !mailTel.equals("")){
				Log.d("mmc", "--mailTel-"+mailTel);
				// "android.intent.action.CALL" places the call directly rather than opening the
				// dialer.
				Intent intent = new Intent("android.intent.action.CALL",
						   Uri.parse("tel:" + mailTel));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 强制退单
	 */
	PopupWindow tipPopu;
	@SuppressLint("InflateParams")
	private void showTipPop() {
		View view = LayoutInflater.from(ShopFinishedDetailActivity.this).inflate(
				R.layout.quit_order_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		final EditText quit_execute_et=(EditText)view.findViewById(R.id.quit_execute_et);
		bt_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipPopu.dismiss();
			}
		});
		bt_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no user loaded, Yes only dismisses the dialog and sends nothing.
				if (user != null) {
					Api.create().quitOrder(ShopFinishedDetailActivity.this,
							myTaskEntity.getId(),
							myTaskEntity.getMail_order_unique_key(),
							myTaskEntity.getBiz_mm_id(),
							quit_execute_et.getText().toString(),
							myTaskEntity.getMm_unique_key(),QUIT_ORDER);
				}
				tipPopu.dismiss();
			}
		});
		tipPopu = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, false);
		// Setting a background drawable lets the PopupWindow react to touches and the back key
		// together with setFocusable(true).
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(view, 0, 0, 0);
	}


	PopupWindow feePopu;
	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}
	/**
	 * Every close, including those triggered from loadData, plays the slide-left animation.
	 */
	@Override
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
