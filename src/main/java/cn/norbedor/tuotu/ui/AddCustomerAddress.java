/*
 * Form for adding a customer address. The user enters name, phone, detailed address and remark,
 * then picks a map location in SignMapActivity. On OK, these fields are sent through
 * Api.addCustomerAddr together with the stored shopper's province, city and area and the picked
 * coordinates. The reply arrives in loadData, which toasts the server message and closes the form
 * when the code is 0. onStart tints the title bar according to the stored skin setting.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.Constanst;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.Storage;

public class AddCustomerAddress extends BaseActivity implements View.OnClickListener {
	/**
	 * Request tag passed to the API and matched in loadData to route the add-address reply.
	 */
	public static final int ADD_CUSTOMER_ADDR = 1;

	private EditText et_name, et_phone_num, et_address, et_remark;
	private ImageView title_bar_left_menu;

	private Button bt_ok;
	private RelativeLayout rl_mark_map;
	private String access_token, lat, lon, province, city, map_address, address;
	private TextView tv_map_address;
	Shopper shopper;
	private int requestCode;
	Intent mIntent;
	private RelativeLayout top;

	@Override
	protected void initView() {
		setContentView(R.layout.add_customer_address);
		init();
	}

	private void init() {
		access_token = Storage.get(this, "token");
		shopper = new Shopper();
		// The shopper comes from DataCenter and replaces the new Shopper created just above; if it
		// is null, OK does nothing.
		shopper = DataCenter.getInstance().getShopperInfo(this);
		// Sets the shared Constanst.addressFlag to 1 every time this form is set up.
		Constanst.addressFlag = 1;
		top = (RelativeLayout) findViewById(R.id.top);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		et_address = (EditText) findViewById(R.id.et_address);
		et_remark = (EditText) findViewById(R.id.et_remark);
		tv_map_address = (TextView) findViewById(R.id.tv_map_address);
		rl_mark_map = (RelativeLayout) findViewById(R.id.rl_mark_map);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		rl_mark_map.setOnClickListener(this);
		title_bar_left_menu.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;

		case R.id.bt_ok:
			// Needs both a shopper and passing verification before the dialog appears and the
			// request goes out. Province, city and area come from the shopper rather than from the
			// map result, while lon and lat come from the map result.
			if (shopper != null)
				if (verification()) {
					showLoadingDialog();
					String mm_id = shopper.getMm_id();
					String unique_key = shopper.getUnique_key();
					String name = et_name.getText().toString();
					String is_default_address = "false";
					String province = shopper.getProvince();
					String city = shopper.getCity();
					String area = shopper.getArea();
					address = et_address.getText().toString();
					String mobile = et_phone_num.getText().toString();
					String remark = et_remark.getText().toString();
					Api.create().addCustomerAddr(this, mm_id, unique_key, name,
							is_default_address, province, city, area, address,
							mobile, lon, lat, remark, ADD_CUSTOMER_ADDR);
				}
			break;
		case R.id.rl_mark_map:

			// Request code 0; onActivityResult switches on resultCode, not on this code.
			requestCode = 0;

			mIntent = new Intent();
			mIntent.putExtra("address", et_address.getText().toString());
			mIntent.setClass(this, SignMapActivity.class);
			startActivityForResult(mIntent, requestCode);
			break;
		}
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case ADD_CUSTOMER_ADDR:
			dimissLoadingDialog();
			System.out.println("创建顾客地址===》》：" + o.getMsg());
			showToast(o.getMsg());
			if (o.getCode() == 0) {
				finish();
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (resultCode) {
			// Only resultCode 0 with data is used; the picked address fills tv_map_address, which
			// verification requires to be non-empty.
			case 0:
				lat = data.getStringExtra("lat"); // 获取地址的纬度
				lon = data.getStringExtra("lon"); // 获取地址的经度
				province = data.getStringExtra("province");
				city = data.getStringExtra("city");
				map_address = data.getStringExtra("address");
				tv_map_address.setText(map_address);
				break;
			}
		}
	}

	/**
	 * Checks fields in order and toasts only the first empty one; for example, an empty name and
	 * an empty phone report only the name.
	 */
	public boolean verification() {
		boolean flag = false;
		if (TextUtils.isEmpty(et_name.getText())) {
			showToast("客户姓名不能为空");
		} else if (TextUtils.isEmpty(et_phone_num.getText())) {
			showToast("客户联系方式不能为空");
		} else if (TextUtils.isEmpty(et_address.getText().toString())) {
			showToast("客户详细地址不能为空");
		} else if (TextUtils.isEmpty(tv_map_address.getText().toString())) {
			showToast("请在地图上标记店铺");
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
	protected void onStart() {
		super.onStart();
		// Skin 1 gives light orange, 2 gives dark blue and 0 gives the menu color; any other value
		// leaves the layout's background.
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
