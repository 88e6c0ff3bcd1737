/*
 * Each public method posts to one fixed path with its own fields, response class and request code.
 * `post` joins the server base to the path through `url`, builds the form with `form`, and gives
 * both to a new `HttpManager` with a callback made by `cb`. `cb` is overloaded on the page type,
 * so the static type of the page argument decides which callback class gets the reply. The only
 * shared state is the static `access_token`, which `form` reads each time a request is built. A
 * few list and account calls build their `JsonCallBack` directly so they can pass a cache key from
 * `getKey`.
 */
package cn.norbedor.tuotu.db;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.norbedor.net.HttpManager;
import cn.norbedor.net.http.AjaxCallBack;
import cn.norbedor.tuotu.response.*;
import cn.norbedor.tuotu.ui.BaseActivity;
import cn.norbedor.tuotu.ui.BaseFragment;
import cn.norbedor.tuotu.ui.MainActivity;

/**
 * The app's link to the platform server. Every request is a form POST to the server address
 * (system property "tuotu.server") plus a "Module/action" path. Each call sends access_token
 * (except getToken) and its arguments as form fields; the answer goes to the page's loadData
 * under the given request code.
 */
public class Api {

	/**
	 * Sent with every request. Pages set it from the GET_TOKEN reply.
	 */
	public static String access_token = "";
	/**
	 * 1 once the user has logged out from MyCenterFragment, 0 otherwise.
	 */
	public static int EXIT = 0;

	/**
	 * The class has no instance fields, so every instance returned here behaves the same.
	 */
	public static Api create() {
		return new Api();
	}

	/**
	 * The cache key of a request is its path, so DataCenter can find and delete the cached reply
	 * by path.
	 */
	public static String getKey(String path) {
		// The path comes back unchanged, so a key built here and one built elsewhere from the same
		// path string always match, for example "cash/account_info".
		return path;
	}

	private static String url(String path) {
		// The property is read on every call, so changing "tuotu.server" affects the next request.
		// The path is appended with no separator, so the base must end in "/", as the default
		// does.
		return System.getProperty("tuotu.server", "http://127.0.0.1:8080/") + path;
	}

