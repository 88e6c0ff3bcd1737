/*
 * Collects a delivery fee typed by the user and returns it to the calling activity. Confirm runs
 * verification and, on success, puts the text under sendFee with result code 0 and finishes. The
 * title bar's left icon finishes without setting a result. finish is overridden so that every
 * close plays the push-left animation.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.norbedor.tuotu.R;

/**=============================================
* 类说明：
*	其他配送费
*=============================================*/
public class OtherSendFeeActivity extends BaseActivity implements View.OnClickListener{

	private ImageView title_bar_left_menu;
	private EditText et_order_phone_num;
	private Button bt_ok;
	Intent intent ;
	private int resultCode = 0;

	@Override
	protected void initView() {
		setContentView(R.layout.m_other_send_fee);
		init();
	}
	private void init() {
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		et_order_phone_num = (EditText) findViewById(R.id.et_order_phone_num);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		title_bar_left_menu.setOnClickListener(this);
	}
	
	@Override
	protected void resume() {
		
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.bt_ok://确认并返回配送金额
			if(verification() == true){
				intent = new Intent();
				// The raw field text is returned, not the trimmed value that was checked, so " 5 "
				// passes and is sent as " 5 ".
				intent.putExtra("sendFee", et_order_phone_num.getText().toString());
				setResult(resultCode, intent);
				finish();
			}
			break;
		}
	}

	/**
	 * Blank or whitespace-only input is rejected, as is any amount below 3. Non-numeric text is
	 * rejected with the same prompt as blank input.
	 */
	public boolean verification() {
		if(et_order_phone_num.getText().toString().trim().equals("")){
			showToast("请输入配送金额");
			return false;
		}
		double fee;
		try{
			fee = Double.parseDouble(et_order_phone_num.getText().toString().trim());
		}catch(NumberFormatException e){
			showToast("请输入配送金额");
			return false;
		}
		// Exactly 3 passes, while 2.99 is refused.
		if(fee<3){
			showToast("配送金额不能小于3元");
			return false;
		}
		return true;
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);	
	}
	
}
