/*
 * Shows the details of one delivery task that reaches this screen as a serialized MyTaskEntity in
 * the launching Intent, and lets the courier act on it. init() fills the labels from the entity,
 * formats the two distances and the pickup times, and wires the click and touch listeners. Each
 * button opens its own full-screen PopupWindow, and a confirming button in it sends an Api request
 * tagged with a request code. loadData receives the result by that same code, updates the screen
 * or opens a follow-up popup, and on code 10002 requests a new access token that is stored in
 * Api.access_token.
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
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.utils.GetTimeUtil;
import cn.norbedor.tuotu.utils.Storage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DecimalFormat;

/**
 * Task detail screen whose layout is inflated in initView(), so every view field below is null
 * until init() has run.
 */
public class MytaskOrderDetailActivity3 extends BaseActivity{
	   
	/**
	 * 任务详情
	 */
	
	private ImageView title_bar_left_menu;
	private TextView complaint_txt;
	private ImageView iv_bill;
	private TextView tv_ok;
	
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
	private TextView tv_bill_status;
	private TextView tv_contact_shopper;
	private TextView tv_contact_receiver;
	private RelativeLayout rl_bottom_view;
	private String markDesc;
	/**
	 * 显示照片
	 */
	private ImageView show_bill;
	/**
	 * Reason box of the complaint popup; it is reassigned each time complaintPop() inflates a new
	 * dialog, and ComClick reads whichever one is current.
	 */
	private EditText et_reason;
	MyTaskEntity taskEntity;
	
	/**
	 * 联系对象标记
	 */
	private boolean contactFlag;
	
	
	/**
	 * lastX/lastY hold the touch-down point on the bottom panel, and dx/dy hold the offset
	 * measured at release.
	 */
	private int lastX,lastY,dx,dy;
	private int screenWidth;
	private int screenHeight;
	
	/**
	 * 弹出框
	 */
	PopupWindow tipPopu;
	/**
	 * Each popup field keeps only the latest instance so the listeners inside it can dismiss it;
	 * every show creates a fresh window and overwrites the field.
	 */
	PopupWindow contactPopu;
	PopupWindow complaintPop;
	PopupWindow markPopu;
	PopupWindow billPopu;
	GetTimeUtil getTimeUtil;
	/**
	 * Confirm button of the delivered-confirmation popup; PopClick tells it apart from bt_no by
	 * view id, not by this reference.
	 */
	Button bt_yess;
	
	/**
	 * 请求码
	 */
	
	public static final int ARRIVE_SHOP = 1;/**到达商铺*/

	public static final int COMPLAINT = 2;/**投诉接口*/
	
	public static final int CONFIRM_ARRIVE = 3;//确认到达
	
	/**
	 * Request codes are passed to Api calls and come back as the `what` argument of loadData,
	 * which branches on them.
	 */
	public static final int GET_TOKEN = 7;
	
	private String token;
	
	/**
	 * PopClick and ComClick only send their requests while this is non-null.
	 */
	MailInfoEntity mail;
	
	@Override
	protected void resume() {
		
		
	}

	@Override
	public void destroy() {
		
	}

	@Override
	protected void initView() {
		// The layout must be set before init(), because init() looks up every view by id.
		setContentView(R.layout.mytask_order_detail3);
		init();
	}

