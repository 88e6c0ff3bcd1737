/*
 * Shows the details of one delivery task, passed in as the "taskEntity" Intent extra, and lets the
 * courier act on it. initView inflates the layout, and init fills every field from that entity.
 * Click and touch listeners open full-screen PopupWindows for the receipt image, calling the shop
 * or the receiver, and filing a complaint. A tap on the bottom area opens the map screen. Server
 * calls go through Api, each tagged with ARRIVE_SHOP or COMPLAINT, and their replies come back to
 * loadData under that tag.
 */
package cn.norbedor.tuotu.ui;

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
import cn.norbedor.tuotu.utils.GetTimeUtil;
import cn.norbedor.tuotu.utils.Storage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DecimalFormat;

/**
 * 我的任务之订单详情
 *
 */
public class MyStatisticsDetailActivity extends BaseActivity{
	private String token;
	
	private ImageView title_bar_left_menu,show_bill;
	 
	private TextView complaint_txt,tv_shop_name,tv_order_worth,tv_order_id,tv_distance1,tv_distance2,tv_hang_desc,tv_recieve_desc,tv_expect_pick,tv_real_pick,tv_real_finish,tv_bill_status,tv_ok,tv_contact_shopper,tv_contact_receiver;
	private ImageView iv_bill;
	private EditText et_worlds;
	
	MailInfoEntity mail;
	MyTaskEntity taskEntity;
	
	/**
	 * Set by Click just before showContactPop. It is read both when the popup fills in the number
	 * and when its confirm button dials: true means the receiver (consignee) and false means the
	 * shop (consigner).
	 */
	private boolean contactFlag;//联系标志
	
	/**
	 * Each show method builds a new PopupWindow and stores it here, so its own button listeners
	 * can dismiss it later.
	 */
	PopupWindow billPopu;
	PopupWindow tipPopu;
	PopupWindow contactPopu;
	PopupWindow markPopu;
	PopupWindow complaintPop;

	/**
	 * Holds the server message from an ARRIVE_SHOP reply with code 20001. MarkPop shows this text.
	 */
	private String markDesc;
	
    GetTimeUtil getTimeUtil;
    
    /**
     * Request tags passed to Api calls. loadData uses them to tell the replies apart, so each
     * value must stay unique.
     */
    public static final int ARRIVE_SHOP = 1;
    public static final int COMPLAINT = 2;
    private EditText et_reason;
    
    /**
     * Touch state for MyTouch: the ACTION_DOWN position relative to rl_bottom_view, and the offset
     * measured at ACTION_UP.
     */
    private int lastX,lastY,dx,dy;
    
    private RelativeLayout rl_bottom_view;
	@Override
	protected void initView() {
		setContentView(R.layout.mytask_order_detail3);
		init();
	}

	@Override
	protected void resume() {
   
	}

