/*
 * Submits a cash withdrawal request. init binds the views and keeps the "who" extra, which the
 * description link passes on to WithDrawCashDesc. Tapping finish_tv runs verification, and only if
 * it passes does getData send the amount, account and name to Api under WITH_DRAW_CASH. loadData
 * shows a success toast and closes the screen when the returned code is 0, or a failure toast
 * otherwise.
 */
package cn.norbedor.tuotu.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.WithDrawCashResponse;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;

/**
 * 提现
 *
 */
public class WithDrawCashActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code shared by getData and the switch in loadData.
	 */
	public static final int WITH_DRAW_CASH = 2;
	private String access_token;
	private ImageView title_bar_left_menu;
	private EditText zfb_account_et;
	private EditText zfb_name_et;
	private EditText money_length_et;
	private TextView finish_tv;
	private TextView withdraw_desc;
	private TextView withdraw_introduce_tv;
	User user;
	Intent mIntent;
	/**
	 * The "who" extra is passed on unchanged to WithDrawCashDesc, which chooses the page to show
	 * by it.
	 */
	String who;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_with_draw_cash);
		init();
	}

	private void init() {
		mIntent = getIntent();
		who = mIntent.getStringExtra("who");
		user = new User();
		// The stored user supplies the id and unique key sent with the withdrawal.
		user = DataCenter.getInstance().getUserInfo(this);
		access_token = Storage.get(this, "token");
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(this);

		withdraw_desc = (TextView) findViewById(R.id.withdraw_desc);

		withdraw_introduce_tv = (TextView) findViewById(R.id.withdraw_introduce_tv);

		withdraw_introduce_tv.setVisibility(View.VISIBLE);
		zfb_account_et = (EditText) findViewById(R.id.zfb_account_et);
		zfb_account_et.setTextColor(Color.parseColor("#000000"));
		zfb_name_et = (EditText) findViewById(R.id.zfb_name_et);
		zfb_name_et.setTextColor(Color.parseColor("#000000"));


		money_length_et = (EditText) findViewById(R.id.money_length_et);
		money_length_et.setTextColor(Color.parseColor("#000000"));
		finish_tv = (TextView) findViewById(R.id.finish_tv);
		finish_tv.setOnClickListener(this);
		withdraw_desc.setOnClickListener(this);
	}

	private void getData() {

		// Sends the untrimmed field text, which verification has already checked is non-empty and
		// a parseable amount.
		Api.create().withDrawCash(this, user.getId(), user.getUnique_key(),
				money_length_et.getText().toString(),
				zfb_account_et.getText().toString(),
				zfb_name_et.getText().toString(), null,
				WITH_DRAW_CASH);
	}

	@Override
	public void loadData(int what, Response o) {
		switch (what) {
		case WITH_DRAW_CASH:
			WithDrawCashResponse response = (WithDrawCashResponse) o;
			// If the response has no data, nothing is shown and the screen stays open.
			if (response.getData() != null) {
				// Code 0 is treated as success and closes the screen with the slide animation.
				if (response.getCode() == 0) {
					showToast("提交成功");
					finish();
				} else {
					showToast("提交失败");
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
			
		case R.id.withdraw_desc:
			Bundle bundle = new Bundle();
			bundle.putString("who", who);
			IntentUtil.go2Activity(this, WithDrawCashDesc.class, bundle);
			break;

		case R.id.finish_tv:
			if (verification()) {
				getData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when all three fields are non-blank and the amount parses to at least 100.
	 * Checks run in field order and stop at the first problem, showing one toast. For example,
	 * "99" opens the notice dialog and returns false, while "150" returns true. A value too large
	 * for an int, such as "99999999999", also lands in the catch block.
	 */
	public boolean verification() {
		boolean b = false;
		if (zfb_account_et.getText().toString().trim().equals("")) {
			showToast("支付宝账号不能为空");
		} else if (zfb_name_et.getText().toString().trim().equals("")) {
			showToast("姓名不能为空");
		} else if (money_length_et.getText().toString().trim().equals("")) {
			showToast("提现金额不能为空");
		} else {
			String etmoney = money_length_et.getText().toString();

			// The amount must be a whole number with no surrounding spaces; input such as
			// "12.5" or " 200" is rejected with a notice.
			try {
				if (Integer.parseInt(etmoney) < 100) {
					// Amounts under 100 get the notice dialog instead of a toast, and nothing is
					// submitted.
					showNoticePopwindow();

				} else if (Integer.parseInt(money_length_et.getText().toString()
						.trim()) < 50) {
					showToast("金额不能小于100元");
				} else {
					b = true;
				}
			} catch (NumberFormatException e) {
				showToast("请输入正确的提现金额");
			}
		}

		return b;
	}

	private void showNoticePopwindow() {
		// 首先得到一个AlertDialog的实例，然后调用它的create()方法创建出对话框
		final AlertDialog dialog  = new AlertDialog.Builder(this).create();
		 dialog.show();
		// 注意要在dialog.show()的后面
		Window window = dialog.getWindow();
		// 设置窗口的内容页面,dialog_withdraw_monty.xml文件中定义view内容
		window.setContentView(R.layout.dialog_withdraw_monty);
		// 关闭按钮：关闭对话框并清空提现金额
		TextView close = (TextView) window.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			money_length_et.setText("");
				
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

}
