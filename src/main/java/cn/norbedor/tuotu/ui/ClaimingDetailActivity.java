/*
 * Shows the details of one claimed delivery order and lets the user cancel the claim. On start the
 * activity reads the claim passed in the launching intent and requests the order detail. The reply
 * comes back through loadData, where the request code routes it into field formatting. Tapping
 * increase_fee_tv opens a confirmation popup, and confirming sends the cancel request, whose reply
 * also returns through loadData.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.ClaimEntity;
import cn.norbedor.tuotu.entity.OrderDetailEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.OrderDetailResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.GetTimeUtil;
import cn.norbedor.tuotu.utils.Storage;

public class ClaimingDetailActivity extends BaseActivity implements OnClickListener {
	public static final int CLAIM_DETAIL = 2;
	public static final int CANCEL_CLAIM = 1;
	private String access_token;
	User user;
	Shopper shopper;
	Intent mIntent;
	private TextView increased_price_tv,date_tv,tel_tv,order_number_tv,fee_tv,order_money_tv,
	message_tv,address_tv,tv_status;
	private TextView complain_tv,increase_fee_tv,quit_order_tv,actual_get_time,tv_real_finish;
	private LinearLayout ll_bottom;
	private boolean isclaim=false;//判断是否认领过段
	private ClaimEntity claimEntity=new ClaimEntity();//认领的对象实体
	private ImageView title_bar_left_menu;
	private OrderDetailEntity orderDetailEntity=new OrderDetailEntity();//订单详情
	@Override
	protected void initView() {
		setContentView(R.layout.activity_claiming_detail);
		init();
	}
	private void init(){
		user=new User();
		user=DataCenter.getInstance().getUserInfo(this);
		shopper=new Shopper();
		shopper=DataCenter.getInstance().getShopperInfo(this);
		mIntent=getIntent();
		isclaim=mIntent.getBooleanExtra("isclaim", false);//是否被认领过
		// The intent must carry "claimEntity": getData reads its id and unique key, and the cancel
		// confirmation reads its compensated id.
		claimEntity=(ClaimEntity) mIntent.getSerializableExtra("claimEntity");
		access_token=Storage.get(ClaimingDetailActivity.this, "token");
		title_bar_left_menu=(ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(this);
		date_tv=(TextView) findViewById(R.id.date_tv);
		tel_tv=(TextView) findViewById(R.id.tel_tv);
		order_number_tv=(TextView) findViewById(R.id.order_number_tv);
		fee_tv=(TextView) findViewById(R.id.fee_tv);
		order_money_tv=(TextView) findViewById(R.id.order_money_tv);
		message_tv=(TextView) findViewById(R.id.message_tv);
		address_tv=(TextView) findViewById(R.id.address_tv);
		increased_price_tv=(TextView) findViewById(R.id.increased_price_tv);
		increased_price_tv.setVisibility(View.GONE);
		tv_status=(TextView) findViewById(R.id.tv_status);
		actual_get_time=(TextView) findViewById(R.id.actual_get_time);
		tv_real_finish=(TextView) findViewById(R.id.tv_real_finish);
		ll_bottom=(LinearLayout) findViewById(R.id.ll_bottom);
		// The bottom action bar is visible only when the launching intent set "isclaim" to true; a
		// missing extra defaults to false and hides it.
		if(isclaim){
			ll_bottom.setVisibility(View.VISIBLE);
		}else{
			ll_bottom.setVisibility(View.GONE);
		}
		increase_fee_tv=(TextView) findViewById(R.id.increase_fee_tv);
		increase_fee_tv.setOnClickListener(ClaimingDetailActivity.this);
		quit_order_tv=(TextView) findViewById(R.id.quit_order_tv);
		quit_order_tv.setOnClickListener(ClaimingDetailActivity.this);
		getData();
	}
	private void getData(){
		// The request is tagged CLAIM_DETAIL so that loadData can tell this reply apart from a
		// cancel reply.
		Api.create().getOrderDetail(this, claimEntity.getId(), claimEntity.getMail_order_unique_key(), CLAIM_DETAIL);
	}
	/**
	 * Dispatches server replies by the request code passed to Api; a cancel reply only shows its
	 * message, and a detail reply with null data leaves every field unchanged.
	 */
	@Override
	public void loadData(int what, Response result) {
		switch (what) {
		case CANCEL_CLAIM:
			showToast(result.getMsg());
			break;
		case CLAIM_DETAIL:
			OrderDetailResponse res=(OrderDetailResponse) result;
			if(res.getData()!=null){
				orderDetailEntity=res.getData();//订单详情
				// Both time fields must be decimal strings, or Long.parseLong throws. Example:
				// public_time 1000 and expect_arrive_time 30 give 1000 + 30*60 = 2800, which is
				// passed to GetTimeUtil.getHourMin as "2800".
				long publicTime=Long.parseLong(orderDetailEntity.getPublic_time());//发布时间
				long expectArriveTime=Long.parseLong(orderDetailEntity.getExpect_arrive_time());//期望到达时间
				String getGoodTime=GetTimeUtil.getHourMin(publicTime+expectArriveTime*60+"");//期望值时间
				// Only the last six characters of the formatted time are displayed; a result
				// shorter than six characters would make substring throw.
				String t=getGoodTime.substring(getGoodTime.length()-6, getGoodTime.length());
				date_tv.setText(t);
				// The shop-arrival time is filled in only for status "5"; if the field is null,
				// string concatenation passes "null" to getHourMin.
				if(orderDetailEntity.getOrder_status().equals("5")){//配送中
					String real=orderDetailEntity.getArrive_shop_time();
					String actualTime=GetTimeUtil.getHourMin(real+"");
				    if(actualTime.length()>2){
				    	actual_get_time.setText(actualTime.substring(actualTime.length()-6, actualTime.length()));
				    }else{
				    	actual_get_time.setText("--");
				    }
				}
				// The real finish time is filled in only for status "6", with the same "--"
				// fallback for a formatted value of two characters or fewer.
				if(orderDetailEntity.getOrder_status().equals("6")){
					String finish=orderDetailEntity.getRealty_receive_time();
					String finishTime=GetTimeUtil.getHourMin(finish+"");
					if(finishTime.length()>2){
						tv_real_finish.setText(finishTime.substring(finishTime.length()-6, finishTime.length()));
					}else{
						tv_real_finish.setText("--");
					}
				}
				tel_tv.setText("收货电话："+orderDetailEntity.getConsigneemobile());
				fee_tv.setText("运费："+orderDetailEntity.getSend_fee()+"元");
				order_number_tv.setText("订单编号："+orderDetailEntity.getMail_order_unique_key());
				order_money_tv.setText("订单金额："+orderDetailEntity.getOrder_total()+"元");
				// A null or empty note shows as "无" so the label is never left bare.
				if(orderDetailEntity.getShopuser_note()!=null&&!orderDetailEntity.getShopuser_note().equals("")){
					message_tv.setText("捎话："+orderDetailEntity.getShopuser_note());
				}else{
					message_tv.setText("捎话：无");
				}
				address_tv.setText(orderDetailEntity.getConsigneeaddress());
				String orderStatus=orderDetailEntity.getOrder_status();
				// The status label is chosen from the status code; "3" and "4" get the same label,
				// and any other code leaves the layout's default text.
				if(orderStatus.equals("3")){
					tv_status.setText("待取货");
				}
				if(orderStatus.equals("5")){
					tv_status.setText("配送中");
				}
				if(orderStatus.equals("4")){
				  tv_status.setText("待取货");
				}
				if(orderStatus.equals("6")){
					tv_status.setText("已完成");
				}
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
		// Tapping increase_fee_tv opens the cancel-claim confirmation popup.
		case R.id.increase_fee_tv:
			showTipPop();
			break;
		default:
			break;
		}
	}
	private void showTipPop(){
		View popuView=LayoutInflater.from(ClaimingDetailActivity.this).inflate(R.layout.cancel_claim_dialog, null);
		Button bt_no=(Button) popuView.findViewById(R.id.bt_no);
		Button bt_yes=(Button) popuView.findViewById(R.id.bt_yes);
		bt_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tipPopu.dismiss();
			}
		});
		bt_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel request is sent only when shopper info was loaded, and its reply
				// comes back as CANCEL_CLAIM; the popup closes in either case.
				if(shopper!=null){
					Api.create().cancelClaim(ClaimingDetailActivity.this, claimEntity.getCompensated_id(), CANCEL_CLAIM);
				}
				tipPopu.dismiss();
			}
		});
		// The popup fills the screen and is focusable, so it takes input until a button dismisses
		// it. Both button listeners read tipPopu only when clicked, after it has been assigned
		// here.
		tipPopu = new PopupWindow(popuView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(popuView, Gravity.NO_GRAVITY, 0, 0);
	}
	
	@Override
	protected void resume() {
	}
	@Override
	public void destroy() {
	}
	PopupWindow tipPopu;
	/**
	 * The slide-out animation is applied on every finish, both from the title-bar button and from
	 * system back.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
}