	private void init() {
		token = Storage.get(this, "token");
		
		mail = DataCenter.getInstance().getMailInfo(this);
		taskEntity = new MyTaskEntity();
		
		Intent intent = getIntent();
		// Every setText below reads this entity, so the launching Intent must carry a non-null
		// MyTaskEntity under "taskEntity".
		taskEntity = (MyTaskEntity)intent.getSerializableExtra("taskEntity");
		
        //imageloader初始化
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		complaint_txt = (TextView) findViewById(R.id.complaint_txt);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_order_worth = (TextView) findViewById(R.id.tv_order_worth);
		tv_order_id = (TextView) findViewById(R.id.tv_order_id);
		
		tv_distance1 = (TextView) findViewById(R.id.tv_distance1);
		tv_distance2 = (TextView) findViewById(R.id.tv_distance2);
		
		tv_hang_desc = (TextView) findViewById(R.id.tv_hang_desc);
		tv_recieve_desc = (TextView) findViewById(R.id.tv_recieve_desc);
		
		//商家留言
		et_worlds = (EditText) findViewById(R.id.et_worlds);
		
		tv_expect_pick = (TextView) findViewById(R.id.tv_expect_pick);
		tv_real_pick = (TextView) findViewById(R.id.tv_real_pick);
		tv_real_finish = (TextView) findViewById(R.id.tv_real_finish);
		
		iv_bill = (ImageView) findViewById(R.id.iv_bill);
		tv_bill_status = (TextView) findViewById(R.id.tv_bill_status);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		
		tv_contact_shopper = (TextView) findViewById(R.id.tv_contact_shopper);
		tv_contact_receiver = (TextView) findViewById(R.id.tv_contact_receiver);
		
		rl_bottom_view = (RelativeLayout) findViewById(R.id.rl_bottom_view);
		
		//赋值
		tv_shop_name.setText(taskEntity.getBiz_shop_name()+"");
		tv_order_worth.setText("订单金额："+taskEntity.getOrder_total());
		tv_order_id.setText("订单编号："+taskEntity.getMail_number());
		
		double distance1,distance2;
		// Throws if the stored distance is null or not numeric. Below 100 the label is always
		// "100米". From 100 to 1000 inclusive the value is cut to whole metres, so 356.8 shows
		// "356米". Above 1000 it becomes kilometres with one decimal, so 1500 shows "1.5千米".
		distance1 = Double.parseDouble(taskEntity.getDistence_to_shop());
		if(distance1>=100){
			if(distance1>1000){
				String destance_at = "千米";
				distance1 = distance1/1000;
				DecimalFormat df = new DecimalFormat("###.0");
				String res = df.format(distance1);
				tv_distance1.setText(res+destance_at);
			}else{
				String distance_at = "米";
				distance1 = (int)distance1;
				tv_distance1.setText((int)distance1+distance_at);
			}
		}else{
			distance1 = 100;
			tv_distance1.setText((int)distance1+"米");
		}
		

		// Same formatting as above for the shop-to-receiver distance: 99 shows "100米" and 1000
		// shows "1000米".
		distance2 = Double.parseDouble(taskEntity.getDistance_shop_receive());
		if(distance2>=100){
			if(distance2>1000){
				String destance_at = "千米";
				distance2 = distance2/1000;
				DecimalFormat df = new DecimalFormat("###.0");
				String res = df.format(distance2);
				tv_distance2.setText(res+destance_at);
			}else{
				String distance_at = "米";
				distance2 = (int)distance2;
				tv_distance2.setText((int)distance2+distance_at);
			}
		}else{
			distance2 = 100;
			tv_distance2.setText((int)distance2+"米");
		}
		

		
		//发货地址与收货地址
		tv_hang_desc.setText(taskEntity.getConsigneraddress()+"");
		tv_recieve_desc.setText(taskEntity.getConsigneeaddress()+"");
		

		et_worlds.setText(taskEntity.getShopuser_note()+"");
		// order_status must be non-null. Only "6" shows the unconfirmed label; every other value
		// shows completed.
		String status = taskEntity.getOrder_status();
		if(status.equals("6")){
			tv_ok.setText("商家未确认");
		}else{
			tv_ok.setText("已完成");
		}
		
		//时间处理
		
		long time1 = Long.parseLong(taskEntity.getPublic_time());
		long time2 = Long.parseLong(taskEntity.getExpect_arrive_time());
		
		// The addition happens on longs before the string is formed, because evaluation runs left
		// to right. Public time 1000 and expected value 30 give "2800".
		String expectTime = time1+60*time2+"";
		String res = getTimeUtil.getHourMin(expectTime+"");
		// Keeps only the last six characters of the formatted time, so the formatter's result must
		// be at least six characters long.
		String  expect = res.substring(res.length()-6,res.length());
		tv_expect_pick.setText(expect);
		
		// Only null shows the "---" placeholder. An empty string still goes to the formatter.
		if(taskEntity.getArrive_shop_time()!=null){
			String rt = taskEntity.getArrive_shop_time();
			String realTime = getTimeUtil.getHourMin(rt+"");
			String realPick = realTime.substring(realTime.length()-6,realTime.length());
			tv_real_pick.setText(realPick);
		}else{
			tv_real_pick.setText("---");
		}
		
		if(taskEntity.getRealty_receive_time()!=null){
			String ft = taskEntity.getRealty_receive_time();
			String fintTime = getTimeUtil.getHourMin(ft+"");
			String realFinish = fintTime.substring(fintTime.length()-6,fintTime.length());
			tv_real_finish.setText(realFinish);
		}else{
			tv_real_finish.setText("---");
		}
		
		tv_bill_status.setText("您的小票");
		//绑定事件
		tv_ok.setOnClickListener(new Click());
		iv_bill.setOnClickListener(new Click());
		tv_contact_shopper.setOnClickListener(new Click());
		tv_contact_receiver.setOnClickListener(new Click());
		
		title_bar_left_menu.setOnClickListener(new Click());
		complaint_txt.setOnClickListener(new Click());//投诉
        
		// MyTouch decides whether a touch on the bottom bar counts as a tap that opens the map.
		rl_bottom_view.setOnTouchListener(new MyTouch());
		
		//加载图片
		DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.round_red_img)
						.showImageOnFail(R.drawable.round_red_img)
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
			// The image path from the entity is appended to a fixed host. The same URL and options
			// are loaded again, larger, in showPicPop.
			ImageLoader.getInstance().displayImage("http://images.example/"+taskEntity.getTransport_img(), iv_bill, options);
	}
	
	@Override
	public void destroy() {
        	
	}

	@Override
	public void loadData(int what, Response response) {
	    // Lets the base class handle the response first, then reacts by request tag.
	    super.loadData(what, response);
	    switch (what) {
		case ARRIVE_SHOP://确认到达
			if(response.getCode() == 0){
				showToast(response.getMsg());
			}
			// Code 20001 does not end the flow. It opens MarkPop with the server message, and
			// confirming there sends arriveShop with the same ARRIVE_SHOP tag, so that reply
			// returns here too.
			if(response.getCode()==20001){
				markDesc = response.getMsg();
				MarkPop();
			}
			break;
		case COMPLAINT://投诉
			showToast(response.getMsg());
			break;
		default:
			break;
		}
	}

	
	/**
	 * 点击事件
	 *
	 */
	class Click implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Views with other ids, such as tv_ok, fall through and do nothing.
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				MyStatisticsDetailActivity.this.finish();
				break;
			case R.id.iv_bill://查看小票
				showPicPop();
				break;
			case R.id.complaint_txt://投诉
				complaintPop();
				break;
			case R.id.tv_contact_shopper://联系商家
				contactFlag = false;
				showContactPop();
				break;
			case R.id.tv_contact_receiver://联系收货人
				contactFlag = true;
				showContactPop();
				break;
			}
			
		}
		
	}
	
	/**
	 * 显示图片pop
	 */
	private void showPicPop(){
		// Builds a full-screen viewer for the receipt image. Tapping the image closes it.
		View view = LayoutInflater.from(MyStatisticsDetailActivity.this).inflate(R.layout.show_bill_dialog, null);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		show_bill = (ImageView) view.findViewById(R.id.show_bill);
		// A minimum height equal to the screen width keeps the image area at least square in
		// portrait.
		show_bill.setMinimumHeight(width);//最小高度设为屏幕宽度
		show_bill.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				billPopu.dismiss();
			}
		});
		//加载图片
		DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.round_red_img)
						.showImageOnFail(R.drawable.round_red_img)
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage("http://images.example/"+taskEntity.getTransport_img(), show_bill, options);
		billPopu = new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		billPopu.setBackgroundDrawable(new BitmapDrawable());
		billPopu.setOutsideTouchable(false);
		billPopu.setFocusable(true);
		billPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * 显示确认到达提示pop
	 */
	private void showTipPop(){
		View view = LayoutInflater.from(MyStatisticsDetailActivity.this).inflate(R.layout.delivery_warning_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		bt_no.setOnClickListener(new PopClick());
		bt_yes.setOnClickListener(new PopClick());

		// Full-screen and focusable, with outside touches turned off, so the dialog buttons are
		// the way to close it.
		tipPopu = new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}
	
	
	private class PopClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// bt_yes sends confirmArrive only when mail info is present. The popup is dismissed in
			// either case.
			switch (v.getId()) {
			case R.id.bt_no:
				tipPopu.dismiss();
				break;
			case R.id.bt_yes:
				String mLon = Storage.get(MyStatisticsDetailActivity.this, "maillon");
				String mLat = Storage.get(MyStatisticsDetailActivity.this, "maillat");
				if (mail != null) {
					Api.create().confirmArrive(MyStatisticsDetailActivity.this,taskEntity.getId(),taskEntity.getMail_order_unique_key(),ARRIVE_SHOP);
				}
				tipPopu.dismiss();
				break;
			}
		}
	}

	/**
	 * 显示联系弹出框
	 */
	private void showContactPop(){
		View view = LayoutInflater.from(MyStatisticsDetailActivity.this).inflate(R.layout.contact_warming_dialog, null);
		TextView mobile = (TextView) view.findViewById(R.id.tv_desc);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		
		// The number shown here comes from the same getter that the confirm button later dials.
		if(contactFlag){
			mobile.setText(taskEntity.getConsigneemobile().toString().trim());
		}else{
			mobile.setText(taskEntity.getConsignermobile().toString().trim());
		}

		bt_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				contactPopu.dismiss();
			}
		});
		bt_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(contactFlag){
					String tel_number = taskEntity.getConsigneemobile().toString().trim();
					// An empty number returns without dialling and leaves the popup open.
					// ACTION_CALL dials at once, so the app needs the phone call permission.
					if(tel_number==null || tel_number.equals("")){
						return;
					}else{
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tel_number));
						startActivity(intent);
						contactPopu.dismiss();
					}
				}else{
					String tel_number = taskEntity.getConsignermobile().toString().trim();
					if(tel_number==null || tel_number.equals("")){
						return;
					}else{
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tel_number));
						startActivity(intent);
						contactPopu.dismiss();
					}
				}
			}
		});

		contactPopu = new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		contactPopu.setBackgroundDrawable(new BitmapDrawable());
		contactPopu.setOutsideTouchable(false);
		contactPopu.setFocusable(true);
		contactPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

	}
	
	/**
	 * 投诉
	 */
	private void complaintPop(){
		// Each call inflates a fresh dialog and replaces et_reason, so ComClick always reads the
		// reason field of the dialog now on screen.
		View view = LayoutInflater.from(this).inflate(R.layout.complaint_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		// 投诉
		et_reason = (EditText) view.findViewById(R.id.et_reason);
		
		bt_no.setOnClickListener(new ComClick());
		bt_yes.setOnClickListener(new ComClick());
		complaintPop = new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		complaintPop.setBackgroundDrawable(new BitmapDrawable());
		complaintPop.setOutsideTouchable(false);
		complaintPop.setFocusable(true);
		complaintPop.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 *  投诉提交事件
	 *
	 */
	class ComClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_no:
				
				complaintPop.dismiss();
				break;
			case R.id.bt_yes:
				// The check uses the trimmed text, but the request sends the text as typed. A
				// blank reason or missing mail info shows a toast and keeps the dialog open for
				// editing.
				if (mail != null && et_reason.getText().toString().trim().length() > 0) {
					Api.create().mailComplaint(MyStatisticsDetailActivity.this,taskEntity.getId(),taskEntity.getMail_order_unique_key()
					,taskEntity.getMm_id(),taskEntity.getMm_unique_key(),taskEntity.getBiz_mm_id()
					,taskEntity.getBiz_unique_key(),et_reason.getText().toString(),COMPLAINT);
					// The dialog closes as soon as the request is issued. The server reply is
					// shown later as a toast by the COMPLAINT case in loadData.
					complaintPop.dismiss();
				} else {
					showToast("投诉内容不能为空");
				}
				break;
			}
		}
	}
	
	/**
	 * 显示到店提示弹出框
	 */
	private void MarkPop(){
		// Shown only from loadData after an ARRIVE_SHOP reply with code 20001. The message comes
		// from markDesc, so that field must be set before this runs.
		View view = LayoutInflater.from(MyStatisticsDetailActivity.this).inflate(R.layout.mark_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		tv_desc.setText(markDesc);

		bt_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				markPopu.dismiss();
			}
		});
		bt_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Reuses the ARRIVE_SHOP tag, so this reply goes through the same loadData case.
				// Another 20001 reply would open this popup again.
				Api.create().arriveShop(MyStatisticsDetailActivity.this,taskEntity.getId()
				,taskEntity.getMail_order_unique_key(),ARRIVE_SHOP);
				markPopu.dismiss();
			}
		});

		markPopu = new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		markPopu.setBackgroundDrawable(new BitmapDrawable());
		markPopu.setOutsideTouchable(false);
		markPopu.setFocusable(true);
		markPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

	}

	class MyTouch implements OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true on ACTION_DOWN is what makes the view receive the matching ACTION_UP.
			// Every event is consumed here.
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getX();//获取触摸位置相对于控件的X坐标
				lastY = (int) event.getY();
				break;
			case MotionEvent.ACTION_UP:
				dx = (int) event.getX()-lastX;
				dy = (int) event.getY()-lastY;
				System.out.println("newx:"+dx+"  newy:"+dy);
				//防止误点击
				if(dx>=30 || dx<=-30){
					return true;
				}
				if(dy>=20 || dy<=-20){
					return true;
				}
				// Passes the same task entity on, under the same key this activity reads, and
				// plays a popup-style transition.
				Intent intent = new Intent(MyStatisticsDetailActivity.this, MapPositionDetialActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("taskEntity", taskEntity);
				intent.putExtras(bundle);
				startActivity(intent);
				MyStatisticsDetailActivity.this.overridePendingTransition(R.anim.popup_anim_in, R.anim.popup_anim_out);
				break;
			}
			return true;
		}
	}

    @Override
    public void finish() {
        super.finish();
	     // Applies to every way of leaving the screen, including the title bar back icon, so exits
	     // always slide left.
	     overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
