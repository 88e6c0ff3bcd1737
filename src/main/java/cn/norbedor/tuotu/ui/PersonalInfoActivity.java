package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.norbedor.tuotu.R;

/**
 * The courier's personal info for verification. It returns, with result code 1, the extra
 * "person_info": name;province;city;phone;WeChat;QQ;Weibo;self-introduction, the form that
 * DistributeAuthentActivity splits.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
	private static final int[] FIELDS = { R.id.person_0, R.id.person_1, R.id.person_2,
			R.id.person_3, R.id.person_4, R.id.person_5, R.id.person_6, R.id.person_7 };

	@Override
	protected void initView() {
		setContentView(R.layout.activity_personal_info);
		findViewById(R.id.title_bar_left_menu).setOnClickListener(this);
		findViewById(R.id.bt_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_ok) {
			StringBuilder sb = new StringBuilder();
			for (int id : FIELDS) {
				String value = ((EditText) findViewById(id)).getText().toString().trim().replace(";", "；");
				// Every field is needed: an empty one would drop out of the split.
				if (TextUtils.isEmpty(value)) {
					showToast("请填写完整信息");
					return;
				}
				sb.append(sb.length() == 0 ? "" : ";").append(value);
			}
			Intent intent = new Intent();
			intent.putExtra("person_info", sb.toString());
			setResult(1, intent);
		}
		finish();
	}

	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
	}
}
