/*
 * Shows one delivery task handed in through the launching Intent as the serializable extra
 * "taskEntity". It fills the screen with the shop name, order amount and number, two distances,
 * both addresses, the shop note, the expected and actual pickup and finish times, and a bill
 * image. Clicks open full-screen popups to view the bill, call either party, or file a complaint,
 * and a tap (not a swipe) on the bottom area opens the map detail screen. Replies come back
 * through loadData, keyed by the request codes below, and a 10002 reply starts a token fetch that
 * replaces Api.access_token.
 */
package cn.norbedor.tuotu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MailInfoEntity;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.utils.GetTimeUtil;
import cn.norbedor.tuotu.utils.Storage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public class MytaskOrderDetailActivity4 extends BaseActivity {

	/**
	 * Request codes passed to Api calls and switched on in loadData to tell replies apart;
	 * COMPLAINT goes with mailComplaint and GET_TOKEN with getToken.
	 */
	public static final int COMPLAINT = 2;
	public static final int CONFIRM_ARRIVE = 1;
	public static final int GET_TOKEN = 7;

	private ImageView title_bar_left_menu;
	private TextView complaint_txt;
	private TextView tv_shop_name;
	private TextView tv_order_worth;
	private TextView tv_order_id;
	private TextView tv_distance1;
	private TextView tv_distance2;
	private TextView tv_hang_desc;
	private TextView tv_recieve_desc;
	private EditText et_worlds;
	private TextView tv_expect_pick;
	private TextView tv_real_pick;
	private TextView tv_real_finish;
	private ImageView iv_bill;
	private TextView tv_bill_status;
	private TextView tv_ok;
	
	private TextView tv_contact_shopper;
	private TextView tv_contact_receiver;
	private RelativeLayout rl_bottom_view;
	private RelativeLayout top;
	
	PopupWindow billPopu;
	PopupWindow contactPopu;
	PopupWindow tipPopu;
	
	MyTaskEntity taskEntity;
	MailInfoEntity mail;
	Intent mIntent;
	/**
	 * Selects whose number the contact popup shows and dials: true means the consignee, false the
	 * consigner. Click sets it before showContactPop, and the popup's call button reads it again
	 * when pressed.
	 */
	private boolean contactFlag;
	GetTimeUtil getTimeUtil;
	//用于记录位置移动的变量
	private int lastX;
	/**
	 * lastX and lastY hold the ACTION_DOWN position, so ACTION_UP can compute dx and dy from them.
	 */
	private int lastY;
	private int dx;
	private int dy;
	private String token;
	/**
	 * Reassigned each time showTipPop inflates a dialog, so PopClick always reads the reason field
	 * of the latest complaint popup.
	 */
	private EditText et_reason;
	private boolean finishFlag = false;
	
	private int requestCode;
	/**
	 * The layout must be set before init, because every findViewById in init needs the inflated
	 * views.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.mytask_order_detail4);
		
		init();
	}
	private void init(){
		token = Storage.get(this,"token");
		mail = DataCenter.getInstance().getMailInfo(this);
		taskEntity = new MyTaskEntity();
		
		Intent intent = getIntent();
		// The entity from the extras replaces the empty one made above, and every later line
		// dereferences it, so this screen needs the extra to be present.
		taskEntity = (MyTaskEntity)intent.getSerializableExtra("taskEntity");
		title_bar_left_menu = (ImageView)findViewById(R.id.title_bar_left_menu);
		complaint_txt = (TextView) findViewById(R.id.complaint_txt);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_order_worth = (TextView) findViewById(R.id.tv_order_worth);
		tv_order_id = (TextView) findViewById(R.id.tv_order_id);
		tv_distance1 = (TextView) findViewById(R.id.tv_distance1);
		tv_distance2 = (TextView) findViewById(R.id.tv_distance2);
		tv_hang_desc = (TextView) findViewById(R.id.tv_hang_desc);
		tv_recieve_desc = (TextView) findViewById(R.id.tv_recieve_desc);
		et_worlds = (EditText) findViewById(R.id.et_worlds);
		tv_expect_pick = (TextView) findViewById(R.id.tv_expect_pick);
		tv_real_pick = (TextView) findViewById(R.id.tv_real_pick);
		tv_real_finish = (TextView) findViewById(R.id.tv_real_finish);
		iv_bill = (ImageView) findViewById(R.id.iv_bill);
		tv_bill_status = (TextView) findViewById(R.id.tv_bill_status);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		
		tv_contact_shopper = (TextView) findViewById(R.id.tv_contact_shopper);
		tv_contact_receiver = (TextView) findViewById(R.id.tv_contact_receiver);
		
		rl_bottom_view = (RelativeLayout)findViewById(R.id.rl_bottom_view);
		top = (RelativeLayout)findViewById(R.id.top);
		
		tv_shop_name.setText(taskEntity.getBiz_shop_name()+"");
		tv_order_worth.setText("订单金额：" + taskEntity.getOrder_total() +"元");
		tv_order_id.setText("订单编号：" + taskEntity.getMail_number());
		// Distance text rules: below 100 shows "100米内". Above 1000 it is divided by 1000 and
		// formatted with one decimal, so 2345 gives "2.3千米". Otherwise the value is truncated to
		// whole metres, so 560.7 gives "560米" and exactly 1000 gives "1000米". A null or
		// non-numeric string makes parseDouble throw.
		double temp = Double.parseDouble(taskEntity.getDistence_to_shop());
		if(temp<100){
			tv_distance1.setText("100米内");
		}else{
			String  dFlag = "米";
			String  distance = "";
			if(temp>1000){
				dFlag="千米";
				temp = temp /1000;
				DecimalFormat df=new DecimalFormat("###.0");
				distance = df.format(temp);
				
			}else{
				distance = (int)temp+"";
				
			}
			tv_distance1.setText(distance + dFlag);
		}
		// Same formatting rule, applied to the shop-to-receiver distance.
		double temp2 = Double.parseDouble(taskEntity.getDistance_shop_receive());
		if(temp2<100){
			tv_distance2.setText("100米内");
		}else{
			String  dFlag = "米";
			String  distance = "";
			if(temp2>1000){
				dFlag="千米";
				temp2 = temp2 /1000;
				DecimalFormat df=new DecimalFormat("###.0");
				distance = df.format(temp2);
			}else{
				distance = (int)temp2 +"";
			}
			tv_distance2.setText(distance + dFlag);
		}
		tv_hang_desc.setText(taskEntity.getConsigneraddress()+"");
		tv_recieve_desc.setText(taskEntity.getConsigneeaddress()+"");
		// A null or empty note shows "无" instead of a blank field.
		if(taskEntity.getShopuser_note()==null||taskEntity.getShopuser_note().equals("")){
			et_worlds.setText("无");
		}else{
			et_worlds.setText(taskEntity.getShopuser_note()+"");
		}
		
		
		// Expected pickup is the publish time plus expect_arrive_time times 60, which treats the
		// expected time as minutes added to a seconds value. For example, 1000000 plus 30 minutes
		// gives 1001800. Only the last six characters of the formatted string are shown, so a
		// result shorter than six characters makes substring throw.
		long create_time = Long.parseLong(taskEntity.getPublic_time());
		long expect_time = Long.parseLong(taskEntity.getExpect_arrive_time());
		String time_end_str = Long.toString(create_time+(expect_time*60));
		time_end_str = GetTimeUtil.stringToDate6(time_end_str);
		time_end_str = time_end_str.substring(time_end_str.length()-6, time_end_str.length());
		
		tv_expect_pick.setText(time_end_str);
		String pickstr = taskEntity.getArrive_shop_time();
		// Appending "" turns a null time into the text "null" before it is formatted.
		pickstr = GetTimeUtil.stringToDate6(pickstr+"");
		tv_real_pick.setText(pickstr.substring(pickstr.length()-6,pickstr.length()));
		
		String endstr = taskEntity.getRealty_receive_time();
		endstr = GetTimeUtil.stringToDate6(endstr+"");
		tv_real_finish.setText(endstr.substring(endstr.length()-6,endstr.length()));
		
		tv_bill_status.setText("");
		// Each view gets its own Click instance; Click tells them apart only by view id.
		tv_ok.setOnClickListener(new Click());
		iv_bill.setOnClickListener(new Click());
		tv_contact_shopper.setOnClickListener(new Click());
		tv_contact_receiver.setOnClickListener(new Click());
		title_bar_left_menu.setOnClickListener(new Click());
		tv_shop_name.setOnClickListener(new Click());
		complaint_txt.setOnClickListener(new Click());
		rl_bottom_view.setOnTouchListener(new MyTouch());
		
		// bill_icon shows while the image loads and if loading fails. The remote image is
		// requested only when transport_img is non-empty; otherwise the layout's own image stays.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		  .showImageOnLoading(R.drawable.bill_icon)
		  .showImageOnFail(R.drawable.bill_icon)
		  .cacheInMemory(true)
		  .cacheOnDisk(true)
		  .bitmapConfig(Bitmap.Config.RGB_565)
		  .build();
		if(taskEntity.getTransport_img()!=null&&!taskEntity.getTransport_img().equals("")){
			ImageLoader.getInstance().displayImage("http://images.example/"+taskEntity.getTransport_img(), iv_bill,options);
		}
	}
	@Override
	public void loadData(int what, Response response) {

		super.loadData(what, response);
		switch (what) {
		case CONFIRM_ARRIVE:
			if(response.getCode()==0){
				tv_ok.setText("已完成");
				showToast(response.getMsg());
			}
			if(response.getCode()==10002){
				Api.create().getToken(MytaskOrderDetailActivity4.this,GET_TOKEN);
			}
			break;
		case COMPLAINT:
			showToast(response.getMsg());
			if(response.getCode()==10002){
				Api.create().getToken(MytaskOrderDetailActivity4.this,GET_TOKEN);
			}
			break;
		case GET_TOKEN:
			// Assumes every GET_TOKEN reply is a TokenResponse; the new token is stored globally
			// in Api so later calls use it.
			TokenResponse tokenResponse = (TokenResponse)response;
			if(tokenResponse.getData()!=null){
				Api.access_token = tokenResponse.getData().getAccess_token();

			}else{
				System.out.println("解析出错了。。。。。。。。");
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode1, int resultCode, Intent data) {
		super.onActivityResult(requestCode1, resultCode, data);
		if(data!=null){
			switch(resultCode){
			case Activity.RESULT_CANCELED:
				System.out.println("up load bill:"+data.getStringExtra("success"));
				if(data.getStringExtra("success").equals("1")){
					tv_ok.setText("确认 完成");
					finishFlag=true;
				}
				break;
			}
		}
	}


	
	/**
	 * Opens a full-screen popup with a larger copy of the bill image. The image's minimum height
	 * is set to the screen width, so it is at least as tall as the screen is wide. Tapping the
	 * image dismisses the popup.
	 */
	private void showPicPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.show_bill_dialog,
				null);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		ImageView show_bill = (ImageView) view.findViewById(R.id.show_bill);
		show_bill.setMinimumHeight(width);
		show_bill.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				billPopu.dismiss();
				
			}
			
		});
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		  .showImageOnLoading(R.drawable.round_red_img)
		  .showImageOnFail(R.drawable.round_red_img)
		  .cacheInMemory(true)
		  .cacheOnDisk(true)
		  .bitmapConfig(Bitmap.Config.RGB_565)
		  .build();
		ImageLoader.getInstance().displayImage("http://images.example/"+taskEntity.getTransport_img(), show_bill,options);

		billPopu = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,false);
		// A non-null background drawable lets a focusable PopupWindow react to the back key; the
		// same setup is repeated for the other two popups.
		billPopu.setBackgroundDrawable(new BitmapDrawable());
		billPopu.setOutsideTouchable(false);
		billPopu.setFocusable(true);
		billPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * The popup shows the number chosen by contactFlag. Confirming dials that number directly with
	 * ACTION_CALL, which needs the CALL_PHONE permission. If the trimmed number is empty, nothing
	 * is dialed and the popup stays open.
	 */
	private void showContactPop() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.contact_warming_dialog, null);
		TextView mobile = (TextView) view.findViewById(R.id.tv_desc);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		
		if(contactFlag){
			mobile.setText(taskEntity.getConsigneemobile().toString().trim());
		}else{
			mobile.setText(taskEntity.getConsignermobile().toString().trim());
		}
		
		bt_no.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				contactPopu.dismiss();
			}
			
		});
		bt_yes.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(contactFlag){
					String tel_number = taskEntity.getConsigneemobile().toString().trim();
					if(tel_number!=null&&!tel_number.equals("")){
					Intent intent=new Intent("android.intent.action.CALL",Uri.parse("tel:"+tel_number));
					startActivity(intent);
					contactPopu.dismiss();
					}
				}else{
					String tel_number = taskEntity.getConsignermobile().toString().trim();
					if(tel_number!=null&&!tel_number.equals("")){
						Intent intent=new Intent("android.intent.action.CALL",Uri.parse("tel:"+tel_number));
						startActivity(intent);
						contactPopu.dismiss();
					}
				}
			}
		});
		contactPopu = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,false);
		contactPopu.setBackgroundDrawable(new BitmapDrawable());
		contactPopu.setOutsideTouchable(false);
		contactPopu.setFocusable(true);
		contactPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * Builds the complaint dialog; both buttons share one PopClick, which dispatches by id.
	 */
	private void showTipPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.complaint_dialog,null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		et_reason = (EditText) view.findViewById(R.id.et_reason);
		bt_no.setOnClickListener(new PopClick());
		bt_yes.setOnClickListener(new PopClick());
		tipPopu = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,false);
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}
	/**
	 * The contact cases set contactFlag before showContactPop, because both the shown number and
	 * the later call read that shared field.
	 */
	class Click implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;
			case R.id.tv_contact_shopper:
					contactFlag = false;
					showContactPop();
				break;
			case R.id.tv_contact_receiver:
					contactFlag = true;
					showContactPop();
				break;
			case R.id.iv_bill:
					showPicPop();
				break;
			case R.id.complaint_txt://投诉
					showTipPop();
				break;
			}
		}
	}
	/**
	 * Returning true for every event keeps this view as the gesture target, so it goes on to
	 * receive ACTION_UP after ACTION_DOWN. Coordinates are relative to the view.
	 */
	class MyTouch implements OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getX();
					lastY = (int) event.getY();
					
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					//移动后的位置
				dx = (int) event.getX() - lastX;
				// For example, a press at (100,50) released at (115,62) gives dx 15 and dy 12,
				// which is inside both limits and counts as a tap.
				dy = (int) event.getY() - lastY;
				System.out.println("newx:" + dx +"  newy:" + dy);
				// Horizontal movement of 30 or more pixels, or a vertical move of 20 or more,
				// counts as a swipe and does nothing. Anything else opens the map detail.
				if (dx >= 30 || dx<=-30||dy>=20||dy<=-20) {
					//表示左右滑动了
				} else {
					Intent intent = new Intent(MytaskOrderDetailActivity4.this,MapPositionDetialActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("taskEntity", taskEntity);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.popup_anim_in, R.anim.popup_anim_out);
				}
					break;
				}
				return true;
		}
		
	}
	/**
	 * Confirm sends a complaint only when mail info was loaded and the trimmed reason is
	 * non-empty. The text itself is sent untrimmed, and the reply returns to loadData as
	 * COMPLAINT. The dialog closes either way, so an empty reason loses the dialog after the
	 * toast.
	 */
	private class PopClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_no:
				tipPopu.dismiss();
				break;
			case R.id.bt_yes:
				if(mail!=null&&et_reason.getText().toString().trim().length()>0){
					Api.create().mailComplaint(MytaskOrderDetailActivity4.this, taskEntity.getId(), taskEntity.getMail_order_unique_key(), 
							taskEntity.getMm_id(), taskEntity.getMm_unique_key(), taskEntity.getBiz_mm_id(), taskEntity.getBiz_unique_key(),et_reason.getText().toString(), COMPLAINT);
				}else{
					showToast("投诉内容不能为空");
				}
				tipPopu.dismiss();
				break;
				
			}
		}
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void resume() {
		
	}

	@Override
	public void destroy() {
		
	}
}
