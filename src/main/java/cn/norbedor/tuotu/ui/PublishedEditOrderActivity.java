/*
 * Edits a previously drafted delivery order. It prefills the form from the MyTaskEntity passed in
 * the intent, loads pickup-time and delivery-fee options from the server, and lets the user either
 * save the changes or publish the order. Both actions copy the form into the request fields and
 * start an AMap geocode of the typed address. onGeocodeSearched then sends fixOrder when isFix is
 * set and createOrder when publicFlag is set. Server replies come back through loadData, keyed by
 * the request constants: a created order is published in a second call, and code 10002 starts a
 * token refresh.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.CustomerAddressEntity;
import cn.norbedor.tuotu.entity.FeeAndTimeEntity;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.entity.NearPersonEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.response.CreateOrderResponse;
import cn.norbedor.tuotu.response.FeeAndTimeResponse;
import cn.norbedor.tuotu.response.LatLonResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.TokenResponse;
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
 * Listens to its own clicks and to geocoder callbacks; the geocoder result is the link between a
 * button press and the network request it leads to.
 */
public class PublishedEditOrderActivity extends BaseActivity implements
		View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {


	/**
	 * Request ids handed to the Api calls and to fixOrder (as the literal 6); the same value comes
	 * back as the what argument of loadData, which tells the replies apart.
	 */
	public static final int CREATE_ORDER = 1;
	public static final int LATLON_POINT = 2;
	public static final int PUBLISH_ORDER = 3;
	public static final int SAVE_ORDER = 4;
	public static final int GET_FEE_TIME = 5;
	public static final int FIX_ORDER = 6;
	public static final int GET_TOKEN = 7;
	/**
	 * Holds the incoming intent first and is then overwritten by each child-screen intent, so the
	 * launch extras are read only once, in init.
	 */
	Intent mIntent;
	String access_token;
	double lat;
	double lon;
	private ImageView title_bar_left_menu;
	private TextView home_right_im;
	private EditText et_order_phone_num;
	private ImageView iv_time_one;
	private ImageView iv_time_two;
	private ImageView iv_time_three;
	private LinearLayout ll_time_one;
	private LinearLayout ll_time_two;
	private LinearLayout ll_time_three;
	private ImageView iv_money_one;
	private ImageView iv_money_two;
	private ImageView iv_money_three;
	private ImageView iv_money_four;
	private LinearLayout ll_money_one;
	private LinearLayout ll_money_two;
	private LinearLayout ll_money_three;
	private LinearLayout ll_money_four;
	private EditText tv_roder_address;
	private EditText tv_order_who;
	Shopper shopper;
	private EditText tv_order_fee;
	private RelativeLayout rl_quickly_input_address;
	private TextView tv_cutomer_address;
	private Button bt_ok;
	private RelativeLayout rl_assign_to;
	private TextView other;
	private EditText tv_worlds;
	private int requestCode;
	private CustomerAddressEntity addressEntity;
	private String mm_ids;
	private NearPersonEntity nearPersonEntity;
	private String mm_unique_key;
	private LinearLayout ll_create_content;
	private String addressName;
	private TextView time_1;
	private TextView time_2;
	private TextView time_3;
	private TextView fee_1;
	private TextView fee_2;
	private TextView fee_3;

	/**
	 * Radio-like selection flags: checked1 to checked3 pick the first, second or third pickup
	 * time, checked4 to checked6 pick the three listed fees, and checked7 picks the custom fee;
	 * each click handler sets exactly one flag of its group true.
	 */
	private boolean checked1 = false;
	private boolean checked2 = false;
	/**
	 * The third time option and the second fee option start selected, matching indexes 2 and 1,
	 * which loadData uses as defaults when the options arrive.
	 */
	private boolean checked3 = true;
	private boolean checked4 = false;
	private boolean checked5 = true;
	private boolean checked6 = false;
	private boolean checked7 = false;
	private MyTaskEntity myTaskEntity;
	/**
	 * Fallback values used until the server options load; sendFee is in yuan and getGoodsTime in
	 * minutes, as the labels set in loadData show.
	 */
	private int sendFee = 5;
	private int getGoodsTime = 30;
	private GeocodeSearch geocoderSearch;
	private String orderId;
	LatLonPoint latLonPoint;

	// 参数
	String biz_mm_id;
	/**
	 * A snapshot of the order, taken when a button is pressed and read later in onGeocodeSearched,
	 * so the request uses the form as it stood at that press.
	 */
	String biz_unique_key;
	String shop_longitude;
	String shop_latitude;
	String biz_shop_name;
	String wyx_order_id;
	String wyx_order_number;
	String mobile;
	String address;
	String addressid;
	String shopuser_note;
	String order_total;
	String expect_arrive_time;
	String send_fee;
	String tip;
	String mm_id;
	String is_publish;
	String is_add;

	/**
	 * Default city for geocoding; getLatlon replaces it with the stored "bigArea" value when that
	 * value is not empty.
	 */
	String bigArea = "广州市";
	/**
	 * publicFlag marks a publish request and isFix a save-changes request; onGeocodeSearched
	 * checks each on its own, and the CREATE_ORDER reply checks publicFlag again to decide whether
	 * to publish.
	 */
	boolean publicFlag = false;
	boolean isFix = false;

	@Override
	protected void initView() {
		// init must run after setContentView, because every findViewById lookup in it needs the
		// inflated layout.
		setContentView(R.layout.activity_create_order);
		init();
	}

	private void init() {

		mIntent = getIntent();
		// The caller must pass a MyTaskEntity under "myTaskEntity"; init dereferences it at once
		// to prefill the phone, address, amount, courier name and note fields.
		myTaskEntity = (MyTaskEntity) mIntent.getSerializableExtra("myTaskEntity");
		System.out.println("myTaskEntity===================" + myTaskEntity);
		access_token = Storage.get(this, "token");
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		home_right_im = (TextView) findViewById(R.id.home_right_im);
		ll_create_content = (LinearLayout) findViewById(R.id.ll_create_content);
		et_order_phone_num = (EditText) findViewById(R.id.et_order_phone_num);
		et_order_phone_num.setText(myTaskEntity.getConsigneemobile());
		tv_roder_address = (EditText) findViewById(R.id.tv_roder_address);
		tv_roder_address.setText(myTaskEntity.getConsigneeaddress());
		tv_order_fee = (EditText) findViewById(R.id.tv_order_fee);
		tv_order_fee.setText(myTaskEntity.getOrder_total());
		tv_order_who = (EditText) findViewById(R.id.tv_order_who);
		tv_order_who.setText(myTaskEntity.getMailmanname());
		rl_quickly_input_address = (RelativeLayout) findViewById(R.id.rl_quickly_input_address);
		tv_worlds = (EditText) findViewById(R.id.tv_worlds);
		tv_worlds.setText(myTaskEntity.getShopuser_note());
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
		// time
		iv_time_one = (ImageView) findViewById(R.id.iv_time_one);
		iv_time_two = (ImageView) findViewById(R.id.iv_time_two);
		iv_time_three = (ImageView) findViewById(R.id.iv_time_three);
		// fee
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
		// data
		shopper = DataCenter.getInstance().getShopperInfo(this);

		title_bar_left_menu.setOnClickListener(this);
		home_right_im.setOnClickListener(this);
		ll_create_content.setOnClickListener(this);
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

		// Geocoder results come back to onGeocodeSearched on this activity.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		// The options are fetched once per creation; until the reply arrives, getSendFee and
		// getGoodsTime find empty lists and show the network toast without changing their values.
		getData();
	}

	/*
	 * 初始化数据
	 */
	private void getData() {
		// GET_FEE_TIME sends the reply to the option-loading branch of loadData.
		Api.create().getFeeTime(this, GET_FEE_TIME);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		// Save changes: sets isFix, fills the request snapshot and geocodes the address; the
		// fixOrder call itself happens in onGeocodeSearched.
		case R.id.home_right_im:
			if (shopper != null) {
				if (verification()) {
					isFix = true;
					showLoadingDialog();
					biz_mm_id = shopper.getMm_id();
					biz_unique_key = shopper.getUnique_key();
					shop_longitude = shopper.getLongitude();
					shop_latitude = shopper.getLatitude();
					biz_shop_name = shopper.getShop_name();
					wyx_order_id = "";
					wyx_order_number = "";
					mobile = et_order_phone_num.getText().toString();
					address = tv_roder_address.getText().toString();
					// Keeps the addressid set by a quick-input pick; without one, the draft's
					// consignee id is used.
					if (addressid == null) {
						addressid = myTaskEntity.getConsignee_id();
					}
					shopuser_note = tv_worlds.getText().toString();
					order_total = tv_order_fee.getText().toString();
					expect_arrive_time = getGoodsTime + "";
					send_fee = sendFee + "";
					tip = "0";// * 不知道啥字段
					mm_id = mm_ids;
					is_publish = "false";// * 不是发布
					// is_add is "1" only when a courier was picked in AssignToActivity during this
					// edit, since that supplies both the id and the unique key; otherwise it is
					// "0".
					if (mm_id != null && mm_unique_key != null) {
						is_add = "1";
					} else {
						is_add = "0";
					}
					// Only this async lookup runs here; the order request is sent from
					// onGeocodeSearched once coordinates exist.
					getLatlon(tv_roder_address.getText().toString());
				}
			}
			break;
		case R.id.rl_quickly_input_address:
			// The request codes 0, 1 and 2 mirror the result codes that onActivityResult switches
			// on, so each child screen has to return its matching result code together with data.
			requestCode = 2;
			mIntent = new Intent();
			mIntent.setClass(this, CustomerAddressActivity.class);
			startActivityForResult(mIntent, requestCode);
			break;
		// Choosing a time option clears the other two flags; getGoodsTime then repaints the icons
		// and reads that option's minutes.
		case R.id.ll_time_one:
			checked1 = true;
			checked2 = false;
			checked3 = false;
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
		// The custom fee is flagged first so its icon shows as selected; sendFee keeps its old
		// value until OtherSendFeeActivity returns result code 0 with a new fee.
		case R.id.ll_money_four:
			checked4 = false;
			checked5 = false;
			checked6 = false;
			checked7 = true;
			getSendFee();
			requestCode = 0;
			mIntent = new Intent();
			mIntent.setClass(this, OtherSendFeeActivity.class);
			startActivityForResult(mIntent, requestCode);
			break;
		case R.id.rl_assign_to:
			requestCode = 1;
			mIntent = new Intent();
			mIntent.setClass(this, AssignToActivity.class);
			startActivityForResult(mIntent, requestCode);
			break;
		// Publish: builds the same snapshot as the save path, but sets publicFlag and clears
		// isFix, so onGeocodeSearched sends createOrder and the CREATE_ORDER reply then publishes
		// the new order id.
		case R.id.bt_ok:
			if (shopper != null) {
				if (verification()) {
					publicFlag = true;
					isFix = false;
					showLoadingDialog();
					biz_mm_id = shopper.getMm_id();
					biz_unique_key = shopper.getUnique_key();
					shop_longitude = shopper.getLongitude();
					shop_latitude = shopper.getLatitude();
					biz_shop_name = shopper.getShop_name();
					wyx_order_id = "";
					wyx_order_number = "";
					mobile = et_order_phone_num.getText().toString();
					address = tv_roder_address.getText().toString();
					if (addressid == null) {
						addressid = myTaskEntity.getConsignee_id();
					}
					shopuser_note = tv_worlds.getText().toString();
					order_total = tv_order_fee.getText().toString();
					expect_arrive_time = getGoodsTime + "";
					send_fee = sendFee + "";
					tip = "0";// * 不知道啥字段
					mm_id = mm_ids;
					is_publish = "false";// * 不是发布
					if (mm_id != null && mm_unique_key != null) {
						is_add = "1";
					} else {
						is_add = "0";
					}
					getLatlon(tv_roder_address.getText().toString());
				}

			}
			break;
		}
	}

	/**
	 * The checks run in order, and only the first failing one shows its toast. length() counts the
	 * raw text, so "123456" fails the length check, while seven spaces pass it but fail the
	 * trimmed empty check.
	 */
	public boolean verification() {
		if (et_order_phone_num.length() < 7
				|| et_order_phone_num.getText().toString().trim().equals("")) {
			showToast("手机号码不正确");
			return false;
		} else if (tv_roder_address.getText().toString().trim().equals("")) {
			showToast("地址不能为空");
			return false;
		} else if (tv_order_fee.getText().toString().trim().equals("")) {
			showToast("订单金额不能为空");
			return false;
		}
		return true;
	}

	/**
	 * 返回数据
	 */
	@Override
	public void loadData(int what, Response o) {
		// super.loadData runs first for every reply, before the per-request handling below.
		super.loadData(what, o);
		switch (what) {
		// Reads the reply as a LatLonResponse, shows its message, and logs the location when
		// geocodes are present.
		case LATLON_POINT:
			LatLonResponse latlonResponse = new LatLonResponse();
			latlonResponse = (LatLonResponse) o;
			showToast(o.getMsg());
			if (latlonResponse.getGeocodes() != null) {
				System.out.println("LLLLL:::" + latlonResponse.getGeocodes().getLocation());
			}
			break;
		case PUBLISH_ORDER:
			dimissLoadingDialog();
			// Code 0 means success and closes the screen; any other code shows the server message,
			// and 10002 also starts a token refresh.
			if (o.getCode() == 0) {
				showToast("恭喜，发布成功！");
				finish();
			} else {
				showToast(o.getMsg());
			}
			if (o.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		case GET_TOKEN:
			// Stores the new token in Api's static access_token field; a reply with null data is
			// only logged.
			TokenResponse tokenResponse = (TokenResponse) o;
			if (tokenResponse.getData() != null) {
				System.out.println("!!!!!!!!!!!!login get token!!!!!!!!!!!!!!!");
				System.out.println("Token::::::::::" + tokenResponse.getData().getAccess_token());
				Api.access_token = tokenResponse.getData().getAccess_token();
			} else {
				System.out.println("解析出错了。。。。。。。。");
			}
			break;
		case GET_FEE_TIME:
			FeeAndTimeResponse feeResponse = new FeeAndTimeResponse();
			feeResponse = (FeeAndTimeResponse) o;
			// With no data, the options stay as they are, and on 10002 a token refresh is started.
			if (feeResponse.getData() == null) {
				if (o.getCode() == 10002) {
					Api.create().getToken(this, GET_TOKEN);
				}
				break;
			}
			// Indexes 0 to 2 are read, so each option list is expected to hold at least three
			// entries. The third time and the second fee become the defaults, then getGoodsTime
			// and getSendFee apply whichever option is flagged.
			if (feeResponse.getData().getShop_send() != null) {
				shop_send = feeResponse.getData().getShop_send();
				getGoodsTime = Integer.parseInt(shop_send.get(2).getValue());
				time_1.setText(shop_send.get(0).getValue() + "分钟以内");
				time_2.setText(shop_send.get(1).getValue() + "分钟以内");
				time_3.setText(shop_send.get(2).getValue() + "分钟以内");
				getGoodsTime();
			}
			if (feeResponse.getData().getDistribution_cost() != null) {
				distribution_cost = feeResponse.getData().getDistribution_cost();
				sendFee = Integer.parseInt(distribution_cost.get(1).getValue());
				fee_1.setText(distribution_cost.get(0).getValue() + "元");
				fee_2.setText(distribution_cost.get(1).getValue() + "元");
				fee_3.setText(distribution_cost.get(2).getValue() + "元");
				getSendFee();
			}

			// Preselects the option whose value equals the draft's stored time, compared as
			// strings; for example, options "20", "40", "60" with a draft time of "40" set
			// checked2 and make getGoodsTime 40.
			if (shop_send.isEmpty()) {
				// no time list: keep the current selection
			} else if (shop_send.get(0).getValue().equals(myTaskEntity.getExpect_arrive_time())) {
				checked1 = true;
				checked2 = false;
				checked3 = false;
				getGoodsTime();
			} else if (shop_send.get(1).getValue().equals(myTaskEntity.getExpect_arrive_time())) {
				checked1 = false;
				checked2 = true;
				checked3 = false;
				getGoodsTime();
			} else if (shop_send.get(2).getValue().equals(myTaskEntity.getExpect_arrive_time())) {
				checked1 = false;
				checked2 = false;
				checked3 = true;
				getGoodsTime();
			}
			// The fee is matched the same way; a draft fee of "8" against options "3", "5", "7"
			// falls to the last branch, which flags the custom option and keeps 8.
			if (distribution_cost.get(0).getValue().equals(myTaskEntity.getSend_fee())) {
				checked4 = true;
				checked5 = false;
				checked6 = false;
				checked7 = false;
				getSendFee();
			} else if (distribution_cost.get(1).getValue().equals(myTaskEntity.getSend_fee())) {
				checked4 = false;
				checked5 = true;
				checked6 = false;
				checked7 = false;
				getSendFee();
			} else if (distribution_cost.get(2).getValue().equals(myTaskEntity.getSend_fee())) {
				checked4 = false;
				checked5 = false;
				checked6 = true;
				checked7 = false;
				getSendFee();
			} else {
				checked4 = false;
				checked5 = false;
				checked6 = false;
				checked7 = true;
				// A fee that matches no option is the draft's own, shown on 其他 as a picked fee is.
				sendFee = Integer.parseInt(myTaskEntity.getSend_fee());
				other.setText(sendFee + "元");
				getSendFee();
			}
			// Checked after the data has been applied, so a reply carrying both data and code
			// 10002 still fills in the options.
			if (o.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		case CREATE_ORDER:
			CreateOrderResponse createResponse = new CreateOrderResponse();
			createResponse = (CreateOrderResponse) o;
			Log.d("mmc", "-----保存订单");
			// A null data field skips both publishing and the toast, and closes the loading dialog.
			if (createResponse.getData() != null) {
				// The data field is the new order's id. In publish mode it goes straight to
				// publishOrder, and publicFlag is cleared so a later save does not send
				// createOrder again.
				orderId = createResponse.getData();
				if (publicFlag) {
					showLoadingDialog();
					// post
					Api.create().publishOrder(this, orderId, PUBLISH_ORDER);
					publicFlag = false;
				} else if (createResponse.getCode() == 0) {
					showToast("保存订单成功");
					finish();
				} else {
					showToast(createResponse.getMsg());
				}
			} else {
				dimissLoadingDialog();
				publicFlag = false;
			}
			if (o.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		case FIX_ORDER:
			System.out.println("修改订单》》》" + o.getCode() + o.getMsg());
			// On success, shows the server's own message and closes the screen; on failure, shows
			// the message and keeps the form for another try.
			if (o.getCode() == 0) {
				showToast(o.getMsg());
				// isFix is cleared on success here, and by the publish path.
				isFix = false;
				finish();
			} else {
				showToast(o.getMsg());
			}
			if (o.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		}
	}

	/**
	 * Server-supplied pickup-time and delivery-fee options in display order; they start empty so
	 * the size checks in getGoodsTime and getSendFee work before the reply arrives.
	 */
	private List<FeeAndTimeEntity> shop_send = new ArrayList<FeeAndTimeEntity>();
	private List<FeeAndTimeEntity> distribution_cost = new ArrayList<FeeAndTimeEntity>();

	/**
	 * Dispatches on resultCode, not requestCode, and ignores any return without data. Code 0
	 * carries the custom fee as a string, parsed by Integer.parseInt, which throws
	 * NumberFormatException on non-numeric text; code 1 carries a picked courier, whose id and
	 * unique key later decide is_add; code 2 carries an imported customer, whose id replaces the
	 * draft's consignee id.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (resultCode) {
			case 0:
				String fee = data.getStringExtra("sendFee");
				sendFee = Integer.parseInt(fee);
				other.setText(sendFee + "元");
				System.out.println("this is send fee:" + sendFee);
				break;
			case 1:
				nearPersonEntity = (NearPersonEntity) data.getSerializableExtra("nearPersonEntity");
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
				addressid = addressEntity.getId();
				tv_cutomer_address.setText("已导入客户：" + addressEntity.getName());
				System.out.println("phone::" + addressEntity.getMobile() + "addr::" + addressEntity.getAddress());
				break;

			default:
				break;
			}
		}
	}

	// * 获得配送费
	private int getSendFee() {
		// Repaints the four fee icons for whichever of checked4 to checked7 is set. For the three
		// listed options it copies that option's value into sendFee; the custom option leaves
		// sendFee as the other screen or the draft set it. With an empty list it only shows the
		// network toast and keeps the previous fee.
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

	// * 获得取货时间
	private int getGoodsTime() {
		// Same scheme for the three pickup-time options; the method shares its name with the
		// getGoodsTime field that it updates and returns.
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

	@Override
	public void finish() {
		// Every close, including the back arrow and a successful save or publish, plays the
		// push_left animation pair.
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * The BaseActivity hooks resume and destroy are overridden as empty here.
	 */
	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
	}

	//获得地理位置的经纬度
	public void getLatlon(String name) {
		// A stored "bigArea" city replaces the default; an empty stored value keeps the current
		// bigArea.
		String mailCity = Storage.get(PublishedEditOrderActivity.this, "bigArea");
		if(!mailCity.equals("")){
			bigArea = mailCity;
		}
		GeocodeQuery query = new GeocodeQuery(name, bigArea);
		// Async: the result arrives in onGeocodeSearched, which carries on with the save or
		// publish.
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// rCode 0 means the search ran; an empty address list is still treated as a location
		// failure and closes the loading dialog.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
				// Only the first candidate is used, and its coordinates become the order's
				// longitude and latitude, passed as strings through lon + "" and lat + "".
				GeocodeAddress addr = (GeocodeAddress) result.getGeocodeAddressList().get(0);
				latLonPoint = addr.getLatLonPoint();
				lon = latLonPoint.getLongitude();
				lat = latLonPoint.getLatitude();
				addressName = addr.getFormatAddress();
				System.out.println(addressName + "||||" + "lon=:" + lon + "lat=:" + lat);
				// Save mode sends the draft's id and unique key so the server updates that order;
				// the trailing 6 is FIX_ORDER.
				if (isFix) {
					// 修改订单
					Api.create().fixOrder(this, myTaskEntity.getId(), myTaskEntity.getMail_order_unique_key(), wyx_order_id,
							wyx_order_number, biz_mm_id, biz_unique_key, shop_longitude, shop_latitude, biz_shop_name, lon + "",
							lat + "", mobile, address, addressid, shopuser_note, order_total, expect_arrive_time, send_fee, tip, mm_id,
							mm_unique_key, is_publish, is_add, 6);
					System.out.println("Fix:" + myTaskEntity.getId() + "|" + myTaskEntity.getMail_order_unique_key() + "|" + wyx_order_id
							+ "|" + wyx_order_number + "|" + biz_mm_id + "|" + biz_unique_key + "|" + shop_longitude + "|" + shop_latitude + "|"
							+ biz_shop_name + "|" + lon + "|" + lat + "|" + mobile + "|" + address + "|" + addressid + "|" + shopuser_note + "|"
							+ order_total + "|" + expect_arrive_time + "|" + send_fee + "|" + tip + "|" + mm_id + "|" + mm_unique_key + "|" + is_publish + "|" + is_add);

				}
				// Publish mode creates a new order from the snapshot; publishing happens only
				// after the CREATE_ORDER reply returns an id.
				if (publicFlag) {
					// 发布订单
					Api.create().createOrder(this, biz_mm_id, biz_unique_key, shop_longitude, shop_latitude, biz_shop_name, lon + "", lat
							+ "", wyx_order_id, wyx_order_number, mobile, address, addressid, shopuser_note, order_total, expect_arrive_time,
							send_fee, tip, mm_id, mm_unique_key, is_publish, is_add, CREATE_ORDER);
					System.out.println("Create:" + biz_mm_id + "|" + biz_unique_key + "|" + biz_shop_name + "|" + wyx_order_id + "|"
							+ wyx_order_number + "|" + mobile + "|" + address + "|" + addressid + shopuser_note + "|" + order_total + "|"
							+ expect_arrive_time + "|" + send_fee + "|" + tip + "|" + mm_id + "|" + mm_unique_key + "|" + is_publish
							+ "|" + is_add + "|" + is_add + "|||" + lat + " lon:" + lon);
				}

			} else {
				dimissLoadingDialog();
				showToast("定位失败");
			}
		} else if (rCode == 27) {
			dimissLoadingDialog();
			showToast("定位失败，请检查网络");
		} else if (rCode == 32) {
			dimissLoadingDialog();
			showToast("Key验证无效");
		} else {
			dimissLoadingDialog();
			showToast("未知错误，请稍后重试，错误码为" + rCode);
		}
	}

	/**
	 * No reverse lookup is started in this class, so this callback is left empty.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
	}

}
