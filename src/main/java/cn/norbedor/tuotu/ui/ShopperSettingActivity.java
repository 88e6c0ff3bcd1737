/*
 * Shop owner settings screen with rows for address management, WYX authorization and reminder
 * settings, each opening its own activity. init reads the cached shopper and, when its user type
 * is "1", sets the authorization label and disables that row so it no longer opens the
 * authorization screen.
 */
package cn.norbedor.tuotu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Constanst;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.utils.IntentUtil;

/**
 * 商户设置
 */
public class ShopperSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView title_bar_left_menu;
	private RelativeLayout rl_add_address;// 地址管理区
	private RelativeLayout rl_authen_weiyixiao;// 微易销授权区
	private RelativeLayout rl_remind_setting;// 提醒设置区
	private TextView tv_order_who;
	private RelativeLayout top;// 顶部
	Shopper shopper;

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_shopper_setting);
		init();
	}

	private void init() {
		shopper = new Shopper();
		// The result replaces the object created above; it must be non-null, because getUser_type
		// is called below without a check.
		shopper = DataCenter.getInstance().getShopperInfo(this);
		top = (RelativeLayout) findViewById(R.id.top);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		rl_add_address = (RelativeLayout) findViewById(R.id.rl_add_address);
		rl_authen_weiyixiao = (RelativeLayout) findViewById(R.id.rl_authen_weiyixiao);
		rl_remind_setting = (RelativeLayout) findViewById(R.id.rl_remind_setting);
		tv_order_who = (TextView) findViewById(R.id.tv_order_who);
		rl_add_address.setOnClickListener(this);
		rl_authen_weiyixiao.setOnClickListener(this);
		rl_remind_setting.setOnClickListener(this);
		title_bar_left_menu.setOnClickListener(this);
		// The row becomes disabled and non-clickable; any other type keeps the layout's default
		// label and leaves the row active.
		if (shopper.getUser_type().equals("1")) {// 已经授权
			tv_order_who.setText("已绑定");
			rl_authen_weiyixiao.setClickable(false);
			rl_authen_weiyixiao.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.rl_add_address:
			// Resets the shared static Constanst.addressFlag to 0 before opening the address
			// screen with setting set to true.
			Constanst.addressFlag = 0;
			Bundle bundle3 = new Bundle();
			bundle3.putBoolean("setting", true);
			IntentUtil.go2Activity(this, CustomerAddressActivity.class, bundle3);
			break;
		case R.id.rl_authen_weiyixiao:
			IntentUtil.go2Activity(this, AuthenWYXActivity.class, null);
			break;
		case R.id.rl_remind_setting:
			IntentUtil.go2Activity(this, RemindSettingActivity.class, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}
}
