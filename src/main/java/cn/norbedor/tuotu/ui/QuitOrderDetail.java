/*
 * Displays the details of a cancelled delivery order passed in through the launching Intent as a
 * serialized MyTaskEntity under "taskEntity". init fills the labels from that entity, and Click
 * opens the bill, contact and complaint popups. The complaint and arrival confirmations call Api
 * with a request code, ARRIVE_SHOP or COMPLAINT. The result comes back to loadData under that same
 * code, which shows a toast or opens the mark popup. A tap on the bottom bar, told apart from a
 * swipe by MyTouch, opens the map screen with the same entity.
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

public class QuitOrderDetail extends BaseActivity {
	/**
	 * Each popup field is reassigned every time its show method runs, and dismiss listeners use
	 * whatever instance the field holds at that moment.
	 */
	PopupWindow billPopu, tipPopu, markPopu, contactPopu, complaintPop;
	private String token;
	private RelativeLayout rl_bottom_view;

	GetTimeUtil getTimeUtil;
	private ImageView title_bar_left_menu, iv_bill, show_bill;
	private TextView complaint_txt, tv_shop_name, tv_order_worth, tv_order_id,
			tv_distance1, tv_distance2, tv_hang_desc, tv_recieve_desc,
			tv_expect_pick, tv_real_pick, tv_bill_status, tv_contact_shopper,
			tv_contact_receiver, execute_tv;
	private EditText et_worlds, et_reason;
	MailInfoEntity mail;
	MyTaskEntity taskEntity;
	private String markDesc;
	/**
	 * Request codes passed to Api calls; the same value comes back as the what argument of
	 * loadData, which uses it to pick how to handle the response.
	 */
	public static final int ARRIVE_SHOP = 1, COMPLAINT = 2;
	/**
	 * Chooses the number used by showContactPop and its call button: false means the shop-side
	 * (consigner) mobile, true means the receiver (consignee) mobile. Click sets it before each
	 * popup opens.
	 */
	private boolean contactFlag;
	/**
	 * Touch-down coordinates kept by MyTouch so the matching ACTION_UP can compute the drag
	 * distance into dx and dy.
	 */
	private int lastX;
	private int lastY;
	private int dx;
	private int dy;
	private int screenWidth; // 屏幕宽度
	private int screenHeight;// 屏幕高度

	@Override
	protected void initView() {
		setContentView(R.layout.quit_order_detail);
		init();

	}

	/**
	 * Reads everything from taskEntity, so the launching Intent must carry it. The cancel type,
	 * distances and time fields must also be non-null numeric-parsable strings, or the equals
	 * calls and the parse calls throw while the screen is being built.
	 */
	private void init() {
		token = Storage.get(QuitOrderDetail.this, "token");
		mail = DataCenter.getInstance().getMailInfo(QuitOrderDetail.this);
		taskEntity = new MyTaskEntity();
		Intent intent = getIntent();
		taskEntity = (MyTaskEntity) intent.getSerializableExtra("taskEntity");
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(QuitOrderDetail.this));
		title_bar_left_menu = (ImageView) this
				.findViewById(R.id.title_bar_left_menu);
		complaint_txt = (TextView) this.findViewById(R.id.complaint_txt);
		tv_shop_name = (TextView) this.findViewById(R.id.tv_shop_name);
		tv_order_worth = (TextView) this.findViewById(R.id.tv_order_worth);
		tv_order_id = (TextView) this.findViewById(R.id.tv_order_id);
		tv_distance1 = (TextView) this.findViewById(R.id.tv_distance1);
		tv_distance2 = (TextView) this.findViewById(R.id.tv_distance2);
		tv_hang_desc = (TextView) this.findViewById(R.id.tv_hang_desc);
		tv_recieve_desc = (TextView) this.findViewById(R.id.tv_recieve_desc);
		et_worlds = (EditText) this.findViewById(R.id.et_worlds);
		tv_expect_pick = (TextView) this.findViewById(R.id.tv_expect_pick);
		tv_real_pick = (TextView) this.findViewById(R.id.tv_real_pick);
		iv_bill = (ImageView) this.findViewById(R.id.iv_bill);
		tv_bill_status = (TextView) this.findViewById(R.id.tv_bill_status);
		tv_contact_shopper = (TextView) this
				.findViewById(R.id.tv_contact_shopper);
		tv_contact_receiver = (TextView) this
				.findViewById(R.id.tv_contact_receiver);
		rl_bottom_view = (RelativeLayout) this
				.findViewById(R.id.rl_bottom_view);
		execute_tv = (TextView) this.findViewById(R.id.execute_tv);
		// Cancel type "0" shows the merchant message plus the reason and "1" the system message;
		// any other value leaves execute_tv with its layout text.
		if (taskEntity.getCansol_people_type().equals("0")) {
			execute_tv.setText("订单被商家取消!原因：" + taskEntity.getCansol_reason());
		}
		if (taskEntity.getCansol_people_type().equals("1")) {
			execute_tv.setText("订单被系统取消！");
		}

		// 设置商家名
		tv_shop_name.setText(new StringBuilder().append(
				taskEntity.getBiz_shop_name()).toString());
		// 设置订单金额和订单编号
		tv_order_worth.setText("订单金额：" + taskEntity.getOrder_total() + "元");
		tv_order_id.setText("订单编号：" + taskEntity.getMail_number());
		// 设置两段距离的显示
		double distance1 = Double.parseDouble(taskEntity.getDistence_to_shop());
		if (distance1 < 100) {
			tv_distance1.setText("100米内");
		} else {
			String dis1 = "";
			if (distance1 > 1000) {
				dis1 = "千米";
				distance1 = distance1 / 1000;
				// 保留一位小数
				DecimalFormat df = new DecimalFormat("###.0");

				String s = df.format(distance1);
				tv_distance1.setText(new StringBuilder().append(s).append(dis1)
						.toString());
			} else {
				dis1 = "米";
				tv_distance1.setText(new StringBuilder()
						.append((int) distance1).append(dis1).toString());

			}

		}

		// Same three-band formatting as distance1, applied to the shop-to-receiver distance.
		double distance2 = Double.parseDouble(taskEntity
				.getDistance_shop_receive());
		if (distance2 < 100) {
			tv_distance2.setText("100米内");

		} else {
			String dis2 = "";
			if (distance2 > 1000) {
				dis2 = "千米";
				distance2 = distance2 / 1000;
				// 保留一位小数
				DecimalFormat df = new DecimalFormat("###.0");

				String s2 = df.format(distance2);
				tv_distance2.setText(new StringBuilder().append(s2).append(dis2)
						.toString());
			} else {
				dis2 = "米";
				tv_distance2.setText(new StringBuilder()
						.append((int) distance2).append(dis2).toString());

			}

		}
		tv_hang_desc.setText(new StringBuilder().append(
				taskEntity.getConsigneraddress()).toString());
		tv_recieve_desc.setText(new StringBuilder().append(
				taskEntity.getConsigneeaddress()).toString());
		et_worlds.setText(new StringBuilder().append(
				taskEntity.getShopuser_note()).toString());

		// 设置预期取货时间
		/**
		 * 传过来一个string类型的时间戳，然后计算出预期到达的具体时间
		 */
		long public_time = Long.parseLong(taskEntity
				.getPublic_time());
		long expectTime = Long.parseLong(taskEntity
				.getExpect_arrive_time());
		// The expected-arrival offset is multiplied by 60 before being added to the publish
		// timestamp, e.g. public_time 1000 and expectTime 30 give 2800. The sum is then formatted
		// by GetTimeUtil.
		long expected_arr = public_time + expectTime * 60;
		String arrtime = GetTimeUtil.getHourMin(new StringBuilder().append(
				expected_arr).toString());
		// Keeps only the last six characters of the formatted time, which throws if getHourMin
		// returns fewer than six.
		String resultstime = arrtime
				.substring(arrtime.length() - 6, arrtime.length());
		tv_expect_pick.setText(resultstime);
		// 设置实际到店时间

		String arrive_time = null;
		// When the shop arrival time is null the label falls back to "---" instead of being
		// formatted.
		if (taskEntity.getArrive_shop_time() != null) {
			arrive_time = taskEntity.getArrive_shop_time();
		}
		if (arrive_time != null) {
			String actualTime = GetTimeUtil.getHourMin(arrive_time);
			String result = actualTime.substring(actualTime.length() - 6,
					actualTime.length());
			tv_real_pick.setText(result);
		} else {
			tv_real_pick.setText("---");
		}
		iv_bill.setOnClickListener(new Click());
		tv_contact_shopper.setOnClickListener(new Click());
		tv_contact_receiver.setOnClickListener(new Click());

		title_bar_left_menu.setOnClickListener(new Click());
		complaint_txt.setOnClickListener(new Click());
		rl_bottom_view.setOnTouchListener(new MyTouch());
		// Only a null transport image disables the bill thumbnail; an empty string still leaves it
		// clickable, and the iv_bill case in Click then ignores the tap.
		if (taskEntity.getTransport_img() != null) {
			tv_bill_status.setText("您的小票");
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.round_red_img)
					// 加载图片过程中显示的图片
					.showImageOnFail(R.drawable.round_red_img)
					// 加载图片失败时显示的图片
					.cacheInMemory(true) // 是否缓存到内存
					.cacheOnDisk(true) // 是否缓存到磁盘
					.bitmapConfig(Bitmap.Config.RGB_565) // 设置色彩模式
					.build();
			// The image path from the entity is appended to a fixed base URL; the loader shows
			// round_red_img while loading and on failure, and caches the result in memory and on
			// disk.
			ImageLoader.getInstance().displayImage(
					"http://img.example/" + taskEntity.getTransport_img(), iv_bill,
					options);

		} else {
			tv_bill_status.setText("暂无小票");
			iv_bill.setClickable(false);
			iv_bill.setEnabled(false);
		}

	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	/**
	 * Opens a full-screen popup showing the bill image at a larger size, loaded from the same URL
	 * and with the same options as the thumbnail; tapping the image closes it.
	 */
	private void showPicPop() {
		View view = LayoutInflater.from(QuitOrderDetail.this).inflate(
				R.layout.show_bill_dialog, null);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		show_bill = (ImageView) view.findViewById(R.id.show_bill);
		// The minimum height is set to the screen width, so the enlarged bill is at least as tall
		// as the display is wide.
		show_bill.setMinimumHeight(width);
		show_bill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				billPopu.dismiss();

			}
		});
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.round_red_img)
				// 加载图片过程中显示的图片
				.showImageOnFail(R.drawable.round_red_img)
				// 加载图片失败时显示的图片
				.cacheInMemory(true) // 是否缓存到内存
				.cacheOnDisk(true) // 是否缓存到磁盘
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置色彩模式
				.build();
		ImageLoader.getInstance().displayImage(
				"http://img.example/" + taskEntity.getTransport_img(), show_bill,
				options);

		// Like the other popups, it fills the parent, is focusable and has a background drawable,
		// so it takes input and outside touches do not close it; only its own buttons dismiss it.
		billPopu = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);

		billPopu.setBackgroundDrawable(new BitmapDrawable());
		billPopu.setOutsideTouchable(false);
		billPopu.setFocusable(true);
		billPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

	}

	/**
	 * Builds the arrival-warning popup; both buttons share one PopClick, which tells them apart by
	 * view id.
	 */
	private void showTipPop() {
		View view = LayoutInflater.from(QuitOrderDetail.this).inflate(
				R.layout.delivery_warning_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		bt_no.setOnClickListener(new PopClick());
		bt_yes.setOnClickListener(new PopClick());
		tipPopu = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);

		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Shows the selected party's mobile number and offers to dial it; which number is chosen
	 * depends on contactFlag at the moment each line runs.
	 */
	private void showContactPop() {
		View view = LayoutInflater.from(QuitOrderDetail.this).inflate(
				R.layout.contact_warming_dialog, null);
		TextView mobile = (TextView) view.findViewById(R.id.tv_desc);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		if (contactFlag) {

			mobile.setText(taskEntity.getConsigneemobile().toString().trim());

		} else {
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
				if (contactFlag) {

					// 手机号码
					String tel_number = taskEntity.getConsigneemobile()
							.toString().trim();
					// The call is placed only for a non-empty trimmed number; ACTION_CALL dials
					// directly, which needs the CALL_PHONE permission.
					if (tel_number != null && !tel_number.equals("")) {
						Intent skype = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + tel_number));
						startActivity(skype);

					}
				} else {

					// 手机号码
					String tel_number = taskEntity.getConsignermobile()
							.toString().trim();
					if (tel_number != null && !tel_number.equals("")) {
						Intent skype = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + tel_number));
						startActivity(skype);

					}

				}
			}
		});
		contactPopu = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);

		contactPopu.setBackgroundDrawable(new BitmapDrawable());
		contactPopu.setOutsideTouchable(false);
		contactPopu.setFocusable(true);
		contactPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * et_reason is replaced by the field in each newly inflated complaint dialog, so ComClick
	 * always reads the text of the dialog currently open.
	 */
	private void complaintPop() {
		View view = LayoutInflater.from(QuitOrderDetail.this).inflate(
				R.layout.complaint_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		et_reason = (EditText) view.findViewById(R.id.et_reason);
		bt_no.setOnClickListener(new ComClick());
		bt_yes.setOnClickListener(new ComClick());
		complaintPop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);

		complaintPop.setBackgroundDrawable(new BitmapDrawable());
		complaintPop.setOutsideTouchable(false);
		complaintPop.setFocusable(true);
		complaintPop.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Shows the message the server sent with code 20001 (stored in markDesc by loadData).
	 * Confirming sends arriveShop under ARRIVE_SHOP, so its response goes through the same
	 * ARRIVE_SHOP branch again.
	 */
	private void MarkPop() {
		View view = LayoutInflater.from(QuitOrderDetail.this).inflate(
				R.layout.mark_dialog, null);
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
				Api.create().arriveShop(QuitOrderDetail.this,
						taskEntity.getId(),
						taskEntity.getMail_order_unique_key(), ARRIVE_SHOP);
				markPopu.dismiss();
			}
		});
		markPopu = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);

		markPopu.setBackgroundDrawable(new BitmapDrawable());
		markPopu.setOutsideTouchable(false);
		markPopu.setFocusable(true);
		markPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

	}

	/**
	 * Handles both complaint dialog buttons by view id. The complaint is submitted only when mail
	 * is non-null and the trimmed reason is non-empty; if either check fails, the empty-content
	 * toast is shown and the dialog stays open.
	 */
	class ComClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_no:
				complaintPop.dismiss();
				break;
			case R.id.bt_yes:
				if (mail != null
						&& et_reason.getText().toString().trim().length() > 0) {
					// Sends the untrimmed reason text with the order, the ids and the unique keys,
					// tagged COMPLAINT so loadData reports the result.
					Api.create().mailComplaint(
							QuitOrderDetail.this,
							taskEntity.getId(),
							taskEntity.getMail_order_unique_key(),
							taskEntity.getMm_id(),
							taskEntity.getMm_unique_key(),
							taskEntity.getBiz_mm_id(),
							taskEntity.getBiz_unique_key(),
							et_reason.getText().toString(), COMPLAINT);
					complaintPop.dismiss();
				} else {
					showToast("投诉内容不能为空");
				}
				break;
			}
		}
	}

	/**
	 * Handles the arrival-warning buttons. Confirm calls confirmArrive only when mail is non-null,
	 * but the popup is dismissed in either case.
	 */
	private class PopClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_no:
				tipPopu.dismiss();
				break;
			case R.id.bt_yes:
				Storage.get(QuitOrderDetail.this, "maillon");
				Storage.get(QuitOrderDetail.this, "maillat");
				if (mail != null) {
					Api.create().confirmArrive(
							QuitOrderDetail.this,
							taskEntity.getId(),
							taskEntity.getMail_order_unique_key(), ARRIVE_SHOP);
				}
				tipPopu.dismiss();
				break;
			}

		}

	}

	/**
	 * Routes Api responses by request code after the base class has handled them. For ARRIVE_SHOP,
	 * code 0 shows the server message, 20001 opens the mark popup, and any other code shows
	 * nothing. For COMPLAINT, code 0 shows a fixed success toast and any other code shows the
	 * server message.
	 */
	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case ARRIVE_SHOP:
			if (response.getCode() == 0) {
				showToast(response.getMsg());
			}
			if (response.getCode() == 20001) {
				markDesc = response.getMsg();
				MarkPop();
			}
			break;
		case COMPLAINT:
			if (response.getCode() == 0) {
				showToast("投诉成功");
			} else {
				showToast(response.getMsg());
			}
			break;
		}
	}

	/**
	 * Shared listener for the title bar, the bill thumbnail, the complaint link and both contact
	 * links, distinguished by view id.
	 */
	class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;
			case R.id.iv_bill:
				if (taskEntity.getTransport_img() != null
						&& !taskEntity.getTransport_img().equals("")) {
					showPicPop();
				}
				break;
			case R.id.complaint_txt:
				complaintPop();
				break;
			case R.id.tv_contact_shopper:
				// The flag must be set before showContactPop, because the popup reads it to choose
				// which mobile number to display.
				contactFlag = false;
				showContactPop();
				break;
			case R.id.tv_contact_receiver:
				contactFlag = true;
				showContactPop();
				break;
			}
		}

	}

	/**
	 * Applies the slide-out animation every time the activity finishes, whether through the title
	 * bar button or any other call to finish.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Treats a touch on the bottom bar as a tap only when the finger moved less than 30 px
	 * horizontally and less than 20 px vertically between down and up. For example, dx 10 and dy
	 * 25 counts as a swipe and opens nothing.
	 */
	class MyTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// 按下时记录触点的X轴和Y轴坐标
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getX();
				lastY = (int) event.getY();
				break;
			case MotionEvent.ACTION_UP:
				dx = (int) event.getX() - lastX;
				dy = (int) event.getY() - lastY;
				System.out.println("newx:" + dx + "  newy:" + dy);
				// 滑动时不跳转，仅点击时打开地图
				if (!(dx >= 30 || dx <= -30 || dy >= 20 || dy <= -20)) {
					Intent intent = new Intent(QuitOrderDetail.this,
							MapPositionDetialActivity.class);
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
			// Returning true consumes every event, including ACTION_DOWN; this is what lets the
			// listener receive the matching ACTION_UP.
			return true;
		}

	}

}
