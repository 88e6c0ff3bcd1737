/*
 * Signs a user in with phone number and password, then stores the returned user and leaves the
 * screen. The OK button runs verification() and sends an Api login request tagged LOGIN, and the
 * reply comes back through loadData with that tag. A reply code of 10002 starts a token request
 * tagged GET_TOKEN. That reply stores the new token and sends the login again with the current
 * field contents. The "main" Intent extra decides where every exit path goes: the exact value
 * "main" opens MainActivity, while null or any other value just finishes.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MailInfoEntity;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.LoginResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;

public class LoginActivity extends BaseActivity {

	/**
	 * Request codes passed to Api calls and handed back as `what` in loadData; only LOGIN and
	 * GET_TOKEN have cases there.
	 */
	public static final int LOGIN = 1;
	public static final int GET_TOKEN = 7;
	public static final int MAIL_INFO = 11;
	private EditText password_et;
	private EditText phone_et;
	private TextView forget_password;
	private Button bt_go_reg;
	private Button bt_ok;
	private ImageView title_bar_left_menu;
	MailInfoEntity mail;
	/**
	 * Read from the launching Intent's "main" extra in init; checked by the success path, the
	 * title-bar button and onBackPressed.
	 */
	private String main;

	private String access_token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}

	private void init() {
		// The token read here is kept in the field only; the GET_TOKEN reply writes the fresh
		// token to Api.access_token and Storage instead.
		access_token = Storage.get(this, "token");
		mail = new MailInfoEntity();
		password_et = (EditText) findViewById(R.id.password_et);
		phone_et = (EditText) findViewById(R.id.phone_et);
		forget_password = (TextView) findViewById(R.id.forget_password);
		bt_go_reg = (Button) findViewById(R.id.bt_go_reg);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		// Every clickable view gets its own loginClick instance, which tells them apart by view
		// id.
		forget_password.setOnClickListener(new loginClick());
		bt_go_reg.setOnClickListener(new loginClick());
		bt_ok.setOnClickListener(new loginClick());
		title_bar_left_menu.setOnClickListener(new loginClick());
		main = getIntent().getStringExtra("main");

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void loadData(int what, Response result) {
		super.loadData(what, result);
		switch (what) {
		case LOGIN:
			LoginResponse loginResponse = (LoginResponse) result;
			// Code 0 runs the success path and code 1 shows the server message; any other code
			// falls through to the 10002 check below.
			if (result.getCode() == 0) {
				HomeFragment.ll_bottom1.setVisibility(View.GONE);
				User user = loginResponse.getData();
				// The stored user is deleted before the new one is saved, so a previous account's
				// record is replaced rather than merged.
				DataCenter.getInstance().deleteUserInfo(this);
				DataCenter.getInstance().saveUserInfo(this, user);
				getApp().login(loginResponse.getData());
				if (main != null) {
					if (main.equals("main")) {
						Intent intent = new Intent(this, MainActivity.class);
						showToast("登录成功");
						startActivity(intent);
						dimissLoadingDialog();
						finish();
					} else {
						System.out.println("来到了这里Login");
						finish();
					}

				} else {
					finish();
				}

			} else if (result.getCode() == 1) {
				showToast(result.getMsg());
			}

			// Checked apart from the 0/1 chain above; the GET_TOKEN reply then resends the login,
			// so one press can produce two LOGIN replies.
			if (result.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		case GET_TOKEN:
			TokenResponse tokenResponse = (TokenResponse) result;
			if (tokenResponse.getData() != null) {
				// The token goes both into the static Api.access_token and into Storage under
				// "token", where screens such as MailFinishedFragment read it.
				Api.access_token = tokenResponse.getData().getAccess_token();
				Storage.save(this, "token", Api.access_token);
				// The retry reads the fields again at reply time, so edits made while the token
				// was fetched are what gets sent.
				String username = phone_et.getText().toString();
				String password = password_et.getText().toString();
				String mobile_info = "android";
				String mobile_token = Storage.get(this, "xgtoken");
				System.out.println("login token---->>>" + mobile_token);
				Api.create().login(this, username, password, mobile_info,
						mobile_token, LOGIN);
				showLoadingDialog();
			} else {
				System.out.println("解析出错了。。。。。。。。");
			}
			break;
		}
	}

	/**
	 * Returns true only when both checks pass, and shows one toast for the first check that fails;
	 * for example, a ten-character phone entry fails and the password is never checked.
	 */
	public boolean verification() {
		boolean flag = false;
		// length() counts untrimmed characters, so eleven spaces pass the length test but fail the
		// trimmed-empty test.
		if (phone_et.length() >= 11
				&& !phone_et.getText().toString().trim().equals("")) {
			if (!password_et.getText().toString().trim().equals("")) {
				flag = true;
			} else {
				showToast("密码不能为空");
			}
		} else {
			showToast("手机号码不正确");
		}
		return flag;
	}

	private class loginClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Mirrors onBackPressed: "main" opens MainActivity, and anything else closes this
			// screen.
			case R.id.title_bar_left_menu:
				if (main != null) {
					if (main.equals("main")) {
						IntentUtil.go2Activity(LoginActivity.this,
								MainActivity.class, null);
					} else {
						finish();
					}

				} else {
					finish();
				}
				break;
			case R.id.forget_password:
				IntentUtil.go2Activity(LoginActivity.this,
						ForgetPwdActivity.class, null);
				// The forgot-password path closes this screen, while registration leaves it on the
				// back stack.
				finish();
				break;
			case R.id.bt_go_reg:
				IntentUtil.go2Activity(LoginActivity.this,
						RegisterActivity.class, null);
				break;
			case R.id.bt_ok:
				if (verification()) {
					showLoadingDialog();
					String username = phone_et.getText().toString();
					String password = password_et.getText().toString();
					String mobile_info = "android";
					String mobile_token = Storage.get(LoginActivity.this,
							"xgtoken");
					System.out.println("login token---->>>" + mobile_token);
					Log.d("mmc", "--username-" + username
							+ "--mobile_ifo--" + mobile_info
							+ "--mobile_token--" + mobile_token);
					Api.create().login(LoginActivity.this, username, password,
							mobile_info, mobile_token, LOGIN);
				}

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void finish() {
		// Every finish call, including those from loadData and the click handlers, gets the
		// push-left transition.
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; the branch below then also opens
		// MainActivity for "main", or calls finish again.
		super.onBackPressed();
		if (main != null) {
			if (main.equals("main")) {
				IntentUtil
						.go2Activity(LoginActivity.this, MainActivity.class,
								null);
			} else {
				finish();
			}

		} else {
			finish();
		}
	}
}
