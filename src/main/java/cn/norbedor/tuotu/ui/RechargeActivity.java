package cn.norbedor.tuotu.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import billing.PayClient;
import cn.norbedor.tuotu.R;

/**
 * Recharges the balance by Alipay or WeChat Pay. A paid answer tells the PaySuccessListener
 * (MyStatisticsFragment), which reloads the income figures.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	public interface PaySuccessListener {
		void payFinish();
	}

	private static PaySuccessListener listener;
	private EditText money_length_et;
	private ImageView iv_pay_alipay, iv_pay_wchat;
	private String channel = "alipay";

	public static void setPaySuccessListener(PaySuccessListener l) {
		listener = l;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_recharge);
		money_length_et = (EditText) findViewById(R.id.money_length_et);
		iv_pay_alipay = (ImageView) findViewById(R.id.iv_pay_alipay);
		iv_pay_wchat = (ImageView) findViewById(R.id.iv_pay_wchat);
		findViewById(R.id.title_bar_left_menu).setOnClickListener(this);
		findViewById(R.id.rl_pay_alipay).setOnClickListener(this);
		findViewById(R.id.rl_pay_wchat).setOnClickListener(this);
		findViewById(R.id.tv_pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.rl_pay_alipay:
		case R.id.rl_pay_wchat:
			boolean alipay = v.getId() == R.id.rl_pay_alipay;
			channel = alipay ? "alipay" : "wchat";
			iv_pay_alipay.setImageResource(alipay ? R.drawable.icon_checked : R.drawable.icon_unchecked);
			iv_pay_wchat.setImageResource(alipay ? R.drawable.icon_unchecked : R.drawable.icon_checked);
			break;
		case R.id.tv_pay:
			String amount = money_length_et.getText().toString().trim();
			if (!(value(amount) > 0)) {
				showToast("请输入充值金额");
			} else if (PayClient.pay(channel, amount)) {
				showToast("充值成功");
				// The listener is set again each time MyStatisticsFragment opens the wallet.
				if (listener != null) {
					listener.payFinish();
					listener = null;
				}
				finish();
			} else {
				showToast("支付未完成");
			}
			break;
		}
	}

	/** The amount typed, NaN when it is no number (the decimal field lets "." alone through). */
	private static double value(String amount) {
		try {
			return Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
	}
}
