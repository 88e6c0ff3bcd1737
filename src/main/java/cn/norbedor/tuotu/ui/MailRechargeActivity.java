/*
 * Menu screen for balance actions: each of the four rows opens another screen through IntentUtil,
 * and the title-bar icon closes this one with a slide animation. initView sets the layout and init
 * wires every listener.
 */
package cn.norbedor.tuotu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;

/**
 * 充值、提现界面
 */

public class MailRechargeActivity extends BaseActivity implements View.OnClickListener{

	private ImageView title_bar_left_menu;
	private RelativeLayout recharge_rl,apply_recharge_rl,recharge_history_rl,balance_detail_rl;
	User user;
	private String access_token;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_mail_recharge);
		init();
	}
	
	private void init() {
		user = new User();
		// The stored user and the token are loaded here but not read by the click handling below.
		user=DataCenter.getInstance().getUserInfo(getApplicationContext());
		access_token = Storage.get(this, "token");
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(this);
		recharge_rl=(RelativeLayout)findViewById(R.id.recharge_rl);
		recharge_rl.setOnClickListener(this);
		apply_recharge_rl=(RelativeLayout)findViewById(R.id.apply_recharge_rl);
		apply_recharge_rl.setOnClickListener(this);
		recharge_history_rl=(RelativeLayout)findViewById(R.id.recharge_history_rl);
		recharge_history_rl.setOnClickListener(this);
		balance_detail_rl=(RelativeLayout)findViewById(R.id.balance_detail_rl);
		balance_detail_rl.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
			
		case R.id.recharge_rl://充值
			
			// Forwards the "balance" extra from this activity's own intent unchanged;
			// getStringExtra gives null when the caller did not set it.
			String sum=getIntent().getStringExtra("balance");
			Bundle bundle=new Bundle();
			bundle.putString("balance", sum);
			IntentUtil.go2Activity(this, RechargeActivity.class, bundle);
			break;
		case R.id.apply_recharge_rl://提现
			Bundle bundle1=new Bundle();
			// The withdraw screen receives the fixed value "mail" under "who", while the history
			// and detail screens receive no extras.
			bundle1.putString("who", "mail");
			IntentUtil.go2Activity(this, WithDrawCashActivity.class, bundle1);
			break;
		case R.id.recharge_history_rl://充值历史
			IntentUtil.go2Activity(this, RechargeHistoryActivity.class, null);
			break;
		case R.id.balance_detail_rl://余额明细
			IntentUtil.go2Activity(this, BalanceDetailActivity.class, null);
			break;
		}
	}
	protected void resume() {
		
	}

	public void destroy() {
		
	}
	/**
	 * Plays the slide-out animation whenever this screen closes.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
