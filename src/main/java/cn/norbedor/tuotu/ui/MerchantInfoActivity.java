/*
 * Collects a merchant's shop name, business-licence info and shipping address, then returns them
 * to the caller as one semicolon-joined "shop_info" string with result code 1. The licence comes
 * back from MerchantLicenceActivity with result 0 and the address from HandGoodsAddrActivity with
 * result 1. Each is saved to Storage with an "_ok" marker, so a later visit finds it already
 * filled. f1 and f2 track those two parts and must both be true for verification to pass.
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
import cn.norbedor.tuotu.utils.Storage;

/**
 * 商铺信息
 */
public class MerchantInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private String goods_address;
	private String licence_info;
	private ImageView title_bar_left_menu;
	private RelativeLayout rl_person_licence, rl_add_goods_addr;
	private Button bt_ok;
	private EditText et_shop_name;
	/**
	 * Result code sent back to MerchantAuthentActivity, which reads resultCode 1 as shop info.
	 */
	private int resultCode = 1;
	private String shop_info;
	private TextView tv_no_finish, tv_no_finish2;// 是否填写
	Intent mIntent;
	private int requestCode;
	private boolean f1, f2;
	private String str1, str2, str3;// 缓存中读取的值

	@Override
	protected void initView() {
		setContentView(R.layout.activity_merchant_info);
		init();
	}

	/**
	 * Binds views, then restores state from Storage. A cached shop name is put back into the text
	 * field, and a non-empty licence_ok or address_ok marker sets f1 or f2 and marks that row as
	 * filled.
	 */
	private void init() {
		et_shop_name = (EditText) findViewById(R.id.et_shop_name);
		rl_person_licence = (RelativeLayout) findViewById(R.id.rl_person_licence);
		rl_add_goods_addr = (RelativeLayout) findViewById(R.id.rl_add_goods_addr);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		tv_no_finish = (TextView) findViewById(R.id.tv_no_finish);
		tv_no_finish2 = (TextView) findViewById(R.id.tv_no_finish2);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);

		title_bar_left_menu.setOnClickListener(this);
		rl_person_licence.setOnClickListener(this);
		rl_add_goods_addr.setOnClickListener(this);
		bt_ok.setOnClickListener(this);

		// 商户名称缓存
		str1 = Storage.get(this, "biz_shop_name");
		if (!str1.equals("")) {
			et_shop_name.setText(str1);
		}
		// 是否填写过工商执照信息
		if (!Storage.get(getApplicationContext(), "licence_ok").equals("")) {
			f1 = true;
			tv_no_finish.setText("已填写");
			str2 = Storage.get(this, "licence_info");
			str3 = Storage.get(this, "goods_address");
		}

		// 判断是否填写过商铺地址
		if (!Storage.get(getApplicationContext(), "address_ok").equals("")) {
			f2 = true;
			tv_no_finish2.setText("已填写");
			str2 = Storage.get(this, "licence_info");
			str3 = Storage.get(this, "goods_address");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		// 提交
		case R.id.bt_ok:

			if (verification()) {
				StringBuffer sb = new StringBuffer();
				sb.append(et_shop_name.getText().toString() + ";");
				sb.append(licence_info + ";");
				sb.append(goods_address);
				mIntent = new Intent();
				// 替换缓存
				Storage.save(this, "biz_shop_name", et_shop_name.getText()
						.toString());

				// 两项都已填写时从缓存中取值拼接
				if (f1 && f2) {
					// The fields licence_info and goods_address are set only by results received
					// in this instance, while Storage also holds values saved on earlier visits.
					// The returned string is therefore built from Storage once both parts are
					// marked.
					String one = Storage.get(getApplicationContext(),
							"licence_info");
					String two = Storage
							.get(getApplicationContext(), "goods_address");
					mIntent.putExtra(
							"shop_info",
							et_shop_name.getText().toString() + ";" + one + ";"
									+ two);
					System.out.println("这是临时 info》》" + shop_info);

				} else {
					mIntent.putExtra("shop_info", sb.toString());
				}
				setResult(resultCode, mIntent);
				MerchantInfoActivity.this.finish();

			}

			break;
		// 工商营业执照
		case R.id.rl_person_licence:

			requestCode = 0;
			mIntent = new Intent();
			mIntent.setClass(this, MerchantLicenceActivity.class);
			startActivityForResult(mIntent, requestCode);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);

			break;
		// 商铺地址
		case R.id.rl_add_goods_addr:

			requestCode = 1;
			mIntent = new Intent();
			mIntent.setClass(this, HandGoodsAddrActivity.class);
			startActivityForResult(mIntent, requestCode);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);

			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (resultCode) {
			case 0:
				f1 = true;
				licence_info = data.getStringExtra("licence_info");
				tv_no_finish.setText("已填写");
				Storage.save(getApplicationContext(), "licence_info",
						licence_info);
				Storage.save(getApplicationContext(), "licence_ok", "1");
				System.out.println("licence_info::" + licence_info);

				break;
			case 1:
				f2 = true;
				goods_address = data.getStringExtra("goods_address");
				tv_no_finish2.setText("已填写");
				Storage.save(getApplicationContext(), "address_ok", "1");
				Storage.save(this, "goods_address", goods_address);

				System.out.println("goods_address::" + goods_address);

				break;
			}
		}
	}

	/**
	 * Checks the shop name, then the licence flag, then the address flag. The first missing one
	 * shows its toast and leaves the result false.
	 */
	public boolean verification() {
		boolean isValid = false;
		if (TextUtils.isEmpty(et_shop_name.getText().toString())) {

			showToast("商户名称不能为空");

		} else if (!f1) {

			showToast("个人工商营业执照不能为空");

		} else if (!f2) {

			showToast("发货地址不能为空");

		} else {
			isValid = true;
		}
		return isValid;
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void finish() {
		// Every exit, including the back icon and returning a result, plays the push-left
		// animation.
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
