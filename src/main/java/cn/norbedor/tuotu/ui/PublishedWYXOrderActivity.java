/*
 * Turns an order handed in by the launching screen into a delivery order. The form is pre-filled
 * from the WYXOrderEntity extra, the shop's preset delivery times and fees are fetched, and the
 * user picks one of each or enters a custom fee. Pressing OK validates the form, copies the shop
 * and form values into fields, and geocodes the customer address asynchronously. The geocode
 * callback sends the create request, whose CREATE_ORDER reply in loadData triggers the publish
 * request; the PUBLISH_ORDER reply closes the screen on success. The create, publish and fee/time
 * replies start a token refresh when their code is 10002.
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
import cn.norbedor.tuotu.entity.NearPersonEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.WYXOrderEntity;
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
 * The activity is its own click listener for every wired view and its own geocode listener, so
 * onClick and onGeocodeSearched run on this instance and share the form fields below.
 */
public class PublishedWYXOrderActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

	/**
	 * Holds the launching intent during init, then is reused for each child-screen intent built in
	 * onClick.
	 */
	Intent mIntent;
	/**
	 * Set before each startActivityForResult; onActivityResult branches on resultCode instead, and
	 * its parameter of the same name shadows this field.
	 */
	private int requestCode;
	private LinearLayout ll_create_content;
	private ImageView title_bar_left_menu;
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
	private TextView home_right_im;
	private Button bt_ok;
	private ImageView iv_time_one, iv_time_two, iv_time_three;
	private ImageView iv_money_one, iv_money_two, iv_money_three, iv_money_four;
	private TextView other;
	
	private TextView time_1,time_2,time_3;
	private TextView fee_1,fee_2,fee_3;
	
	private NearPersonEntity nearPersonEntity;
	private CustomerAddressEntity addressEntity;
	private WYXOrderEntity myTaskEntity;

	private String mm_ids; // 同事的id
	private String mm_unique_key; // 同事的key

	/**
	 * Time choice flags: each time click sets exactly one of checked1 to checked3 true, and
	 * checked3 starts true so the third time option is the default.
	 */
	private boolean checked1 = false;
	private boolean checked2 = false;
	private boolean checked3 = true;
	/**
	 * Fee choice flags checked4 to checked7, one set per fee click; checked5 starts true so the
	 * second fee is preselected, and checked7 marks the custom fee from OtherSendFeeActivity.
	 */
	private boolean checked4 = false;
	private boolean checked5 = true;
	private boolean checked6 = false;
	private boolean checked7 = false;

	/**
	 * Fallback fee and time, used until the GET_FEE_TIME reply replaces them from the server
	 * lists; they are sent as strings, so 5 becomes "5".
	 */
	private int sendFee = 5;
	private int getGoodsTime = 30;

	/**
	 * Request tags: each is passed to an Api call and comes back as the what argument of loadData,
	 * which switches on it.
	 */
	public static final int CREATE_ORDER = 1;
	public static final int LATLON_POINT = 2;
	public static final int PUBLISH_ORDER = 3;
	public static final int SAVE_ORDER = 4;
	public static final int GET_FEE_TIME = 5;
	public static final int GET_TOKEN = 7;

	/**
	 * Snapshot of the order values taken when OK is pressed; onGeocodeSearched reads them after
	 * the async lookup to build the create request.
	 */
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

	String biz_mm_id;
	String biz_unique_key;
	String shop_longitude;
	String shop_latitude;
	String biz_shop_name;
	String wyx_order_id;
	String wyx_order_number;
	Shopper shopper;

	private String orderId;
	String access_token;
	/**
	 * Both lists start empty, so getGoodsTime and getSendFee keep the defaults until the server
	 * lists arrive with at least three entries.
	 */
	private List<FeeAndTimeEntity> shop_send = new ArrayList<FeeAndTimeEntity>();
	private List<FeeAndTimeEntity> distribution_cost = new ArrayList<FeeAndTimeEntity>();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_create_order);
		init();
	}

	private void init() {
		// myTaskEntity must be in the launch intent; its phone, address and total pre-fill the
		// first three fields.
		mIntent = getIntent();
		myTaskEntity = (WYXOrderEntity) mIntent.getSerializableExtra("myTaskEntity");
		access_token = Storage.get(this, "token");
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		home_right_im = (TextView) findViewById(R.id.home_right_im);
		ll_create_content = (LinearLayout) findViewById(R.id.ll_create_content);
		et_order_phone_num = (EditText) findViewById(R.id.et_order_phone_num);
		et_order_phone_num.setText(myTaskEntity.getTel());
		tv_roder_address = (EditText) findViewById(R.id.tv_roder_address);
		tv_roder_address.setText(myTaskEntity.getAddress());
		tv_order_fee = (EditText) findViewById(R.id.tv_order_fee);
		tv_order_fee.setText(myTaskEntity.getTotalprice());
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
		// When the shopper is null, the OK button does nothing.
		shopper=DataCenter.getInstance().getShopperInfo(this);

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
		rl_assign_to.setOnClickListener(this);// 指定配送员
		bt_ok.setOnClickListener(this);

		// Marks the default choices at startup, before the server lists exist; getGoodsTime and
		// getSendFee redraw these icons once the lists arrive.
		if (checked3) {
			iv_time_three.setImageResource(R.drawable.icon_checked);
		}
		if (checked5) {
			iv_money_two.setImageResource(R.drawable.icon_checked);
		}
		getData();
	}
	
	/**
	 * 获取数据
	 */
	private void getData(){
		// The reply arrives in loadData as GET_FEE_TIME and fills the time and fee labels.
		Api.create().getFeeTime(this, GET_FEE_TIME);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.home_right_im:
			showToast("订单已经在商城订单里了");
			break;
		case R.id.rl_quickly_input_address:// 导入客户地址体
			// Each request code matches the resultCode case onActivityResult handles for that
			// screen: 2 for an imported customer address, 1 for the chosen courier, 0 for a custom
			// fee.
			requestCode = 2;
			mIntent = new Intent();
			mIntent.setClass(this, CustomerAddressActivity.class);
			startActivityForResult(mIntent, requestCode);
			break;
		case R.id.ll_time_one:
			checked1 = true;
			checked2 = false;
			checked3 = false;

			// shop_send stays empty until the GET_FEE_TIME response arrives. Clicking a time
			// option before then only records the choice, and the response applies it.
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
			// With checked7 set, getSendFee only redraws the icons and leaves sendFee unchanged;
			// the new value comes from OtherSendFeeActivity through onActivityResult case 0.
			getSendFee();

			requestCode = 0;
			mIntent = new Intent();
			mIntent.setClass(this, OtherSendFeeActivity.class);
			startActivityForResult(mIntent, requestCode);
			break;
		case R.id.rl_assign_to:// 指定配送员
			requestCode = 1;
			mIntent = new Intent();
			mIntent.setClass(this, AssignToActivity.class);
			startActivityForResult(mIntent, requestCode);
			break;
		case R.id.bt_ok:// 创建并发布订单
			if (shopper!=null) {
				if (verification()) {
					// Registers a fresh UnreceivedOrderFragment, whose publish() runs only after
					// the PUBLISH_ORDER reply reports code 0.
					setOnPublishOrderListener(new UnreceivedOrderFragment());
					// Tells the CREATE_ORDER handler to publish right after creation instead of
					// just closing.
					publicFlag=true;
					// The loading dialog stays up across geocoding, creation and publishing; each
					// failure path and the publish reply dismiss it.
					showLoadingDialog();
					biz_mm_id=shopper.getMm_id();
					biz_unique_key=shopper.getUnique_key();
					shop_longitude=shopper.getLongitude();
					shop_latitude=shopper.getLatitude();
					biz_shop_name=shopper.getShop_name();
					wyx_order_id = myTaskEntity.getOrderid();
					wyx_order_number = myTaskEntity.getOrderid();
					mobile = et_order_phone_num.getText().toString();
					address = tv_roder_address.getText().toString();
					shopuser_note = tv_worlds.getText().toString();
					order_total = tv_order_fee.getText().toString();
					// For example, if the third time option holds "45", expect_arrive_time becomes
					// "45"; send_fee is built the same way from sendFee.
					expect_arrive_time = getGoodsTime + "";
					send_fee = sendFee + "";
					tip = "0";
					mm_id = mm_ids;
					is_publish = "false";

					// is_add is "1" only after AssignToActivity returned a courier with both id
					// and key; otherwise mm_id is sent as null.
					if (mm_ids != null && mm_unique_key != null) {
						is_add = "1";
					} else {
						is_add = "0";
					}
					// Starts the async geocode; the create request is sent from onGeocodeSearched,
					// not here.
					getLatlon(tv_roder_address.getText().toString().trim());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and only the first failing one shows its toast; returns true only when
	 * all pass. The phone check uses the raw length, so "12345" fails as too short, and seven
	 * spaces fail the trimmed empty check.
	 */
	public boolean verification() {
		boolean flag = false;

		if (et_order_phone_num.length() < 7 || et_order_phone_num.getText().toString().trim().equals("")) {
			showToast("手机号码不正确");
		} else if (tv_roder_address.getText().toString().trim().equals("")) {
			showToast("地址不能为空");
		} else if (tv_order_fee.getText().toString().trim().equals("")) {

			showToast("订单金额不能为空");
		} else
			flag = true;
		return flag;
	}

	public void setOnPublishOrderListener(publishOrderListener cfl) {
		listener = cfl;
	}

	/**
	 * Set only by setOnPublishOrderListener and may stay null, which loadData checks before
	 * calling publish().
	 */
	private publishOrderListener listener;
	private boolean publicFlag=false;
	/**
	 * Callback fired once the order has been both created and published successfully.
	 */
	public interface publishOrderListener {
		public void publish();
	}

	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		// The reply is cast to CreateOrderResponse; the new order's id comes from getData().
		case CREATE_ORDER:
			CreateOrderResponse createResponse = new CreateOrderResponse();
			createResponse = (CreateOrderResponse) response;
			if (createResponse.getData() != null) {
				orderId = createResponse.getData();
				// publicFlag is cleared right after the publish request, so a later create reply
				// would take the toast-and-close branch.
				if(publicFlag){
				Api.create().publishOrder(this, orderId, PUBLISH_ORDER);
				publicFlag=false;
				}else {
				showToast(response.getMsg());
				if (createResponse.getCode() == 0 ) {
					finish();
				}
				}
			}
			
			// A null id means creation did not return an order, so the dialog is dismissed and the
			// publish step is dropped.
			if (createResponse.getData() == null) {
				dimissLoadingDialog();
				publicFlag=false;
			}
			if (response.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		// Only shows the reply message and prints the location; no order state changes.
		case LATLON_POINT:
			LatLonResponse latlonResponse = new LatLonResponse();
			latlonResponse = (LatLonResponse) response;
			showToast(response.getMsg());
			if (latlonResponse.getGeocodes() != null) {
				System.out.println("LLLLL:::" + latlonResponse.getGeocodes().getLocation());
			}
			break;
		case PUBLISH_ORDER:

			// Dismissed first so both success and failure leave no dialog open.
			dimissLoadingDialog();
			if (response.getCode() == 0) {
				showToast("发布成功");
				if (listener != null) {
					listener.publish();
				}
				finish();
			} else {
				showToast(response.getMsg());
			}

			if (response.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			break;

		case GET_FEE_TIME:
			FeeAndTimeResponse feeResponse=new FeeAndTimeResponse();
			feeResponse=(FeeAndTimeResponse)response;
			// getData() is null on an error response, and the lists are skipped then. Each list
			// needs at least three entries, each holding an integer string, or get() or parseInt() throws.
			if (feeResponse.getData() != null && feeResponse.getData().getShop_send()!=null) {
				shop_send=feeResponse.getData().getShop_send();
				// Index 2 becomes the default time; getGoodsTime() below replaces it when a time
				// flag is set.
				getGoodsTime=Integer.parseInt(shop_send.get(2).getValue());
				time_1.setText(shop_send.get(0).getValue()+"分钟以内");
				time_2.setText(shop_send.get(1).getValue()+"分钟以内");
				time_3.setText(shop_send.get(2).getValue()+"分钟以内");
				getGoodsTime();
			}
			
			// Index 1 becomes the default fee, matching checked5; getSendFee then applies
			// whichever fee flag is set.
			if (feeResponse.getData() != null && feeResponse.getData().getDistribution_cost()!=null) {
				distribution_cost=feeResponse.getData().getDistribution_cost();
				sendFee=Integer.parseInt(distribution_cost.get(1).getValue());
				fee_1.setText(distribution_cost.get(0).getValue()+"元");
				fee_2.setText(distribution_cost.get(1).getValue()+"元");
				fee_3.setText(distribution_cost.get(2).getValue()+"元");
				getSendFee();
			}
			// Code 10002 requests a new token; the fee and time request itself is not sent again.
			if (response.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		case GET_TOKEN:
			TokenResponse tokenResponse=(TokenResponse)response;
			// The new token is stored on Api.access_token for later calls; the local access_token
			// field read from Storage stays as it was.
			if (tokenResponse.getData()!=null) {
				Api.access_token=tokenResponse.getData().getAccess_token();
			}else {
				System.out.println("解析出错了。。。。。。。。");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen closed without result data skips every case, so nothing changes.
		if (data != null) {
			switch (resultCode) {
			case 0:
				String fee = data.getStringExtra("sendFee");
				// The custom fee must be an integer string; for example "12" sets sendFee to 12
				// and the label to "12元".
				sendFee = Integer.parseInt(fee);
				other.setText(fee + "元");
				System.out.println("this is send fee:" + sendFee);
				break;
			case 1:
				nearPersonEntity = (NearPersonEntity) data.getSerializableExtra("nearPersonEntity");
				// Both id and key are kept; together they make is_add "1" when the order is
				// created.
				mm_ids = nearPersonEntity.getMm_id();
				mm_unique_key = nearPersonEntity.getMm_unique_key();
				Log.d("mmc", "---mm_unique_key------" +mm_unique_key);
				tv_order_who.setText(nearPersonEntity.getName());
				break;
			case 2:
				addressEntity = new CustomerAddressEntity();
				addressEntity = (CustomerAddressEntity) data.getSerializableExtra("address");
				et_order_phone_num.setText(addressEntity.getMobile());
				tv_roder_address.setText(addressEntity.getAddress());
				// addressid is sent with the create request and stays null unless a customer
				// address was imported.
				addressid = addressEntity.getId();
				tv_cutomer_address.setText("已导入客户：" + addressEntity.getName());
				System.out.println("phone::" + addressEntity.getMobile() + "addr::" + addressEntity.getAddress());
				break;
			}
		}

	}

	/**
	 * 设置配送费
	 */
	private int getSendFee() {
		// Returns early only when the fee list is not loaded and the custom option is not chosen,
		// because the custom branch reads no list entry and must still redraw its icon.
		if (!checked7 && distribution_cost.size() < 3) {
			return sendFee;
		}
		// Each branch sets all four icons, so the last true flag wins, and onClick keeps only one
		// true. For example, with fee values "3", "5", "8", checked6 sets sendFee to 8.
		if (checked4) {
			iv_money_one.setImageResource(R.drawable.icon_checked);
			iv_money_two.setImageResource(R.drawable.icon_unchecked);
			iv_money_three.setImageResource(R.drawable.icon_unchecked);
			iv_money_four.setImageResource(R.drawable.icon_other_unchecked);
			sendFee =Integer.parseInt(distribution_cost.get(0).getValue());
			System.out.println("sendFee:" + sendFee);
		}
		if (checked5) {
			iv_money_one.setImageResource(R.drawable.icon_unchecked);
			iv_money_two.setImageResource(R.drawable.icon_checked);
			iv_money_three.setImageResource(R.drawable.icon_unchecked);
			iv_money_four.setImageResource(R.drawable.icon_other_unchecked);
			sendFee = Integer.parseInt(distribution_cost.get(1).getValue());
			System.out.println("sendFee:" + sendFee);
		}
		if (checked6) {
			iv_money_one.setImageResource(R.drawable.icon_unchecked);
			iv_money_two.setImageResource(R.drawable.icon_unchecked);
			iv_money_three.setImageResource(R.drawable.icon_checked);
			iv_money_four.setImageResource(R.drawable.icon_other_unchecked);
			sendFee =  Integer.parseInt(distribution_cost.get(2).getValue());
			System.out.println("sendFee:" + sendFee);
		}
		// The custom option keeps the sendFee already set, which is the previous preset until
		// OtherSendFeeActivity returns a value.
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
	 * 设置要求送达时间
	 */
	private int getGoodsTime() {
		// All three indexed entries are needed, so a shorter list keeps the current value and
		// leaves the icons as they are.
		if (shop_send.size() < 3) {
			return getGoodsTime;
		}
		// Same pattern as getSendFee: each branch redraws all three icons and reads the matching
		// index, so checked2 reads index 1.
		if (checked1) {
			iv_time_one.setImageResource(R.drawable.icon_checked);
			iv_time_two.setImageResource(R.drawable.icon_unchecked);
			iv_time_three.setImageResource(R.drawable.icon_unchecked);
			getGoodsTime = Integer.parseInt(shop_send.get(0).getValue());
			System.out.println("getGoodsTime:" + getGoodsTime);
		}
		if (checked2) {
			iv_time_one.setImageResource(R.drawable.icon_unchecked);
			iv_time_two.setImageResource(R.drawable.icon_checked);
			iv_time_three.setImageResource(R.drawable.icon_unchecked);
			getGoodsTime = Integer.parseInt(shop_send.get(1).getValue());
			System.out.println("getGoodsTime:" + getGoodsTime);
		}
		if (checked3) {
			iv_time_one.setImageResource(R.drawable.icon_unchecked);
			iv_time_two.setImageResource(R.drawable.icon_unchecked);
			iv_time_three.setImageResource(R.drawable.icon_checked);
			getGoodsTime =Integer.parseInt(shop_send.get(2).getValue());
			System.out.println("getGoodsTime:" + getGoodsTime);
		}
		return getGoodsTime;
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	/**
	 * Each close through finish(), including the back icon and a successful publish, plays the
	 * push_left slide animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * A non-empty "bigArea" from Storage replaces the default search city; otherwise the default
	 * bigArea value is used. The result arrives later in onGeocodeSearched.
	 */
	public void getLatlon(final String name) {
		String mailCity = Storage.get(this, "bigArea");
		if (!mailCity.equals("")) {
			bigArea = mailCity;
		}
		Log.d("mmc", "--biz_unique_key-" + biz_unique_key +"--mm_unique_key-" + mm_unique_key);
		// A new GeocodeSearch is made on each call, with this activity as its listener.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		GeocodeQuery query = new GeocodeQuery(name, bigArea);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	private GeocodeSearch geocoderSearch;
	private String addressName;
	String bigArea = "广州市";
	LatLonPoint latLonPoint;
	double lon;
	double lat;

	/**
	 * 地理编码查询回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		Log.d("mmc", "---onGeo");
		// Only rCode 0 with at least one match goes on to create the order; the first match's
		// coordinates become the customer longitude and latitude strings.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress geocodeAddress = result.getGeocodeAddressList().get(0);
				latLonPoint = geocodeAddress.getLatLonPoint();
				lon = latLonPoint.getLongitude();
				lat = latLonPoint.getLatitude();
				addressName = geocodeAddress.getFormatAddress();
				// The loading dialog stays open here; the CREATE_ORDER reply decides the next
				// step.
				Api.create().createOrder(this, biz_mm_id, biz_unique_key, shop_longitude, shop_latitude, biz_shop_name,lon + "",
						lat+"", wyx_order_id, wyx_order_number, mobile, address, addressid, shopuser_note,
						order_total, expect_arrive_time, send_fee, tip, mm_id, mm_unique_key, is_publish, is_add,
						CREATE_ORDER);
				Log.d("mmc", "--biz_unique_key-" + biz_unique_key +"--mm_unique_key-" + mm_unique_key);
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
			// Any other code is shown in the toast; like codes 27 and 32 it dismisses the dialog,
			// since no request follows.
			dimissLoadingDialog();
			showToast("未知错误，请稍后重试，错误码为" + rCode);
		}
	}

	/**
	 * Required by the listener interface; only forward lookups are started here, so this stays
	 * empty.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {

	}

}
