/*
 * Registers a user with a phone number, an SMS code, a password and acceptance of the terms. A tap
 * on the SMS button sends SEND_SMS, and a reply with code 0 starts a 120-second countdown on that
 * button. After a successful REGISTER reply, the activity logs in with the same phone and
 * password, and the LOGIN reply stores the user and opens MainActivity, so the three requests run
 * in that order. A reply with code 10002 triggers a GET_TOKEN request that sets Api.access_token.
 * An SMS content observer fills the code field; destroy unregisters it and cancels the timer.
 */
package cn.norbedor.tuotu.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.LoginResponse;
import cn.norbedor.tuotu.response.RegisterResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.SMSResponse;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.SmsContent;
import cn.norbedor.tuotu.utils.Storage;

public class RegisterActivity extends BaseActivity {

	/**
	 * Request codes passed to Api and matched in loadData; they must stay distinct for the switch
	 * to route replies.
	 */
	public static final int REGISTER = 2;
	public static final int LOGIN = 3;
	public static final int SEND_SMS = 1;
	public static final int GET_TOKEN = 7;
	private EditText phone_et,sms_code_et,password_et;
	private EditText re_password_et;
	private Button bt_ok,send_sms_bt;
	/**
	 * Flipped by both the checkbox image and its label; verification refuses to register while it
	 * is false.
	 */
	private boolean hasAgree = false;//是否同意注册协议
	private TextView tv_agree,tv_look_service;
	private ImageView cb_agreee;
	private ImageView title_bar_left_menu;
	private PopupWindow successPop;
	User user;
	private TimeCount time;
	SharedPreferences preference;
	//得到系统收到的短信
	SmsContent content;
	/**
	 * Code from the last SEND_SMS reply, also kept under "smscode" in the "usersms" preferences.
	 */
	private String smsCode;
	private String access_token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up its views.
		setContentView(R.layout.activity_register);
		init();
	}
	private void init() {
		access_token = Storage.get(this, "token");
		//输入手机号
		phone_et = (EditText) findViewById(R.id.phone_et);
		sms_code_et = (EditText) findViewById(R.id.sms_code_et);
		//输入密码
		password_et = (EditText) findViewById(R.id.password_et);
		//获取短信验证
		send_sms_bt = (Button) findViewById(R.id.send_sms_bt);
		//确定按钮
		bt_ok = (Button) findViewById(R.id.bt_ok);
		
		//复选框
		cb_agreee = (ImageView) findViewById(R.id.cb_agreee);
		//查看注册协议
		tv_look_service = (TextView) findViewById(R.id.tv_look_service);
		
		// Each view gets its own RegClick, and they all share one switch on the view id.
		cb_agreee.setOnClickListener(new RegClick());
		//返回
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		//同意注册协议选框
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		//同意协议
		tv_agree.setOnClickListener(new RegClick());
		//获取短信验证
		send_sms_bt.setOnClickListener(new RegClick());
		//确定
		bt_ok.setOnClickListener(new RegClick());
		//返回
		title_bar_left_menu.setOnClickListener(new RegClick());
		//查看服务条款
		tv_look_service.setOnClickListener(new RegClick());
		//验证码时间
		time = new TimeCount(120000, 1000);
		preference = getSharedPreferences("usersms", MODE_PRIVATE);
		//验证码错误，再次读取验证码
		if (preference.getString("smscode", "") != null) {
			// Restores the code saved by an earlier SEND_SMS reply.
			smsCode = preference.getString("smscode", "");
			System.out.println("preference.getString smsCode loaded");
		}
		// SmsContent gets the code field and a Handler on this thread; the observer is registered
		// for the SMS provider with descendants, so changes under sub-URIs notify it too.
		content = new SmsContent(this, new Handler(), sms_code_et);
		this.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, content);
	}
	
	@Override
	public void loadEmptyData(int what, Response o) {
		super.loadEmptyData(what, o);
		// An empty reply re-enables the SMS button and restores its colour so the user can ask
		// again.
		send_sms_bt.setBackgroundResource(R.color.menu_color);
		send_sms_bt.setEnabled(true);
		send_sms_bt.setClickable(true);
	}
	
	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case SEND_SMS://验证码
			SMSResponse smsResponse = (SMSResponse) o;
			Log.d("mmc", "----o.getCode--"+ smsResponse.getCode() +"--"+ smsResponse.getMsg());
			//启用计时器
			if (smsResponse.getCode() == 0) {
				time.start();
			} else {
				time.onFinish();				
			}
			if (smsResponse.getData() != null) {
				smsCode = smsResponse.getData().getRegcode();
				// commit writes the code to the preferences synchronously.
				preference.edit().putString("smscode", smsCode).commit();
				System.out.println("loadata smsCode received");
			}
			// Only the token is requested here; its reply is handled in the GET_TOKEN case.
			if (o.getCode() == 10002) {
				//没有获取令牌
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		case REGISTER://注册
			dimissLoadingDialog();
			RegisterResponse regResponse = (RegisterResponse) o;
			if (regResponse != null) {
				// Status "0" means success; the activity then logs in with the typed phone and
				// password, client "android", and the push token stored under "xgtoken".
				if (regResponse.getData().getStatus().equals("0")) {
					String phone = phone_et.getText().toString();
					String pwd = password_et.getText().toString();
					String client = "android";
					//注册成功后拿到推送token auto调用login接口
					String token = Storage.get(this, "xgtoken");
					System.out.println("login token---->>>"+token);
					Api.create().login(this, phone, pwd, client,token, LOGIN);//登录
				}else {
					showToast(regResponse.getMsg());				
				}
			}
			if (o.getCode() == 10002) {
				//没有获取令牌
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		case LOGIN://登录
			// On code 0 it hides the HomeFragment bottom bar, replaces the stored user (delete,
			// then save), opens MainActivity and closes this screen.
			if (o.getCode() == 0) {
				HomeFragment.ll_bottom1.setVisibility(View.GONE);
				LoginResponse loginResponse = (LoginResponse) o;
				user = loginResponse.getData();
				//保存用户信息
				DataCenter.getInstance().deleteUserInfo(this);
				DataCenter.getInstance().saveUserInfo(this, user);
				showToast("注册成功");
				IntentUtil.go2Activity(this, MainActivity.class, null);
				finish();
			}else {
				showToast(o.getMsg());	
			}
			break;
			
		case GET_TOKEN:
			TokenResponse tokenResponse = (TokenResponse) o;
			if (tokenResponse.getData() != null) {
				System.out.println("!!!!!!!!!!!!login get token!!!!!!!!!!!!!!!");
				System.out.println("Token:::::::::: received");
				// Stored in Api's static field so later requests carry it.
				Api.access_token = tokenResponse.getData().getAccess_token();
			}else {
				System.out.println("解析出错了。。。。。。。。");
			}
			break;
		}
	}
	
	//验证
	public boolean verification() {
		// Checks in order: phone length and blankness, code exactly 6 chars, password not blank,
		// trimmed password at least 6, then agreement. Each failing check shows its own toast and
		// returns false. For example, "1234567890" is 10 chars and fails the first check, and "
		// abc12 " trims to 5 chars and fails the password length check.
		boolean flag = false;
		if (phone_et.length()<11||phone_et.getText().toString().trim().equals("")) {
		    showToast("手机号码不正确");
		    flag = false;
		}else {
			if (sms_code_et.length() != 6||sms_code_et.getText().toString().trim().equals("")) {
				showToast("验证码有误");	
				return false;
			}
			if (password_et.getText().toString().trim().equals("")) {
				flag = false;
				showToast("密码不能为空");
				return false;
			}
			if (password_et.getText().toString().trim().length() < 6) {
				flag = false;
				showToast("密码不能小于6位数");
				return false;
			}
			if (!hasAgree) {
				flag = false;
				showToast("请先同意脱兔注册协议");
				return false;
			}
			flag = true;
		}
		return flag;
	}
	
	//注册成功后显示的pop
	private void showSucPop() {
		// Inflates the success layout over the whole window. Its three buttons share PopClick. The
		// background drawable, together with outside touch and focus, lets taps outside the window
		// dismiss it.
		View view = LayoutInflater.from(this).inflate(R.layout.reg_success_dialog, null);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Button bt_consult_detial = (Button) view.findViewById(R.id.bt_consult_detial);
		Button bt_go_renzheng = (Button) view.findViewById(R.id.bt_go_renzheng);
		ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
		bt_consult_detial.setOnClickListener(new PopClick());
		bt_go_renzheng.setOnClickListener(new PopClick());
		iv_cancel.setOnClickListener(new PopClick());
		successPop = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT, false);
		successPop.setBackgroundDrawable(new BitmapDrawable());
		successPop.setOutsideTouchable(true);
		successPop.setFocusable(true);
		successPop.showAtLocation(view, Gravity.NO_GRAVITY, 0,0);
	}
	
	@Override
	protected void initView() {
		
	}
	
	@Override
	protected void resume() {
		
	}
	
	@Override
	public void destroy() {
		// Cancelling the timer stops onTick from touching the button after teardown, and the SMS
		// observer is unregistered here.
		time.cancel();
		getContentResolver().unregisterContentObserver(content);
	}

	//弹窗按钮点击事件
	private class PopClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Every button dismisses the popup and finishes; the go button first opens
			// LoginActivity.
			switch (v.getId()) {
			case R.id.bt_consult_detial://暂不认证
				successPop.dismiss();
				finish();
				break;
			case R.id.bt_go_renzheng://立即认证
				IntentUtil.go2Activity(RegisterActivity.this, LoginActivity.class, null);
				successPop.dismiss();
				finish();
				break;
			case R.id.iv_cancel://右上角的叉叉
				successPop.dismiss();
				finish();
				break;
			}
		}
		
	}
	
	
	class RegClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//返回
			case R.id.title_bar_left_menu:
				finish();
				break;
			//确定
			case R.id.bt_ok:
				if (verification()) {
					Log.d("mmc", "---通过验证,注册");
					showLoadingDialog();
					// Sends the typed phone, password and code with client "android" and a fixed
					// literal; the reply arrives in loadData as REGISTER.
					Api.create().register(RegisterActivity.this,phone_et.getText().toString(), password_et.getText().toString(), "android","1a2b3c4d5e6f7g",sms_code_et.getText().toString(),REGISTER);	
				}
				
				break;
			//获取短信验证
			case R.id.send_sms_bt:
				String mobile = phone_et.getText().toString().trim();
				// Needs exactly 11 chars after trimming. The button stays disabled and grey until
				// loadEmptyData or the countdown's onFinish re-enables it.
				if (mobile.length() == 11) {
					Api.create().SendSMS(RegisterActivity.this, mobile, "1", SEND_SMS);
					send_sms_bt.setEnabled(false);
					send_sms_bt.setBackgroundColor(Color.parseColor("#AAAAAA"));
				} else {
					showToast("手机号码输入有误");
				}
				break;
			//是否同意注册协议选框
			case R.id.cb_agreee:
				// Flips hasAgree and swaps the checkbox icon; the label case below does the same.
				if (hasAgree) {
					hasAgree = false;
					cb_agreee.setImageResource(R.drawable.circle_hollow_green_charge);
				} else {
					hasAgree = true;
					cb_agreee.setImageResource(R.drawable.checked);
				}
				break;
			case R.id.tv_agree:	
				Log.d("mmc", "---点击--");
				if (hasAgree) {
					hasAgree = false;
					cb_agreee.setImageResource(R.drawable.circle_hollow_green_charge);
				} else {
					hasAgree = true;
					cb_agreee.setImageResource(R.drawable.checked);
				}
				break;
			case R.id.tv_look_service:
				// Opens the terms page in RegisterExplain.
				IntentUtil.go2Activity(RegisterActivity.this, RegisterExplain.class, null);
			}
		}
	}
	
	//计时器
		class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// 执行完毕之后的操作
				send_sms_bt.setText("重新验证");
				send_sms_bt.setBackgroundResource(R.color.menu_color);
				send_sms_bt.setEnabled(true);
				send_sms_bt.setClickable(true);

			}

			@Override
			public void onTick(long millisUntilFinished) {
				// 执行的操作
				send_sms_bt.setClickable(false);
				// Integer division floors, so 65999 ms shows "65秒".
				send_sms_bt.setText((millisUntilFinished / 1000) + "秒");
			}

		}
	
		//finish时设置切换动画
		@Override
		public void finish() {
			super.finish();
			// Plays the slide animation when leaving.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
}
