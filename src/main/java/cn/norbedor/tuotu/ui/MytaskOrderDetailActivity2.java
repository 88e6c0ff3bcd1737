/*
 * Shows one delivery task received as the "taskEntity" intent extra and walks the courier through
 * finishing it: upload a receipt, then confirm delivery. It also lets the courier file a
 * complaint, call the shop or the receiver, and tap the bottom panel to open
 * TaskIToShopDetialActivity. init fills the views and attaches the listeners. Button tv_ok works
 * in two steps driven by finishFlag: it first starts UpLoadBill, onActivityResult arms it after a
 * successful upload, and the next tap asks for confirmation before sending confirmArrive. Server
 * replies come back through loadData keyed by request code, and code 10002 triggers a token
 * refresh.
 */
package cn.norbedor.tuotu.ui;

import android.content.Context;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.DecimalFormat;

public class MytaskOrderDetailActivity2 extends BaseActivity {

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
	private ImageView iv_bill;
	private TextView tv_bill_status;
	private TextView tv_ok;
	private TextView tv_contact_shopper;
	private TextView tv_contact_receiver;
	private RelativeLayout rl_bottom_view;
	private ImageView title_bar_left_menu;

	/**
	 * The task on screen; every request, popup and forwarded screen reads its fields from this
	 * object.
	 */
	MyTaskEntity taskEntity;
	/**
	 * dx/dy hold the movement between press and release, measured from lastX/lastY, and MyTouch
	 * uses them to tell a tap from a drag.
	 */
	private int dx;
	private int dy;
	private int lastX;
	private int lastY;
	/**
	 * False until UpLoadBill reports success, true after that, and false again once confirmArrive
	 * succeeds; it decides what tv_ok does.
	 */
	private boolean finishFlag = false;
	
	// 弹出框
	PopupWindow comfirmPopu;
	private EditText et_reason;
	PopupWindow tipPopu;
	PopupWindow billPopu; // 展示小票
	/**
	 * True selects the consignee (receiver) number and false the consigner (shop) number; it is
	 * set just before each showContactPop call.
	 */
	private boolean contactFlag; // 联系电话标志
	private RelativeLayout top;
	PopupWindow contactPopu;
	/**
	 * The confirm and complaint "yes" handlers send their requests only when this is non-null.
	 */
	MailInfoEntity mail;
	Intent mIntent;
	private int requestCode;
	/**
	 * Stays null until an upload result arrives, and while it is null a tap on iv_bill does
	 * nothing.
	 */
	private String imgPath; //小票路径
	GetTimeUtil getTimeUtil; 

	/**
	 * Request codes handed to Api calls and passed back to loadData as "what".
	 */
	public static final int CONFIRM_ARRIVE = 1;
	public static final int COMPLAINT = 2;
	public static final int GET_TOKEN = 7;
	private String token;

	@Override
	protected void initView() {
		setContentView(R.layout.mytask_order_detail2);
		init();
	}

