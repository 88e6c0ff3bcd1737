/*
 * Shows one deliverable order, received as the serialized "robEntity" Intent extra, and lets a
 * courier who is at work grab it. init fills in the shop, amount, order number, two distances,
 * addresses, note and pickup time. A short tap on the bottom area opens a map screen for the same
 * order. The confirm button checks the "working" flag and rejects the courier's own orders, then
 * shows a yes/no popup. Yes sends the rob request with ROB_ORDER. In loadData, code 10002 fetches
 * a new token and resends the request, and code 0 shows a success dialog that notifies the
 * listener and closes the screen.
 */
package cn.norbedor.tuotu.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import cn.norbedor.tuotu.entity.RobOrderEntity;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.utils.GetTimeUtil;
import cn.norbedor.tuotu.utils.Storage;

import java.text.DecimalFormat;

public class RobOrderDetailActivity extends BaseActivity {
	RobOrderEntity robEntity;
	private ImageView iv_bill, title_bar_left_menu;;
	private TextView tv_shop_name, tv_order_worth, tv_order_id,
			tv_distance1, tv_distance2, tv_hang_desc, tv_recieve_desc, tv_expect_pick, tv_bill_status, tv_ok;
	private EditText et_worlds;
	private RelativeLayout rl_bottom_view;
	private String token;
	/**
	 * Touch bookkeeping for MyTouch: lastX and lastY hold the press point, and dx and dy hold the
	 * offset measured at release.
	 */
	private int dx, dy, lastX, lastY;
	private int screenWidth, screenHeight;
	/**
	 * Request codes handed to Api and returned as `what` in loadData; GET_TOKEN marks the token
	 * refresh made after a 10002 reply.
	 */
	public final static int JOINTRAIN = 12;
	public final static int ROB_ORDER = 1;
	private final int GET_TOKEN = 13;

	
	PopupWindow tipPopu;
	MailInfoEntity mail;
	private boolean hasTraining = false;
	GetTimeUtil getTimeUtil;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_rob_order_detail);
		init();
	}

	private void init() {
		token = Storage.get(this, "token");
		mail = DataCenter.getInstance().getMailInfo(this);
		robEntity = new RobOrderEntity();
		Intent intent = getIntent();
		robEntity = (RobOrderEntity) intent.getSerializableExtra("robEntity");// 接受前一个界面传过来的RobOrderEntity对象对象
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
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
		rl_bottom_view = (RelativeLayout) findViewById(R.id.rl_bottom_view);// 包含左右滑动监听
		
		System.out.println(robEntity.getAddress() + "id:" + robEntity.getBiz_mm_id() + "name:" + robEntity.getBiz_shop_name());
		tv_shop_name.setText(robEntity.getBiz_shop_name() + ""); // 设置商家名字
		tv_order_worth.setText("订单金额：" + robEntity.getOrder_total() + "元"); // 设置订单价值
		tv_order_id.setText("订单编号：" + robEntity.getMail_number()); // 设置订单编号
		// 设置距离
		double meters1 = Double.parseDouble(robEntity.getDistence_to_shop());
		if (meters1 < 100) {
			tv_distance1.setText("100米内");
		} else {
			String unit1 = "米";
			String distanceText1;
			// Above 1000 m the value is shown in km with one decimal place: 2560 becomes 2.56, and
			// "###.0" formats it as "2.6千米".
			if (meters1 > 1000) {
				unit1 = "千米";
				meters1 = meters1 / 1000.0;
				DecimalFormat df = new DecimalFormat("###.0");
				distanceText1 = df.format(meters1);
			} else {
				int distance = (int) meters1;
				distanceText1 = distance + "";
			}
			tv_distance1.setText(distanceText1 + unit1);
		}

		// Same formatting rules as the shop distance, applied to the distance from shop to
		// receiver.
		double meters2 = Double.parseDouble(robEntity.getDistance_shop_receive());
		if (meters2 < 100) {
			tv_distance2.setText("100米内");
		} else {
			String unit2 = "米";
			String distanceText2;
			if (meters2 > 1000) {
				unit2 = "千米";
				meters2 = meters2 / 1000.0;
				DecimalFormat df = new DecimalFormat("###.0");
				distanceText2 = df.format(meters2);
			} else {
				int distance = (int) meters2;
				distanceText2 = distance + "";
			}
			tv_distance2.setText(distanceText2 + unit2);
		}

		tv_hang_desc.setText(robEntity.getConsigneraddress() + "");
		tv_recieve_desc.setText(robEntity.getConsigneeaddress() + "");
		// An empty or null note is shown as "无".
		if (robEntity.getShopuser_note() == null || robEntity.getShopuser_note().equals("")) {
			et_worlds.setText("无");
		} else {
			et_worlds.setText(robEntity.getShopuser_note() + "");
		}
		long publicTime = Long.parseLong(robEntity.getPublic_time());
		long expectArriveTime = Long.parseLong(robEntity.getExpect_arrive_time());
		// The pickup value is the publish time plus 60 times the expected arrival value. Example:
		// publish 1000 and expected 30 give 2800, which is passed as a string to stringToDate6.
		String getGoodTime = GetTimeUtil.stringToDate6((publicTime + 60 * expectArriveTime) + "");
		// Keeps the last six characters of the formatted time, so stringToDate6 must return at
		// least six characters or substring throws.
		String hm = getGoodTime.substring(getGoodTime.length() - 6, getGoodTime.length());
		
		tv_expect_pick.setText(hm);
		tv_bill_status.setText("暂无小票");
		
		tv_ok.setOnClickListener(new Click());
		iv_bill.setOnClickListener(new Click());
		title_bar_left_menu.setOnClickListener(new Click());
		rl_bottom_view.setOnTouchListener(new MyTouch());
	}

	/**
	 * Returns true for every event so the view keeps receiving the whole gesture; only DOWN and UP
	 * are used.
	 */
	class MyTouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getX();
				lastY = (int) event.getY();
				break;
			case MotionEvent.ACTION_UP:
				dx = (int) event.getX() - lastX; // x轴的偏移量
				dy = (int) event.getY() - lastY;
				System.out.println("newx:" + dx + "  newy:" + dy);
				// A press counts as a tap only if it moved less than 30 px horizontally and 20 px
				// vertically. Example: dx 25 and dy -10 opens the map, while dx 40 does nothing,
				// so swipes are not taken as taps.
				if (dx < 30 && dx > -30 && dy < 20 && dy > -20) {
					Intent intent = new Intent(RobOrderDetailActivity.this, MapIToShopDetialActivity.class);
					Bundle bundle = new Bundle();
					// Note the lower-case key "robentity", unlike the "robEntity" key this screen
					// reads.
					bundle.putSerializable("robentity", robEntity);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.popup_anim_in, R.anim.popup_anim_out);
				}
				break;

			}
			return true;
		}
	}

	class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;
			case R.id.tv_ok:
				// A courier must be at work, shown by the "working" flag set to "1", and the
				// order's merchant id must differ from their own mail id before the confirm popup
				// appears.
				if (Storage.get(RobOrderDetailActivity.this, "working").equals("1")) {
					System.out.println((mail != null ? mail.getId() : null)+"||"+robEntity.getBiz_mm_id());
					if (mail != null && mail.getId().equals(robEntity.getBiz_mm_id())) {
						showToast("抱歉，不能自己抢自己发的订单");
					} else {
						showTipPop();
					} 				
				} else {
					showToast("请先上班");
				}
				break;
			}
		}
	}
	
	// 显示提示框
	private void showTipPop() {
		View view = LayoutInflater.from(RobOrderDetailActivity.this).inflate(R.layout.rob_order_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		bt_no.setOnClickListener(new PopClick());
		bt_yes.setOnClickListener(new PopClick());
		// Full-screen popup that covers the page. Outside touches do not close it, and because it
		// is focusable it takes the back key.
		tipPopu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);//模态
		tipPopu.setFocusable(true);//响应返回键
		tipPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}	
	
	// 抢单确认提示框的点击处理
	private class PopClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_no:
				tipPopu.dismiss();
				break;

			case R.id.bt_yes:
				// The request goes out only when the courier record exists, is approved ("1") and
				// the working flag is still on. If the record or its approval field is null, the
				// popup just closes.
				if (mail != null && mail.getIs_mail_passed() != null) {
					if (mail.getIs_mail_passed().equals("1")) { 		
						if (Storage.get(RobOrderDetailActivity.this, "working").equals("1")) { // 是否上班
							Api.create().rob(RobOrderDetailActivity.this, robEntity.getId(), robEntity.getMail_order_unique_key(), mail.getId(), mail.getUnique_key(), robEntity.getDistence_to_shop(), ROB_ORDER);
							showLoadingDialog(); // 加载中
							// The listener must be set here because the success dialog acts only
							// when one is present.
							setRobOrderListener(new RobOrderFragment());
						} else {
							showToast("请先上班");
						}
					} else {
						showToast("成为配送员才能抢单");
					}
				}				
				tipPopu.dismiss();
				break;
			}
		}
	}
	

	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case ROB_ORDER:
			// Code 10002 triggers a token refresh, and the GET_TOKEN branch then resends the same
			// rob request. Code 0 marks success: it relabels the button, drops the loading dialog
			// and shows the success dialog.
			if (response.getCode() == 10002) {
				Api.create().getToken(RobOrderDetailActivity.this, GET_TOKEN);  // 获取token
			}
			else if (response.getCode() == 0) {
				tv_ok.setText("标记到店");
				dimissLoadingDialog();
				showSuccessRobOrderDialog();
			}
			break;
		case GET_TOKEN:
			TokenResponse res = (TokenResponse) response;
			if (res.getData() != null) {
				res.getData().getAccess_token();
				// Replaces the shared static token in Api before the rob request is sent again.
				Api.access_token = res.getData().getAccess_token();
				Api.create().rob(RobOrderDetailActivity.this, robEntity.getId(), robEntity.getMail_order_unique_key(), mail.getId(), mail.getUnique_key(), robEntity.getDistence_to_shop(), ROB_ORDER);
			} else {
				System.out.println("解析出错了。。。。。。。。");
			}

			break;
		case JOINTRAIN:
			break;
		}
	}
 // 抢单成功弹出对话框
	public void showSuccessRobOrderDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final Dialog dialog = builder.create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_notice_rob);
		TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.robOrder(true);
					dialog.dismiss();
					finish();
				}
			}
		});
	}
	
	@Override
	protected void resume() {
		
	}
	
	@Override
	public void destroy() {
		
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 抢单成功回调
	 */
	public interface RobOrderSuccessListener {
		public void robOrder(boolean isSuccess);
	}

	public RobOrderSuccessListener listener;

	public void setRobOrderListener(RobOrderSuccessListener listener) {
		this.listener = listener;
	}

}
