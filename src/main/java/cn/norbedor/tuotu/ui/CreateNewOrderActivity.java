/*
 * Builds and submits a delivery order from a form: customer phone, address, order amount, note, a
 * delivery-time option, a fee option, an optional courier and an optional imported customer. At
 * start it requests the time and fee option lists from the server, whose values fill the option
 * labels and the chosen numbers. Saving or publishing validates the form, copies the inputs into
 * fields, then geocodes the address with AMap, and the geocode callback sends the create request.
 * Responses arrive in loadData keyed by the request constants, where a publish chains create into
 * publishOrder and any code 10002 requests a new token.
 */
package cn.norbedor.tuotu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.CustomerAddressEntity;
import cn.norbedor.tuotu.entity.FeeAndTimeEntity;
import cn.norbedor.tuotu.entity.NearPersonEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.response.CreateOrderResponse;
import cn.norbedor.tuotu.response.FeeAndTimeResponse;
import cn.norbedor.tuotu.response.LatLonResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every form control and as the AMap geocode listener, so one
 * instance receives both UI events and the asynchronous geocode result that continues a submit.
 */
public class CreateNewOrderActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
	private ImageView create_order_arrow;
	private RelativeLayout top;
	private ImageView title_bar_left_menu;
	private TextView home_right_im;
	private LinearLayout ll_create_content, ll_import_order;
	private EditText et_order_phone_num;
	private EditText tv_roder_address;
	private EditText tv_order_fee;
	private EditText tv_order_who;
	private RelativeLayout rl_quickly_input_address;
	private EditText tv_worlds;
	private LinearLayout ll_time_one, ll_time_two, ll_time_three;
	private LinearLayout ll_money_one, ll_money_two, ll_money_three, ll_money_four;
	private RelativeLayout rl_assign_to;
	private TextView tv_cutomer_address;
	private Button bt_ok;
	private ImageView iv_time_one, iv_time_two, iv_time_three;
	private ImageView iv_money_one, iv_money_two, iv_money_three, iv_money_four;
	private PopupWindow importPopu;
	/**
	 * Radio-style flags: checked1 to checked3 pick the time option and checked4 to checked7 the
	 * fee option, and onClick sets exactly one true per group. The defaults select the third time
	 * and the second fee, matching the list indexes read when the server lists arrive.
	 */
	private boolean checked1 = false, checked2 = false, checked3 = true;
	private boolean checked4 = false, checked5 = true, checked6 = false, checked7 = false;
	/**
	 * Fallback fee and minutes used until the server lists arrive or an option sets them; both are
	 * sent as strings when an order is submitted.
	 */
	private int sendFee = 5;
	private int getGoodsTime = 30;
	Intent mIntent;
	Shopper shopper;
	/**
	 * Request snapshot filled from the shopper and the form when save or publish is tapped, and
	 * read later by onGeocodeSearched, so these must be set before the geocode starts.
	 */
	String biz_unique_key;

	String biz_mm_id;
	String shop_longitude;
	String shop_latitude;
	String biz_shop_name;
	String wyx_order_id;
	String wyx_order_number;
	String mobile;
	String address;
	String shopuser_note;
	String order_total;
	String expect_arrive_time;
	String send_fee;
	String tip;
	String is_publish;
	String is_add;
	String access_token;
	/**
	 * Set only from the courier chosen on the assign screen; when both are non-null the order
	 * counts as assigned, which blocks saving and makes a publish send is_add "1".
	 */
	private String mm_unique_key;
	private String mm_ids;
	String mm_id;
	private int requestCode;
	private TextView time_1, time_2, time_3;
	private TextView fee_1, fee_2, fee_3;
	/**
	 * Option lists from the fee/time request, read by index 0 to 2; they stay empty if that
	 * request yields no data, and the option handlers then keep the current number and show a
	 * network toast.
	 */
	private List<FeeAndTimeEntity> shop_send = new ArrayList<FeeAndTimeEntity>();;
	private List<FeeAndTimeEntity> distribution_cost = new ArrayList<FeeAndTimeEntity>();;
	/**
	 * Tags passed with each Api call and returned as the what argument of loadData. LATLON_POINT
	 * is also used as the request code for the customer address screen.
	 */
	public static final int CREATE_ORDER = 1;
	public static final int LATLON_POINT = 2;
	public static final int PUBLISH_ORDER = 3;
	public static final int SAVE_ORDER = 4;
	public static final int GET_FEE_TIME = 5;
	public static final int GET_TOKEN = 7;
	private NearPersonEntity nearPersonEntity;
	private CustomerAddressEntity addressEntity;
	private TextView other;
	/**
	 * Set by publish and read when the create response arrives, so the create can be followed by
	 * publishOrder; cleared after that call or by resetSubmitState.
	 */
	boolean publicFlag = false;
	private GeocodeSearch geocoderSearch;
	/**
	 * City given to the geocode query; replaced by the stored bigArea value when that is
	 * non-empty.
	 */
	String bigArea = "广州市";
	 LatLonPoint latLonPoint ;
	 private String orderId;
	 /**
	  * Id of the imported customer address, sent with the order; null unless the address screen
	  * returned a result.
	  */
	 String addressid;
	 /**
	  * True while the import panel is collapsed; the header click toggles it and a touch down on
	  * unclaimed space resets it to true.
	  */
	 private boolean flag = true;
	 double lon,lat;
	 private String addressName;
	
	

	@Override
	protected void initView() {
		setContentView(R.layout.activity_create_order);
		init();

	}

	private void init() {
		access_token = Storage.get(CreateNewOrderActivity.this, "token");
		top = (RelativeLayout) findViewById(R.id.rl_top);
		ll_create_content = (LinearLayout) findViewById(R.id.ll_create_content);
		ll_import_order = (LinearLayout) findViewById(R.id.ll_import_order);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		home_right_im = (TextView) findViewById(R.id.home_right_im);
		create_order_arrow = (ImageView) findViewById(R.id.create_order_arrow);
		et_order_phone_num = (EditText) findViewById(R.id.et_order_phone_num);
		tv_roder_address = (EditText) findViewById(R.id.tv_roder_address);
		tv_order_fee = (EditText) findViewById(R.id.tv_order_fee);
		tv_order_who = (EditText) findViewById(R.id.tv_order_who);
		rl_quickly_input_address = (RelativeLayout) findViewById(R.id.rl_quickly_input_address);
		tv_worlds = (EditText) findViewById(R.id.tv_worlds);
		ll_time_one = (LinearLayout) findViewById(R.id.ll_time_one);
		ll_time_two = (LinearLayout) findViewById(R.id.ll_time_two);
		ll_time_three = (LinearLayout) findViewById(R.id.ll_time_three);
		ll_money_one = (LinearLayout) findViewById(R.id.ll_money_one);
		ll_money_two = (LinearLayout) findViewById(R.id.ll_money_two);
		ll_money_three = (LinearLayout) findViewById(R.id.ll_money_three);
		ll_money_four = (LinearLayout) findViewById(R.id.ll_money_four);
		rl_assign_to = (RelativeLayout) findViewById(R.id.rl_assign_to);
		tv_cutomer_address = (TextView) findViewById(R.id.tv_cutomer_address);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		iv_time_one = (ImageView) findViewById(R.id.iv_time_one);
		iv_time_two = (ImageView) findViewById(R.id.iv_time_two);
		iv_time_three = (ImageView) findViewById(R.id.iv_time_three);
		iv_money_one = (ImageView) findViewById(R.id.iv_money_one);
		iv_money_two = (ImageView) findViewById(R.id.iv_money_two);
		iv_money_three = (ImageView) findViewById(R.id.iv_money_three);
		iv_money_four = (ImageView) findViewById(R.id.iv_money_four);
		other = (TextView) findViewById(R.id.other);
		time_1 = (TextView) findViewById(R.id.time_1);
		time_2 = (TextView) findViewById(R.id.time_2);
		time_3 = (TextView) findViewById(R.id.time_3);
		fee_1 = (TextView) findViewById(R.id.fee_1);
		fee_2 = (TextView) findViewById(R.id.fee_2);
		fee_3 = (TextView) findViewById(R.id.fee_3);
		// The shopper profile supplies the merchant id, key, location and shop name for each
		// submit; the save and publish handlers do nothing when it is null.
		shopper = DataCenter.getInstance().getShopperInfo(this);

		title_bar_left_menu.setOnClickListener(this);
		home_right_im.setOnClickListener(this);
		ll_create_content.setOnClickListener(this);
		ll_import_order.setOnClickListener(this);
		rl_quickly_input_address.setOnClickListener(this);
		ll_time_one.setOnClickListener(this);
		ll_time_two.setOnClickListener(this);
		ll_time_three.setOnClickListener(this);
		ll_money_one.setOnClickListener(this);
		ll_money_two.setOnClickListener(this);
		ll_money_three.setOnClickListener(this);
		ll_money_four.setOnClickListener(this);
		rl_assign_to.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		// Show the default selections before the server lists arrive; the GET_FEE_TIME handling
		// later redraws them through getGoodsTime and getSendFee.
		if (checked3) {
			iv_time_three.setImageResource(R.drawable.icon_checked);
		}

		if (checked5) {
			iv_money_two.setImageResource(R.drawable.icon_checked);
		}
		// The views are all bound before this request, so its response in loadData can update the
		// labels.
		getData();

	}

	private void getData() {
		Api.create().getFeeTime(this, GET_FEE_TIME);
	}

	/**
	 * Receives only touches that no child view consumed; a press there collapses the import panel
	 * and resets flag so the next header tap expands it.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				create_order_arrow.setImageResource(R.drawable.arrow_dowm);
				ll_import_order.setVisibility(View.GONE);
				flag=true;
				break;
		}

		return super.onTouchEvent(event);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;

			case R.id.home_right_im:
				// An order with a courier assigned can only be published, not saved.
				if (mm_ids != null && mm_unique_key != null) {
					showToast("不能保存已派送订单");
				} else {
					if (shopper != null) {
						if (verification()) {
							// Save shows the loading dialog but leaves bt_ok clickable; with
							// publicFlag false the create response finishes the screen on code 0
							// instead of publishing.
							showLoadingDialog();

							biz_mm_id = shopper.getMm_id();
							biz_unique_key = shopper.getUnique_key();
							shop_longitude = shopper.getLongitude();
							shop_latitude = shopper.getLatitude();
							biz_shop_name = shopper.getShop_name();
							wyx_order_id = "";
							wyx_order_number = "";
							mobile = et_order_phone_num.getText().toString();
							address = tv_roder_address.getText().toString().trim();
							shopuser_note = tv_worlds.getText().toString() + "";
							order_total = tv_order_fee.getText().toString();
							expect_arrive_time = getGoodsTime + "";
							send_fee = sendFee + "";
							tip = "0";
							mm_id = mm_ids;
							is_publish = "false";
							is_add = "0";
							 // The create request is sent from onGeocodeSearched once the address
							 // resolves to a coordinate; a geocode failure ends the attempt there
							 // with a toast.
							 getLatlon(tv_roder_address.getText().toString().trim());
						}
					}

				}
				break;

			case R.id.ll_create_content:
				if (flag) {
					create_order_arrow.setImageResource(R.drawable.arrow_up);
					ll_import_order.setVisibility(View.VISIBLE);
					flag = false;
				} else {
					create_order_arrow.setImageResource(R.drawable.arrow_dowm);
					ll_import_order.setVisibility(View.GONE);
					flag = true;
				}

				break;

			case R.id.ll_import_order:
				// Only user type "1" may import; it stores the "import" flag, opens the dispatch
				// target through IntentUtil and closes this screen.
				if (shopper.getUser_type().equals("1")) {
					Storage.save(this, "import", "1");
					System.out.println("Import order here------------");
					IntentUtil.go2Activity(CreateNewOrderActivity.this, DispatchingOrderFragment.class, null);
					finish();
				} else {
					showToast("成为微易销商家才能导入订单");
				}
				break;

			case R.id.rl_quickly_input_address:
				// The address screen must return result code 2 with an "address" extra, because
				// onActivityResult dispatches on the result code, not on this request code.
				requestCode = LATLON_POINT;
				mIntent = new Intent();
				mIntent.setClass(CreateNewOrderActivity.this, CustomerAddressActivity.class);
				startActivityForResult(mIntent, requestCode);
				break;

			case R.id.ll_time_one:
				checked1 = true;
				checked2 = false;
				checked3 = false;
				// getGoodsTime redraws the three time icons and copies the chosen option's value
				// into the getGoodsTime field.
				getGoodsTime();
				break;

			case R.id.ll_time_two:
				checked1 = false;
				checked2 = true;
				checked3 = false;
				getGoodsTime();
				break;
			case R.id.ll_time_three:
				checked1 = false;
				checked2 = false;
				checked3 = true;
				getGoodsTime();
				break;

			case R.id.ll_money_one:
				checked4 = true;
				checked5 = false;
				checked6 = false;
				checked7 = false;
				getSendFee();
				break;
			case R.id.ll_money_two:
				checked4 = false;
				checked5 = true;
				checked6 = false;
				checked7 = false;
				getSendFee();

				break;
			case R.id.ll_money_three:
				checked4 = false;
				checked5 = false;
				checked6 = true;
				checked7 = false;
				getSendFee();

				break;
			case R.id.ll_money_four:
				checked4 = false;
				checked5 = false;
				checked6 = false;
				checked7 = true;
				getSendFee();
				// The fee option is selected first; sendFee keeps its previous number until the
				// fee screen returns result code 0 with a "sendFee" extra.
				requestCode = 0;
				mIntent = new Intent();
				mIntent.setClass(CreateNewOrderActivity.this, OtherSendFeeActivity.class);
				startActivityForResult(mIntent, requestCode);
				break;

			case R.id.rl_assign_to:
				// The assign screen must return result code 1 with a "nearPersonEntity" extra.
				requestCode = 1;
				mIntent = new Intent();
				mIntent.setClass(CreateNewOrderActivity.this, AssignToActivity.class);
				startActivityForResult(mIntent, requestCode);
				break;
			case R.id.bt_ok:
				if (shopper != null) {
					if (verification()) {
						Log.d("mmc","---发布");
						// Blocks repeat publishes while the request chain runs. It is re-enabled
						// when the chain ends, whether it succeeds or fails.
						bt_ok.setClickable(false);
						// Tells the CREATE_ORDER response to publish the new order rather than
						// finish.
						publicFlag = true;
						showLoadingDialog();

						biz_mm_id = shopper.getMm_id();
						biz_unique_key = shopper.getUnique_key();
						shop_longitude = shopper.getLongitude();
						shop_latitude = shopper.getLatitude();
						biz_shop_name = shopper.getShop_name();
						wyx_order_id = "";
						wyx_order_number = "";
						mobile = et_order_phone_num.getText().toString();
						address = tv_roder_address.getText().toString().trim();
						shopuser_note = tv_worlds.getText().toString() + "";
						order_total = tv_order_fee.getText().toString();
						expect_arrive_time = getGoodsTime + "";
						send_fee = sendFee + "";
						tip = "0";
						mm_id = mm_ids;
						is_publish = "true";
						// An assigned courier marks the publish with is_add "1"; otherwise it is
						// "0".
						if (mm_ids != null && mm_unique_key != null) {
							is_add = "1";
						} else {
							is_add = "0";
						}
						getLatlon(tv_roder_address.getText().toString().trim());
					}
				}

			default:
				break;
		}
	}

	/**
	 * Checks in order and stops at the first failure with its toast: the raw phone text must have
	 * at least 7 characters and not be blank, then address and amount must not be blank. For
	 * example, seven spaces pass the length test but fail the trimmed check.
	 */
	public boolean verification() {
		boolean isValid = false;
		if (et_order_phone_num.length() < 7 || et_order_phone_num.getText().toString().trim().equals("")) {
			showToast("手机号码不正确");
		} else if (tv_roder_address.getText().toString().trim().equals("")) {
			showToast("地址不能为空");
		} else if (tv_order_fee.getText().toString().trim().equals("")) {
			showToast("订单金额不能为空");
		} else {
			isValid = true;
		}
		return isValid;

	}

	/**
	 * Receives every Api response for this screen; what is the tag passed with the request, and o
	 * is cast to the response type that tag expects.
	 */
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
			case CREATE_ORDER:
				CreateOrderResponse createResponse = new CreateOrderResponse();
				createResponse = (CreateOrderResponse) o;
				// A create response with data holds the new order id. For a publish, publishOrder
				// is sent whatever the code is; for a save, code 0 finishes the screen and other
				// codes show the server message.
				if (createResponse.getData() != null) {
					orderId = createResponse.getData();
					if (publicFlag) {
						System.out.println("这个是发布订单id》》》》" + orderId);
						showLoadingDialog();
						Api.create().publishOrder(CreateNewOrderActivity.this, orderId, PUBLISH_ORDER);
						publicFlag = false;
					} else if(createResponse.getCode() == 0){
						dimissLoadingDialog();
						showToast("保存订单成功");
						finish();
					}else{
						dimissLoadingDialog();
						showToast(createResponse.getMsg());
					}

				} else {
					// No order id came back: undo the submit state so the user can try again.
					resetSubmitState();
					showToast(createResponse.getMsg());
				}
				// Code 10002 in any response requests a new token; the request that got it is not
				// repeated here.
				if (o.getCode() == 10002) {
					Api.create().getToken(CreateNewOrderActivity.this, GET_TOKEN);

				}
				break;
			case LATLON_POINT:
				LatLonResponse latlonResponse = new LatLonResponse();
				latlonResponse = (LatLonResponse) o;
				showToast(o.getMsg());
				if (latlonResponse.getGeocodes() != null) {
					System.out.println("LLLLL:::" + latlonResponse.getGeocodes().getLocation());
				}
				if (o.getCode() == 10002) {
					Api.create().getToken(CreateNewOrderActivity.this, GET_TOKEN);
				}
				break;
			case PUBLISH_ORDER:
				// Dismiss the dialog and re-enable the button on both outcomes, closing the submit
				// cycle opened by bt_ok.
				dimissLoadingDialog();
				if (o.getCode() == 0) {
					showToast("发布订单成功！");
					bt_ok.setClickable(true);
					finish();
				} else {
					bt_ok.setClickable(true);
					showToast(o.getMsg());
				}
				if (o.getCode() == 10002) {
					Api.create().getToken(CreateNewOrderActivity.this, GET_TOKEN);
				}
				break;
			case GET_FEE_TIME:
				FeeAndTimeResponse feeResponse = new FeeAndTimeResponse();
				feeResponse = (FeeAndTimeResponse) o;
				// The lists are read by fixed indexes 0 to 2, so each needs at least three entries
				// whose values parse as integers. The defaults taken here match the initially
				// checked options, and the redraw then applies whichever option is checked.
				// Example: time values "20", "40", "60" give getGoodsTime 60 and labels "20分钟以内"
				// to "60分钟以内".
				if (feeResponse.getData() != null && feeResponse.getData().getShop_send() != null) {
					shop_send = feeResponse.getData().getShop_send();
					getGoodsTime = Integer.parseInt(shop_send.get(2).getValue());
					time_1.setText(shop_send.get(0).getValue() + "分钟以内");
					time_2.setText(shop_send.get(1).getValue() + "分钟以内");
					time_3.setText(shop_send.get(2).getValue() + "分钟以内");
					getGoodsTime();
				}

				if (feeResponse.getData() != null && feeResponse.getData().getDistribution_cost() != null) {
					distribution_cost = feeResponse.getData().getDistribution_cost();
					sendFee = Integer.parseInt(distribution_cost.get(1).getValue());
					fee_1.setText(distribution_cost.get(0).getValue() + "元");
					fee_2.setText(distribution_cost.get(1).getValue() + "元");
					fee_3.setText(distribution_cost.get(2).getValue() + "元");
					getSendFee();
				}

				if (o.getCode() == 10002) {
					Api.create().getToken(CreateNewOrderActivity.this, GET_TOKEN);
				}

				break;
			case GET_TOKEN:
				TokenResponse tokenResponse = (TokenResponse) o;
				if (tokenResponse.getData() != null) {
					System.out.println("Token::::::::::" + tokenResponse.getData().getAccess_token());
					// Stores the new token on the Api class, not in this screen's access_token
					// field.
					Api.access_token = tokenResponse.getData().getAccess_token();
				} else {
					System.out.println("解析出错了。。。。。。。。");
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Dispatches on resultCode, not requestCode: 0 sets a custom fee, 1 a courier, 2 a customer
	 * address. A null data intent is ignored, so returning without data leaves every field
	 * unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (resultCode) {
				case 0:
					String fee = data.getStringExtra("sendFee");
					// The custom fee must be an integer string; it replaces sendFee while option
					// four stays checked, and the label shows the amount.
					sendFee = Integer.parseInt(fee);
					other.setText(sendFee + "元");
					System.out.println("this is send fee:" + sendFee);
					break;
				case 1:

					nearPersonEntity = (NearPersonEntity) data.getSerializableExtra("nearPersonEntity");
					// These two values mark the order as assigned; see mm_ids.
					mm_ids = nearPersonEntity.getMm_id();
					mm_unique_key = nearPersonEntity.getMm_unique_key();
					tv_order_who.setText(nearPersonEntity.getName());
					System.out.println("mm_id mm_unique key::" + mm_ids + "|" + mm_unique_key);
					break;
				case 2:
					addressEntity = new CustomerAddressEntity();
					addressEntity = (CustomerAddressEntity) data.getSerializableExtra("address");
					et_order_phone_num.setText(addressEntity.getMobile());
					tv_roder_address.setText(addressEntity.getAddress());
					// Phone and address are filled in but stay editable; addressid is sent with
					// the next create.
					addressid = addressEntity.getId();
					tv_cutomer_address.setText("已导入客户：" + addressEntity.getName());
					System.out.println("phone::" + addressEntity.getMobile() + "addr::" + addressEntity.getAddress());
					break;

				default:
					break;
			}

		}

	}

	/**
	 * Redraws the four fee icons from checked4 to checked7 and sets sendFee from distribution_cost
	 * at index 0, 1 or 2 for the first three options. Option four leaves sendFee untouched, so it
	 * holds the custom fee. With an empty list the toast shows and sendFee keeps its value.
	 * Example: values "3", "5", "8" with checked6 give 8.
	 */
	private int getSendFee() {
		if (checked4) {
			iv_money_one.setImageResource(R.drawable.icon_checked);
			iv_money_two.setImageResource(R.drawable.icon_unchecked);
			iv_money_three.setImageResource(R.drawable.icon_unchecked);
			iv_money_four.setImageResource(R.drawable.icon_other_unchecked);
			if (distribution_cost.size() > 0) {
				sendFee = Integer.parseInt(distribution_cost.get(0).getValue());
			} else {
				showToast("网络连接失败，请检查网络连接！");
			}

			System.out.println("sendFee:" + sendFee);
		}
		if (checked5) {
			iv_money_one.setImageResource(R.drawable.icon_unchecked);
			iv_money_two.setImageResource(R.drawable.icon_checked);
			iv_money_three.setImageResource(R.drawable.icon_unchecked);
			iv_money_four.setImageResource(R.drawable.icon_other_unchecked);
			if (distribution_cost.size() > 0) {
				sendFee = Integer.parseInt(distribution_cost.get(1).getValue());
			} else {
				showToast("网络连接失败，请检查网络连接！");
			}

			System.out.println("sendFee:" + sendFee);
		}

		if (checked6) {
			iv_money_one.setImageResource(R.drawable.icon_unchecked);
			iv_money_two.setImageResource(R.drawable.icon_unchecked);
			iv_money_three.setImageResource(R.drawable.icon_checked);
			iv_money_four.setImageResource(R.drawable.icon_other_unchecked);
			if (distribution_cost.size() > 0) {
				sendFee = Integer.parseInt(distribution_cost.get(2).getValue());
			} else {
				showToast("网络连接失败，请检查网络连接！");
			}

			System.out.println("sendFee:" + sendFee);
		}

		if (checked7) {
			iv_money_one.setImageResource(R.drawable.icon_unchecked);
			iv_money_two.setImageResource(R.drawable.icon_unchecked);
			iv_money_three.setImageResource(R.drawable.icon_unchecked);
			iv_money_four.setImageResource(R.drawable.icon_other_checked);

			System.out.println("sendFee:" + sendFee);
		}
		return sendFee;

	}

	/**
	 * Same pattern for the three time options over shop_send; the field of the same name holds the
	 * minutes later sent as expect_arrive_time. Example: values "20", "40", "60" with checked2
	 * give 40.
	 */
	private int getGoodsTime() {
		if (checked1) {
			iv_time_one.setImageResource(R.drawable.icon_checked);
			iv_time_two.setImageResource(R.drawable.icon_unchecked);
			iv_time_three.setImageResource(R.drawable.icon_unchecked);
			if (shop_send.size() > 0) {
				getGoodsTime = Integer.parseInt(shop_send.get(0).getValue());
			} else {
				showToast("网络连接失败，请检查网络连接！");
			}

			System.out.println("getGoodsTime:" + getGoodsTime);
		}
		if (checked2) {
			iv_time_one.setImageResource(R.drawable.icon_unchecked);
			iv_time_two.setImageResource(R.drawable.icon_checked);
			iv_time_three.setImageResource(R.drawable.icon_unchecked);
			if (shop_send.size() > 0) {
				getGoodsTime = Integer.parseInt(shop_send.get(1).getValue());
			} else {
				showToast("网络连接失败，请检查网络连接！");
			}

			System.out.println("getGoodsTime:" + getGoodsTime);
		}
		if (checked3) {
			iv_time_one.setImageResource(R.drawable.icon_unchecked);
			iv_time_two.setImageResource(R.drawable.icon_unchecked);
			iv_time_three.setImageResource(R.drawable.icon_checked);
			if (shop_send.size() > 0) {
				getGoodsTime = Integer.parseInt(shop_send.get(2).getValue());
			} else {
				showToast("网络连接失败，请检查网络连接！");
			}

			System.out.println("getGoodsTime:" + getGoodsTime);
		}

		return getGoodsTime;
	}

	/**
	 * Inflates the import option layout into a 120 by 40 dp popup and shows it just below the
	 * content header.
	 */
	private void showImportPop() {

		View view = LayoutInflater.from(this).inflate(R.layout.import_order_option, null);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		TextView tv_import_order = (TextView) view.findViewById(R.id.tv_import_order);
		tv_import_order.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});

		System.out.println("Show popup====================");
		importPopu = new PopupWindow(view, DensityUtil.dip2px(this, 120), DensityUtil.dip2px(this, 40), false);

		importPopu.setBackgroundDrawable(new BitmapDrawable());
		importPopu.setOutsideTouchable(false);
		importPopu.setFocusable(true);
		importPopu.showAsDropDown(ll_create_content);

	}


	@Override
	public void finish() {
		super.finish();
		// Every finish, including after save, publish or import, plays the push-left animation.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}
	/**
	 * Starts an asynchronous geocode of the typed address within bigArea; the result arrives in
	 * onGeocodeSearched on this instance. A new GeocodeSearch is created per call.
	 */
	public void getLatlon(final String name) {
		Log.d("mmc","---getLatLon");
		String mailCity = Storage.get(this, "bigArea");
		if (!mailCity.equals("")) {
			bigArea = mailCity;
		}
		
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		GeocodeQuery query = new GeocodeQuery(name, bigArea);
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * 响应地理编码
	 */
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		Log.d("mmc","---onGeo");
		// Code 0 with at least one match continues the submit using the first match as the
		// customer location; every other outcome calls resetSubmitState and shows a message, the
		// last one including the code.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress addr = result.getGeocodeAddressList().get(0);
				latLonPoint = addr.getLatLonPoint();
				lon=latLonPoint.getLongitude();
				lat=latLonPoint.getLatitude();
				addressName = addr.getFormatAddress();
						System.out.println(addressName+"||||"+"lon=:"+lon+"lat=:"+lat);
				// Sends the snapshot fields plus the geocoded customer longitude and latitude as
				// strings; the response returns to loadData as CREATE_ORDER.
				Api.create().createOrder(CreateNewOrderActivity.this, biz_mm_id, biz_unique_key, shop_longitude,
						shop_latitude, biz_shop_name, lon+"", lat+"", wyx_order_id, wyx_order_number, mobile,
						address, addressid, shopuser_note, order_total, expect_arrive_time, send_fee, tip, mm_id,
						mm_unique_key, is_publish, is_add, CreateNewOrderActivity.CREATE_ORDER);
				System.out.println(biz_mm_id + "|" + biz_unique_key + "|" + lat
						+ " lon:" + lon + "|" + biz_shop_name + "|" + wyx_order_id + "|" + wyx_order_number + "|"
						+ mobile + "|" + address + "|" + addressid+shopuser_note + "|" + order_total + "|" + expect_arrive_time
						+ "|" + send_fee + "|" + tip + "|" + mm_id + "|" + mm_unique_key + "|" + is_publish + "|"
						+ is_add + "|");
				
			} else {
				resetSubmitState();
				showToast("定位失败");
			}
		} else if (rCode == 27) {
			resetSubmitState();
			showToast("定位失败，请检查网络");
		} else if (rCode == 32) {
			resetSubmitState();
			showToast("Key验证无效");
		} else {
			resetSubmitState();
			showToast("未知错误，请稍后重试，错误码为" + rCode);
		}
	}

	/**
	 * Undoes what a submit set up (loading dialog, publish flag, disabled button) so a failed
	 * attempt can be retried.
	 */
	private void resetSubmitState() {
		dimissLoadingDialog();
		publicFlag = false;
		bt_ok.setClickable(true);
	}

	public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
		
	}
}