	private void init() {
		token = Storage.get(this, "token");
		mail = DataCenter.getInstance().getMailInfo(this);
		taskEntity = new MyTaskEntity();
		Intent intent = getIntent();
		// No null check follows, so the screen must be started with this extra or the setText
		// calls below throw.
		taskEntity = (MyTaskEntity) intent.getSerializableExtra("taskEntity");
		
		Constanst.taskFlag = 1;
		
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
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
		iv_bill = (ImageView) findViewById(R.id.iv_bill);
		tv_bill_status = (TextView) findViewById(R.id.tv_bill_status);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_contact_shopper = (TextView) findViewById(R.id.tv_contact_shopper);
		tv_contact_receiver = (TextView) findViewById(R.id.tv_contact_receiver);
		rl_bottom_view = (RelativeLayout) findViewById(R.id.rl_bottom_view);
		top = (RelativeLayout) findViewById(R.id.top);
		tv_shop_name.setText(taskEntity.getBiz_shop_name() + "");
		tv_order_worth.setText("订单金额：" + taskEntity.getOrder_total() + "元");
		tv_order_id.setText("订单编号：" + taskEntity.getMail_number());
		// Under 100 shows "100米内", 100 to 1000 shows whole metres, and above 1000 shows kilometres
		// with one decimal, e.g. 2340 → 2.34 → "2.3千米", while exactly 1000 stays "1000米"; a
		// non-numeric string throws NumberFormatException.
		double m = Double.parseDouble(taskEntity.getDistence_to_shop());
		if (m < 100) {
			tv_distance1.setText("100米内");
		} else {
			String dFlag = "米";
			String distance;
			if (m > 1000) {
				dFlag = "千米";
				m = m / 1000;
				DecimalFormat df = new DecimalFormat("###.0");
				distance = df.format(m);
			} else {
				distance = (int) m + "";
			}
			tv_distance1.setText(distance + dFlag);
		}
		
		// Shop-to-receiver distance, formatted by the same rules as the distance to the shop.
		double m2 = Double.parseDouble(taskEntity.getDistance_shop_receive());
		if (m2 < 100) {
			tv_distance2.setText("100米内");
		} else {
			String dFlag = "米";
			String distance;
			if (m2 > 1000) {
				dFlag = "千米";
				m2 = m2 / 1000;
				DecimalFormat df = new DecimalFormat("###.0");
				distance = df.format(m2);
			} else {
				distance = (int) m2 + "";
			}
			tv_distance2.setText(distance + dFlag);
		}
		
		
		tv_hang_desc.setText(taskEntity.getConsigneraddress() + "");
		tv_recieve_desc.setText(taskEntity.getConsigneeaddress() + "");

		// A null or empty note is shown as "无".
		if (taskEntity.getShopuser_note() == null || taskEntity.getShopuser_note().equals("")) {
			et_worlds.setText("无");
		} else {
			et_worlds.setText(taskEntity.getShopuser_note() + "");
		}

		
		// Publish time is treated as seconds and the expected arrival as minutes, so o=1000 and
		// t=30 give 1000 + 1800 = 2800 seconds.
		long o = Long.parseLong(taskEntity.getPublic_time());
		long t = Long.parseLong(taskEntity.getExpect_arrive_time());
		System.out.println("SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS:"+o+""+(t*60));
		long time = o + (t * 60); //秒
		String getGoodTime = GetTimeUtil.stringToDate6(time+"");
		// Only the last six characters of the formatted time are shown, so the string must be at
		// least six long or substring throws.
		String hm = getGoodTime.substring(getGoodTime.length()-6, getGoodTime.length());
		tv_expect_pick.setText(hm);
		
		// With no arrival-at-shop time "--" is shown; otherwise it uses the same
		// last-six-character cut as the expected time.
		String real = taskEntity.getArrive_shop_time();
		if(real!=null){
			String r = GetTimeUtil.getHourMin(real+"");
			tv_real_pick.setText(r.substring(r.length()-6, r.length()));
		}else{
			tv_real_pick.setText("--");
		}
		
		// 第一次进来设置小票为空，需要上传小票
		tv_bill_status.setText("暂无小票");
		
		System.out.println(taskEntity.getAddress() + "id:"
				+ taskEntity.getBiz_mm_id() + "name:"
				+ taskEntity.getBiz_shop_name());
		// Click keeps no state of its own and dispatches on view id, so giving each view a
		// separate instance behaves the same as sharing one.
		tv_ok.setOnClickListener(new Click());
		iv_bill.setOnClickListener(new Click());
		tv_contact_shopper.setOnClickListener(new Click());
		tv_contact_receiver.setOnClickListener(new Click());
		title_bar_left_menu.setOnClickListener(new Click());
		tv_shop_name.setOnClickListener(new Click());
		complaint_txt.setOnClickListener(new Click());
		rl_bottom_view.setOnTouchListener(new MyTouch());

	}

