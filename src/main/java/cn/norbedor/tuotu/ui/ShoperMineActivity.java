/*
 * Shows the shop owner's account balance and opens recharge, balance detail and withdrawal
 * screens. init loads the cached user and at once requests its cash info; loadData formats
 * total_money for display and keeps the text in sum, which the recharge click passes on. A
 * response code of 10002 starts a token request, and a successful refresh sends the cash request
 * again.
 */
package cn.norbedor.tuotu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.entity.UserCashEntity;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.response.UserCashEntityResponse;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;

import java.text.DecimalFormat;

/**
 * 商户主页面中的我的界面
 */
public class ShoperMineActivity extends BaseActivity implements View.OnClickListener {

	User user;
	private String access_token;
	private TextView all_money_tv;
	private RelativeLayout recharge_rl;
	private RelativeLayout balance_detail_rl;
	private ImageView title_bar_left_menu;
	/**
	 * Request codes handed back as the what argument of loadData.
	 */
	public static final int USER_CASH_INFO = 2;// 获取用户资金信息
	public static final int GET_TOKEN = 7;
	private UserCashEntity userCashEntity = new UserCashEntity();
	private RelativeLayout withdraw_cash_rl;
	/**
	 * Formatted total balance; null until a cash answer with data has arrived, so a recharge click
	 * before then passes a null balance.
	 */
	private String sum;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_shopper_mine);
		init();
	}

	private void init() {
		user = new User();
		// user must be non-null here, since getData reads its id and unique key with no check.
		user = DataCenter.getInstance().getUserInfo(getApplicationContext());
		access_token = Storage.get(this, "token");
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(this);
		all_money_tv = (TextView) findViewById(R.id.all_money_tv);
		recharge_rl = (RelativeLayout) findViewById(R.id.recharge_rl);
		recharge_rl.setOnClickListener(this);
		balance_detail_rl = (RelativeLayout) findViewById(R.id.balance_detail_rl);
		balance_detail_rl.setOnClickListener(this);
		withdraw_cash_rl = (RelativeLayout) findViewById(R.id.withdraw_cash_rl);
		withdraw_cash_rl.setOnClickListener(this);
		getData();
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	/**
	 * Sent once from init and again after each successful token refresh.
	 */
	private void getData() {
		Api.create().getUserCashInfo(this, user.getId(), user.getUnique_key(),
				USER_CASH_INFO);
	}

	@Override
	public void loadData(int what, Response o) {
		switch (what) {
		case USER_CASH_INFO:
			UserCashEntityResponse response = (UserCashEntityResponse) o;
			if (response.getData() != null) {
				userCashEntity = response.getData();
				// The raw string is shown first and then replaced by the formatted value below;
				// both money strings go through Double.parseDouble, so a null or non-numeric value
				// throws before the text is formatted.
				all_money_tv.setText(userCashEntity.getTotal_money());
				double tuotuMoney = Double.parseDouble(userCashEntity
						.getTuotu_money());
				double totalMoney = Double.parseDouble(userCashEntity
						.getTotal_money());
				// "##0.00" keeps two decimals and a leading zero: 17.3 gives "17.30", and 0.5
				// gives "0.50".
				DecimalFormat df1 = new DecimalFormat("##0.00");
				sum = df1.format(totalMoney);
				all_money_tv.setText(sum+"");
			}
			if (o.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		// After a refresh Api.access_token is updated and the cash request is sent again.
		case GET_TOKEN:
			TokenResponse tokenResponse = (TokenResponse) o;
			if (tokenResponse.getData() != null) {
				System.out.println("Token::::::::::refreshed");
				Api.access_token = tokenResponse.getData().getAccess_token();
				getData();
			} else {
				System.out.println("解析出错了。。。。。。。。");
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.recharge_rl:
			Bundle bundle = new Bundle();
			// Passes the same formatted text that is on screen, e.g. "17.30".
			bundle.putString("balance", sum);
			IntentUtil.go2Activity(this, RechargeActivity.class,
					bundle);
			break;
		case R.id.balance_detail_rl:
			IntentUtil.go2Activity(this, BalanceDetailActivity.class, null);
			break;
		case R.id.withdraw_cash_rl:
			Bundle shopBundle = new Bundle();
			// Opens the withdrawal screen with isShopper set to true.
			shopBundle.putBoolean("isShopper", true);
			IntentUtil.go2Activity(this, ShopWithDrawCashActivity.class, shopBundle);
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
