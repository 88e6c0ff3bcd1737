/*
 * Shows one in-progress delivery task taken from the launching intent, and walks the courier
 * through its steps by the text of the action button tv_ok: marking arrival at the shop, uploading
 * a receipt through UpLoadBill, then confirming delivery. Each confirmed step opens a full-screen
 * PopupWindow whose yes button sends a request through Api, tagged with a request constant.
 * Results come back in loadData, keyed by that constant, and a success there changes tv_ok's text
 * to the next step. A result code of 10002 on any request starts a token fetch, and its result is
 * stored in Api.access_token. The contact and complaint links open their own dialogs, and a tap on
 * the bottom panel opens the shop detail screen.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.Constanst;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MailInfoEntity;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.utils.GetTimeUtil;
import cn.norbedor.tuotu.utils.Storage;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 任务中=>任务详情
 */
public class MytaskOrderDetailActivity extends BaseActivity {

	/**
	 * Set to true once a receipt upload succeeds, and back to false when delivery confirmation
	 * succeeds.
	 */
	private boolean finishFlag=false;

	private ImageView title_bar_left_menu; // 返回按钮


	@Override
	protected void initView() {
		setContentView(R.layout.mytask_order_detail);
		init();
		
	}

	private TextView complaint_txt; // 投诉
	private TextView tv_shop_name;
	
	private TextView tv_order_worth; // 订单金额
	private TextView tv_order_id ; // 订单编号
	private TextView tv_distance1; // 商户距离
	private TextView tv_distance2;
	private TextView tv_hang_desc; // 发货地址
	private TextView tv_recieve_desc;
	private EditText et_worlds; // 备注
	private TextView tv_expect_pick; // 预计上门时间 
	private ImageView iv_bill; // 小票
	private TextView tv_bill_status;
	private TextView tv_ok;
	