	/**
	 * Builds the form from name/value pairs, access_token first. A null value is left out.
	 */
	private static Map<String, String> form(boolean token, String... kv) {
		// A `LinkedHashMap` keeps insertion order, so `access_token` comes first and the rest
		// follow the order of `kv`.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (token) {
			// The token is read when the form is built, so a token set after this point does not
			// reach this request.
			params.put("access_token", access_token);
		}
		// `kv` alternates name and value, and the loop steps by two; for example ("mm_id", "5",
		// "page", "2") gives two fields. With an empty `kv` the form holds only the token, or
		// nothing when `token` is false. An odd-length `kv` makes `kv[i + 1]` throw
		// `ArrayIndexOutOfBoundsException`.
		for (int i = 0; i < kv.length; i += 2) {
			// Dropping null values lets callers omit a field rather than send it empty, as
			// `arriveShop` without coordinates and `msgManager` without ids do. A repeated name
			// overwrites the earlier value.
			if (kv[i + 1] != null) {
				params.put(kv[i], kv[i + 1]);
			}
		}
		return params;
	}

	private static void post(String path, AjaxCallBack<String> callBack, String... kv) {
		// A new `HttpManager` is made per request. Because this path always uses `form(true,
		// ...)`, only the direct calls in `getToken` go without a token.
		new HttpManager().post(url(path), form(true, kv), callBack);
	}

	private static void post(String path, Map<String, File> files, AjaxCallBack<String> callBack, String... kv) {
		// This is the multipart form of `post`: the files go alongside the same token-first form.
		new HttpManager().post(url(path), form(true, kv), files, callBack);
	}

	/**
	 * The existence check runs before any request is built, so a missing photo throws with its
	 * path as the message and nothing is posted.
	 */
	private static File file(File f) throws FileNotFoundException {
		if (!f.exists()) {
			throw new FileNotFoundException(f.getPath());
		}
		return f;
	}

	/**
	 * This overload and the next differ only in the page type; both use the three-argument
	 * `JsonCallBack`, so no cache key is set.
	 */
	private static JsonCallBack<String> cb(BaseActivity a, Class<?> c, int what) {
		return new JsonCallBack<String>(a, c, what);
	}

	private static JsonCallBack<String> cb(BaseFragment f, Class<?> c, int what) {
		return new JsonCallBack<String>(f, c, what);
	}

	/**
	 * `MainActivity` pages get a `MainJosnCallBack` instead; Java chooses among these overloads by
	 * the static type of the page argument.
	 */
	private static MainJosnCallBack<String> cb(MainActivity m, Class<?> c, int what) {
		return new MainJosnCallBack<String>(m, c, what);
	}

	// ---------- 用户 ----------

	public void getToken(BaseActivity activity, int what) {
		// This calls `HttpManager` directly with `form(false)`, so the request carries no fields
		// at all; `post` would have added `access_token`.
		new HttpManager().post(url("Token/get_token"), form(false), cb(activity, TokenResponse.class, what));
	}

	public void getToken(BaseFragment fragment, int what) {
		// Same empty-form token request, reported to a fragment.
		new HttpManager().post(url("Token/get_token"), form(false), cb(fragment, TokenResponse.class, what));
	}

	public void getToken(MainActivity activity, int what) {
		// Same empty-form token request, reported through `MainJosnCallBack`.
		new HttpManager().post(url("Token/get_token"), form(false), cb(activity, TokenResponse.class, what));
	}

	public void login(BaseActivity activity, String username, String password, String mobile_info,
			String mobile_token, int what) {
		// Any null argument, for example a missing `mobile_token`, is left out of the form rather
		// than sent empty.
		post("User/login", cb(activity, LoginResponse.class, what), "username", username, "password", password,
				"mobile_info", mobile_info, "mobile_token", mobile_token);
	}

	public void register(BaseActivity activity, String username, String password, String mobile_info,
			String mobile_token, String sms_code, int what) {
		// These are the same fields as `login` plus `sms_code`; `SendSMS` with type "1" is the
		// call for registering.
		post("User/register", cb(activity, RegisterResponse.class, what), "username", username, "password", password,
				"mobile_info", mobile_info, "mobile_token", mobile_token, "sms_code", sms_code);
	}

	/**
	 * type is "1" for registering and "2" for resetting the password.
	 */
	public void SendSMS(BaseActivity activity, String mobile, String type, int what) {
		post("User/send_sms", cb(activity, SMSResponse.class, what), "mobile", mobile, "type", type);
	}

	public void forgetPassword(BaseActivity activity, String username, String password, String sms_code, int what) {
		// `SendSMS` with type "2" is the matching call for resetting; the reply is read as a plain
		// `Response`.
		post("User/forget_password", cb(activity, Response.class, what), "username", username, "password", password,
				"sms_code", sms_code);
	}

	public void clearToken(BaseFragment fragment, String mm_id, String unique_key, int what) {
		post("User/clear_token", cb(fragment, Response.class, what), "mm_id", mm_id, "unique_key", unique_key);
	}

	public void getUpdateTime(MainActivity activity, int what) {
		// No arguments besides the page, so the form holds `access_token` alone.
		post("User/update_time", cb(activity, UpdateTimeResponse.class, what));
	}

	// ---------- 配送员 ----------

	public void getMailInfo(BaseActivity activity, String mm_id, int what) {
		// The two `getMailInfo` overloads differ only in which page and callback class receive the
		// reply.
		post("Mail/mail_info", cb(activity, MailInfoResponse.class, what), "mm_id", mm_id);
	}

	public void getMailInfo(MainActivity activity, String mm_id, int what) {
		post("Mail/mail_info", cb(activity, MailInfoResponse.class, what), "mm_id", mm_id);
	}

	public void isWorking(MainActivity activity, String mm_id, String unique_key, int what) {
		// The courier is identified by the `mm_id` and `unique_key` pair.
		post("Mail/is_working", cb(activity, IsWorkingResponse.class, what), "mm_id", mm_id, "unique_key", unique_key);
	}

	/**
	 * status is "1" to start work and "2" to stop.
	 */
	public void working(BaseFragment fragment, String mm_id, String unique_key, String status, String lon,
			String lat, int what) {
		// `lon` and `lat` are sent as given; if either is null, form drops that field.
		post("Mail/working", cb(fragment, Response.class, what), "mm_id", mm_id, "unique_key", unique_key, "status",
				status, "lon", lon, "lat", lat);
	}

	public void working(MainActivity activity, String mm_id, String unique_key, String status, String lon,
			String lat, int what) {
		post("Mail/working", cb(activity, Response.class, what), "mm_id", mm_id, "unique_key", unique_key, "status",
				status, "lon", lon, "lat", lat);
	}

	public void updateLocation(MainActivity activity, String mm_id, String unique_key, String lon, String lat,
			int what) {
		// Same identity pair as `working`, plus the position, with no status field.
		post("Mail/update_location", cb(activity, Response.class, what), "mm_id", mm_id, "unique_key", unique_key,
				"lon", lon, "lat", lat);
	}

	public void isJoinTraining(BaseFragment fragment, String mm_id, int what) {
		// The reply is read as a plain `Response`.
		post("Mail/is_join_training", cb(fragment, Response.class, what), "mm_id", mm_id);
	}

	public void nearPerson(BaseFragment fragment, String longitude, String latitude, int what) {
		// The field names here are `longitude` and `latitude`, while `working` and
		// `updateLocation` send `lon` and `lat`.
		post("Mail/near_person", cb(fragment, NearPersonResponse.class, what), "longitude", longitude, "latitude",
				latitude);
	}

	/**
	 * idcard_front, idcard_reverse and pic_widcard are photos; head_portraint is the path of the
	 * head photo. A missing photo throws and nothing is sent.
	 */
	public void distributAuthen(BaseActivity activity, String mm_id, String unique_key, String name,
			String province, String city, String mobile, String wechat, String qq, String weibo, String introduce,
			String idcard, File pic_widcard, File idcard_front, File idcard_reverse, String head_portraint, int what)
			throws FileNotFoundException {
		// Each photo passes through `file` before `post` runs. The first missing one throws, and
		// the later checks are skipped.
		Map<String, File> files = new LinkedHashMap<String, File>();
		files.put("pic_widcard", file(pic_widcard));
		files.put("idcard_front", file(idcard_front));
		files.put("idcard_reverse", file(idcard_reverse));
		// `head_portraint` arrives as a path, so it is wrapped in a `File` before the same check;
		// a null path makes the `File` constructor throw `NullPointerException`.
		files.put("head_portraint", file(new File(head_portraint)));
		// The text fields follow `access_token` in argument order; null ones are dropped.
		post("Mail/authen", files, cb(activity, Response.class, what), "mm_id", mm_id, "unique_key", unique_key,
				"name", name, "province", province, "city", city, "mobile", mobile, "wechat", wechat, "qq", qq,
				"weibo", weibo, "introduce", introduce, "idcard", idcard);
	}

	// ---------- 配送员订单 ----------

	public void robOrders(BaseFragment fragment, String lon, String lat, int what) {
		// The fourth constructor argument ties this reply to the cache key
		// "Mailorder/publishing_order".
		post("Mailorder/publishing_order", new JsonCallBack<String>(fragment, RobOrderResponse.class, what,
				getKey("Mailorder/publishing_order")), "lon", lon, "lat", lat);
	}

	public void rob(BaseActivity activity, String id, String mail_order_unique_key, String mm_id,
			String unique_key, String distence_to_shop, int what) {
		// `distence_to_shop` is sent under that exact field name.
		post("Mailorder/rob_order", cb(activity, Response.class, what), "id", id, "mail_order_unique_key",
				mail_order_unique_key, "mm_id", mm_id, "unique_key", unique_key, "distence_to_shop", distence_to_shop);
	}

	public void myTask(BaseFragment fragment, String mm_id, String unique_key, String is_add, String status,
			int what) {
		// The three `myTask` variants differ only in the path: `...listone`, `...listtwo` or
		// `...listthree`.
		myTask("Mailorder/mailman_runing_order_listone", fragment, mm_id, unique_key, is_add, status, what);
	}

	public void myTask2(BaseFragment fragment, String mm_id, String unique_key, String is_add, String status,
			int what) {
		myTask("Mailorder/mailman_runing_order_listtwo", fragment, mm_id, unique_key, is_add, status, what);
	}

	public void myTask3(BaseFragment fragment, String mm_id, String unique_key, String is_add, String status,
			int what) {
		myTask("Mailorder/mailman_runing_order_listthree", fragment, mm_id, unique_key, is_add, status, what);
	}

	private void myTask(String path, BaseFragment fragment, String mm_id, String unique_key, String is_add,
			String status, int what) {
		// The cache key is the path itself, so each of the three lists is cached under its own
		// key.
		post(path, new JsonCallBack<String>(fragment, MyTaskResponse.class, what, getKey(path)), "mm_id", mm_id,
				"unique_key", unique_key, "is_add", is_add, "status", status);
	}

	/**
	 * `page` goes out as decimal text, for example 2 becomes "2". For any page other than 1, the
	 * key passed is null.
	 */
	public void getDispatchingOrderList(BaseFragment fragment, String mm_id, String status, int page, int what) {
		// only page 1 is cached: DataCenter reads the cache as the list's first page
		post("Mailorder/mailmanorder_list", new JsonCallBack<String>(fragment, MyTaskResponse.class, what,
				page == 1 ? getKey("Mailorder/mailmanorder_list") : null), "mm_id", mm_id, "status", status, "page",
				page + "");
	}

	public void getDispatchingOrderList(BaseActivity activity, String mm_id, String status, int page, int what) {
		// This activity overload goes through `cb`, so no cache key is passed whatever the page.
		post("Mailorder/mailmanorder_list", cb(activity, MyTaskResponse.class, what), "mm_id", mm_id, "status",
				status, "page", page + "");
	}

	public void arriveShop(BaseActivity activity, String id, String mail_order_unique_key, int what) {
		// Passing null for `lon` and `lat` makes form drop both, so only `id` and
		// `mail_order_unique_key` follow the token.
		arriveShop(activity, id, mail_order_unique_key, null, null, what);
	}

	public void arriveShop(BaseActivity activity, String id, String mail_order_unique_key, String lon, String lat,
			int what) {
		post("Mailorder/arrive_shop", cb(activity, Response.class, what), "id", id, "mail_order_unique_key",
				mail_order_unique_key, "lon", lon, "lat", lat);
	}

	public void arriveShop(BaseFragment fragment, String id, String mail_order_unique_key, int what) {
		// Fragment form of the same coordinate-free request.
		arriveShop(fragment, id, mail_order_unique_key, null, null, what);
	}

	public void arriveShop(BaseFragment fragment, String id, String mail_order_unique_key, String lon, String lat,
			int what) {
		post("Mailorder/arrive_shop", cb(fragment, Response.class, what), "id", id, "mail_order_unique_key",
				mail_order_unique_key, "lon", lon, "lat", lat);
	}

	public void confirmArrive(BaseActivity activity, String id, String mail_order_unique_key, int what) {
		// The order is picked by `id` together with `mail_order_unique_key`, the same pair the
		// other order calls send.
		post("Mailorder/confirm_arrive", cb(activity, Response.class, what), "id", id, "mail_order_unique_key",
				mail_order_unique_key);
	}

	public void confirmArrive(BaseFragment fragment, String id, String mail_order_unique_key, int what) {
		post("Mailorder/confirm_arrive", cb(fragment, Response.class, what), "id", id, "mail_order_unique_key",
				mail_order_unique_key);
	}

	/**
	 * imgPath is the picture of the bill, sent as the file transport_img.
	 */
	public void UploadBill(BaseActivity activity, String id, String mail_order_unique_key, String imgPath, int what) {
		Map<String, File> files = new LinkedHashMap<String, File>();
		// The picture gets no existence check from `file`; a null `imgPath` throws
		// `NullPointerException` from the `File` constructor.
		files.put("transport_img", new File(imgPath));
		post("Mailorder/upload_bill", files, cb(activity, Response.class, what), "id", id, "mail_order_unique_key",
				mail_order_unique_key);
	}

	public void mailComplaint(BaseActivity activity, String id, String mail_order_unique_key, String mm_id,
			String mm_unique_key, String biz_mm_id, String biz_unique_key, String content, int what) {
		// Two id/key pairs are sent, `mm_*` and `biz_*`, along with the complaint text.
		post("Mailorder/mail_complaint", cb(activity, Response.class, what), "id", id, "mail_order_unique_key",
				mail_order_unique_key, "mm_id", mm_id, "mm_unique_key", mm_unique_key, "biz_mm_id", biz_mm_id,
				"biz_unique_key", biz_unique_key, "content", content);
	}

	// ---------- 商家订单 ----------

	public void getFeeTime(BaseActivity activity, int what) {
		// Only the token is sent; the choices come back as a `FeeAndTimeResponse`.
		post("Shoporder/fee_time", cb(activity, FeeAndTimeResponse.class, what));
	}

	/**
	 * longitude/latitude locate the shop, consigneelongitude/consigneelatitude the customer.
	 */
	public void createOrder(BaseActivity activity, String biz_mm_id, String biz_unique_key, String longitude,
			String latitude, String biz_shop_name, String consigneelongitude, String consigneelatitude,
			String wyx_order_id, String wyx_order_number, String mobile, String address, String addressid,
			String shopuser_note, String order_total, String expect_arrive_time, String send_fee, String tip,
			String mm_id, String mm_unique_key, String is_publish, String is_add, int what) {
		// Any null argument is left out of the form rather than sent empty; the reply is a
		// `CreateOrderResponse`.
		post("Shoporder/create_order", cb(activity, CreateOrderResponse.class, what), "biz_mm_id", biz_mm_id,
				"biz_unique_key", biz_unique_key, "longitude", longitude, "latitude", latitude, "biz_shop_name",
				biz_shop_name, "consigneelongitude", consigneelongitude, "consigneelatitude", consigneelatitude,
				"wyx_order_id", wyx_order_id, "wyx_order_number", wyx_order_number, "mobile", mobile, "address",
				address, "addressid", addressid, "shopuser_note", shopuser_note, "order_total", order_total,
				"expect_arrive_time", expect_arrive_time, "send_fee", send_fee, "tip", tip, "mm_id", mm_id,
				"mm_unique_key", mm_unique_key, "is_publish", is_publish, "is_add", is_add);
	}

	public void fixOrder(BaseActivity activity, String id, String mail_order_unique_key, String wyx_order_id,
			String wyx_order_number, String biz_mm_id, String biz_unique_key, String longitude, String latitude,
			String biz_shop_name, String consigneelongitude, String consigneelatitude, String mobile,
			String address, String addressid, String shopuser_note, String order_total, String expect_arrive_time,
			String send_fee, String tip, String mm_id, String mm_unique_key, String is_publish, String is_add,
			int what) {
		// These are the same 21 order fields as `createOrder` plus `id` and
		// `mail_order_unique_key` to pick the order. The reply is read as a plain `Response`.
		post("Shoporder/fix_order", cb(activity, Response.class, what), "id", id, "mail_order_unique_key",
				mail_order_unique_key, "wyx_order_id", wyx_order_id, "wyx_order_number", wyx_order_number,
				"biz_mm_id", biz_mm_id, "biz_unique_key", biz_unique_key, "longitude", longitude, "latitude",
				latitude, "biz_shop_name", biz_shop_name, "consigneelongitude", consigneelongitude,
				"consigneelatitude", consigneelatitude, "mobile", mobile, "address", address, "addressid",
				addressid, "shopuser_note", shopuser_note, "order_total", order_total, "expect_arrive_time",
				expect_arrive_time, "send_fee", send_fee, "tip", tip, "mm_id", mm_id, "mm_unique_key",
				mm_unique_key, "is_publish", is_publish, "is_add", is_add);
	}

	public void publishOrder(BaseActivity activity, String id, int what) {
		// Only the order `id` is sent.
		post("Shoporder/publish_order", cb(activity, Response.class, what), "id", id);
	}

	public void delectOrder(BaseFragment fragment, String id, int what) {
		// The path is "Shoporder/delete_order"; only `id` is sent.
		post("Shoporder/delete_order", cb(fragment, Response.class, what), "id", id);
	}

	public void getShopOrderList(BaseFragment fragment, String mm_id, String status, int page, int what) {
		// The same response class as the dispatching list, but no cache key is passed on any page.
		post("Shoporder/order_list", cb(fragment, MyTaskResponse.class, what), "mm_id", mm_id, "status", status,
				"page", page + "");
	}

	public void getShopperFirst(BaseFragment fragment, String unique_key, String status, int what) {
		// The user is identified by `unique_key` alone, with no `mm_id`.
		post("Shoporder/shopper_first", cb(fragment, MyTaskResponse.class, what), "unique_key", unique_key,
				"status", status);
	}

	public void getOrderDetail(BaseActivity activity, String id, String mail_order_unique_key, int what) {
		post("Shoporder/order_detail", cb(activity, OrderDetailResponse.class, what), "id", id,
				"mail_order_unique_key", mail_order_unique_key);
	}

	public void increaseFee(BaseActivity activity, String id, String biz_mm_id, String fee, int what) {
		// `fee` is sent as given text.
		post("Shoporder/increase_fee", cb(activity, IncreaseFeeResponse.class, what), "id", id, "biz_mm_id",
				biz_mm_id, "fee", fee);
	}

	public void quitOrder(BaseActivity activity, String id, String mail_order_unique_key, String biz_mm_id,
			String cansol_reason, String mm_unique_key, int what) {
		// `cansol_reason` is sent under that exact field name.
		post("Shoporder/quit_order", cb(activity, QuitOrderResponse.class, what), "id", id, "mail_order_unique_key",
				mail_order_unique_key, "biz_mm_id", biz_mm_id, "cansol_reason", cansol_reason, "mm_unique_key",
				mm_unique_key);
	}

	public void quitOrder(BaseFragment fragment, String id, String mail_order_unique_key, String biz_mm_id,
			String cansol_reason, String mm_unique_key, int what) {
		post("Shoporder/quit_order", cb(fragment, QuitOrderResponse.class, what), "id", id, "mail_order_unique_key",
				mail_order_unique_key, "biz_mm_id", biz_mm_id, "cansol_reason", cansol_reason, "mm_unique_key",
				mm_unique_key);
	}

	public void confirmFinishedOrder(BaseActivity activity, String id, String mail_order_unique_key, int what) {
		// The reply is parsed with `QuitOrderResponse`, the same class `quitOrder` uses.
		post("Shoporder/confirm_finished", cb(activity, QuitOrderResponse.class, what), "id", id,
				"mail_order_unique_key", mail_order_unique_key);
	}

	public void confirmFinishedOrder(BaseFragment fragment, String id, String mail_order_unique_key, int what) {
		post("Shoporder/confirm_finished", cb(fragment, QuitOrderResponse.class, what), "id", id,
				"mail_order_unique_key", mail_order_unique_key);
	}

	public void shopConfirmFinished(BaseFragment fragment, String id, String mail_order_unique_key, int what) {
		// A different path from `confirmFinishedOrder`, and the reply is read as a plain
		// `Response`.
		post("Shoporder/shop_confirm_finished", cb(fragment, Response.class, what), "id", id,
				"mail_order_unique_key", mail_order_unique_key);
	}

	public void nearOrder(BaseFragment fragment, String mm_id, String longitude, String latitude, int what) {
		// The reply uses `NearPersonResponse`, the same class as `nearPerson`.
		post("Shoporder/near_order", cb(fragment, NearPersonResponse.class, what), "mm_id", mm_id, "longitude",
				longitude, "latitude", latitude);
	}

	public void recentOrders(BaseFragment fragment, int what) {
		// Only the token is sent.
		post("Shoporder/recent_orders", cb(fragment, LasterOrderResponse.class, what));
	}

	// ---------- 商家 ----------

	public void getShopperInfo(MainActivity activity, String mm_id, String unique_key, int what) {
		// The reply goes through `MainJosnCallBack`, since the page is a `MainActivity`.
		post("Shop/shopper_info", cb(activity, ShopperResponse.class, what), "mm_id", mm_id, "unique_key",
				unique_key);
	}

	/**
	 * idcard_front, avatar and business_licence are photos. A missing photo throws and nothing is
	 * sent.
	 */
	public void merchantAuthen(BaseActivity activity, String mm_id, String unique_key, String shop_name,
			String name, String idcard, String licence_number, File idcard_front, File avatar,
			File business_licence, String address, String area, String longitude, String latitude,
			String province, String city, String mobile, int what) throws FileNotFoundException {
		// The photos are checked in the order `idcard_front`, `avatar`, `business_licence`; a
		// missing one throws before any request.
		Map<String, File> files = new LinkedHashMap<String, File>();
		files.put("idcard_front", file(idcard_front));
		files.put("avatar", file(avatar));
		files.put("business_licence", file(business_licence));
		post("Shop/authen", files, cb(activity, Response.class, what), "mm_id", mm_id, "unique_key", unique_key,
				"shop_name", shop_name, "name", name, "idcard", idcard, "licence_number", licence_number, "address",
				address, "area", area, "longitude", longitude, "latitude", latitude, "province", province, "city",
				city, "mobile", mobile);
	}

	public void customerAddrList(BaseActivity activity, String mm_id, String unique_key, int what) {
		post("Customer/address_list", cb(activity, CustomerAddressResponse.class, what), "mm_id", mm_id,
				"unique_key", unique_key);
	}

	public void addCustomerAddr(BaseActivity activity, String mm_id, String unique_key, String name,
			String is_default_address, String province, String city, String area, String address, String mobile,
			String lon, String lat, String remark, int what) {
		// A null `remark` or position is dropped from the form.
		post("Customer/add_address", cb(activity, Response.class, what), "mm_id", mm_id, "unique_key", unique_key,
				"name", name, "is_default_address", is_default_address, "province", province, "city", city, "area",
				area, "address", address, "mobile", mobile, "lon", lon, "lat", lat, "remark", remark);
	}

	public void fixCustomerAddr(BaseActivity activity, String id, String name, String is_default_address,
			String province, String city, String area, String address, String mobile, String lon, String lat,
			String remark, int what) {
		// The address is picked by `id` alone; no `mm_id` or `unique_key` is sent.
		post("Customer/fix_address", cb(activity, Response.class, what), "id", id, "name", name,
				"is_default_address", is_default_address, "province", province, "city", city, "area", area,
				"address", address, "mobile", mobile, "lon", lon, "lat", lat, "remark", remark);
	}

	public void delectCustomerAddr(BaseActivity activity, String id, int what) {
		post("Customer/delete_address", cb(activity, Response.class, what), "id", id);
	}

	public void getComplainList(BaseActivity activity, String id, int what) {
		// Only the order `id` is sent.
		post("Complain/complain_list", cb(activity, ShopperComplainResponse.class, what), "id", id);
	}

	public void shopperAddComplain(BaseActivity activity, String id, String mail_order_unique_key,
			String biz_mm_id, String biz_unique_key, String mm_id, String mm_unique_key, String content, int what) {
		post("Complain/add_complain", cb(activity, Response.class, what), "id", id, "mail_order_unique_key",
				mail_order_unique_key, "biz_mm_id", biz_mm_id, "biz_unique_key", biz_unique_key, "mm_id", mm_id,
				"mm_unique_key", mm_unique_key, "content", content);
	}

	// ---------- 理赔 ----------

	public void getClaimList(BaseFragment fragment, String unique_key, int what) {
		// `getClaimList` and `getFinishClaimList` differ only in path; both parse into
		// `ClaimResponse`.
		post("Claim/claim_list", cb(fragment, ClaimResponse.class, what), "unique_key", unique_key);
	}

	public void getFinishClaimList(BaseFragment fragment, String unique_key, int what) {
		post("Claim/finish_claim_list", cb(fragment, ClaimResponse.class, what), "unique_key", unique_key);
	}

	public void submitClaim(BaseFragment fragment, String id, String mail_order_unique_key, String biz_mm_id,
			String biz_unique_key, String reason, int what) {
		post("Claim/submit_claim", cb(fragment, Response.class, what), "id", id, "mail_order_unique_key",
				mail_order_unique_key, "biz_mm_id", biz_mm_id, "biz_unique_key", biz_unique_key, "reason", reason);
	}

	public void cancelClaim(BaseActivity activity, String compensated_id, int what) {
		// The claim is picked by `compensated_id`.
		post("Claim/cancel_claim", cb(activity, Response.class, what), "compensated_id", compensated_id);
	}

	// ---------- 资金 ----------

	public void getMyIncome(BaseFragment fragment, String mm_id, String unique_key, int what) {
		// The fragment overload caches under "cash/account_info"; the `MainActivity` overload
		// below passes no key.
		post("cash/account_info", new JsonCallBack<String>(fragment, IncomeEntityResponse.class, what,
				getKey("cash/account_info")), "mm_id", mm_id, "unique_key", unique_key);
	}

	public void getMyIncome(MainActivity activity, String mm_id, String unique_key, int what) {
		post("cash/account_info", cb(activity, IncomeEntityResponse.class, what), "mm_id", mm_id, "unique_key",
				unique_key);
	}

	public void getUserCashInfo(BaseActivity activity, String mm_id, String unique_key, int what) {
		post("cash/user_cash_info", cb(activity, UserCashEntityResponse.class, what), "mm_id", mm_id,
				"unique_key", unique_key);
	}

	public void getBalanceDetail(BaseActivity activity, String mm_id, String unique_key, int page, int what) {
		// `page` is sent as decimal text, as in the other paged calls.
		post("cash/balance_detail", cb(activity, BalanceDetailResponse.class, what), "mm_id", mm_id, "unique_key",
				unique_key, "page", page + "");
	}

	public void getWithdrawHistory(BaseActivity activity, String mm_id, String unique_key, int page, int what) {
		post("cash/withdraw_history", cb(activity, WithdrawHistoryResponse.class, what), "mm_id", mm_id,
				"unique_key", unique_key, "page", page + "");
	}

	/**
	 * Callers pass null for remark, which then is not sent.
	 */
	public void withDrawCash(BaseActivity activity, String mm_id, String unique_key, String money, String account,
			String account_name, String remark, int what) {
		post("cash/withdraw", cb(activity, WithDrawCashResponse.class, what), "mm_id", mm_id, "unique_key",
				unique_key, "money", money, "account", account, "account_name", account_name, "remark", remark);
	}

	// ---------- 邀请 ----------

	public void myInvitation(BaseFragment fragment, String mm_id, int what) {
		// Cached under "invite/myInvite".
		post("invite/myInvite", new JsonCallBack<String>(fragment, MyInvitationResponse.class, what,
				getKey("invite/myInvite")), "mm_id", mm_id);
	}

	public void toBeInvite(BaseFragment fragment, String invite_code, String mm_id, String unique_key, int what) {
		// Sends the code along with the identity pair of the user being invited.
		post("invite/to_be_invite", cb(fragment, Response.class, what), "invite_code", invite_code, "mm_id", mm_id,
				"unique_key", unique_key);
	}

	public void mailInviteList(BaseActivity activity, String mm_id, int what) {
		post("invite/mail_invite_list", cb(activity, MailInvitationResponse.class, what), "mm_id", mm_id);
	}

	public void shopInviteList(BaseActivity activity, String mm_id, int what) {
		// Uses the same response class as `mailInviteList`; only the path differs.
		post("invite/shop_invite_list", cb(activity, MailInvitationResponse.class, what), "mm_id", mm_id);
	}

	// ---------- 消息与设置 ----------

	public void msgManager(BaseFragment fragment, int what) {
		// Null for both ids makes form drop them, so the request carries only `access_token`.
		msgManager(fragment, null, null, what);
	}

	public void msgManager(BaseFragment fragment, String mm_id, String unique_key, int what) {
		post("Message/msg_list", cb(fragment, SysMsgResponse.class, what), "mm_id", mm_id, "unique_key",
				unique_key);
	}

	public void readMessage(BaseActivity activity, String id, int what) {
		post("Message/read_message", cb(activity, Response.class, what), "id", id);
	}

	public void haveMessage(BaseFragment fragment, String mm_id, String unique_key, int what) {
		// The reply is read as a plain `Response`.
		post("Message/have_message", cb(fragment, Response.class, what), "mm_id", mm_id, "unique_key", unique_key);
	}

	/**
	 * type names the reminder (e.g. "new_mailorder"), status is "1" on and "0" off.
	 */
	public void getMsgSetting(BaseActivity activity, String mm_id, String unique_key, String type, String status,
			int what) {
		post("Setting/msg_setting", cb(activity, Response.class, what), "mm_id", mm_id, "unique_key", unique_key,
				"type", type, "status", status);
	}

	public void getMsgStatus(BaseActivity activity, String mm_id, String unique_key, int what) {
		// Reads the reminder states that `getMsgSetting` switches.
		post("Setting/msg_status", cb(activity, MsgStatusResponse.class, what), "mm_id", mm_id, "unique_key",
				unique_key);
	}

	public void addFeedBack(BaseActivity activity, String mm_id, String content, int what) {
		post("Feedback/add_feedback", cb(activity, Response.class, what), "mm_id", mm_id, "content", content);
	}

	public void feedBackList(BaseActivity activity, String mm_id, int what) {
		// Entries come back as `FeedBackResponse`.
		post("Feedback/feedback_list", cb(activity, FeedBackResponse.class, what), "mm_id", mm_id);
	}

	public void getPublicInfo(BaseActivity activity, String uid, int what) {
		post("Public/public_info", cb(activity, PublicNumInfoResponse.class, what), "uid", uid);
	}

	// ---------- 微营销 ----------

	public void wyxLogin(BaseActivity activity, String username, String password, int what) {
		// The platform token is sent along with these credentials.
		post("Wyx/login", cb(activity, WYXLoginResponse.class, what), "username", username, "password", password);
	}

	public void bindingWYX(BaseActivity activity, String mm_id, String uid, String token, int what) {
		// `BindingWYXEntity` holds the token the reply returns.
		post("Wyx/binding", cb(activity, BindingWYXResponse.class, what), "mm_id", mm_id, "uid", uid, "token",
				token);
	}

	public void getWYXOrderList(BaseFragment fragment, String token, String type, String time, String pagesize,
			int what) {
		// Here `pagesize` is already text, while `getHistoryOrder` takes an int and converts it.
		post("Wyx/order_list", cb(fragment, WYXResponse.class, what), "token", token, "type", type, "time", time,
				"pagesize", pagesize);
	}

	public void getHistoryOrder(BaseActivity activity, String token, String type, String time, int pagesize,
			String start_time, String end_time, String keyword, int what) {
		// `pagesize` becomes decimal text, for example 20 sends "20". A null `keyword`,
		// `start_time` or `end_time` is left out.
		post("Wyx/history_order", cb(activity, WYXResponse.class, what), "token", token, "type", type, "time", time,
				"pagesize", pagesize + "", "start_time", start_time, "end_time", end_time, "keyword", keyword);
	}

	public void getWYXOrderSummery(BaseFragment fragment, String token, int what) {
		post("Wyx/order_summery", cb(fragment, WYXOrderSumResponse.class, what), "token", token);
	}

	public void getWYXOD(BaseActivity activity, String id, int what) {
		// Only the order `id` is sent.
		post("Wyx/order_detail", cb(activity, WYXOrderDetialResponse.class, what), "id", id);
	}
}
