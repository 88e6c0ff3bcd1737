/*
 * Login form that sends an account and password through Api.wyxLogin; the reply comes back to
 * loadData under the LOGIN tag. Every reply shows its message as a toast. A reply that carries
 * data passes its uid in a Bundle to PublicNumListActivity and closes this screen. Layout setup
 * happens in onCreate, and the initView hook is left empty.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.WYXLoginResponse;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;

/**
 *Activity description:授权登录
 */
public class AuthenWYXActivity extends BaseActivity {
	/**
	 * Request tag that routes the login reply in loadData.
	 */
	public static final int LOGIN = 1;

	private Button bt_ok;
	private EditText password_et, phone_et;
	private ImageView title_bar_left_menu;

	private String access_token;

	private int requestCode;
	Intent mIntent;

	/**
	 * One listener class serves both the back button and OK and dispatches on view id; each button
	 * gets its own instance.
	 */
	private class loginClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;
			case R.id.bt_ok:
				if (verification()) {
					showLoadingDialog();
					String username = phone_et.getText().toString();
					String password = password_et.getText().toString();
					Api.create().wyxLogin(AuthenWYXActivity.this, username,
							password, LOGIN);
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_wyx);
		init();
	}

	@Override
	protected void initView() {
	}

	private void init() {
		access_token = Storage.get(this, "token");
		password_et = (EditText) findViewById(R.id.password_et);
		phone_et = (EditText) findViewById(R.id.phone_et);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		bt_ok.setOnClickListener(new loginClick());
		title_bar_left_menu.setOnClickListener(new loginClick());
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case LOGIN:
			WYXLoginResponse loginResponse = new WYXLoginResponse();
			// The cast expects the LOGIN reply to be a WYXLoginResponse; the fresh instance
			// created above is discarded.
			loginResponse = (WYXLoginResponse) o;
			showToast(o.getMsg());
			System.out.println("login>>" + o.getMsg() + "data>>"
					+ loginResponse.getData());
			// Dismisses the dialog, then starts the list screen before finishing, so the new
			// screen replaces this one.
			if (loginResponse.getData() != null) {
				dimissLoadingDialog();
				Bundle bundle = new Bundle();
				bundle.putString("uid", loginResponse.getData().getUid());
				IntentUtil.go2Activity(this,PublicNumListActivity.class,bundle);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result with code 0 that carries data closes this screen one second later through a
		// Handler on the main thread.
		switch (resultCode) {
		case 0:
			if(data!=null){
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 1000);
			}
			break;
		}
	}

	public boolean verification() {
		boolean flag = false;
		// Fields are trimmed, so whitespace-only input counts as empty; the account is checked
		// first and only its toast shows.
		if (phone_et.getText().toString().trim().equals("")) {
			showToast("账号不能为空");
		} else if (password_et.getText().toString().trim().equals("")) {
			showToast("密码不能为空");
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
	}
}
