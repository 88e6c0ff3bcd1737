/*
 * Provides a merchant withdrawal form with amount, Alipay account and name inputs. Tapping
 * finish_tv runs verification. Only when all three fields are non-blank does getData send
 * withDrawCash with the user's id and unique key and the three field values. loadData toasts
 * success and closes on code 0 with data, or toasts the server message otherwise. The description
 * link opens WithDrawCashDesc with who set to "shopper".
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
 * 商家端提现界面
 */
public class ShopWithDrawCashActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView title_bar_left_menu;
	Intent mIntent;
	private String access_token ;
	private TextView finish_tv,withdraw_desc,withdraw_introduce_tv;
	private EditText money_length_et,zfb_account_et,zfb_name_et;
	Boolean isShopper;
	User user;
	/**
	 * Request code passed to Api and matched in loadData.
	 */
	public static final int WITH_DRAW_CASH = 2;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_with_draw_cash);
		init();
	}

	


	/**
	 * 初始化界面
	 */
	private void init() {
		mIntent = getIntent();
		// Read with a default of false when the caller omits the extra.
		isShopper = mIntent.getBooleanExtra("isShopper", false);
		user = new User();
		user = DataCenter.getInstance().getUserInfo(this);
		access_token = Storage.get(this, "token");
		//头部
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(this);
		withdraw_desc = (TextView)findViewById(R.id.withdraw_desc);
		withdraw_introduce_tv = (TextView)findViewById(R.id.withdraw_introduce_tv);
		// The introduction text is shown here even if the layout hides it.
		withdraw_introduce_tv.setVisibility(View.VISIBLE);
		
		zfb_account_et = (EditText)findViewById(R.id.zfb_account_et);
		// Input text is forced to black in code rather than taken from the layout.
		zfb_account_et.setTextColor(Color.parseColor("#000000"));
		zfb_name_et = (EditText)findViewById(R.id.zfb_name_et);
		zfb_name_et.setTextColor(Color.parseColor("#000000"));
		money_length_et = (EditText)findViewById(R.id.money_length_et);
		money_length_et.setTextColor(Color.parseColor("#000000"));
		finish_tv = (TextView)findViewById(R.id.finish_tv);
		finish_tv.setOnClickListener(this);
		withdraw_desc.setOnClickListener(this);
	}
	
	private void getData() {
		// Field values are sent as typed; only emptiness is checked beforehand, not whether the
		// amount is a number.
		Api.create().withDrawCash(ShopWithDrawCashActivity.this,user.getId(),
				user.getUnique_key(),money_length_et.getText().toString(),
				zfb_account_et.getText().toString(),zfb_name_et.getText().toString(),null,
				WITH_DRAW_CASH);
	}
	
	@Override
	public void loadData(int what, Response result) {
		switch (what) {
		case WITH_DRAW_CASH:
			 WithDrawCashResponse withDrawCashResponse = (WithDrawCashResponse) result;
			 // A reply with null data gives no feedback at all, not even the error message.
			 if(withDrawCashResponse.getData() != null){
				 if(withDrawCashResponse.getCode() == 0){
					 showToast("提交成功");
					 // finish is overridden below, so success also plays the slide animation.
					 finish();
				 }else{
					 showToast(withDrawCashResponse.getMsg());
				 }
			 }
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.withdraw_desc:
			Bundle bundle = new Bundle();
			bundle.putString("who", "shopper");
			IntentUtil.go2Activity(ShopWithDrawCashActivity.this,WithDrawCashDesc.class,bundle);
			break;
		case R.id.finish_tv:
			if(verification()){
				getData();
			}
			break;
		}
	}

	/**
	 * Checks account, then name, then amount, and toasts only the first empty one; trim makes
	 * whitespace-only input count as empty.
	 */
	public boolean verification() {
		boolean isSatisfatory = false;
		if (zfb_account_et.getText().toString().trim().equals("")) {
			showToast("支付宝账号不能为空");
		}else if (zfb_name_et.getText().toString().trim().equals("")){
			showToast("姓名不能为空");
		}else if(money_length_et.getText().toString().trim().equals("")){
			showToast("提现金额不能为空");
		}
		else{
			isSatisfatory = true;
		}
		return isSatisfatory;
	}

	@Override
	protected void resume() {		
	}

	@Override
	public void destroy() {
		
	}
	/**
	 * Every close of this screen plays the slide-left animation.
	 */
	@Override
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