	class Click implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				MytaskOrderDetailActivity2.this.finish();
				break;
			case R.id.iv_bill:
				if (imgPath != null) {
					showPicPop();
				}
				break;
			case R.id.tv_ok:
				// Before an upload this opens UpLoadBill for a result; after a successful upload
				// it shows the delivery confirmation popup.
				if(finishFlag){
				showComfirmPop();
				}else{
				Bundle bundle = new Bundle();
				bundle.putSerializable("taskEntity", taskEntity);
				requestCode = 0;
				mIntent = new Intent();
				mIntent.putExtras(bundle);
				mIntent.setClass(MytaskOrderDetailActivity2.this, UpLoadBill.class);
				MytaskOrderDetailActivity2.this.startActivityForResult(mIntent, requestCode);
				}
				break;
			case R.id.complaint_txt:
				showTipPop();
				break;
			case R.id.tv_contact_shopper:
				// showContactPop and its "yes" handler both read contactFlag to pick which number
				// to show and dial.
				contactFlag = false;
				showContactPop();
				break;
			case R.id.tv_contact_receiver:
				contactFlag = true;
				showContactPop();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case CONFIRM_ARRIVE:
			// Code 0 means delivered; tv_ok is disabled and finishFlag cleared so the order cannot
			// be confirmed again.
			if (o.getCode() == 0) {
				tv_ok.setText("已完成");
				tv_ok.setEnabled(false);
				showToast("恭喜，该订单已完成！");
				finishFlag = false;
			} else {
				showToast(o.getMsg());
			}
			// An expired-token reply only fetches a new token, and that response comes back here
			// under GET_TOKEN.
			if (o.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			dimissLoadingDialog();
			break;

		case COMPLAINT:
			showToast(o.getMsg());
			if (o.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			break;

		case GET_TOKEN:
			// The cast depends on Api answering a GET_TOKEN request with a TokenResponse.
			TokenResponse tokenResponse = (TokenResponse) o;
			if (tokenResponse.getData() != null) {
				System.out.println("Token::::::::::"
						+ tokenResponse.getData().getAccess_token());
				// The refreshed token goes into the static Api.access_token, which is shared
				// beyond this screen.
				Api.access_token = tokenResponse.getData().getAccess_token();
			} else {
				System.out.println("解析出错了。。。。。。。。");
			}
			break;
		}
	}

	/**
	 * A release within 30 px horizontally and 20 px vertically of the press counts as a tap and
	 * opens the shop detail screen; e.g. dx=25, dy=10 opens it, dx=40 does not.
	 */
	class MyTouch implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Every event returns true, including ACTION_DOWN, which the view needs to consume in
			// order to receive the matching ACTION_UP.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getX();
				lastY = (int) event.getY();
				break;
			case MotionEvent.ACTION_UP:
				dx = (int) event.getX() - lastX;
				dy = (int) event.getY() - lastY;

				System.out.println("newx:" + dx + "  newy:" + dy);

