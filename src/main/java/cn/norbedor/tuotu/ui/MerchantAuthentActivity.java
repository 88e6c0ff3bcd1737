/*
 * Shows the merchant verification screen, where two rows open MerchantPersonInfoActivity and
 * MerchantInfoActivity for a result. Their returned strings are saved in Storage under
 * "shop_person_info" and "shop_info" and tracked by f1 and f2. The submit button joins both
 * strings, splits them on semicolons and passes fixed pieces to Api.merchantAuthen, whose reply
 * comes back through loadData under MERCHANT_AUTHENT. The shopper's status and the stored
 * "isAuthen" flag lock the screen into a pending, passed or rejected state, and the reset popup
 * unlocks it for a new submission. A 10002 reply starts a token request whose result refreshes
 * Api.access_token.
 */
package cn.norbedor.tuotu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 商户认证
 */
public class MerchantAuthentActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView title_bar_left_menu;
	private RelativeLayout rl_person_info, rl_merchant_info;
	private Button bt_ok;
	/**
	 * Request code of the last child screen started: 0 for personal info, 1 for shop info. Results
	 * are told apart by resultCode in onActivityResult, not by this value.
	 */
	private int requestCode;
	Intent mIntent;
	/**
	 * f1 becomes true once personal info is saved and f2 once shop info is saved; the submit path
	 * requires both.
	 */
	boolean f1, f2;
	/**
	 * Passed to Api.merchantAuthen as the request id and matched in loadData to handle the
	 * submission reply.
	 */
	public static final int MERCHANT_AUTHENT = 1;
	private String shop_info, shop_person_info;
	private User user;
	Shopper shopper;
	private String access_token;
	/**
	 * Request id for the token refresh, matched in the GET_TOKEN branch of loadData.
	 */
	public static final int GET_TOKEN = 7;
	private TextView tv_reason;
	private TextView tv_no_finish,tv_no_finish2;//个人工商未填写提示
	private TextView reset_txt;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_merchant_authent);
		init();
	}

	/**
	 * Loads the stored shopper and user, binds views and listeners, then restores state from
	 * Storage. A non-empty saved string marks its row as filled and sets its flag, while an empty
	 * one disables and grays the submit button. The shopper status checks run last so that they
	 * override both.
	 */
	private void init() {
		
		user = new User();
		shopper = new Shopper();
		shopper = DataCenter.getInstance().getShopperInfo(this);
		user = DataCenter.getInstance().getUserInfo(this);
		access_token = Storage.get(this, "token");
		
		
		reset_txt = (TextView) findViewById(R.id.reset_txt);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		rl_person_info = (RelativeLayout) findViewById(R.id.rl_person_info);
		rl_merchant_info = (RelativeLayout) findViewById(R.id.rl_merchant_info);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		tv_reason = (TextView) findViewById(R.id.merchant_authent_desc);
		tv_no_finish = (TextView) findViewById(R.id.tv_no_finish);
		tv_no_finish2 = (TextView) findViewById(R.id.tv_no_finish2);
		reset_txt.setVisibility(View.GONE);
		reset_txt.setOnClickListener(this);
		rl_merchant_info.setOnClickListener(this);
		title_bar_left_menu.setOnClickListener(this);
		rl_person_info.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		// 是否填写过个人信息
		if (!Storage.get(this, "shop_person_info").equals("")) {
			tv_no_finish.setText("已填写");
			f1 = true;
			bt_ok.setEnabled(true);
		} else {
			bt_ok.setEnabled(false);
			bt_ok.setBackgroundResource(R.drawable.login_bt_gray_bg);
		}
		// 是否填写过工商信息
		if (!Storage.get(this, "shop_info").equals("")) {
			tv_no_finish2.setText("已填写");
			f2 = true;
			bt_ok.setEnabled(true);
		} else {
			bt_ok.setEnabled(false);
			bt_ok.setBackgroundResource(R.drawable.login_bt_gray_bg);
		}

		// 已提交审核
		if (shopper != null) {
			// Status 1, or a local isAuthen of "1" saved after an accepted submit, means pending:
			// both rows and the button are locked and only the reset link stays usable.
			if (shopper.getStatus().equals(1)
					|| Storage.get(this, "isAuthen").equals("1")) {
				bt_ok.setText("提交审核中");
				tv_no_finish.setText("已填写");
				tv_no_finish2.setText("已填写");
				bt_ok.setEnabled(false);
				rl_person_info.setClickable(false);
				rl_merchant_info.setClickable(false);
				rl_person_info.setEnabled(false);
				rl_merchant_info.setEnabled(false);
				reset_txt.setVisibility(View.VISIBLE);
				
			}
			// 已通过
			if (shopper.getStatus().equals(2)) {
				bt_ok.setText("审核通过");
				tv_no_finish.setText("已填写");
				tv_no_finish2.setText("已填写");
				bt_ok.setEnabled(false);
				rl_person_info.setClickable(false);
				rl_merchant_info.setClickable(false);
				rl_person_info.setEnabled(false);
				rl_merchant_info.setEnabled(false);
				reset_txt.setVisibility(View.VISIBLE);
			}
			// 审核不通过
			if (shopper.getStatus().equals(3)) {
				reset_txt.setVisibility(View.VISIBLE);
				bt_ok.setText("审核不通过");
				tv_no_finish.setText("已填写");
				tv_no_finish2.setText("已填写");
				Storage.save(getApplicationContext(), "isAuthen", "0");
				bt_ok.setEnabled(false);
				rl_person_info.setEnabled(false);
				rl_merchant_info.setEnabled(false);
				rl_person_info.setClickable(false);
				rl_merchant_info.setClickable(false);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 退出
		case R.id.title_bar_left_menu:
			finish();
			break;
		// 个人信息
		case R.id.rl_person_info:

			requestCode = 0;
			mIntent = new Intent();
			mIntent.setClass(this, MerchantPersonInfoActivity.class);
			startActivityForResult(mIntent, requestCode);

			break;
		// 提交审核
		case R.id.bt_ok:
			if (user != null) {
				// The single & means verification() always runs and may show its toast even when
				// f1 or f2 is false.
				if (this.verification() & f1 & f2) {
					showLoadingDialog();
					String mm_id = user.getId();
					String unique_key = user.getUnique_key();
					String ps = Storage.get(this, "shop_person_info");
					String s = Storage.get(this, "shop_info");
					if (!ps.equals("") && ps != null) {
						System.out.println("shop_person_info not null>>" + ps);
						shop_person_info = ps;
					}
					if (!s.equals("") && s != null) {
						System.out.println("shop_info not null>>" + s);
						shop_info = s;
					}
					// 个人信息与商铺信息以分号拼接后按下标取值
					String info = shop_person_info + ";" + shop_info;
					String[] all = info.split(";");
					System.out.println("INFO::>>" + info);
					File idcard_front = new File(all[2]);// 个人
					File avatar = new File(all[3]);// 个人
					File business_licence = new File(all[6]);// 工商
					String p = all[13];
					String province = "";
					// These four names are sent unchanged. Any other province loses its last
					// character, e.g. "广东省" becomes "广东".
					if (p.equals("北京") || p.equals("重庆") || p.equals("上海") || p.equals("天津")) {
						province = p;
					} else {
						province = p.substring(0, p.length() - 1);
					}
					// The city always loses its last character, e.g. "广州市" becomes "广州", so the
					// stored value must not be empty.
					String c = all[14].trim();
					String city = c.substring(0, c.length() - 1);
					System.out.println(mm_id + "|" + unique_key + "|" + all[4]
							+ "|" + all[0] + "|" + all[1] + "|" + all[5] + "|"
							+ idcard_front + "|" + avatar + "|" + business_licence
							+ "|" + all[8] + "|" + all[15] + "|" + all[12] + "|"
							+ all[11] + "|" + province + "|" + city + "|" + all[10]);

					try {
						// If an image file is missing, no request is sent and the loading
						// dialog is closed with a message.
						Api.create().merchantAuthen(this, mm_id, unique_key,
								all[4], all[0], all[1], all[5], idcard_front,
								avatar, business_licence, all[8], all[15], all[12],
								all[11], province, city, all[10], MERCHANT_AUTHENT);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						dimissLoadingDialog();
						showToast("图片文件不存在");
					}

				} else {
					showToast("请先填写信息资料");
				}
			}

			break;
		// 商铺信息
		case R.id.rl_merchant_info:

			requestCode = 1;
			mIntent = new Intent();
			mIntent.setClass(this, MerchantInfoActivity.class);
			startActivityForResult(mIntent, requestCode);

			break;

		// 重置认证信息
		case R.id.reset_txt:
			showResetPop();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen closed without returning data changes nothing here.
		if (data != null) {
			switch (resultCode) {
			case 0:
				shop_person_info = data.getStringExtra("shop_person_info");
				Storage.save(getApplicationContext(), "shop_person_info",
						shop_person_info);
				tv_no_finish.setText("已填写");
				f1 = true;
				if (f1 & f2) {
					bt_ok.setEnabled(true);
					bt_ok.setBackgroundResource(R.drawable.login_bt_blue_bg);
				}
				System.out.println("shop_person_info::" + shop_person_info);
				break;
			case 1:
				shop_info = data.getStringExtra("shop_info");
				Storage.save(getApplicationContext(), "shop_info", shop_info);
				tv_no_finish2.setText("已填写");
				f2 = true;
				if (f1 & f2) {
					bt_ok.setEnabled(true);
					bt_ok.setBackgroundResource(R.drawable.login_bt_blue_bg);
				}
				System.out.println("shop_info::" + shop_info);
				break;
			}
		}
	}

	/**
	 * Checks the Storage keys merchant_name, goods_address, map_addr and merchant_person_info in
	 * that order. The first one that reads as null shows its toast and leaves the result false.
	 */
	public boolean verification() {
		boolean isVliad = false;
		if (Storage.get(this, "merchant_name") == null) {
			showToast("商户名称为空");
		} else if (Storage.get(this, "goods_address") == null) {
			showToast("发货地址信息不完整");
		} else if (Storage.get(this, "map_addr") == null) {
			showToast("没有地图标记店铺");
		} else if (Storage.get(this, "merchant_person_info") == null) {
			showToast("个人信息不完整");
		} else {
			isVliad = true;
		}
		return isVliad;
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case MERCHANT_AUTHENT:
			if (user != null) {
				// 提交认证信息---是否成功
				if (o.getCode() == 0) {
					rl_person_info.setEnabled(true);
					rl_merchant_info.setEnabled(true);
					tv_reason.setVisibility(View.VISIBLE);
					bt_ok.setText("提交审核中");
					bt_ok.setEnabled(false);
					rl_person_info.setEnabled(false);
					rl_merchant_info.setEnabled(false);
					Storage.save(getApplicationContext(), "isAuthen", "1");
					showToast(o.getMsg());

				} else {
					showToast(o.getMsg());
				}
				dimissLoadingDialog();

				// This is scheduled whatever the code, as long as a user is loaded. After 5000 ms
				// it hides tv_reason, opens MainActivity and closes this screen.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// 跳到商家版首页
						tv_reason.setVisibility(View.GONE);
						IntentUtil
								.go2Activity(MerchantAuthentActivity.this,
										MainActivity.class, null);
						MerchantAuthentActivity.this.finish();
					}
				}, 5000);

			}

			// 过期了，就先去拿token
			if (o.getCode() == 10002) {
				// This check sits outside the user check, so it also runs when no user is loaded.
				Api.create().getToken(this, GET_TOKEN);
			}

			break;
		case GET_TOKEN:

			TokenResponse tokenResponse = (TokenResponse) o;
			if (tokenResponse.getData() != null) {
				System.out
						.println("!!!!!!!!!!!!shop authen get token!!!!!!!!!!!!!!!");
				System.out.println("Token::::::::::"
						+ tokenResponse.getData().getAccess_token());
				// The new token goes into the shared static Api.access_token, where later Api
				// calls can read it.
				Api.access_token = tokenResponse.getData().getAccess_token();

			} else {
				System.out.println("解析出错了。。。。。。。。");
			}

			break;
		}
	}

	/*** 重置店铺和个人认证信息提示框 */
	private PopupWindow resetPopu;

	/**
	 * Inflates reset_warning_dialog into a popup that covers the whole window and takes focus.
	 * Both of its buttons are handled by PopClick.
	 */
	private void showResetPop() {
		View popview = LayoutInflater.from(this).inflate(R.layout.reset_warning_dialog, null);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		/*** 否按钮 */
		Button bt_no = (Button) popview.findViewById(R.id.bt_no);
		/*** 是按钮 */
		Button bt_yes = (Button) popview.findViewById(R.id.bt_yes);
		bt_no.setOnClickListener(new PopClick());
		bt_yes.setOnClickListener(new PopClick());

		resetPopu = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);

		resetPopu.setBackgroundDrawable(new BitmapDrawable());
		resetPopu.setOutsideTouchable(false);
		resetPopu.setFocusable(true);

		resetPopu.showAtLocation(popview, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * The no button only closes the popup. The yes button unlocks both rows and re-enables the
	 * blue submit button; Storage and f1, f2 are left as they were.
	 */
	private class PopClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_no:
				resetPopu.dismiss();
				break;
			case R.id.bt_yes:
				// 商户认证可以再次认证
				MerchantAuthentActivity.this.rl_person_info.setEnabled(true);
				MerchantAuthentActivity.this.rl_merchant_info.setEnabled(true);
				MerchantAuthentActivity.this.rl_person_info.setClickable(true);
				MerchantAuthentActivity.this.rl_merchant_info.setClickable(true);
				// 将提交按钮置为蓝色
				MerchantAuthentActivity.this.bt_ok.setBackgroundResource(R.drawable.login_bt_blue_bg);
				MerchantAuthentActivity.this.bt_ok.setEnabled(true);
				MerchantAuthentActivity.this.bt_ok.setText("提交审核");
				resetPopu.dismiss();
				break;
			}
		}

	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
	
}