	// 联系信息
	private TextView tv_contact_shopper;
	private TextView tv_contact_receiver;
	/**
	 * Holds the server message from a 20001 arrive-shop result; MarkPop displays it, so it must be
	 * set before MarkPop runs.
	 */
	private String markDesc;
	MailInfoEntity mail;
	MyTaskEntity taskEntity;
	private String token;
	GetTimeUtil getTimeUtil;
	/**
	 * Reads stored values, binds every view and fills the views from taskEntity; initView calls it
	 * right after setContentView, because each findViewById needs that layout.
	 */
	private void init() {
		
		token=Storage.get(this, "token");
		mail = DataCenter.getInstance().getMailInfo(this);
		taskEntity = new MyTaskEntity();
		Intent intent = getIntent();
		// The launching intent must carry a MyTaskEntity under "taskEntity". The entity created
		// just above is replaced, and every display and request below reads this one.
		taskEntity = (MyTaskEntity) intent.getSerializableExtra("taskEntity");
		Constanst.taskFlag=1;
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		complaint_txt=(TextView)findViewById(R.id.complaint_txt);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_order_worth = (TextView) findViewById(R.id.tv_order_worth);
		tv_order_id = (TextView) findViewById(R.id.tv_order_id);
		tv_distance1 = (TextView) findViewById(R.id.tv_distance1);
		tv_distance2 = (TextView) findViewById(R.id.tv_distance2);
		tv_hang_desc = (TextView) findViewById(R.id.tv_hang_desc);
		tv_recieve_desc = (TextView) findViewById(R.id.tv_recieve_desc);
		et_worlds = (EditText) findViewById(R.id.et_worlds);
		tv_expect_pick = (TextView) findViewById(R.id.tv_expect_pick);
		iv_bill = (ImageView) findViewById(R.id.iv_bill);
		tv_bill_status = (TextView) findViewById(R.id.tv_bill_status);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		
		tv_contact_shopper = (TextView) findViewById(R.id.tv_contact_shopper);
		tv_contact_receiver = (TextView) findViewById(R.id.tv_contact_receiver);
		rl_bottom_view=(RelativeLayout)findViewById(R.id.rl_bottom_view);
		
		// 设置显示数据/////////////////////////////////////////////////////////////////////////
		

		tv_shop_name.setText(taskEntity.getBiz_shop_name()+"");
		tv_order_worth.setText("订单金额：" + taskEntity.getOrder_total() + "元");
		tv_order_id.setText("订单编号：" +taskEntity.getMail_number());
		
		
		// Distances are read from strings and treated as meters, so a non-numeric string makes
		// parseDouble throw. Under 100 shows "100米内". Up to and including 1000 shows whole meters
		// with the fraction cut off, e.g. 250.7 gives "250米". Above 1000 shows kilometers, e.g.
		// 1534 becomes 1.534 and then "1.5千米".
		double shopDistance = Double.parseDouble(taskEntity.getDistence_to_shop());
		if(shopDistance<100){
			tv_distance1.setText("100米内");
		}else{
			String dFlag="米";
			String distance;
			if(shopDistance>1000){
				dFlag="千米";
			   shopDistance=shopDistance/1000;
			   // The pattern "###.0" always keeps exactly one fractional digit, rounding with
			   // DecimalFormat's default half-even mode.
			   DecimalFormat df=new DecimalFormat("###.0");
			   distance=df.format(shopDistance);
			}else{
				distance=(int)shopDistance+"";
			}
			tv_distance1.setText(distance+dFlag);
		}
		// Same formatting as the shop distance, applied to the distance from the shop to the
		// receiver.
		double m2 = Double.parseDouble(taskEntity.getDistance_shop_receive());
		if(m2<100){
			tv_distance2.setText("100米内");
		}else{
			String dFlag2="米";
			String distance2;
			if(m2>1000){
				dFlag2="千米";
				m2=m2/1000;
				DecimalFormat df=new DecimalFormat("###.0");
				distance2=df.format(m2);
			}else{
				distance2=(int)m2+"";
			}
			tv_distance2.setText(distance2+dFlag2);
		}
		
		tv_hang_desc.setText(taskEntity.getConsigneraddress()+"");
		tv_recieve_desc.setText(taskEntity.getConsigneeaddress()+"");
		
		// A missing or empty note shows "无" instead of a blank field.
		if(taskEntity.getShopuser_note()==null || taskEntity.getShopuser_note().equals("")){
			et_worlds.setText("无");
		}else{
			et_worlds.setText(taskEntity.getShopuser_note()+"");
		}
		
		long publicTime = Long.parseLong(taskEntity.getPublic_time());
		long expectArriveTime = Long.parseLong(taskEntity.getExpect_arrive_time());
		// Expected pickup is public_time plus 60 times expect_arrive_time; for example, 1000 and
		// 30 give 2800. The sum is passed to GetTimeUtil as a string for formatting.
		String getGoodTime = GetTimeUtil.stringToDate6((60 * expectArriveTime + publicTime)+"");
		// Keeps only the last six characters of the formatted time; a result shorter than six
		// characters would make substring throw.
		String hm = getGoodTime.substring(getGoodTime.length() - 6, getGoodTime.length());
		
		
		tv_expect_pick.setText(hm);
		tv_bill_status.setText("暂无小票");		
		System.out.println(taskEntity.getAddress() + "id:" + taskEntity.getBiz_mm_id() + "name:" + taskEntity.getBiz_shop_name());
		
		// 设置button点击事件/////////////////////////////////////////////////////////////////
		tv_ok.setOnClickListener(new Click());
		// Each view gets its own Click instance, but Click dispatches on the clicked view's id, so
		// all the instances behave the same.
		iv_bill.setOnClickListener(new Click());
		tv_contact_shopper.setOnClickListener(new Click());
		tv_contact_receiver.setOnClickListener(new Click());
		title_bar_left_menu.setOnClickListener(new Click());
		complaint_txt.setOnClickListener(new Click());
		// The bottom panel uses a touch listener rather than a click listener so that MyTouch can
		// tell a tap from a drag.
		rl_bottom_view.setOnTouchListener(new MyTouch());

	}