	private void init() {
		
		token=Storage.get(this, "token");
		
		//获取数据
		mail=DataCenter.getInstance().getMailInfo(MytaskOrderDetailActivity3.this);
		taskEntity=new MyTaskEntity();
		Intent intent=getIntent();
		// Replaces the empty entity created above; the screen requires the "taskEntity" extra,
		// because all of init() reads from it.
		taskEntity=(MyTaskEntity) intent.getSerializableExtra("taskEntity");
		
		
		// The image loader singleton has to be initialised before the displayImage calls further
		// down in init().
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(MytaskOrderDetailActivity3.this));
		title_bar_left_menu=(ImageView) findViewById(R.id.title_bar_left_menu);
		complaint_txt=(TextView) findViewById(R.id.complaint_txt);
		tv_shop_name=(TextView) findViewById(R.id.tv_shop_name);
		tv_order_worth=(TextView) findViewById(R.id.tv_order_worth);
		tv_order_id=(TextView) findViewById(R.id.tv_order_id);
		tv_distance1=(TextView) findViewById(R.id.tv_distance1);
		tv_distance2=(TextView) findViewById(R.id.tv_distance2);
		tv_hang_desc=(TextView) findViewById(R.id.tv_hang_desc);
		tv_recieve_desc=(TextView) findViewById(R.id.tv_recieve_desc);
		et_worlds=(EditText) findViewById(R.id.et_worlds);
		tv_expect_pick=(TextView) findViewById(R.id.tv_expect_pick);
		tv_real_pick=(TextView) findViewById(R.id.tv_real_pick);
		iv_bill=(ImageView) findViewById(R.id.iv_bill);
		tv_bill_status=(TextView) findViewById(R.id.tv_bill_status);
		tv_ok=(TextView) findViewById(R.id.tv_ok);
		tv_contact_shopper=(TextView) findViewById(R.id.tv_contact_shopper);
		tv_contact_receiver=(TextView) findViewById(R.id.tv_contact_receiver);
		rl_bottom_view = (RelativeLayout) findViewById(R.id.rl_bottom_view);
		
		//设置数据
		
		tv_shop_name.setText(new StringBuilder().append(taskEntity.getBiz_shop_name()).toString());
		tv_order_worth.setText("订单金额："+taskEntity.getOrder_total()+"元");
		tv_order_id.setText("订单编号："+taskEntity.getMail_number());
		
		/**计算两段的距离*/
		
		double distanceToShop=Double.parseDouble(taskEntity.getDistence_to_shop());
		
		// Distance strings must parse as numbers (parseDouble throws otherwise) and are in metres:
		// below 100 shows "100米内", e.g. 250 shows "250米" truncated to an int, and exactly 1000
		// still shows "1000米" because the test is strictly greater.
		if(distanceToShop<100){
			tv_distance1.setText("100米内");
		}else{
			String dFlag="米";
			String distance;
			if(distanceToShop>1000){
				dFlag="千米";
				distanceToShop=distanceToShop/1000;
				// Above 1000 m the value becomes kilometres with one decimal, e.g. 1500 becomes
				// 1.5 and shows "1.5千米".
				DecimalFormat df=new DecimalFormat("###.0");
				distance = df.format(distanceToShop);
			}else{
				distance = new StringBuilder().append((int)distanceToShop).toString();
			}
			tv_distance1.setText(new StringBuilder().append(distance).append(dFlag).toString());
		}
		
		
		// Same formatting rules as the first distance, applied to the distance from the shop to
		// the receiver.
		double distanceShopReceive=Double.parseDouble(taskEntity.getDistance_shop_receive());
		if(distanceShopReceive<100){
			tv_distance2.setText("100米内");
		}else{
			String dFlag="米";
			String distance;
			if(distanceShopReceive>1000){
				dFlag="千米";
				distanceShopReceive=distanceShopReceive/1000;
				DecimalFormat df=new DecimalFormat("###.0");
				distance = df.format(distanceShopReceive);
			}else{
				distance = new StringBuilder().append((int)distanceShopReceive).toString();
			}
			tv_distance2.setText(new StringBuilder().append(distance).append(dFlag).toString());
		}
		
		/**寄件人、收件人地址*/
		
		tv_hang_desc.setText(new StringBuilder().append(taskEntity.getConsigneraddress()).toString());
		tv_recieve_desc.setText(new StringBuilder().append(taskEntity.getConsigneeaddress()).toString());
		
