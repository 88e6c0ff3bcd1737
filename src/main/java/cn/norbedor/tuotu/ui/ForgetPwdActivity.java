/*
 * Runs a password reset by SMS. The user enters a phone number and asks for a code, then enters
 * the code and the new password twice and confirms. Each Api call carries a request code, and its
 * reply comes back to loadData, which switches on that code. A successful reset starts a login,
 * saves the returned user and opens MainActivity; result code 10002 fetches a fresh token and
 * retries the reset. A 120-second countdown locks the send button, and an SmsContent observer on
 * the SMS provider is given the code field, with both released in destroy.
 */
package cn.norbedor.tuotu.ui;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.LoginResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.SMSResponse;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.SmsContent;
import cn.norbedor.tuotu.utils.Storage;

public class ForgetPwdActivity extends BaseActivity{
	
	/**
	 * Read from storage in init; replaced, along with Api.access_token, when a GET_TOKEN reply
	 * arrives.
	 */
	private String access_token;
	private Button send_sms_bt;
	private Button bt_ok;
	private EditText password_et;
	private EditText phone_et;
	private EditText sms_code_et;
	private EditText re_password_et;
	//倒计时
	private TimeCount time;
	
	// 标题栏返回
	private ImageView title_bar_left_menu;
	
	//读取短信
	private String smsCode;
	/**
	 * The "usersms" preferences file keeps the last code returned by a SEND_SMS reply under the
	 * key "smscode".
	 */
	SharedPreferences preference;
	User user;
	SmsContent content;
	