				// 从上到下
				if (dx >= 30 || dx <= -30 || dy >= 20 || dy <= -20) {
					return true;
				} else {
					Intent intent = new Intent(MytaskOrderDetailActivity2.this,
							TaskIToShopDetialActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("taskEntity", taskEntity);
					intent.putExtras(bundle);
					MytaskOrderDetailActivity2.this.startActivity(intent);
					overridePendingTransition(R.anim.popup_anim_in,
							R.anim.popup_anim_out);
				}
				break;
			}
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null) {
			switch (resultCode) {
			case RESULT_CANCELED:
				if(data.getStringExtra("success").equals("1")){
					tv_ok.setText("确认送达");
					finishFlag = true;
					imgPath = data.getStringExtra("imgPath");
					// If the file is missing, the path and finishFlag are still set but the
					// thumbnail and status text stay unchanged.
					File file = new File(imgPath);
					if(file.exists()){
					Bitmap bm = BitmapFactory.decodeFile(imgPath);
					iv_bill.setImageBitmap(bm);
					tv_bill_status.setText("");
					System.out.println("Path=onActivityResult>>>>"+imgPath);
					}
					System.out.println("up load bill:"+data.getStringExtra("success"));
				}
				break;
			}
		}
	}
	
	// 确认送达
	private void showComfirmPop() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.delivery_warning_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		bt_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				comfirmPopu.dismiss();
			}
		});
		bt_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With mail null, "yes" does nothing and the popup stays open.
				if (mail != null) {
					Api.create().confirmArrive(
							MytaskOrderDetailActivity2.this, 
							taskEntity.getId(), 
							taskEntity.getMail_order_unique_key(), 
							CONFIRM_ARRIVE);
					comfirmPopu.dismiss();
				}
			}
		});

		// -1 by -1 is MATCH_PARENT in both directions; the background drawable plus focusable lets
		// the popup take key events such as back.
		comfirmPopu = new PopupWindow(view, -1, -1, false);
		comfirmPopu.setBackgroundDrawable(new BitmapDrawable());
		comfirmPopu.setOutsideTouchable(false);
		comfirmPopu.setFocusable(true);

		comfirmPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	// 联系电话
	private void showContactPop() {

		View view = LayoutInflater.from(this).inflate(
				R.layout.contact_warming_dialog, null);
		TextView mobile = (TextView) view.findViewById(R.id.tv_desc);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);

		// The dialog shows the same number that "yes" will dial, chosen by contactFlag.
		if (contactFlag) {
			mobile.setText(taskEntity.getConsigneemobile()
					.toString().trim());
		} else {
			mobile.setText(taskEntity.getConsignermobile()
					.toString().trim());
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
				if (contactFlag) {
					String tel_number = taskEntity.getConsigneemobile()
							.toString().trim();
					// An empty number places no call and leaves the popup open; ACTION_CALL dials
					// directly and needs the phone-call permission.
					if (tel_number != null && !tel_number.equals("")) {
						Intent intent = new Intent(
								Intent.ACTION_CALL, Uri.parse("tel:"
										+ tel_number));
						startActivity(intent);
						contactPopu.dismiss();
					}
				} else {
					String tel_number = taskEntity.getConsignermobile()
							.toString().trim();
					if (tel_number != null && !tel_number.equals("")) {
						Intent intent = new Intent(
								Intent.ACTION_CALL, Uri.parse("tel:"
										+ tel_number));
						startActivity(intent);
						contactPopu.dismiss();
					}
				}
			}
		});

		contactPopu = new PopupWindow(view, -1, -1, false);
		contactPopu.setBackgroundDrawable(new BitmapDrawable());
		contactPopu.setOutsideTouchable(false);
		contactPopu.setFocusable(true);

		contactPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	// 投诉
	private void showTipPop() {

		View view = LayoutInflater.from(this).inflate(
				R.layout.complaint_dialog, null);

		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		// Stored in a field because PopClick reads the reason text after the dialog is built.
		et_reason = (EditText) view.findViewById(R.id.et_reason);

		bt_no.setOnClickListener(new PopClick());
		bt_yes.setOnClickListener(new PopClick());

		tipPopu = new PopupWindow(view, -1, -1, false);

		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);

		tipPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

	}

	private class PopClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_no:
				tipPopu.dismiss();
				break;
			case R.id.bt_yes:
				// A blank reason after trimming only shows a toast, but the popup is dismissed
				// either way and the typed text is lost.
				if (mail != null
						&& et_reason.getText().toString().trim().length() > 0) {
					Api.create().mailComplaint(
							MytaskOrderDetailActivity2.this, 
							taskEntity.getId(), 
							taskEntity.getMail_order_unique_key(),
							taskEntity.getMm_id(), 
							taskEntity.getMm_unique_key(), 
							taskEntity.getBiz_mm_id(), 
							taskEntity.getBiz_unique_key(),
							et_reason.getText().toString(), 
							COMPLAINT);
				} else {
					showToast("投诉内容不能为空");
				}
				tipPopu.dismiss();
				break;

			}
		}
	}
	
	
		private void showPicPop() {
			View view = LayoutInflater.from(this)
					.inflate(R.layout.show_bill_dialog, null);
			WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	        int width = wm.getDefaultDisplay().getWidth();
	        wm.getDefaultDisplay().getHeight();
			ImageView show_bill = (ImageView) view.findViewById(R.id.show_bill);
			// Minimum height equals the screen width, so the receipt preview is at least as tall
			// as the screen is wide.
			show_bill.setMinimumHeight(width);
			show_bill.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					billPopu.dismiss();
				}
			});
			new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.round_red_img)
					.showImageOnFail(R.drawable.round_red_img).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

			// Only paths longer than ten characters whose file exists are decoded; otherwise the
			// popup opens with an empty image, and tapping the image closes it.
			if(imgPath.length()>10){
				File file = new File(imgPath);
				if(file.exists()){
				Bitmap bm = BitmapFactory.decodeFile(imgPath);
				show_bill.setImageBitmap(bm);
				}
			}

			billPopu = new PopupWindow(view, -1, -1, false);
			billPopu.setBackgroundDrawable(new BitmapDrawable());
			billPopu.setOutsideTouchable(false);
			billPopu.setFocusable(true);

			billPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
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
