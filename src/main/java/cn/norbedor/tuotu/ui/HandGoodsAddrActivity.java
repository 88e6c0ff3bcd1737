/*
 * Collects a pickup address from text boxes plus a position picked in SignMapActivity, joins the
 * values and returns them to the caller. The map result fills lat, lon, province and city and may
 * prefill the address box. Confirming checks all nine values, and a map pick must come first,
 * because those four values are set only by that result.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.norbedor.tuotu.R;

/**
 * The shop's pickup address for merchant verification. It returns, with result code 1, the
 * extra "goods_address": contact;address;detail;mobile;latitude;longitude;province;city;area,
 * the last nine fields that MerchantAuthentActivity splits. The position comes from a map pick.
 */
public class HandGoodsAddrActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_merge_concat_person, et_hand_goods_address, et_detial_address,
			receive_goods_number, et_area;
	private TextView tv_sign_from_map;
	/**
	 * Set only in onActivityResult; they stay null until a map pick returns, which blocks
	 * confirming.
	 */
	private String lat, lon, province, city;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_hand_goods_address);
		et_merge_concat_person = (EditText) findViewById(R.id.et_merge_concat_person);
		et_hand_goods_address = (EditText) findViewById(R.id.et_hand_goods_address);
		et_detial_address = (EditText) findViewById(R.id.et_detial_address);
		receive_goods_number = (EditText) findViewById(R.id.receive_goods_number);
		et_area = (EditText) findViewById(R.id.et_area);
		tv_sign_from_map = (TextView) findViewById(R.id.tv_sign_from_map);
		findViewById(R.id.title_bar_left_menu).setOnClickListener(this);
		findViewById(R.id.rl_sign_from_map).setOnClickListener(this);
		findViewById(R.id.bt_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.rl_sign_from_map:
			Intent map = new Intent(this, SignMapActivity.class);
			map.putExtra("address", et_hand_goods_address.getText().toString());
			startActivityForResult(map, 0);
			break;
		case R.id.bt_ok:
			// Reordering this array changes which value sits at each position of the joined
			// string, so the receiver would read every later field shifted.
			String[] fields = { text(et_merge_concat_person), text(et_hand_goods_address),
					text(et_detial_address), text(receive_goods_number), lat, lon, province, city,
					text(et_area) };
			StringBuilder sb = new StringBuilder();
			for (String field : fields) {
				// An empty field would drop out of the split, so every one is needed.
				if (TextUtils.isEmpty(field)) {
					showToast("请填写完整地址并在地图上标注");
					return;
				}
				// The separator goes before every field but the first, e.g. "A","B","C" gives
				// "A;B;C".
				sb.append(sb.length() == 0 ? "" : ";").append(field);
			}
			Intent intent = new Intent();
			intent.putExtra("goods_address", sb.toString());
			// Result code 1 marks a completed form; leaving by the title bar keeps the default
			// RESULT_CANCELED and sends no extra.
			setResult(1, intent);
			finish();
			break;
		}
	}

	private String text(EditText et) {
		// Trims whitespace, so a box holding only spaces counts as empty in the confirm check.
		return et.getText().toString().trim();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SignMapActivity answers with result code 0.
		if (data != null && resultCode == 0) {
			// A missing extra leaves its field null, which the confirm check then rejects.
			lat = data.getStringExtra("lat");
			lon = data.getStringExtra("lon");
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			tv_sign_from_map.setText(data.getStringExtra("address"));
			// Only an empty address box is filled from the map, so text the user typed is not
			// overwritten.
			if (TextUtils.isEmpty(et_hand_goods_address.getText())) {
				et_hand_goods_address.setText(data.getStringExtra("address"));
			}
		}
	}

	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
	}
}
