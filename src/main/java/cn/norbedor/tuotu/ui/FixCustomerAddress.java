/*
 * Edits a customer address passed in under "addrEntity": the fields are filled from it, changed by
 * the user, and sent back through Api.fixCustomerAddr. A map screen opened for a result can
 * replace lat, lon and the map label. When the server answers with code 0, the activity sets
 * result code 0 and closes.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.CustomerAddressEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.Storage;

public class FixCustomerAddress extends BaseActivity implements OnClickListener {
	private ImageView title_bar_left_menu;
	private EditText et_name, et_phone_num, et_address, et_remark;
	private Button bt_ok;
	private String access_token;
	private TextView tv_map_address;
	private RelativeLayout rl_mark_map,top;
	/**
	 * lat and lon start from the entity and change only when the map screen returns a result;
	 * address is set from that result and then overwritten by et_address at submit.
	 */
	private String lat, lon, address;
	private int requestCode;// 请求标识符
	/**
	 * Never changes, so a successful save always returns result code 0.
	 */
	private int resultCode = 0;// 返回标识符
	public final static int ADD_CUSTOMER_ADDR = 1;
	private int pos;
	Shopper shopper;
	Intent mIntent;
	CustomerAddressEntity addrEntity;

	@Override
	protected void initView() {
		setContentView(R.layout.fix_customer_address);
		init();
	}

	private void init() {
		access_token = Storage.get(this, "token");
		shopper = new Shopper();
		shopper = DataCenter.getInstance().getShopperInfo(this);
		top = (RelativeLayout) findViewById(R.id.top);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		et_address = (EditText) findViewById(R.id.et_address);
		et_remark = (EditText) findViewById(R.id.et_remark);
		tv_map_address = (TextView) findViewById(R.id.tv_map_address);
		rl_mark_map = (RelativeLayout) findViewById(R.id.rl_mark_map);
		bt_ok = (Button) findViewById(R.id.bt_ok);

		addrEntity = new CustomerAddressEntity();
		mIntent = getIntent();
		// The caller must pass a CustomerAddressEntity under "addrEntity" with a name set, since
		// getName() is dereferenced straight away.
		addrEntity = (CustomerAddressEntity) mIntent
				.getSerializableExtra("addrEntity");

		et_name.setText(addrEntity.getName().toString());
		et_phone_num.setText(addrEntity.getMobile());
		et_address.setText(addrEntity.getAddress());
		et_remark.setText(addrEntity.getRemark());
		// The map label starts with the stored address, so verification passes its last check
		// unless that address is empty.
		tv_map_address.setText(addrEntity.getAddress());
		lon = addrEntity.getLon();
		lat = addrEntity.getLat();
		rl_mark_map.setOnClickListener(this);
		title_bar_left_menu.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.bt_ok:
			if (shopper != null && verification()) {
				String id = addrEntity.getId();
				String name = et_name.getText().toString();
				// Every save sends "false" for the default flag, and province, city and area come
				// from the stored shopper, not from the form.
				String is_default_address = "false";
				String province = shopper.getProvince(); // 省
				String city = shopper.getCity(); // 市
				String area = shopper.getArea();
				String mobile = et_phone_num.getText().toString();
				String remark = et_remark.getText().toString();
				address = et_address.getText().toString();

				// lon and lat start as the stored ones and change with a map pick.
				System.out.println(id+"!"+name + "!"+is_default_address+"!"+ province+"!"+city+"!"+area+"!"+address+"!"+mobile+"!"+lon+"!"+lat);
				// The reply returns to loadData under ADD_CUSTOMER_ADDR.
				Api.create().fixCustomerAddr(this, id, name,
						is_default_address, province, city, area, address,
						mobile, lon, lat, remark, ADD_CUSTOMER_ADDR);
			}
			break;
		case R.id.rl_mark_map:
			requestCode = 0;
			mIntent = new Intent();
			mIntent.putExtra("address", et_address.getText().toString());
			mIntent.setClass(this, SignMapActivity.class);
			// Passes the typed address to SignMapActivity with request code 0.
			startActivityForResult(mIntent, requestCode);
			break;
		}

	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case ADD_CUSTOMER_ADDR:
			 // The server message is shown whatever the code; only code 0 closes the screen.
			 showToast(o.getMsg());
			if (o.getCode() == 0) {
				mIntent = new Intent();
				setResult(resultCode, mIntent);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Only result code 0 with non-null data is applied; anything else keeps the previous
			// coordinates.
			switch (resultCode) {
			case 0:
				lat = data.getStringExtra("lat");
				lon = data.getStringExtra("lon");
				address = data.getStringExtra("address");
				tv_map_address.setText(address);
				break;
			}
		}

	}

	/**
	 * Checks name, phone, address, remark and map label in that order, shows a toast for the first
	 * empty one and returns false; all five must be filled to return true.
	 */
	public boolean verification() {
		boolean isVerification = false;
		if (TextUtils.isEmpty(et_name.getText())) {
			showToast("客户姓名不能为空");
		} else if (TextUtils.isEmpty(et_phone_num.getText())) {
			showToast("客户联系方式不能为空");
		} else if (TextUtils.isEmpty(et_address.getText().toString())) {
			showToast("客户详细地址不能为空");
		} else if (TextUtils.isEmpty(et_remark.getText().toString())) {
			showToast("备注不能为空");
		} else if (TextUtils.isEmpty(tv_map_address.getText().toString())) {
			showToast("请在地图上标记店铺");
		} else {
			isVerification = true;
		}
		return isVerification;
	}

	@Override
	public void finish() {
		super.finish();
		// Every close, whether a save or the back arrow, uses the push-left animation.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Skin "1" gives orange, "2" dark blue and "0" the menu colour; a missing or other value
		// leaves the layout's own background.
		String type = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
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