	// 上传小票后的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only when a result intent is returned with resultCode 0 and its "success" extra is
		// "1". Then tv_ok moves to the confirm-delivery step, and the receipt image replaces the
		// placeholder if its file exists.
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			switch (resultCode) {
			case 0:
				if(data.getStringExtra("success").equals("1")){
					tv_ok.setText("确认送达");
					finishFlag=true;
					String imgPath=data.getStringExtra("imgPath");
					File file = new File(imgPath);
					// If no file exists at imgPath, tv_bill_status keeps its "暂无小票" text, but the
					// button has still advanced.
					if(file.exists()){
						
						Bitmap bm =  BitmapFactory.decodeFile(imgPath);
						
						iv_bill.setImageBitmap(bm);
						tv_bill_status.setText("");
					}
				
					System.out.println("up load bill:" + data.getStringExtra("success"));
				}
				break;

			default:
				break;
			}
			}
	}

	/**
	 * Each show method builds a new PopupWindow and stores it in a field like this one, so the
	 * dialog's buttons dismiss the latest instance.
	 */
	PopupWindow comfirmPopu;

	/**
	 * Asks the courier to confirm delivery; yes sends confirmArrive tagged CONFIRM_ARRIVE, and
	 * loadData handles its result.
	 */
	private void showComfirmPop() {

		View view = LayoutInflater.from(MytaskOrderDetailActivity.this).inflate(R.layout.delivery_warning_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);

		bt_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				comfirmPopu.dismiss();
			}
		});
		bt_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without mail info, yes does nothing and the popup stays open until no is
				// pressed.
				if (mail != null) {
					
					Api.create().confirmArrive(MytaskOrderDetailActivity.this, taskEntity.getId(), taskEntity.getMail_order_unique_key(),CONFIRM_ARRIVE);
					comfirmPopu.dismiss();
				}
			}
		});

		// The popup is full-screen, focusable and not dismissed by outside touches, so its buttons
		// are the way out; the other popups use the same settings.
		comfirmPopu = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
		comfirmPopu.setBackgroundDrawable(new BitmapDrawable());
		comfirmPopu.setOutsideTouchable(false);
		comfirmPopu.setFocusable(true);
		comfirmPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	PopupWindow contactPopu;
	/**
	 * True selects the receiver's number and false the shopper's. Click sets it just before
	 * showContactPop, which reads it both when filling the dialog and when yes is pressed.
	 */
	private boolean contactFlag;

	private void showContactPop() {

		View view = LayoutInflater.from(MytaskOrderDetailActivity.this).inflate(R.layout.contact_warming_dialog, null);
		TextView mobile= (TextView) view.findViewById(R.id.tv_desc);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		if(contactFlag){
			mobile.setText(taskEntity.getConsigneemobile().toString().trim());
			
		}else{
			mobile.setText(taskEntity.getConsignermobile().toString().trim());
			
		}
		bt_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contactPopu.dismiss();
			}
		});

		bt_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(contactFlag){
					String tel_number = taskEntity.getConsigneemobile().toString().trim();

					// An empty number leaves the dialog open and places no call. ACTION_CALL dials
					// at once and needs the CALL_PHONE permission.
					if(tel_number!=null && !tel_number.equals("")){
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel_number));
						startActivity(intent);
						contactPopu.dismiss();
					}
				}else{
					String tel_number = taskEntity.getConsignermobile().toString().trim();
					if(tel_number!=null && !tel_number.equals("")){
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel_number));
				startActivity(intent);
				contactPopu.dismiss();
					}
				}
			}
		});

		contactPopu = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
		contactPopu.setBackgroundDrawable(new BitmapDrawable());
		contactPopu.setOutsideTouchable(false);
		contactPopu.setFocusable(true);
		contactPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	PopupWindow markPopu;

	/**
	 * Shown when an arrive-shop request returns 20001, with the server message from markDesc. Yes
	 * resends arriveShop in its form without coordinates.
	 */
	private void MarkPop() {

		View view = LayoutInflater.from(MytaskOrderDetailActivity.this).inflate(R.layout.mark_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		tv_desc.setText(markDesc);
		bt_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				markPopu.dismiss();
			}
		});
		bt_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Api.create().arriveShop(MytaskOrderDetailActivity.this, taskEntity.getId(), taskEntity.getMail_order_unique_key(), ARRIVE_SHOP);
				markPopu.dismiss();
			}
		});

		markPopu = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
		markPopu.setBackgroundDrawable(new BitmapDrawable());
		markPopu.setOutsideTouchable(false);
		markPopu.setFocusable(true);
		markPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Shared click handler for the screen's views; it dispatches on the view id.
	 */
	class Click implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				
				finish();
				
				break;
			case R.id.tv_ok:
				// The action depends on tv_ok's current text, which loadData and onActivityResult
				// change as steps complete. "已送达", or any text matching none of the cases, does
				// nothing.
				if (tv_ok.getText().toString().equals("标记到店")) {
					showTipPop();
				} else if (tv_ok.getText().toString().equals("上传小票")) {
					
					Bundle bundle =new Bundle();
					bundle.putSerializable("taskEntity", taskEntity);
					Intent mIntent =new Intent();
					mIntent.putExtras(bundle);
					mIntent.setClass(MytaskOrderDetailActivity.this, UpLoadBill.class);
					// Uses request code 0; onActivityResult checks the result code, not this
					// request code.
					startActivityForResult(mIntent, 0);

				} else if (tv_ok.getText().toString().equals("确认送达")) {

					showComfirmPop();
				} else if (tv_ok.getText().toString().equals("已送达")) {

				}
				break;
			case R.id.complaint_txt:
				complaintPop();
				
				break;
			case R.id.tv_contact_shopper:
				
				contactFlag=false;
				showContactPop();
				break;

			case R.id.tv_contact_receiver:
				
				contactFlag=true;
				showContactPop();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Request tags passed to Api calls and handed back as 'what' in loadData, so each value must
	 * be distinct.
	 */
	public static final int ARRIVE_SHOP = 1;
	public static final int COMPLAINT = 2;
	public static final int CONFIRM_ARRIVE = 11;
	public static final int GET_TOKEN = 7;
	
	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);

		// In every case, code 0 means success and 10002 starts a token fetch. The failed request
		// is not resent, so the courier has to repeat the step.
		switch (what) {
		case ARRIVE_SHOP:
			if (response.getCode() == 0) {
				showToast("标记到店成功");
				tv_ok.setText("上传小票");

			}
			// A 20001 result opens MarkPop with the server message. The loading dialog is
			// dismissed whatever the code.
			if(response.getCode()==20001){
						markDesc=response.getMsg();
						MarkPop();
				}
			if (response.getCode() ==10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			dimissLoadingDialog();
			break;
		// On success the button is disabled, which ends the flow. Any non-zero code, including
		// 10002, shows the server message.
		case CONFIRM_ARRIVE:
			if (response.getCode() == 0) {
				tv_ok.setText("已完成");
				tv_ok.setEnabled(false);
				showToast("恭喜，该订单已完成！");
				finishFlag=false;
			} else {
				showToast(response.getMsg());
			}
			if (response.getCode() ==10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			dimissLoadingDialog();
			break;
		case COMPLAINT:
			showToast(response.getMsg());
			if (response.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			dimissLoadingDialog();
			break;
		// Stores the new token in the static Api.access_token. If the data part is missing, it is
		// only logged, and no loading dialog is dismissed in this case.
		case GET_TOKEN:
			TokenResponse tokenResponse = (TokenResponse) response;
			if (tokenResponse.getData() != null) {
				System.out.println("Token::::::::::received");
				Api.access_token = tokenResponse.getData().getAccess_token();

			} else {
				System.out.println("解析出错了。。。。。。。。。");
			}
			break;
		default:
			break;
		}
	}
	PopupWindow tipPopu;
	
	/**
	 * Handles the arrive-at-shop warning dialog. Yes sends arriveShop with the longitude and
	 * latitude stored under "maillon" and "maillat", but only when mail info exists; the dialog
	 * closes either way.
	 */
	private class PopClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_no:
				tipPopu.dismiss();
				break;
			case R.id.bt_yes:
				String longitude=Storage.get(MytaskOrderDetailActivity.this, "maillon");
				String latitude=Storage.get(MytaskOrderDetailActivity.this, "maillat");
				if (mail != null) {
					Api.create().arriveShop(MytaskOrderDetailActivity.this, taskEntity.getId(), taskEntity.getMail_order_unique_key(),longitude,latitude, ARRIVE_SHOP);// 到店
				}
				tipPopu.dismiss();
				break;

			default:
				break;
			}
		}
		
	}
	
	/**
	 * Shown for the first step; both buttons share PopClick, which tells them apart by id.
	 */
	private void showTipPop(){
		View view = LayoutInflater.from(MytaskOrderDetailActivity.this).inflate(R.layout.mark_warning_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);

		bt_no.setOnClickListener(new PopClick());
		bt_yes.setOnClickListener(new PopClick());

		tipPopu = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	
	}
	private EditText et_reason;
	PopupWindow complaintPop;
	/**
	 * Builds the complaint dialog; et_reason is kept in a field so that ComClick can read the
	 * typed text.
	 */
	private void complaintPop(){
		View view = LayoutInflater.from(MytaskOrderDetailActivity.this).inflate(R.layout.complaint_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		et_reason=(EditText) view.findViewById(R.id.et_reason);
		bt_no.setOnClickListener(new ComClick());
		bt_yes.setOnClickListener(new ComClick());

		complaintPop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
		complaintPop.setBackgroundDrawable(new BitmapDrawable());
		complaintPop.setOutsideTouchable(false);
		complaintPop.setFocusable(true);
		complaintPop.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}
	class ComClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.bt_no:
				complaintPop.dismiss();
				break;
			case R.id.bt_yes:
				
				 // Sends the complaint only when mail info exists and the reason is not blank
				 // after trimming; otherwise a toast appears. The reason is sent as typed,
				 // untrimmed.
				 if (mail != null  && et_reason.getText().toString().trim().length()>0) {
					 Api.create().mailComplaint(MytaskOrderDetailActivity.this, taskEntity.getId(), taskEntity.getMail_order_unique_key(), 
							 taskEntity.getMm_id(), taskEntity.getMm_unique_key(), 
							 taskEntity.getBiz_mm_id(), taskEntity.getBiz_unique_key(),et_reason.getText().toString()
							 , COMPLAINT);
				 }else{
					 showToast("投诉内容不能为空");
				 }
				
				// The dialog closes in both branches, so an empty submission discards it and the
				// next complaint starts in a fresh dialog.
				complaintPop.dismiss();
				break;

			default:
				break;
			}
		}
		
	}
	
	/**
	 * The press position recorded at ACTION_DOWN and the movement computed at ACTION_UP, in pixels
	 * relative to the touched view.
	 */
	private int lastX, lastY;
	private int dx,dy;
	private RelativeLayout rl_bottom_view;
	
	class MyTouch implements OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            lastX = (int) event.getX();
	            lastY = (int) event.getY();
	            break;
	        case MotionEvent.ACTION_UP:
	            dx = (int) event.getX() - lastX;
	            dy = (int) event.getY() - lastY;
	            System.out.println("newx:"+dx+"  newy:"+dy);
	            // Counts as a tap when horizontal movement is under 30 and vertical movement under
	            // 20 pixels in either direction. For example, down at (100,50) and up at (120,60)
	            // give dx 20 and dy 10, which opens the shop detail screen; up at (140,50) gives
	            // dx 40 and does nothing.
	            if((dx<30 && dx>-30)  && (dy<20 && dy>-20)){
	            System.out.println("3 task>>>>"+taskEntity);
	            Intent intent=new Intent(MytaskOrderDetailActivity.this,TaskIToShopDetialActivity.class);
	    		Bundle bundle=new Bundle();
	    		bundle.putSerializable("taskEntity", taskEntity);
	    		intent.putExtras(bundle);
	    		startActivity(intent);
	    		overridePendingTransition(R.anim.popup_anim_in,R.anim.popup_anim_out);
	            }
	            break;
	        default:
	            break;
	    }
			// Returning true consumes every event, so the ACTION_UP that follows an ACTION_DOWN
			// reaches this listener.
			return true;
		}
		
	}
	/**
	 * Adds a slide transition to every finish, including the one from the back icon.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Empty override of BaseActivity's resume hook, so this screen reloads nothing when it returns
	 * to the foreground.
	 */
	@Override
	protected void resume() {

	}

	/**
	 * Empty override of BaseActivity's destroy hook; none of the popups are dismissed here.
	 */
	@Override
	public void destroy() {

	}

}