	//-------------请求码
	public static final int SEND_SMS = 1;		//发送短信
	/**
	 * These values come back as requestCode in loadData, whose switch picks the handler by value,
	 * so they must stay distinct.
	 */
	public static final int CHANGE_PASSWROD = 2;//确定修改
	public static final int LOGIN = 3;			//登录
	public static final int GET_TOKEN = 7;		//获取token
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		init();
		
	}

	/**
	 * Needs the layout set by onCreate first, because every findViewById here reads from it.
	 */
	private void init() {
		access_token = Storage.get(ForgetPwdActivity.this, "token");//获取本地保存的token
		
		user = new User();
		phone_et = (EditText) findViewById(R.id.phone_et);//手机号码
		sms_code_et = (EditText) findViewById(R.id.sms_code_et);//短信验证码
		password_et = (EditText) findViewById(R.id.password_et);//密码
		re_password_et = (EditText) findViewById(R.id.re_password_et);//再次输入密码
		send_sms_bt = (Button) findViewById(R.id.send_sms_bt);//发送验证码
		
		bt_ok = (Button) findViewById(R.id.bt_ok);//确定
		
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu); // 返回
		
		
		//-------------------------设置点击事件--------------------------
		send_sms_bt.setOnClickListener(new RegClick());//发送验证码
		bt_ok.setOnClickListener(new RegClick());//确定
		title_bar_left_menu.setOnClickListener(new RegClick());//返回
		//----------------------------------------------------------------
		
		//---------倒计时
		time = new TimeCount(120000, 1000);
		//-----------------------------------------
		
		
		
		// -----------------获取发送的短信-------------------------------------
		preference = getSharedPreferences("usersms",MODE_PRIVATE);
		if (preference.getString("smscode","") != null) {
			// smsCode starts as the code saved from an earlier SEND_SMS reply, or "" if none was
			// saved.
			smsCode = preference.getString("smscode","");
			System.out.println("preference.getString smsCode>>"+smsCode);
		}
		// 内容观察者
		Handler handler = new Handler();
		content = new SmsContent(ForgetPwdActivity.this, handler, sms_code_et);
		// 系列化URI
		Uri uri = Uri.parse("content://sms/");
		// 注册内容观察者
		getContentResolver().registerContentObserver(uri, true, content);
		//---------------------------------------------------------------------
	}
	
	// 校验输入的手机号、验证码和密码
	public boolean verification() {		
		// length() counts the untrimmed text, so any entry of 11 or more characters passes this
		// check; "1380013800" (10 chars) fails it.
		if (phone_et.length() < 11 || phone_et.getText().toString().trim().equals("")) {
			showToast("手机号码不正确");
			return false;
		} 
		
		// The code must be exactly 6 characters; a 5- or 7-character entry is rejected.
		if (sms_code_et.length() != 6
				|| sms_code_et.getText().toString().trim().equals("")) {				
			showToast("验证码有误");
			return false;
		} 
		
		
		if (password_et.getText().toString().trim().equals("") ) {
			showToast("密码不能为空");
			return false;
		} 
		// Both entries are trimmed before comparing, so "abc " and "abc" count as equal.
		if (!password_et.getText().toString().trim().equals(re_password_et.getText().toString().trim())) {
			showToast("两次输入密码不相同");
			return false;
		}

		return true;
	}
	
	
	//------------------点击事件-----------------
	class RegClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_ok://确认发送
				if (verification()) {
					// Only the phone is trimmed; the password and code go out exactly as typed.
					Api.create().forgetPassword(ForgetPwdActivity.this, phone_et.getText().toString().trim(), password_et.getText().toString(), sms_code_et.getText().toString(), CHANGE_PASSWROD);				
				}

				break;
				
			case R.id.send_sms_bt:
				String phone = phone_et.getText().toString().trim();
				// Needs exactly 11 characters after trimming. The countdown starts as soon as the
				// request is sent, without waiting for a reply.
				if (phone.length() == 11) { 
					Api.create().SendSMS(ForgetPwdActivity.this, phone, "2", SEND_SMS);//重置密码
					
					time.start();//开始倒计时
					
				} else {
					showToast("手机号码输入有误");
				}
				break;
				
			case R.id.title_bar_left_menu://返回
				finish();
				break;
		
			default:
				break;
			}

		}

	}
	//-------------------------------------------
	
	//--------------解析数据开始-----------------------
	@Override
	public void loadData(int requestCode, Response response) {
		super.loadData(requestCode, response);
		
		switch (requestCode) {//根据请求码，做相应处理
		
			case SEND_SMS: // 发短信回来				
				SMSResponse smsResponse = (SMSResponse) response;//接收短信返回的数据，bean类
				if (smsResponse != null) {
					smsCode = smsResponse.getData().getRegcode();//短信验证码
					// commit() writes synchronously, so the code is on disk before this case
					// returns.
					preference.edit().putString("smscode",smsCode).commit();//存入本地上索引文件里，"smscode是索引关键字"
				}
				
				break;
	
			case CHANGE_PASSWROD:
				// Code 0 means the reset worked, so the app logs in with the new password plus the
				// "xgtoken" value from storage.
				if (response.getCode() == 0) {
					String mobile_info = "android"; //手机信息
					String mobile_token = Storage.get(this, "xgtoken");
					Api.create().login(ForgetPwdActivity.this, phone_et.getText().toString(), password_et.getText().toString(), mobile_info, mobile_token, LOGIN);//修改成功了，在执行一次登录操作
	
				}
				
				// Code 10002 asks for a new token. Its GET_TOKEN reply runs verification again and
				// resends the reset with the current field values.
				if (response.getCode() == 10002) {// 重新获取TOKEN
					Api.create().getToken(this, GET_TOKEN);
				}
	
				break;
	
			case LOGIN:
	
				if (response.getCode() == 0) {
					
					// Hides a static view held by HomeFragment before switching to the main
					// screen.
					HomeFragment.ll_bottom1.setVisibility(View.GONE);
									
					LoginResponse loginResponse = (LoginResponse) response;
	
					user = loginResponse.getData();
	
					// 保存用户信息, 同时清空上一回的数据
					DataCenter.getInstance().deleteUserInfo(this);
					DataCenter.getInstance().saveUserInfo(this, user);
					
					showToast("修改密码成功");
					IntentUtil.go2Activity(this, MainActivity.class, null);
					finish();// 关闭本页
	
				} else {					
					showToast(response.getMsg());
				}
	
				break;
	
			case GET_TOKEN:
	
				TokenResponse tokenResponse = (TokenResponse) response;
	
				if (tokenResponse.getData() != null) {
	
					System.out.println("Token::::::::::"+ tokenResponse.getData().getAccess_token());
					// The token is written to three places (storage, this field and
					// Api.access_token) so that later requests, including the retry below, use it.
					Storage.save(getApplicationContext(), "token", tokenResponse.getData().getAccess_token());
	
					access_token = tokenResponse.getData().getAccess_token();
	
					Api.access_token = tokenResponse.getData().getAccess_token();
	
					// The reset is retried only if the fields still pass validation; otherwise
					// verification shows a toast and nothing is sent.
					if (verification()) {
						Api.create().forgetPassword(ForgetPwdActivity.this, phone_et.getText().toString().trim(), password_et.getText().toString(), sms_code_et.getText().toString(), CHANGE_PASSWROD);				
					}
					
					
	
				} else {
					System.out.println("解析出错了。。。。。。。。");
				}
	
				break;
		}
	}
	
	//------------------------倒计时-------------------------	
	class TimeCount extends CountDownTimer {
		
		public TimeCount(long millisInFuture, long countDownInterval) {
			
			// Called with 120000 and 1000, so onTick shows the whole seconds left, for example
			// 119000 ms gives "119秒".
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {//计时完毕时触发
			
			// This is the only place the button becomes clickable again after onTick disabled it.
			send_sms_bt.setText("重新验证");
			send_sms_bt.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			
			send_sms_bt.setClickable(false);
			send_sms_bt.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	//----------------------------------------------------

	@Override
	public void finish() {
		super.finish();
		// Every close path plays the slide animation: the back icon, a successful login and any
		// direct finish call.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	@Override
	protected void initView() {
		
	}
	@Override
	protected void resume() {
		
	}
	
	@Override
	public void destroy() {
		// Cancelling stops onTick from touching the button after the screen closes, and the
		// observer registered in init is removed here.
		time.cancel();
		getContentResolver().unregisterContentObserver(content);
	}

	
	
}