		// A missing or empty shop note shows "无" so the box is never blank.
		if(taskEntity.getShopuser_note()==null||taskEntity.getShopuser_note().equals("")){
			et_worlds.setText("无");
		}else{
			et_worlds.setText(new StringBuilder().append(taskEntity.getShopuser_note()).toString());
		}
		
		/**预计取件时间：发布时间加预计分钟数*/
		long publicTime=Long.parseLong(taskEntity.getPublic_time());
		// Both values must be numeric strings; the expected minutes are scaled by 60 and added to
		// the publish time, e.g. publish 1000 with 30 minutes gives 2800.
		long expectArriveTime=Long.parseLong(taskEntity.getExpect_arrive_time());
				
		String getGoodTime = GetTimeUtil.stringToDate6(
			new StringBuilder().append(expectArriveTime*60 + publicTime).toString());
				
		// Only the last six characters of the formatted time are shown; a formatted string shorter
		// than six characters would make substring throw.
		String hour_minute_pick = getGoodTime.substring(
			getGoodTime.length() - 6, getGoodTime.length());
		tv_expect_pick.setText(hour_minute_pick);
			
		/**到达商铺时间*/
		String real=taskEntity.getArrive_shop_time();
		// The shop arrival time goes through the same formatter and the same six-character cut as
		// the expected pickup time.
		String arriveText = GetTimeUtil.stringToDate6(
			new StringBuilder().append(real).toString());
				
		tv_real_pick.setText(arriveText.substring(
			arriveText.length() - 6, arriveText.length()));
		
		/**小票状态置空，点击小票图标查看图片*/
		tv_bill_status.setText("");
		// Each view gets its own Click instance, but all of them share one switch on the view id.
		tv_ok.setOnClickListener(new Click());
		iv_bill.setOnClickListener(new Click());
		tv_contact_shopper.setOnClickListener(new Click());
		tv_contact_receiver.setOnClickListener(new Click());
		title_bar_left_menu.setOnClickListener(new Click());
		complaint_txt.setOnClickListener(new Click());
		// The bottom panel has no click listener; MyTouch tells taps from swipes itself.
		rl_bottom_view.setOnTouchListener(new MyTouch());
		
		// The bill icon stays visible while the photo loads and when loading fails.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		  .showImageOnLoading(R.drawable.bill_icon)
		  .showImageOnFail(R.drawable.bill_icon)
		  .cacheInMemory(true)
		  .cacheOnDisk(true)
		  .bitmapConfig(Bitmap.Config.RGB_565)
		  .build();
		
		// The bill photo is only requested when a transport image name exists; otherwise the
		// placeholder set in the layout stays.
		if(taskEntity.getTransport_img()!=null
				&&!taskEntity.getTransport_img().equals("")){
			ImageLoader.getInstance().displayImage("http://images.example/"+taskEntity.getTransport_img(),
					iv_bill, options);
		}

	}

	
	/**
	 * 点击监听
	 */
	  class Click implements OnClickListener{

			@Override
			public void onClick(View v) {
				// Back closes the screen, the bill icon enlarges the photo, OK asks to confirm
				// delivery, and the contact entries set contactFlag before opening the shared
				// contact popup.
				switch (v.getId()) {
				case R.id.title_bar_left_menu://返回键
					finish();
					break;
				case R.id.iv_bill://拍下小票图片
					showPicPop();
					break;
					
				case R.id.tv_ok://确认
					showTipPop();
					break;
					
				case R.id.complaint_txt://投诉
					complaintPop();
					break;
					
				case R.id.tv_contact_shopper://联系小铺
					// false selects the shop (consigner) phone and true the receiver (consignee)
					// phone in showContactPop.
					contactFlag=false;
					showContactPop();
					break;
					
				case R.id.tv_contact_receiver://联系收件人
					contactFlag=true;
					showContactPop();
					break;	

				default:
					break;
				}
			}
		  
	  }
	  
	  /**
	   * Plays the left-push animation whenever the screen closes, whether from the back arrow or
	   * any other finish() call.
	   */
	  @Override
		public void finish() {
			super.finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				
		}
	  
	  /**
	   * 滑动弹出详情
	   */
	  class MyTouch implements OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Move events are ignored, so only the gap between the press point and the release
			// point decides whether the touch was a tap.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getX();
				lastY = (int) event.getY();
				break;
			case MotionEvent.ACTION_UP:
				// For example, a press at (100, 50) released at (120, 60) gives dx 20 and dy 10,
				// which is within the limits below and opens the map screen.
				dx  =  (int) event.getX() - lastX ;
				dy  =  (int) event.getY() - lastY ;

				System.out.println( "newx:" + dx + "  newy:" + dy);
				
				// A release counts as a tap when horizontal movement is under 30 px either way and
				// vertical movement is under 20 px either way.
				if(dx < 30 && dx > -30 && dy <20 && dy > -20){
					Intent intent = new Intent(MytaskOrderDetailActivity3.this,
							(MapPositionDetialActivity.class));
						Bundle bundle = new Bundle();
						bundle.putSerializable("taskEntity", taskEntity);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.popup_anim_in,
								R.anim.popup_anim_out);
				
				}
				
				break;


			default:
				break;
			}
			
			// Returning true for every event, the down event included, is what makes the view
			// deliver the later ACTION_UP to this listener.
			return true;
		}
		  
	  }
	  /**
	   * 点击弹出小票图片
	   */
	  private void showPicPop(){
		  
		  // Full-screen viewer for the bill photo, loaded again from the same path, with a round
		  // placeholder while it loads.
		  View v = LayoutInflater.from(MytaskOrderDetailActivity3.this).inflate(R.layout.show_bill_dialog, null);
		  WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		  int width=wm.getDefaultDisplay().getWidth();
		  int height=wm.getDefaultDisplay().getHeight();
		  
		  show_bill=(ImageView) v.findViewById(R.id.show_bill);
		  // The image is made at least as tall as the screen is wide.
		  show_bill.setMinimumHeight(width);
		  // A tap anywhere on the enlarged photo closes it; billPopu is assigned below, before any
		  // tap can arrive.
		  show_bill.setOnClickListener(new OnClickListener() {
			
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
		  
		ImageLoader.getInstance().displayImage("http://images.example/"+taskEntity.getTransport_img(),
					show_bill, options);
		  // Shown focusable with outside touches off, so the popup takes input until one of its
		  // own controls dismisses it.
		  billPopu=new PopupWindow(v, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,false);
			  billPopu.setBackgroundDrawable(new BitmapDrawable());
			  billPopu.setOutsideTouchable(false);
			  billPopu.setFocusable(true);
			  billPopu.showAtLocation(v,Gravity.NO_GRAVITY, 0, 0);
		  
		  
	  }
	  
	  
	  /**
	   * 确认送达提示弹窗
	   */
	  private void showTipPop(){
			
		  View v = LayoutInflater.from(MytaskOrderDetailActivity3.this).inflate(R.layout.delivery_warning_dialog, null);
			  Button bt_no=(Button) v.findViewById(R.id.bt_no);
			  // Both buttons share PopClick, which separates them by view id.
			  bt_yess=(Button) v.findViewById(R.id.bt_yes);
			  bt_no.setOnClickListener(new PopClick());
			  bt_yess.setOnClickListener(new PopClick());
			  tipPopu=new PopupWindow(v, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,false);				  
			  tipPopu.setBackgroundDrawable(new BitmapDrawable());
			  tipPopu.setOutsideTouchable(false);
			  tipPopu.setFocusable(true);
			  tipPopu.showAtLocation(v,Gravity.NO_GRAVITY, 0, 0);
	  }

	  /**
	   * 联系收件人店铺
	   */
	  private void showContactPop(){
		// The number that is shown and the number that is dialled come from the same field, chosen
		// by contactFlag.
		View view = LayoutInflater.from(MytaskOrderDetailActivity3.this).inflate(R.layout.contact_warming_dialog, null);
		TextView mobile = (TextView) view.findViewById(R.id.tv_desc);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		// Both phone getters must return non-null, since toString() is called on them before
		// anything is shown.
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
				// A call starts only when the trimmed number is non-empty; otherwise the popup
				// stays open. ACTION_CALL dials at once and needs the CALL_PHONE permission.
				if (contactFlag) {
					String tel_number = taskEntity.getConsigneemobile().toString().trim();
					if(tel_number!=null&&!tel_number.equals("")){
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ tel_number));
						startActivity(intent);
						contactPopu.dismiss();
					}
					
				} else {
					String tel_number = taskEntity.getConsignermobile().toString().trim();
					if(tel_number!=null&&!tel_number.equals("")){
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ tel_number));
						startActivity(intent);
						contactPopu.dismiss();
					}					
				}
			}
		});

		contactPopu = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, false);	
		contactPopu.setBackgroundDrawable(new BitmapDrawable());
		contactPopu.setOutsideTouchable(false);
		contactPopu.setFocusable(true);
		contactPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	  }
	  
	  /**
	   * 投诉弹窗
	   */
	  private void complaintPop(){
		  // Complaint dialog; ComClick reads the reason from et_reason, which is rebound here.
		  View v = LayoutInflater.from(MytaskOrderDetailActivity3.this).inflate(R.layout.complaint_dialog, null);
			  Button bt_no=(Button) v.findViewById(R.id.bt_no);
			  Button bt_yes=(Button) v.findViewById(R.id.bt_yes);
			  et_reason=(EditText) v.findViewById(R.id.et_reason);
			  bt_no.setOnClickListener(new ComClick());
			  bt_yes.setOnClickListener(new ComClick());
			  
			  complaintPop=new PopupWindow(v, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,false);
			  complaintPop.setBackgroundDrawable(new BitmapDrawable());
			  complaintPop.setOutsideTouchable(false);
			  complaintPop.setFocusable(true);
			  complaintPop.showAtLocation(v,Gravity.NO_GRAVITY, 0, 0);
	  }
	  
	  /**
	   * 标记弹窗
	   */
	  private void  MarkPop(){
		  // Opened from loadData when the arrive-shop result carries code 20001, and shows that
		  // response's message.
		  View v = LayoutInflater.from(MytaskOrderDetailActivity3.this).inflate(R.layout.mark_dialog, null);
		  
		  Button bt_no=(Button) v.findViewById(R.id.bt_no);
		  Button bt_yes=(Button) v.findViewById(R.id.bt_yes);
		  TextView tv_desc=(TextView) v.findViewById(R.id.tv_desc);
		  
		  // markDesc must be set before this popup is built; loadData assigns it right before
		  // calling MarkPop().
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
					// Confirming sends the arrive-shop request under ARRIVE_SHOP, and its result
					// is handled in loadData.
					Api.create().arriveShop(MytaskOrderDetailActivity3.this
							,taskEntity.getId(),taskEntity.getMail_order_unique_key(),ARRIVE_SHOP);
					markPopu.dismiss();
				}
			});
		  markPopu=new PopupWindow(v, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,false);				  
		  markPopu.setBackgroundDrawable(new BitmapDrawable());
		  markPopu.setOutsideTouchable(false);
		  markPopu.setFocusable(true);
		  markPopu.showAtLocation(v,Gravity.NO_GRAVITY, 0, 0);
		  
	  }
	  /**
	   * 确认收货弹窗
	   *
	   */
	private class PopClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Cancel closes the popup. Confirm sends the delivered request only while mail is
			// non-null; otherwise the popup stays open and nothing is sent.
			switch (v.getId()) {
			case R.id.bt_no:
				tipPopu.dismiss();
				break;
			case R.id.bt_yes:
				String maillon = Storage.get(MytaskOrderDetailActivity3.this,
						"maillon");
				String maillat = Storage.get(MytaskOrderDetailActivity3.this,
						"maillat");
				if (mail != null) {
					Api.create().confirmArrive(MytaskOrderDetailActivity3.this,
							taskEntity.getId(),taskEntity.getMail_order_unique_key(), CONFIRM_ARRIVE);
					tipPopu.dismiss();
				}
				break;
			default:
				break;
			}
		}
	}
	  /**
	   * 投诉弹窗
	   *
	   */
	  class ComClick implements OnClickListener{

			@Override
			public void onClick(View v) {
				// Cancel closes the dialog. Confirm needs both a non-null mail and a reason that
				// is not blank once trimmed, and either failing shows the empty-content toast; the
				// reason is sent untrimmed.
				switch (v.getId()) {
				case R.id.bt_no:
					complaintPop.dismiss();
					break;
				case R.id.bt_yes:
					if(mail!=null&&et_reason.getText().toString().trim().length()>0){
						Api.create().mailComplaint(MytaskOrderDetailActivity3.this,
								taskEntity.getId(),taskEntity.getMail_order_unique_key()
								,taskEntity.getMm_id(),
								taskEntity.getMm_unique_key(),
								taskEntity.getBiz_mm_id(),
								taskEntity.getBiz_unique_key(),
								et_reason.getText().toString(),COMPLAINT);
						complaintPop.dismiss();
					}else{
						showToast("投诉内容不能为空");
					}
					break;

				default:
					break;
				}
			}
		  
	  }
	  
	  
	  /**
	   * 数据回调
	   * @param what
	   * @param response
	   */
	  @Override
		public void loadData(int what, Response response) {
			// The base class sees every result before this screen branches on the request code.
			super.loadData(what, response);
			switch (what) {
			/**
			 * 返回到达商铺结果
			 */
			case ARRIVE_SHOP:
				// Code 0 shows the server message and code 20001 opens the mark popup with that
				// message; any other code is ignored apart from the 10002 token refresh.
				if(response.getCode()==0){
					showToast(response.getMsg());
				}
				// Because the mark popup's confirm button sends ARRIVE_SHOP again, a second 20001
				// result opens the popup again.
				if(response.getCode()==20001){
					markDesc=response.getMsg();
					MarkPop();
				}
				if(response.getCode()==10002){
		    		Api.create().getToken(MytaskOrderDetailActivity3.this, GET_TOKEN);
		    	}
				break;
			
			case CONFIRM_ARRIVE:
				// On success the OK button becomes "已完成" and stops taking clicks, which blocks a
				// second confirmation; any other code, 10002 included, shows the server message.
				if(response.getCode()==0){
					showToast("恭喜，该订单已完成！");
					tv_ok.setText("已完成");
					tv_ok.setEnabled(false);
					tv_ok.setClickable(false);
				}else{
					showToast(response.getMsg());
				}
				// 10002 only fetches a new token; the request that failed is not sent again.
				if(response.getCode()==10002){
		    		Api.create().getToken(MytaskOrderDetailActivity3.this, GET_TOKEN);
		    	}
				break;
				
			case COMPLAINT:
				// The server message is shown whatever the code.
				showToast(response.getMsg());
				if(response.getCode()==10002){
		    		Api.create().getToken(MytaskOrderDetailActivity3.this, GET_TOKEN);
		    	}
				break;
				
			case GET_TOKEN:
				// This branch assumes that the response for GET_TOKEN is a TokenResponse.
				TokenResponse tokenResponse=(TokenResponse)response;
		    	if(tokenResponse.getData() != null){
		    		System.out.println("Token::::::::::"+tokenResponse.getData().getAccess_token());
		    		// The token is stored in a static field on Api, where all later requests can
		    		// reach it.
		    		Api.access_token = tokenResponse.getData().getAccess_token();
		    	}else{
		    		System.out.println("解析出错了。。。。。。。。");
		    	} 
				break;
				
			  default:
				break;
			}
		}
}
